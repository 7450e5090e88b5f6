package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载，加载完成前显示占位图
 */
public class ImageLoader {
    private final Context context;
    private final int placeholder;

    public ImageLoader(Context context, int placeholder) {
        this.context = context;
        this.placeholder = placeholder;
    }

    public void displayImage(ImageView view, String url) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }
}
