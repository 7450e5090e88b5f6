/*
 * Function library rows: an icon resolved through NetworkUtil.getDrawableId, the name, and a check
 * image that switches between btn_check_on and btn_check_off according to isSelected. A change in
 * selection shows only after notifyDataSetChanged makes the row bind again.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;

import java.util.List;

/**
 * 功能库列表：图标、名称与是否显示在首页
 */
public class ImageListAdapter extends CommonAdapter<ImageEntity> {

    public ImageListAdapter(Context context, List<ImageEntity> list) {
        super(context, list, R.layout.add_list_item);
    }

    @Override
    public void convert(ViewHolder holder, ImageEntity item) {
        ((ImageView) holder.getView(R.id.add_item_img)).setImageResource(NetworkUtil.getDrawableId(item.getImageId(), context));
        holder.setText(R.id.add_item_name, item.getImageName());
        ((ImageView) holder.getView(R.id.add_item_check)).setImageResource(item.isSelected() ? R.drawable.btn_check_on : R.drawable.btn_check_off);
    }
}
