/*
 * Points the user to the system settings screen for permissions they have refused for good. A
 * non-cancelable dialog lists the permissions by readable name, and its positive button opens the
 * app's permission settings through AndPermission.
 */
package com.zalmevex.yb.welcome.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 权限被永久拒绝时，引导用户到设置页开启
 */
public class PermissionSetting {
    private final Activity activity;

    public PermissionSetting(Activity activity) {
        this.activity = activity;
    }

    public void showSetting(List<String> permissions) {
        List<String> names = Permission.transformText(activity, permissions);
        // Cancel passes a null listener, so it only closes the dialog and reports nothing back to
        // the caller.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请在设置中开启以下权限：\n" + TextUtils.join("、", names))
                .setPositiveButton("去设置", (dialog, which) -> AndPermission.permissionSetting(activity).start())
                .setNegativeButton("取消", null)
                .show();
    }
}
