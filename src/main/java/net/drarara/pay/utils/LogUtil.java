/*
 * Passes debug messages to android.util.Log only while the static flag is switched on; it starts
 * off.
 */
package net.drarara.pay.utils;

import android.util.Log;

/**
 * 支付SDK日志，默认关闭
 */
public class LogUtil {

    /**
     * The flag is static, so one setDebug call affects every caller in the process.
     */
    private static boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
