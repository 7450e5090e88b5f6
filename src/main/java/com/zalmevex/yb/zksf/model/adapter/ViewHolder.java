package com.zalmevex.yb.zksf.model.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * CommonAdapter2 的行视图缓存
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url) {
        return setImage(id, url);
    }

    public ViewHolder setImage(int id, String url) {
        x.image().bind((ImageView) getView(id), url);
        return this;
    }

    public ViewHolder setImage(int id, String url, ImageOptions options) {
        x.image().bind((ImageView) getView(id), url, options);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
