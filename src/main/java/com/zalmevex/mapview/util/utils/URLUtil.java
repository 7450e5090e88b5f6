/*
 * Builds map service URLs by appending actions and query values to rootURL; the values are
 * concatenated as given, without URL encoding.
 */
package com.zalmevex.mapview.util.utils;

/**
 * 地图服务地址
 */
public class URLUtil {
    /** 地图服务根地址, 以 "/" 结尾 */
    public static String rootURL = "http://map.campus.example/campusmap/";

    /** 地图数据请求的校验参数, 调用处在前面加 "&" */
    public static String getSkeyParam() {
        return "skey=YOUR_SKEY";
    }

    /** 路网版本, 返回一行 {"version":long} */
    public static String getNavigationRoadVersionURL(String zoneid) {
        // The version and data requests share an endpoint and differ only in the action value.
        return rootURL + "appMap_getRoadData?action=getVersion&zoneid=" + zoneid;
    }

    /** 路网数据, 返回zip */
    public static String getNavigationRoadURL(String zoneid) {
        return rootURL + "appMap_getRoadData?action=getData&zoneid=" + zoneid;
    }

    public static String getCarParkListVersionURL() {
        // The car park list follows the same version-then-data pattern as the road data above.
        return rootURL + "appMap_getCarParkList?action=getVersion";
    }

    public static String getCarParkListURLZip() {
        return rootURL + "appMap_getCarParkList?action=getData";
    }

    public static String getBerthStateURL(String parkNo, String shareId) {
        // parkNo and shareId are inserted raw, so a value containing "&" or spaces changes the
        // query.
        return rootURL + "appMap_getBerthState?parkNo=" + parkNo + "&shareId=" + shareId;
    }
}
