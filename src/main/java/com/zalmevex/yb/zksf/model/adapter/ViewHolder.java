package com.zalmevex.yb.zksf.model.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * CommonAdapter2 的行视图缓存：在 model.holder.ViewHolder 之上加颜色、网络图片、显隐与点击
 */
public class ViewHolder extends com.zalmevex.yb.zksf.model.holder.ViewHolder {

    /**
     * The super constructor stores the row and sets this holder as its tag.
     */
    public ViewHolder(View convertView) {
        super(convertView);
    }

    /**
     * The id must refer to a TextView, or the cast throws ClassCastException.
     */
    public ViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    /**
     * Alias of the two-argument setImage.
     */
    public ViewHolder setImageUrl(int id, String url) {
        return setImage(id, url);
    }

    public ViewHolder setImage(int id, String url) {
        // xUtils loads the image asynchronously into the ImageView, so the bitmap may arrive after
        // this call returns.
        x.image().bind((ImageView) getView(id), url);
        return this;
    }

    /**
     * options control how xUtils loads and displays the image.
     */
    public ViewHolder setImage(int id, String url, ImageOptions options) {
        x.image().bind((ImageView) getView(id), url, options);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they take no layout space instead of leaving a blank gap.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
