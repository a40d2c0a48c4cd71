/*
 * Shows trip goods as list rows, each with a picture loaded through KJBitmap plus name, brief,
 * price, star score and sales count. A row view is inflated only when none is offered for reuse;
 * its holder is filled by annotation binding and stored as the view's tag. Later calls then only
 * rebind the data at the given position.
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
import com.dormerex.konggang.model.TripModel;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class FirstTripAdapter extends BaseAdapter {

    private Context context;
    private KJBitmap kjBitmap;
    /**
     * Held by reference rather than copied, so a change the caller makes to this list appears once
     * the adapter is told to refresh.
     */
    private List<TripModel.TripGoodsModel> list;

    public FirstTripAdapter(Context context, List<TripModel.TripGoodsModel> list) {
        this.context = context;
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_trip, null);
            // Fills each @BindView field of the holder from the new row; this must run before
            // setTag so a reused view always carries a ready holder.
            AnnotateUtil.initBindView(vHolder, convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        TripModel.TripGoodsModel model = list.get(position);
        // Asks for the image at 720 by 480, with one KJBitmap instance serving every row.
        kjBitmap.display(vHolder.ivPic, model.getImg(), 720, 480);
        vHolder.tvName.setText(model.getName());
        vHolder.tvDesc.setText(model.getBrief());
        // Price and score are joined as given, with no number formatting applied.
        vHolder.tvPrice.setText("￥" + model.getPrice());
        vHolder.tvScore.setText("评分：" + model.getStar());
        vHolder.tvSellCount.setText("已售" + model.getBuy_count() + "份");

        return convertView;
    }

    private class ViewHolder {
        @BindView(id = R.id.iv_pic)
        ImageView ivPic;
        @BindView(id = R.id.tv_name)
        TextView tvName;
        @BindView(id = R.id.tv_desc)
        TextView tvDesc;
        @BindView(id = R.id.tv_sell_count)
        TextView tvSellCount;
        @BindView(id = R.id.tv_score)
        TextView tvScore;
        @BindView(id = R.id.tv_price)
        TextView tvPrice;
    }
}
