// Stand-in for the payment SDK's WeChat gateway (a billing service, not rebuilt): see c. It opens
// no WeChat, so it registers no result receiver.
package net.drarara.pay.paymethodnew;

import android.content.BroadcastReceiver;

public class WXPay extends c {
    public static boolean isUnregister = true;
    public static BroadcastReceiver sReceiver;
}
