// Stand-in for the payment SDK's older WeChat gateway (a billing service, not rebuilt): the names
// of the WeChat result broadcast.
package net.drarara.pay.paymethod;

public class WXPay {
    public static String ReceiverActionName = "net.drarara.pay.wxpay.result";
    public static String ReceiverExtraName = "wxpay_errcode";
}
