/*
 * Compares the server's versionCode with the installed package's and publishes the update text and
 * download link through static ApplicationData slots. The slots are filled before message 5 is
 * sent, so the receiver can read them when it handles that code. post sends a request and ignores
 * any response.
 */
package com.zalmevex.yb.zksf.model.biz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 版本检查：服务器版本号大于本机时发送 5（更新说明存 textSlot3，下载地址存 textSlot1），
 * 已是最新发送 200，请求失败发送 0
 */
public class VersionChecker {

    public void checkVersion(final Context context, final Handler handler) {
        // The endpoint is the base_url string resource with a fixed path appended.
        String url = context.getString(R.string.base_url) + "mobile/service/appVersion!update";
        HttpClient.getInstance().request(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getPackageInfo can throw NameNotFoundException, which the catch below
                    // reports as 0.
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // The server sends versionCode as a string. With "12" against a local 11 the
                    // result is 5, an equal value gives 200, and a non-numeric value throws and
                    // gives 0.
                    if (Integer.parseInt(obj.getString("versionCode")) > current) {
                        ApplicationData.textSlot3 = obj.getString("content");
                        ApplicationData.textSlot1 = obj.getString("downUrl");
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(200);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /** 只发送、不关心结果的 POST；url 即 params 的地址 */
    public void post(String url, Activity activity, RequestParams params) {
        // The empty onSuccess discards the reply, and there is no onError override here.
        HttpClient.getInstance().post(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
