/*
 * Static helpers for a network-availability check, full-width to half-width character conversion,
 * two-decimal float rounding, a point-in-rectangle test on latitude and longitude that handles
 * boxes spanning the 180° meridian, and URL encoding. The rectangle test is layered: isInArea(lat,
 * lon) fills its bounds from schoolRage, the six-argument isInArea tests latitude and then
 * longitude, and both rely on isInRange, which accepts bounds in either order.
 */
package com.github.lorsavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Util {
    /**
     * 判断网络是否可用
     */
    public static boolean IsNetWorkEnable(Context context) {
        ConnectivityManager connect = null;
        try {
            connect = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect == null) {
                return false;
            } else {
                NetworkInfo networkinfo = connect.getActiveNetworkInfo();
                if (networkinfo == null) {
                    return false;
                } else {
                    // True only when the active network both reports connected and is in state
                    // CONNECTED; a missing service, no active network or any exception gives
                    // false.
                    if (networkinfo.isConnected()) {
                        if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    /*全角字符转半角字符*/

    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The full-width space U+3000 maps to an ordinary space.
            if (c[i] == 12288) //全角空格
            {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 into ASCII 33 to 126; for
            // example, full-width 'A' 65313 becomes 65, 'A'.
            if (c[i] > 65280 && c[i] < 65375) {//其他全角字符
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }

    /**
     * 获得格式化的float
     */
    public static float floatFormat(float value) {
        // Locale.US fixes '.' as the decimal separator so that Float.parseFloat can read the text
        // back; 3.14159 formats as "3.14".
        DecimalFormat format = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String s = format.format(value);
        return Float.parseFloat(s);
    }

    /**
     * 研究区域
     */
    public static double[] schoolRage = new double[]{33.632137, 114.671243, 33.647053, 114.683949};


    /**
     * 判断一个点是否在上述区域内
     *
     * @param lat
     * @param lon
     * @return
     */
    public static boolean isInArea(double lat, double lon) {
        return isInArea(lat, lon, schoolRage[0], schoolRage[2], schoolRage[1], schoolRage[3]);
    }

    /**
     * 判断一个点是否在一个矩形区域内
     *
     * @param lat       点的纬度
     * @param lon       点的经度
     * @param topLat    矩形区域的上边纬度
     * @param bottomLat 矩形区域的下边纬度
     * @param leftLon   矩形区域的左边经度
     * @param rightLon  矩形区域的右边经度
     * @return
     */
    public static boolean isInArea(double lat, double lon, double topLat, double bottomLat, double leftLon, double rightLon) {
        boolean isInLat = isInRange(lat, topLat, bottomLat);
        boolean isInLon = false;
        if (isInLat) {
            // Bounds of the same sign lie in one hemisphere, so a plain range check suffices.
            if (leftLon * rightLon > 0) {
                isInLon = isInRange(lon, leftLon, rightLon);
            } else {
                if (Math.abs(leftLon) + Math.abs(rightLon) < 180) {//180度经线没有穿过区域
                    isInLon = isInRange(lon, leftLon, rightLon);
                } else {//180度经线穿过区域
                    // With opposite signs whose magnitudes sum to 180 or more, the box is taken to
                    // span 180°: for 170 and -170 the test becomes [170, 180] or [-180, -170].
                    double left = Math.max(leftLon, rightLon);
                    double right = Math.min(leftLon, rightLon);
                    isInLon = isInRange(lon, left, 180) || isInRange(lon, -180, right);
                }
            }
        }
        return isInLat && isInLon;

    }

    /**
     * 判断一个数是否在一个区间内
     *
     * @param v  指定的值
     * @param v1 边界值
     * @param v2 边界值
     * @return
     */
    public static boolean isInRange(double v, double v1, double v2) {
        double minV = Math.min(v1, v2);
        double maxV = Math.max(v1, v2);
        return v >= minV && v <= maxV;
    }

    public static String toUtf_8(String args) {
        byte[] tempbyte = null;
		try {
			tempbyte = args.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
		
			e1.printStackTrace();
		}
        // URLEncoder.encode without a charset uses the platform default encoding.
        return URLEncoder.encode(new String(tempbyte));

    }

    /**
     * 地图缓存地址
     */
    public static final String MAP_URL = "MAP_URL";

    /**
     * 二维瓦片存储地址
     */
    public static final String MAP_PATH = "MAP_PATH";

    /**
     * 离线地图模板缓存地址
     */
    public static final String MAP_2D_ID = "MAP_2D_ID";

    /**
     * 三维存址缓存地址
     */
    public static final String MAP_3D_ID = "MAP_3D_ID";

}
