// Stand-in for KJFrame's KJAdapter, written from the app's callers: inflates rows and hands them to convert().
package org.kymjs.kjframe.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter {
    protected Collection<T> mDatas;
    protected final int mItemLayoutId;

    /**
     * The list view is ignored: unlike KJFrame, no scroll listener is set, so convert() always
     * gets isScrolling false.
     */
    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    @Override
    public T getItem(int position) {
        return ((List<T>) mDatas).get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
            holder = new AdapterHolder(convertView);
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), false);
        return convertView;
    }
}
