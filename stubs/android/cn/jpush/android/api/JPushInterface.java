// Stand-in for the JPush push SDK (not served in the 2.x/3.x API the code calls): push is a
// service that is not rebuilt; these calls only let the screens run.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** 别名只登记在推送服务端，本替身不连接服务端 */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
