/*
 * Static helpers: a check for an active, available network, a reader for the installed app's
 * version code, and a starter for the APK download service. The last two have the same bodies as
 * UpdateUtil's methods of the same names, so a change to one copy does not reach the other.
 */
package com.zalmevex.yb.zksf.modules.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevex.yb.zksf.R;

import me.shenfan.updateapp.UpdateService;

/**
 * desc   :  网络状态工具类<br>
 * 判断网络状态
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // No active network gives null and so false. Otherwise the result reports whether that
            // network is available, which is not the same as confirming it reaches the internet.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }


    //获取版本号
    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int code = info.versionCode;
            return code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On lookup failure 0 is returned, so a caller comparing against a server version treats
        // the app as older than any positive code.
        return 0;
    }

    //升级
    public static void updateFlag(String url, Context context) {
        // The download settings match UpdateUtil.updateFlag exactly, including the update/flag
        // store directory and both notification flags set to -1.
        UpdateService.Builder.create(url)
                //存储的路径
                .setStoreDir("update/flag")
                //设置icon
                .setIcoResId(R.mipmap.lp_ic_launcher)
                //设置icon ico
                .setIcoSmallResId(R.mipmap.lp_ic_launcher)
                //下载完成时不弹出通知栏提示
                .setDownloadSuccessNotificationFlag(-1)
                //下载失败时不弹出通知栏提示
                .setDownloadErrorNotificationFlag(-1)
                //是否发送下载进度广播
                .setIsSendBroadcast(true)
                .build(context);
    }


}
