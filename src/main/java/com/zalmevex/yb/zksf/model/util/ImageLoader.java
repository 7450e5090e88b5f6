/*
 * Loads network images into ImageViews through xUtils, with a placeholder drawable while loading
 * and on failure. The shared instance from getInstance is built with placeholder 0, so any other
 * placeholder needs a separately constructed ImageLoader.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络图片加载（xUtils），加载中与失败时显示占位图
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final int placeholder;

    public ImageLoader(Context context, int placeholder) {
        this.placeholder = placeholder;
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(null, 0);
        }
        return instance;
    }

    public void displayImage(ImageView view, String url) {
        x.image().bind(view, url, getOptions(placeholder));
    }

    public void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    /**
     * Binds with no options, so no placeholder applies here.
     */
    public void display(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    /** 加载中与失败时显示 defaultRes */
    public ImageOptions getOptions(int defaultRes) {
        return new ImageOptions.Builder().setLoadingDrawableId(defaultRes).setFailureDrawableId(defaultRes).build();
    }
}
