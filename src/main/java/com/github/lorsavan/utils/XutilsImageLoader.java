/*
 * Singleton that hands an ImageView and a URL to the xUtils image binder, which loads the image
 * and sets it on the view.
 */
package com.github.lorsavan.utils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 用 xUtils 把网络图片加载到 ImageView
 */
public class XutilsImageLoader {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final XutilsImageLoader instance = new XutilsImageLoader();

    public static XutilsImageLoader getInstance() {
        return instance;
    }

    public void setIamageLoader(Context context, ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
