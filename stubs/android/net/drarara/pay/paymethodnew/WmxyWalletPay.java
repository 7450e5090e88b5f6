// Stand-in for the payment SDK's wallet gateway (a billing service, not rebuilt): see c. It opens no
// wallet page, so no page result comes back to it.
package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.Intent;

public class WmxyWalletPay extends c {

    public static void a(Activity activity, int resultCode, Intent data) {
    }
}
