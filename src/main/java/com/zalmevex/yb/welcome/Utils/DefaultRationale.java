/*
 * Shown before a permission request is repeated: lists the permissions by readable name in a
 * dialog that cannot be closed by back or an outside tap. The request only resumes through
 * Continue, which calls execute, or ends through Cancel, which calls cancel.
 */
package com.zalmevex.yb.welcome.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 再次申请权限前说明用途：继续则重新申请，取消则放弃
 */
public class DefaultRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> names = Permission.transformText(context, permissions);
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("应用需要以下权限才能正常使用：\n" + TextUtils.join("、", names))
                .setPositiveButton("继续", (dialog, which) -> executor.execute())
                .setNegativeButton("取消", (dialog, which) -> executor.cancel())
                .show();
    }
}
