/*
 * Variant of CommonAdapter that takes layoutId before items and binds rows through a ViewHolder
 * class from this package. createHolder builds that type, and the final convert casts the base
 * holder to it before calling the subclass's convert.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 通用列表适配器（参数顺序为 context, layoutId, items），行视图缓存为本包的 ViewHolder
 */
public abstract class CommonAdapter2<T> extends CommonAdapter<T> {

    public CommonAdapter2(Context context, int layoutId, List<T> items) {
        super(context, items, layoutId);
    }

    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public final void convert(com.zalmevex.yb.zksf.model.holder.ViewHolder holder, T item) {
        convert((ViewHolder) holder, item);
    }

    @Override
    protected ViewHolder createHolder(View rowView) {
        return new ViewHolder(rowView);
    }

    /**
     * replaceAll and addAll only delegate to replaceData and addItems.
     */
    public void replaceAll(List<T> list) {
        replaceData(list);
    }

    public void addAll(List<T> list) {
        addItems(list);
    }
}
