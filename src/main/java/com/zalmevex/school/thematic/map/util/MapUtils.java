/*
 * Converts between geographic and map coordinates and builds marker hit areas. It uses the map's
 * own calculator and the screen density.
 */
package com.zalmevex.school.thematic.map.util;

import android.app.Activity;
import android.graphics.RectF;

import com.zalmevex.mapview.MapView;

/**
 * 经纬度与地图世界坐标、标注区域
 */
public class MapUtils {

    /** 经纬度转地图世界坐标 */
    public static float[] toMapPoint(MapView.LMap lMap, double[] lonlat) {
        float[] world = new float[2];
        // The map's calculator fills a new two-element array, which is returned to the caller.
        lMap.getMapCalculator().transformMapToWorld2f(lonlat, world);
        return world;
    }

    /** 以标注点为原点, 向左、上、右、下各延伸的 dp 构成的区域 */
    public static RectF markerOffset(Activity activity, int left, int top, int right, int bottom) {
        float d = activity.getResources().getDisplayMetrics().density;
        // left and top are negated so the rectangle reaches left and up from the marker point. For
        // example, at density 2 the values (10, 20, 10, 0) give (-20, -40, 20, 0).
        return new RectF(-left * d, -top * d, right * d, bottom * d);
    }
}
