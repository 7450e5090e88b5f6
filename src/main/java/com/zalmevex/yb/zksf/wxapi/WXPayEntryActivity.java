/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI from the app id string resource and
 * hands it the launching intent, which leads to onReq or onResp. Payment responses are rebroadcast
 * to receivers listening for WXPay's action, then the activity closes.
 */
package com.zalmevex.yb.zksf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalmevex.yb.zksf.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.drarara.pay.paymethod.WXPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public final static String LOG_TAG = "xq_drarara_pay";
    private final String TAG = this.getClass().getSimpleName();

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, TAG + ",微信支付回调activity---->onCreate");
        String weixinAppId = getResources().getString(R.string.weixin_appid);
        Log.d(LOG_TAG, TAG + ",微信appId---->" + weixinAppId);
        api = WXAPIFactory.createWXAPI(this, weixinAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super; the new intent is not passed to api.handleIntent, so it produces no
        // callback.
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(LOG_TAG, TAG + ",onReq ");
    }

    /**
     * 微信支付完成，广播支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(LOG_TAG, TAG + ",weixin onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == 5) {// 微信支付结果回调的类型为5
            Log.d(LOG_TAG, TAG + ",收到微信支付结果回调");
            Intent intent = new Intent();
            // The int error code is sent as a String, so receivers must read it with
            // getStringExtra.
            intent.putExtra(WXPay.ReceiverExtraName, resp.errCode + "");
            intent.setAction(WXPay.ReceiverActionName);// 设置接收广播的action
            sendBroadcast(intent);
            // Finishes only for payment responses; other response types leave the activity open.
            finish();
        }
    }
}
