/*
 * Stateless static helpers for network status, request-error toasts, file checks and phone calls,
 * each depending only on its arguments and on system services.
 */
package com.zalmevex.yb.zksf.modules.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Utils {

    /**
     * 当前网络类型：WIFI、MOBILE，无网络时为空
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns the system's type name for the active network, such as "WIFI" or "MOBILE". It
        // returns "" when there is no connectivity service or no active network.
        return info == null ? "" : info.getTypeName();
    }

    @SuppressLint("HardwareIds")
    public static String getMacFromWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives "" when the Wi-Fi service or its connection info is null; otherwise it returns
        // whatever address the system reports.
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 网络请求异常提示
     */
    public static void netException(Context context, Exception e) {
        // Timeouts, and hosts that are unreachable or cannot be resolved, each get their own
        // string resource; every other exception shows the shared HttpUrl.SERVICE_ERROR text.
        if (e instanceof SocketTimeoutException) {
            ToastUtil.showShort(context, context.getString(R.string.network_time_out));
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ToastUtil.showShort(context, context.getString(R.string.network_disable));
        } else {
            ToastUtil.showShort(context, HttpUrl.SERVICE_ERROR);
        }
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 拨打电话
     */
    @SuppressLint("MissingPermission")
    public static void CallPhone(Context context, String phone) {
        // ACTION_CALL dials at once rather than opening the dialer, so the app must hold the
        // CALL_PHONE permission; the suppression means nothing checks this here. NEW_TASK lets a
        // non-Activity context start the call.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
