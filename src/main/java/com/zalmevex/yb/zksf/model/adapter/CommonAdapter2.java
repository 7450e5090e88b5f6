package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一种行布局，子类在 convert 中绑定数据
 */
public abstract class CommonAdapter2<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final int layoutId;

    public CommonAdapter2(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public void replaceAll(List<T> list) {
        items.clear();
        addAll(list);
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
}
