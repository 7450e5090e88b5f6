/*
 * Map helpers that forward to ZMapUtil under the names the main app screens use; each method
 * passes its arguments straight to one inherited call.
 */
package com.zalmevex.yb.zksf.model.util;

import android.app.Activity;
import android.graphics.RectF;

import com.zalmevex.mapview.MapView;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;

/**
 * 地图标注尺寸与坐标换算（与迎新模块的 ZMapUtil 同一套，这里是主版本所用的名字）
 */
public class DateUtil extends ZMapUtil {

    public static float getLabelSize(MapView.LMap lMap) {
        return font_size(lMap);
    }

    /** 经纬度 {lon, lat} 转地图世界坐标 */
    public static float[] lonlatToMap(MapView.LMap lMap, double[] lonlat) {
        return map2World2f(lMap, lonlat);
    }

    /**
     * Both strings are parsed as decimal numbers, longitude first; text that is not a number
     * throws NumberFormatException.
     */
    public static float[] lonLatToWorld(MapView.LMap lMap, String lon, String lat) {
        return map2World2f(lMap, new double[]{Double.parseDouble(lon), Double.parseDouble(lat)});
    }

    /** 底部对准点位的图标区域 */
    public static RectF getMarkerSize(Activity activity) {
        return getRectF(activity);
    }

    public static RectF getDefaultMarkerRect(Activity activity) {
        return getRectF(activity);
    }

    public static RectF getDefaultMarkerOffset(Activity activity) {
        return getRectF(activity);
    }

    /** 点位左、上、右、下各延伸的 dp */
    public static RectF getMarkerRect(Activity activity, int left, int top, int right, int bottom) {
        return pointRectF(activity, left, top, right, bottom);
    }

    /**
     * Makes the same call as getMarkerRect with the same arguments.
     */
    public static RectF getMarkerOffset(Activity activity, int left, int top, int right, int bottom) {
        return pointRectF(activity, left, top, right, bottom);
    }
}
