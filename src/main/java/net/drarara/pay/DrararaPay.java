/*
 * Provides the SDK's static entry points. sendPay loads the domain and key from resources, picks a
 * payment activity from the order JSON or payMode, and starts it for a result with the order
 * string under NCPPayIntentExtraOrderParam. Static flags carry state to the activities:
 * mCheckToken, set by initAccount, makes DraraRaPayActivity run its check first, and mPayByNew
 * records which route the last sendPay took. The context passed to sendPay must be an Activity.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.drarara.pay.business.a;
import net.drarara.pay.lib.R;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.f;

import org.json.JSONObject;

public class DrararaPay {

    private static String TAG = "NewCapPay";
    public static String NCPPayIntentExtraOrderParam = "xq_pay_order_param_json";// 订单数据参数名key
    public static String NCPPayIntentExtraResult = "xq_drarara_payresult";// 支付返回结果参数key
    /**
     * Null until the first sendPay calls initEnvironment. After that, every sendPay overwrites
     * both fields from resources.
     */
    public static String payDomain = null;// 域名
    public static String payKey = null;// key

    public static void clearAccount(Context context) {
        a.a(context);
    }

    public static String getUrl(Context context) {
        // Resources.getString throws Resources.NotFoundException if the id does not resolve.
        return context.getResources().getString(f.a(context, "xq_drarara_pay_domain"));
    }

    public static String getVersion() {
        return "v1.11";
    }

    public static boolean initAccount(Context context, String token) {
        // The flag is set before a.a is called, whatever it returns, and nothing shown here clears
        // it. From then on every DraraRaPayActivity runs the check before paying.
        mCheckToken = true;
        return a.a(context, token);
    }

    private static void initEnvironment(Context context) {
        // 初始化环境
        payDomain = context.getResources().getString(R.string.xq_drarara_pay_domain);
        payKey = context.getResources().getString(R.string.xq_drarara_pay_key);
        LogUtil.d(TAG, "domain = " + payDomain);
        // Only a mask is logged, never the key itself.
        LogUtil.d(TAG, "web key = ***");
    }

    private static boolean mCheckToken = false;
    /**
     * Set true only by the payMode "1" branch and reset to false by the three-argument sendPay, so
     * isNewPayment reports the route of the latest call.
     */
    private static boolean mPayByNew = false;// 是否走新支付的流程

    /**
     * 是否需要校验token
     * 
     * @return
     */
    public static boolean isCheckToken() {
        return mCheckToken;
    }

    /**
     * 是否为新版钱包支付
     * 
     * @return mPayByNew
     */
    public static boolean isNewPayment() {
        return mPayByNew;
    }

    /**
     * 打开支付钱包界面
     */
    public static void openWallet(Context context, String orderParam) {
        net.drarara.pay.webview.WebViewActivity.open(context, "", orderParam);
    }

    /**
     * 调起支付控件
     * 
     * @param context
     * @param orderParam
     * @param requestCode
     */
    public static void sendPay(Context context, String orderParam, int requestCode) {
        LogUtil.d(TAG, "<---------------进入支付SDK--------------->");
        initEnvironment(context);
        mPayByNew = false;
        boolean payNoView = false;// 判断支付流程是否是无支付方式选择界面的流程

        // 判断支付模式
        try {
            JSONObject pp = new JSONObject(orderParam);
            // Both gateway_id and gateway_type must be present and non-empty to skip the selection
            // page. For example, {"gateway_id":"g1","gateway_type":"wxpay"} opens
            // PayNoViewActivity. Without gateway_type, or with JSON that fails to parse, payNoView
            // stays false and PayMainActivity opens.
            if (pp.has("gateway_id") && pp.getString("gateway_id") != null && !pp.getString("gateway_id").equals("")) {
                if (pp.has("gateway_type") && pp.getString("gateway_type") != null
                        && !pp.getString("gateway_type").equals("")) {
                    payNoView = true;// 支付方式的上送的参数都有了，走无支付界面逻辑
                }
            }
        } catch (Exception e) {
            LogUtil.d("xq_drarara_pay", TAG + ",判断支付模式发生异常--->" + e.getMessage());
            e.printStackTrace();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(NCPPayIntentExtraOrderParam, orderParam);
        intent.putExtras(bundle);
        if (payNoView) {
            LogUtil.d("xq_drarara_pay", TAG + ",支付模式判断结束--->" + "无支付方式页面");
            intent.setClass(context, PayNoViewActivity.class);// 支付方式下沉，无界面支付页面
        } else {
            LogUtil.d("xq_drarara_pay", TAG + ",支付模式判断结束--->" + "有支付方式页面");
            intent.setClass(context, PayMainActivity.class);// 原支付界面，保留
        }
        LogUtil.d("xq_drarara_pay", TAG + ",开始启动支付页面--->");
        // A non-Activity context throws ClassCastException here, outside any catch.
        Activity act = (Activity) context;
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 调起支付控件
     * 
     * @param context
     * @param orderParam
     * @param payMode 支付模式：为空走原支付流程，1-新支付平台
     * @param requestCode
     */
    public static void sendPay(Context context, String orderParam, String payMode, int requestCode) {
        LogUtil.d(TAG, "<---------------进入支付SDK--------------->");
        initEnvironment(context);

        // A null or empty payMode delegates to the three-argument overload, which runs
        // initEnvironment again. "1" opens PayNewActivity. Any other value starts no activity, so
        // the caller gets no result.
        if (TextUtils.isEmpty(payMode)) {
            // 默认为原版
            sendPay(context, orderParam, requestCode);
        } else if ("1".equals(payMode)) {
            // 使用新版
            mPayByNew = true;
            // 走钱包版本的支付流程
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(NCPPayIntentExtraOrderParam, orderParam);
            intent.putExtras(bundle);
            intent.setClass(context, PayNewActivity.class);
            LogUtil.d("xq_drarara_pay", "开始启动支付页面-新支付平台------>");
            Activity act = (Activity) context;
            act.startActivityForResult(intent, requestCode);
        }
    }

    public static void setLogEnable(boolean enable) {
        LogUtil.setDebug(enable);
    }
}
