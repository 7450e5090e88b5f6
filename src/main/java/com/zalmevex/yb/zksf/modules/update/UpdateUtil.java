/*
 * Checks the server for a newer app version and, if one exists, shows a dialog whose confirm
 * button starts a background APK download. updateApp fetches the version record and parses it with
 * Gson. It compares the record's versionCode with the installed one from getVersionCode, and only
 * a larger server value opens updateDialog. When needUpdate is "Y", the dialog cannot be cancelled
 * and offers only the upgrade button. updateFlag configures the download service and hands it the
 * URL.
 */
package com.zalmevex.yb.zksf.modules.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.github.lorsavan.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.shenfan.updateapp.UpdateBean;
import me.shenfan.updateapp.UpdateService;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateUtil {
    //获取版本号
    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            // Flag 0 requests no extra package data; only versionCode is read.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int code = info.versionCode;
            return code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is returned when the app's own package lookup fails, so any positive server version
        // then looks newer.
        return 0;
    }

    //升级
    public static void updateFlag(String url, Context context) {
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



    //升级提示
    public static void updateDialog(Activity activity, UpdateBean data, boolean isZhuangZhi) {
        Dialog dialog = new Dialog(activity, R.style.dialog);// 创建自定义样式
        View inflate = View.inflate(activity.getApplicationContext(), R.layout.update_dialog_layout, null);
        dialog.setContentView(inflate);// 设置布局
        dialog.setCanceledOnTouchOutside(false);        //设置点击屏幕不消失
        // The post time is shown as year-month-day only, with Locale.CHINA fixed for formatting.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        TextView datatime = inflate.findViewById(R.id.datatime);
        TextView message = inflate.findViewById(R.id.message);
        TextView ok = inflate.findViewById(R.id.ok);
        TextView cannel = inflate.findViewById(R.id.cannel);
        TextView  versionName= inflate.findViewById(R.id.versionName);    //版本号

        message.setText(data.getContent());
        // postTime must be epoch milliseconds as a decimal string. A null or non-numeric value
        // throws NumberFormatException before the dialog is shown; when called from updateApp, its
        // catch absorbs this.
        datatime.setText(sdf.format(new Date(Long.parseLong(data.getPostTime()))));

        //如需要更新，只显示一个"立即升级"按钮
        if (data.getNeedUpdate().equals("Y")) {
            ok.setText("立即升级");
            cannel.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }

        // The dialog is dismissed before the download starts. An exception from starting the
        // download is only printed.
        ok.setOnClickListener(v -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                updateFlag(data.getDownUrl(), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        cannel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        });

        // A dialog is shown only while its activity is not finishing.
        if (activity != null && !activity.isFinishing()) {// 判断对话框所在Activity存在并且没有关闭
            dialog.show();// 显示对话框
        }
    }


    //判断升级信息
    public static void updateApp(Activity activity, boolean flag) {
        OkGo.get(HttpUrl.UPDATE_URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    // A non-numeric versionCode, a missing needUpdate or a bad date in the dialog
                    // all end in this catch, and the user sees nothing.
                    try {
                        UpdateBean updData = new Gson().fromJson(s, UpdateBean.class);
                        int lastVersion = Integer.parseInt(updData.getVersionCode());
                        // Example: a server versionCode of "12" and an installed code of 11 give
                        // 12 > 11, so the dialog opens. Equal codes count as up to date.
                        if (lastVersion > getVersionCode(activity)) {
                            if (updData.getNeedUpdate().equals("Y")) {
                                //强制升级
                                UpdateUtil.updateDialog(activity, updData, true);
                            } else {
                                //不强制升级
                                UpdateUtil.updateDialog(activity, updData, false);
                            }
                        } else {
                            // With flag false, the up-to-date case is silent; with flag true, a
                            // short toast reports it.
                            if (flag) {
                                ToastUtil.showShort(activity, "已经是最新版");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network errors go only to the base handler; no dialog or toast follows.
                        super.onError(call, response, e);
                    }
                });
    }

}
