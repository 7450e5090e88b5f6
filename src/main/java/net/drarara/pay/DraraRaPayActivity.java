/*
 * Runs one payment method chosen by a gateway type string. open() starts the page with the order
 * JSON under "arg_pay", and onCreate may run an account check before pay(). pay() maps
 * gateway_type to a class name, instantiates it by reflection, and calls a(Context) and then a()
 * for a status. On SUCCESS it passes a callback and the pay_params string, and the callback's
 * string returns to the caller as the "data" extra. The static isWxPay and the per-instance
 * isStopped let onResume close the page after it has been hidden.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.drarara.pay.business.a;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.BestPay;
import net.drarara.pay.paymethodnew.VirtualCardPay;
import net.drarara.pay.paymethodnew.WXPay;
import net.drarara.pay.paymethodnew.WmxyWalletPay;
import net.drarara.pay.paymethodnew.b;
import net.drarara.pay.paymethodnew.c;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.n;

/**
 * 调起具体支付方式的页面
 * 
 */
public class DraraRaPayActivity extends Activity {

    /**
     * The field is static, set to true in getPayMethod (which checkUsable also calls) and reset
     * at the start of pay(), so each payment starts with its own value.
     */
    private static boolean isWxPay = false;// 是否为微信支付
    /**
     * Set in onStop and never cleared, so any onResume after the first stop sees true.
     */
    private boolean isStopped = false;// 页面是否已进入过onStop

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 4 and 5 go to WmxyWalletPay and VirtualCardPay. Code 1000 is rebroadcast with the
        // result code as an int extra under BestPay's action. Other codes are ignored.
        if (requestCode == 4) {
            WmxyWalletPay.a(this, resultCode, data);
        } else if (requestCode == 5) {
            VirtualCardPay.a(this, resultCode, data);
        } else if (requestCode == 1000) {// 翼支付结果
            LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,翼支付结果回调code:" + resultCode);
            Intent intent = new Intent();
            intent.putExtra(BestPay.ReceiverExtraName, resultCode);
            intent.setAction(BestPay.ReceiverActionName);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("DraraRaPayActivity", "onBackPressed");
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no data extra.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DrararaPay.isCheckToken()) {
            // A true check runs pay() through runOnUiThread. A false check or any exception
            // returns RESULT_OK with data "change_user_failure", so callers must read the data
            // extra, not the result code, to detect this failure.
            n.a(new Runnable() {
                @Override
                public void run() {
                    try {
                        a business = new a(DraraRaPayActivity.this);
                        if (business.a("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pay();
                                }
                            });
                        } else {
                            Intent data = new Intent();
                            data.putExtra("data", "change_user_failure");
                            setResult(Activity.RESULT_OK, data);
                            DraraRaPayActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent data = new Intent();
                        data.putExtra("data", "change_user_failure");
                        setResult(Activity.RESULT_OK, data);
                        DraraRaPayActivity.this.finish();
                    }
                }
            });
        } else {
            pay();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("DraraRaPayActivity", "关闭窗口。");

        try {
            // Skipped when the receiver is already marked unregistered or is null. Any exception
            // is logged so that super.onDestroy still runs.
            if (!WXPay.isUnregister && WXPay.sReceiver != null) {
                LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,注销微信支付结果回调广播");
                unregisterReceiver(WXPay.sReceiver);
            }
        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity", "DraraRaPayActivity,注销广播发生异常:" + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onResume isStop=" + isStopped);
        // Both conditions must hold. Example: a "wxpay…" order is resolved, the page is hidden
        // (onStop sets isStopped), and when it is shown again onResume closes it.
        if (isStopped == true && isWxPay == true) {
            LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onResume finish");
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        isStopped = true;
        LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onStop ");
        super.onStop();
    }

    /**
     * Resolves and prepares a method like pay() but never pays. A known gateway returns the
     * method's own status code and message, and an unknown one returns PAYPAY_UNSUPPORT. Any
     * exception, including a class that cannot load, returns PAY_EXCEPTION.
     */
    public static NCPPayResp checkUsable(Context context, String gateWayType) {
        try {
            c payMethod = getPayMethod(gateWayType);
            if (payMethod != null) {
                payMethod.a(context);
                NCPPayResultStatus payResultStatus = payMethod.a();
                return new NCPPayResp(payResultStatus.errCode(), payResultStatus.errMsg(), payResultStatus.errMsg(), "");
            }
            return new NCPPayResp(NCPPayResultStatus.PAYPAY_UNSUPPORT.errCode(),
                    NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg(), NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NCPPayResp(NCPPayResultStatus.PAY_EXCEPTION.errCode(),
                NCPPayResultStatus.PAY_EXCEPTION.errMsg(), NCPPayResultStatus.PAY_EXCEPTION.errMsg(), "");
    }

    private static c getPayMethod(String gateWayType) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Prefixes are tested in this order and the first match wins. For example, "wxpay_app"
        // becomes "wxpay" and sets isWxPay, "constructionbank…" becomes "wappay", and "1002…"
        // becomes "ccbDragonPay". Anything else, such as "0901", is looked up unchanged, and a
        // null type throws NullPointerException.
        if (gateWayType.startsWith("wxpay")) {
            gateWayType = "wxpay";
            isWxPay = true;
        } else if (gateWayType.startsWith("mobilehb")) {
            gateWayType = "mobilehb";
        } else if (gateWayType.startsWith("bestpay")) {
            gateWayType = "bestpay";
        } else if (gateWayType.startsWith("alipay")) {
            gateWayType = "alipay";
        } else if (gateWayType.startsWith("h5pay_cmbcnc")) {
            gateWayType = "h5pay_cmbcnc";
        } else if (gateWayType.startsWith("wappay") || gateWayType.startsWith("constructionbank")) {// wap支付方式，原建信
            gateWayType = "wappay";
        } else if (gateWayType.startsWith("1002")) {// 建行龙支付
            gateWayType = "ccbDragonPay";
        }

        String className = initPayMethod().get(gateWayType);
        LogUtil.d("DraraRaPayActivity", "初始化支付实现类--->" + className);
        // An unmapped type such as "xyz" returns null, which pay() reports as PAYPAY_UNSUPPORT.
        if (className == null) {
            return null;
        }
        // A key missing from the map gives null. Class.forName throws for a class not on the
        // classpath, and both callers catch it. Every implementation needs an accessible
        // no-argument constructor, and a new instance is made on each call.
        return (c) Class.forName(className).newInstance();
    }

    private static Map<String, String> initPayMethod() {
        // A fresh map is built on every lookup. Its keys must match the normalised names produced
        // in getPayMethod.
        Map<String, String> payMethod = new HashMap<String, String>();
        payMethod.put("wxpay", "net.drarara.pay.paymethodnew.WXPay");// 微信
        payMethod.put("bestpay", "net.drarara.pay.paymethodnew.BestPay");// 翼支付
        payMethod.put("mobilehb", "net.drarara.pay.paymethodnew.MHBPay");// 和包
        payMethod.put("alipay", "net.drarara.pay.paymethodnew.AliPay");// 支付宝
        payMethod.put("h5pay_cmbcnc", "net.drarara.pay.paymethodnew.CMBPay");// 招行
        payMethod.put("wappay", "net.drarara.pay.paymethodnew.WapPay");// wap支付方式，原建信
        payMethod.put("ccbDragonPay", "net.drarara.pay.paymethodnew.CCBDragonPay");// 建行龙支付
        payMethod.put("0901", "net.drarara.pay.paymethodnew.WmxyWalletPay");
        payMethod.put("1301", "net.drarara.pay.paymethodnew.VirtualCardPay");// 虚拟卡支付
        return payMethod;
    }

    public static void open(Activity context, String orderParam, int requestCode) {
        Intent intent = new Intent(context, DraraRaPayActivity.class);
        intent.putExtra("arg_pay", orderParam);
        // pay() reads the order from "arg_pay", and the outcome reaches the caller's
        // onActivityResult with requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    private void pay() {
        String orderParam = getIntent().getStringExtra("arg_pay");
        LogUtil.d("DraraRaPayActivity", "Activity接收参数：" + orderParam);

        try {
            isWxPay = false;
            // A parse error or missing field that throws ends in the generic catch as
            // PAY_EXCEPTION. Only a class that cannot be loaded gives PAYPAY_UNSUPPORT.
            JSONObject ajson = JSON.parseObject(orderParam);
            String payParam = ajson.getString("pay_params");
            c payMethod = getPayMethod(ajson.getString("gateway_type"));
            if (payMethod != null) {
                LogUtil.d("DraraRaPayActivity", "找到支付方式实现类");
                // Call order: a(Context), then a() for the status. Only on SUCCESS does the
                // callback go in, followed by a(payParam) with the raw pay_params string.
                payMethod.a(this);
                NCPPayResultStatus payResultStatus = payMethod.a();
                if (payResultStatus == NCPPayResultStatus.SUCCESS) {
                    LogUtil.d("DraraRaPayActivity", "支付方式可用");
                    payMethod.a(new b() {
                        @Override
                        public void a(String data) {
                            LogUtil.d("DraraRaPayActivity", "回调结果：" + data);
                            // Whatever string the method reports goes back as the "data" extra
                            // with RESULT_OK, and the page closes.
                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            DraraRaPayActivity.this.setResult(Activity.RESULT_OK, intent);

                            DraraRaPayActivity.this.finish();
                        }
                    });
                    payMethod.a(payParam);
                } else {
                    LogUtil.d("DraraRaPayActivity", "支付方式不可用");
                    // The page closes without setResult, so the caller sees RESULT_CANCELED.
                    showToast(payResultStatus.errMsg());
                    finish();
                }
            } else {
                LogUtil.d("DraraRaPayActivity", "未找到支付方式实现类");
                showToast(NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg());
                finish();
            }
        } catch (ClassNotFoundException e) {
            LogUtil.d("DraraRaPayActivity", "出现异常：" + e.getMessage());
            e.printStackTrace();
            showToast(NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg());
            finish();
        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity", "出现异常：" + e.getMessage());
            e.printStackTrace();
            showToast(NCPPayResultStatus.PAY_EXCEPTION.errMsg());
            finish();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
