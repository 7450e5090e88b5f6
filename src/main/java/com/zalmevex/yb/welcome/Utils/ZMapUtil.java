/*
 * Small map helpers: a label size scaled by screen density, a yyyyMMdd date string, conversion
 * from longitude/latitude to map world coordinates, and hit rectangles placed around a point.
 */
package com.zalmevex.yb.welcome.Utils;

import android.app.Activity;
import android.graphics.RectF;

import com.zalmevex.mapview.MapView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 地图标注尺寸、坐标换算
 */
public class ZMapUtil {

    /** 标签文字大小 */
    public static float font_size(MapView.LMap lMap) {
        // 14 times the map density; for example, density 3 gives 42.
        return 14 * lMap.getDensity();
    }

    /** 接口签名用的日期 */
    public static String formatDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** 经纬度转地图世界坐标 */
    public static float[] map2World2f(MapView.LMap lMap, double[] lonlat) {
        float[] world = new float[2];
        lMap.getMapCalculator().transformMapToWorld2f(lonlat, world);
        return world;
    }

    /** 底部对准点位的图标区域, 30dp*40dp */
    public static RectF getRectF(Activity activity) {
        // 15 left, 15 right, 40 up and 0 down make a 30 by 40 dp box whose bottom edge sits on the
        // point. At density 2 the box is (-30, -80, 30, 0).
        return pointRectF(activity, 15, 40, 15, 0);
    }

    /** 点位左、上、右、下各延伸的 dp 构成的区域 */
    public static RectF pointRectF(Activity activity, int left, int top, int right, int bottom) {
        float d = activity.getResources().getDisplayMetrics().density;
        // Left and top are negated so the box is measured as offsets from a point at the origin.
        return new RectF(-left * d, -top * d, right * d, bottom * d);
    }
}
