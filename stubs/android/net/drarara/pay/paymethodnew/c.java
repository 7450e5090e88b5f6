// Stand-in for the payment SDK's gateways (a billing service, not rebuilt): every gateway is
// usable and answers unpaid; only a test's own call to setPaid makes it answer paid.
package net.drarara.pay.paymethodnew;

import android.content.Context;

import net.drarara.pay.common.NCPPayResultStatus;

public abstract class c {

    private static boolean paid = false;
    private b callback;

    public static void setPaid(boolean paid) {
        c.paid = paid;
    }

    /** 支付结果码 */
    public static String result() {
        return (paid ? NCPPayResultStatus.SUCCESS : NCPPayResultStatus.PAY_FAIL).errCode();
    }

    public void a(Context context) {
    }

    public NCPPayResultStatus a() {
        return NCPPayResultStatus.SUCCESS;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    public void a(String payParams) {
        callback.a(result());
    }
}
