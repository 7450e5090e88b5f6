/*
 * Maps an image URL to a file path in an "images" folder in the app's external cache, falling back
 * to the internal cache when that is unavailable, and creates the folder if needed.
 */
package com.zalmevex.mapview.util.utils;

import android.content.Context;

import java.io.File;

public class StringUtil {

    /**
     * 网络图片在本地的缓存文件, 文件名由地址去掉协议后把非字母数字换成 "_" 得到
     */
    public static String getImageURLLocalFile(Context context, String url) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, String.valueOf(url).replaceFirst("^\\w+://", "").replaceAll("[^A-Za-z0-9.]", "_")).toString();
    }
}
