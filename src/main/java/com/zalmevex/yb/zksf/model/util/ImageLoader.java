package com.zalmevex.yb.zksf.model.util;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络图片加载（xUtils）
 */
public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    /** 加载中与失败时显示 defaultRes */
    public ImageOptions getOptions(int defaultRes) {
        return new ImageOptions.Builder().setLoadingDrawableId(defaultRes).setFailureDrawableId(defaultRes).build();
    }
}
