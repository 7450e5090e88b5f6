// Stand-in for Umeng analytics (the served 8.0.0 jar needs Umeng's common SDK, which it does not
// bring): analytics is a service that is not rebuilt; these calls only let the screens run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
