package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalmevex.enclose.LoadMapDataUtil;

/**
 * 位置与距离
 */
public class GeoUtil {

    /** 当前位置；没有定位时取校园默认点 */
    public static Gps getGps(Context context) {
        Gps gps = getLocation(context);
        return gps != null ? gps : new Gps(LoadMapDataUtil.initLonlat[1], LoadMapDataUtil.initLonlat[0]);
    }

    /** 最后一次定位，可能为 null */
    public static Gps getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return new Gps(location.getLatitude(), location.getLongitude());
            }
        }
        return null;
    }

    /** 两点间球面距离，单位 km */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
