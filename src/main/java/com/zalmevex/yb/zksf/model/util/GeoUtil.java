/*
 * Location helpers: read the last position stored by LocationUtils, and measure the great-circle
 * distance between two points.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;

import com.zalmevex.commons.utils.location.LocationUtils;

/**
 * 定位与距离：最近一次定位结果（WGS-84）与两点间的球面距离
 */
public class GeoUtil {
    private static final double EARTH_RADIUS_KM = 6378.137;

    /** 最近一次定位，还没有定位结果时为 null */
    public static Gps getLocation(Context context) {
        // Stored as {lon, lat}, so the indices are swapped to build Gps(lat, lon).
        double[] lonlat = LocationUtils.locLonlat;
        return lonlat == null ? null : new Gps(lonlat[1], lonlat[0]);
    }

    /** 重新定位并返回最近一次的结果；还没有结果时为 (0,0)，不在校园内 */
    public static Gps getGps(Context context) {
        LocationUtils.getInstance().start();
        Gps gps = getLocation(context);
        // When nothing is stored yet, the empty Gps has latitude and longitude 0.0.
        return gps == null ? new Gps() : gps;
    }

    /** 两点间距离，单位千米 */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2, b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS_KM;
    }

    /** "经度,纬度"（可带方括号）转 {经度, 纬度} */
    public static double[] parsePoint(String point) {
        // "[116.3, 39.9]" loses its brackets and spaces to become "116.3,39.9"; parts after the
        // second are ignored, and fewer than two throw.
        String[] parts = point.replaceAll("[\\[\\]\\s]", "").split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }
}
