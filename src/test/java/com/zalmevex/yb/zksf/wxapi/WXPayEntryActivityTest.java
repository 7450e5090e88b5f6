/*
 * Builds WXPayEntryActivity with an intent carrying a WeChat pay response. It checks that the
 * activity broadcasts the response code as a string and finishes.
 */
package com.zalmevex.yb.zksf.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.drarara.pay.paymethod.WXPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** P1: the WeChat pay result is relayed as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void relaysThePayResultCode() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromWeChat = new Intent(app, WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the most recent broadcast, so broadcasts sent earlier do not matter.
        Intent result = sent.get(sent.size() - 1);
        assertEquals(WXPay.ReceiverActionName, result.getAction());
        // The integer code is relayed as the string "-2".
        assertEquals("-2", result.getStringExtra(WXPay.ReceiverExtraName));
        // The page finishes at once, without showing anything.
        assertTrue(page.isFinishing());
    }
}
