/*
 * Caches the child views of one list row by id, so repeated binds skip findViewById. The holder
 * registers itself as the row's tag, so an adapter can recover it from a recycled view.
 */
package com.zalmevex.yb.zksf.model.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行视图缓存
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // Registering as the tag is what lets a recycled convertView lead back to this holder and
        // its cache.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // The first lookup of an id searches the row tree and caches the result. A missing id
        // caches null, so it is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: if the view is of another type, ClassCastException is thrown where the
        // caller uses the result.
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }
}
