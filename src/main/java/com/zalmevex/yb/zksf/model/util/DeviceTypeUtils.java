/*
 * Classifies the screen by the size bits of screenLayout: large and extra-large report "pad",
 * while small, normal and undefined report "phone".
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备类型：登录时上报，平板为 "pad"，其余为 "phone"
 */
public class DeviceTypeUtils {

    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
