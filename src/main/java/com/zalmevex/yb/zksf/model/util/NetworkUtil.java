/*
 * Static helpers for connectivity checks and for the server address, read from the base_url string
 * resource. They also cover campus-area checks handed to Utils, amount and date formatting, phone
 * and plate validation, and drawable lookup by name.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /** 是否在学校范围内（WGS-84 坐标，边界不含） */
    public static boolean isInSchool(Gps gps) {
        // Utils takes {lon, lat}, so the order is swapped from Gps.
        return Utils.getInstance().isInSchool(new double[]{gps.getWgLon(), gps.getWgLat()});
    }

    public static String getServerUrl(Context context) {
        return getBaseUrl(context);
    }

    /** 金额保留两位小数，千位分隔；空值为 0.00 */
    public static String formatAmount(String amount, Context context) {
        try {
            return new java.text.DecimalFormat("#,##0.00").format(Double.parseDouble(amount));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** 按名称取 drawable 资源 id，没有时为 0 */
    public static int getDrawableId(String name, Context context) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Checks only the active network's type, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 11 位手机号码 */
    public static boolean isValidPhone(String phone) {
        // matches must cover the whole string: "13812345678" passes, while "+8613812345678" and
        // "12345678901" fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    /** 当前位置是否在校园范围内 */
    public static boolean isInCampus(Gps gps) {
        return isInSchool(gps);
    }

    /** 本机 WLAN 的 MAC 地址，取不到时为空串 */
    public static String getMacAddress(Context context) {
        // The application context keeps the system service from holding on to an activity.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** 路线点是否在校园范围内 */
    public static boolean isInCampus(LocationBean bean) {
        return Utils.getInstance().isInSchool(new double[]{bean.getLon(), bean.getLat()});
    }

    /** 预约时间 "yyyy-MM-dd HH:mm" */
    public static String formatDate(java.util.Date date) {
        // Uses the device's default time zone and locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** 毫秒时间戳（文本）转 "yyyy-MM-dd HH:mm" */
    public static String formatTime(String millis) {
        // Surrounding whitespace is allowed; text that is not a whole number throws
        // NumberFormatException.
        return formatDate(new java.util.Date(Long.parseLong(millis.trim())));
    }

    /** 7 位车牌：省份简称、字母，再 5 位字母或数字（末位可为挂、学、警、港、澳） */
    public static boolean isCarNumber(String carNumber) {
        // Matches exactly seven characters: a province character, one uppercase letter, four
        // uppercase letters or digits, then a letter, digit or special suffix. "京A12345" passes,
        // and lowercase letters fail.
        return carNumber.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]");
    }

    /** 11 位手机号码 */
    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }
}
