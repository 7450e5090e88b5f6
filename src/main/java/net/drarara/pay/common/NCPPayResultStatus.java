/*
 * Fixes the payment result states, each pairing a four-digit error code with a Chinese message;
 * the errCode() and errMsg() accessors return them unchanged.
 */
package net.drarara.pay.common;

/**
 * 支付结果状态
 */
public enum NCPPayResultStatus {
    /**
     * The codes run from 0000 to 0003 in declaration order, so each constant's code is distinct.
     */
    SUCCESS("0000", "支付成功"),
    PAY_FAIL("0001", "支付未完成"),
    PAYPAY_UNSUPPORT("0002", "暂不支持该支付方式"),
    PAY_EXCEPTION("0003", "支付异常");

    private final String errCode;
    private final String errMsg;

    NCPPayResultStatus(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String errCode() {
        return errCode;
    }

    public String errMsg() {
        return errMsg;
    }
}
