/*
 * Checks which pay page DrararaPay.sendPay opens for a given order JSON. started pops the next
 * activity started for a result, checks its request code and returns its class name. A second test
 * builds DraraRaPayActivity from its open intent and expects it to finish with RESULT_OK and
 * PAY_FAIL's code as "data".
 */
package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.drarara.pay.common.NCPPayResultStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** P1: pay an order; the payment stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private String started(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        // The class name identifies the pay page the order asked for.
        return next.intent.getComponent().getClassName();
    }

    @Test
    public void sendPayOpensThePageTheOrderAsksFor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A gateway_type of "wxpay" opens PayNoViewActivity.
        DrararaPay.sendPay(caller, "{\"gateway_id\":\"7\",\"gateway_type\":\"wxpay\"}", 3);
        assertEquals(PayNoViewActivity.class.getName(), started(caller, 3));
        // An empty gateway_type, with an empty second argument, falls back to PayMainActivity.
        DrararaPay.sendPay(caller, "{\"gateway_id\":\"7\",\"gateway_type\":\"\"}", "", 4);
        assertEquals(PayMainActivity.class.getName(), started(caller, 4));
        // "{}" with "1" opens PayNewActivity, after which isNewPayment reports true.
        DrararaPay.sendPay(caller, "{}", "1", 5);
        assertEquals(PayNewActivity.class.getName(), started(caller, 5));
        assertTrue(DrararaPay.isNewPayment());
    }

    @Test
    public void payPageReturnsTheUnpaidAnswer() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DraraRaPayActivity.open(caller, "{\"gateway_type\":\"alipay_app\",\"pay_params\":\"order=1\"}", 6);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        DraraRaPayActivity page = Robolectric.buildActivity(DraraRaPayActivity.class, intent).setup().get();
        // The page finishes during setup, returning its answer without waiting for the user.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result carries PAY_FAIL's code in "data", which the caller reads as unpaid.
        assertEquals(NCPPayResultStatus.PAY_FAIL.errCode(), shadowOf(page).getResultIntent().getStringExtra("data"));
    }
}
