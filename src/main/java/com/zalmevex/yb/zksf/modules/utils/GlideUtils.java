/*
 * Loads an image from a URL into a view through Glide, tied to the given context, and falls back
 * to lp_banner_default whenever loading fails.
 */
package com.zalmevex.yb.zksf.modules.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmevex.yb.zksf.R;

/**
 * 图片加载
 */
public class GlideUtils {

    /**
     * 加载失败时显示默认图
     */
    public static void loadImageViewError(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.drawable.lp_banner_default).into(imageView);
    }
}
