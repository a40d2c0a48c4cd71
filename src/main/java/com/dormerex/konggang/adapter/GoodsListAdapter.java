/*
 * Shows goods rows of image, name and price for a list that may hold either of two item classes.
 * getView binds a reused or new row holder, then picks fields by the item's runtime class.
 * GoodsMustBuyModel supplies its thumbnail and name, and GoodsModel.GoodsItemModel its thumb image
 * and goods name. Both show the price after a yuan sign.
 */
package com.dormerex.konggang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.konggang.R;
import com.dormerex.konggang.model.GoodsModel;
import com.dormerex.konggang.model.GoodsMustBuyModel;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * The type parameter only fixes the list's element type; getView still chooses fields with
 * instanceof checks.
 */
public class GoodsListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> list;
    /**
     * One image loader is shared by every row this adapter binds.
     */
    private KJBitmap kjBitmap;

    public GoodsListAdapter(Context context, List<T> list) {
        mContext = context;
        this.list = list;

        kjBitmap = new KJBitmap();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_goods, null);
            // Binds the holder's annotated fields from the freshly inflated row before it is
            // stored as the tag.
            AnnotateUtil.initBindView(vHolder, convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // An item of any other class matches neither branch, so nothing is set and a recycled row
        // keeps what it showed before.
        if (getItem(position) instanceof GoodsMustBuyModel) {
            GoodsMustBuyModel model = (GoodsMustBuyModel) getItem(position);
            kjBitmap.display(vHolder.ivPic, model.getThumbnail_pic());
            vHolder.tvName.setText(model.getName());
            // String.valueOf turns the price into text whatever its numeric type, e.g. a price of
            // 12.5 shows as ￥12.5.
            vHolder.tvPrice.setText("￥" + String.valueOf(model.getPrice()));
        } else if (getItem(position) instanceof GoodsModel.GoodsItemModel) {
            GoodsModel.GoodsItemModel model = (GoodsModel.GoodsItemModel) getItem(position);
            kjBitmap.display(vHolder.ivPic, model.getThumb_img());
            vHolder.tvName.setText(model.getGoods_name());
            vHolder.tvPrice.setText("￥" + String.valueOf(model.getPrice()));
        }

        return convertView;
    }

    /**
     * Only the three views common to both item classes are bound.
     */
    private class ViewHolder {
        @BindView(id = R.id.iv_pic)
        ImageView ivPic;
        @BindView(id = R.id.tv_name)
        TextView tvName;
        @BindView(id = R.id.tv_price)
        TextView tvPrice;
    }
}
