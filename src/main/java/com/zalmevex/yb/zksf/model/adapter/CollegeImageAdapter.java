/*
 * Grid of departments: each ImageEntity's image id is turned into a drawable resource id by
 * NetworkUtil.getDrawableId and shown next to its name in college_grid_item. getImageEntity
 * returns the entry at a given position so callers can act on a tapped cell.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 院系网格：图片与院系名
 */
public class CollegeImageAdapter extends CommonAdapter<ImageEntity> {

    public CollegeImageAdapter(Activity activity, ArrayList<ImageEntity> list) {
        super(activity, list, R.layout.college_grid_item);
    }

    @Override
    public void convert(ViewHolder holder, ImageEntity item) {
        ((ImageView) holder.getView(R.id.image)).setImageResource(NetworkUtil.getDrawableId(item.getImageId(), context));
        holder.setText(R.id.title, item.getImageName());
    }

    public ImageEntity getImageEntity(int position) {
        return getItem(position);
    }
}
