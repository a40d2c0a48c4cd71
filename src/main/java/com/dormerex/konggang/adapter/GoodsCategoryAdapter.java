/*
 * Shows a picture and a name for each item of a list of category models, reusing rows through a
 * holder kept in each row's tag. getView inflates and binds a row only when no recycled view is
 * given, then tests the item against three model types in turn. Each matching type feeds its
 * thumbnail to one shared KJBitmap loader and its name to the text view. An item of none of those
 * types leaves the row's picture and text as they were.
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
import com.dormerex.konggang.SuishouliCategory;
import com.dormerex.konggang.model.GoodsBagModel;
import com.dormerex.konggang.model.GoodsCategoryModel;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * Shared category adapter. T is expected to be GoodsBagModel.GoodsBagItemModel,
 * GoodsCategoryModel.GoodsSubCategoryItemModel or SuishouliCategory: a picture and a name.
 */
public class GoodsCategoryAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so whatever the caller later adds or removes is what getCount and getView
     * see.
     */
    private List<T> list;
    private KJBitmap kjBitmap;

    public GoodsCategoryAdapter(Context context, List<T> list) {
        mContext = context;
        this.list = list;

        // One loader serves every row this adapter builds.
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
        // The position is the id, so ids follow places in the list, not items, and shift when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Inflation and view binding run only for a new row; a recycled row skips both and reads
        // its holder back from the tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_goods_category, null);
            // Fills the holder fields marked with @BindView from the inflated row, by the ids in
            // their annotations.
            AnnotateUtil.initBindView(vHolder, convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The instanceof chain is checked in this order; all three branches read the same two
        // values, thumb_img and cat_name.
        Object item = getItem(position);
        if (item instanceof GoodsBagModel.GoodsBagItemModel) {
            GoodsBagModel.GoodsBagItemModel model = (GoodsBagModel.GoodsBagItemModel) item;
            kjBitmap.display(vHolder.ivPic, model.getThumb_img());
            vHolder.tvName.setText(model.getCat_name());
        } else if (item instanceof GoodsCategoryModel.GoodsSubCategoryItemModel) {
            GoodsCategoryModel.GoodsSubCategoryItemModel model = (GoodsCategoryModel.GoodsSubCategoryItemModel) item;
            kjBitmap.display(vHolder.ivPic, model.getThumb_img());
            vHolder.tvName.setText(model.getCat_name());
        } else if (item instanceof SuishouliCategory) {
            SuishouliCategory model = (SuishouliCategory) item;
            kjBitmap.display(vHolder.ivPic, model.getThumb_img());
            vHolder.tvName.setText(model.getCat_name());
        }

        return convertView;
    }

    /**
     * Holds the two views of one row so they are looked up once per inflated row.
     */
    private class ViewHolder {
        @BindView(id = R.id.iv_pic)
        ImageView ivPic;
        @BindView(id = R.id.tv_category_name)
        TextView tvName;
    }
}
