// Stand-in for the payment SDK's older BestPay gateway (a billing service, not rebuilt): the names
// of the BestPay result broadcast.
package net.drarara.pay.paymethod;

public class BestPay {
    public static String ReceiverActionName = "net.drarara.pay.bestpay.result";
    public static String ReceiverExtraName = "bestpay_resultcode";
}
