// Stand-in for the payment SDK's account service (a billing service, not rebuilt): it keeps the
// token that the app hands over, and the account check passes only while one is kept.
package net.drarara.pay.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class a {

    private static String token;

    public a(Activity activity) {
    }

    public static boolean a(Context context, String token) {
        a.token = token;
        return !TextUtils.isEmpty(token);
    }

    public static void a(Context context) {
        token = null;
    }

    public boolean a(String type) {
        return !TextUtils.isEmpty(token);
    }
}
