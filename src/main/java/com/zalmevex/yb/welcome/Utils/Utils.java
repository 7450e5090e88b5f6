/*
 * Helpers for the welcome module: opening route planning between two campus points, testing
 * whether a point lies inside the school, loading a drawable by name, and reading the latest
 * position. Coordinate arrays are ordered {longitude, latitude}, while isInArea and Gps take
 * latitude first, so the methods swap the order at that boundary.
 */
package com.zalmevex.yb.welcome.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.location.BDLocation;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.push.ExampleApplication;

/**
 * 迎新模块工具
 */
public class Utils {
    /** 学校应用服务器 */
    public static String baseUrl = "http://map.campus.example/ischool/";

    /** 校内导航: 在二维地图上规划两点(经度,纬度)间的路线 */
    public static void startNaviga(Activity activity, double[] sLonLat, double[] eLonLat) {
        // Both points travel as extras named sLonlat and eLonlat, each a {lon, lat} array,
        // together with the 2D zone id read from resources.
        activity.startActivity(new Intent(activity, ChooseLocationActivity.class)
                .putExtra("sLonlat", sLonLat).putExtra("eLonlat", eLonLat)
                .putExtra("zoneid", activity.getString(R.string.hhxy_zoneid_2d)));
    }

    /** 是否在校园范围内 */
    public static boolean isInArea(double lat, double lon) {
        // The shared school check takes {lon, lat}, so the arguments are flipped here. For
        // example, isInArea(34.8, 113.6) asks about {113.6, 34.8}.
        return com.zalmevex.commons.utils.Utils.getInstance().isInSchool(new double[]{lon, lat});
    }

    public static boolean isInArea(LocationBean bean) {
        return isInArea(bean.getLat(), bean.getLon());
    }

    /** 按名称取资源图片 */
    public static Bitmap stringToBitMap(String name, String defType, Context context) {
        // getIdentifier returns 0 when nothing matches the name and type, so callers should be
        // ready to get no bitmap.
        return BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(name, defType, context.getPackageName()));
    }

    /** 最近一次定位(WGS-84), 还没有定位时为校门 ExampleApplication.defaultLocation */
    public static Gps getLocLonLat(Context context) {
        BDLocation location = LocationUtils.getBdlocation();
        // Until a location exists, the fallback is the gate point stored as {lon, lat}. That is
        // why index 1 is passed as latitude and index 0 as longitude.
        double[] gate = ExampleApplication.defaultLocation;
        return location == null ? new Gps(gate[1], gate[0]) : new Gps(location.getLatitude(), location.getLongitude());
    }
}
