/*
 * Computes great-circle distances between two latitude/longitude points in degrees on a sphere of
 * radius 6378137 metres, returned either as a metre or kilometre string or as a raw double. It
 * also holds a shared static two-element position plus key and location-mode strings, and parses
 * "lat,lon" text into a coordinate pair.
 */
package com.github.lorsavan.utils;

import android.text.TextUtils;

public class MapUtils {
    private static final double EARTH_RADIUS = 6378137;//地球半径

    //我的位置
    public static double[] latlon = new double[]{0, 0};
    public static String key = "0";
    public static String locationWay = "0";

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    //计算两个坐标的距离
    public static String GetDistance(double lat1, double lng1, double lat2,
                                     double lng2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so dividing by 10000 is integer division and keeps whole
        // metres: 1234.5678 becomes 12345678 / 10000 = 1234.0.
        s = Math.round(s * 10000) / 10000;
        String dis = "";
        //大于一公里时 km
        if (s > 1000) {
            dis = (double) s / 1000 + "km";
        } else {
            //小于一公里时 m
            dis = s + "m";
        }
        return dis;
    }

    //计算两个坐标的距离
    public static double GetDistance2(double lat1, double lng1, double lat2,
                                      double lng2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000;
        return s;
    }

    public static double[] getLatlon() {
        return latlon;
    }

    public static void setLatlon(double[] a) {
        // Copies into the existing array rather than replacing it, so callers holding getLatlon's
        // array see the change; an input longer than two elements throws.
        for (int i = 0; i < a.length; i++) {
            latlon[i] = a[i];
        }
    }


    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        MapUtils.key = key;
    }


    /**
     * 将字符串转换为坐标点
     *
     * @return 经纬度
     */
    public static double[] strToDoubule(String latlon) {
        double[] latlons = new double[]{0, 0};
        if (!TextUtils.isEmpty(latlon)) {
            // The text is split at commas, with the first part as latitude and the second as
            // longitude; null or empty input keeps {0, 0}.
            latlons[0] = Double.parseDouble(latlon.split(",")[0]);
            latlons[1] = Double.parseDouble(latlon.split(",")[1]);
        }
        return latlons;
    }

}
