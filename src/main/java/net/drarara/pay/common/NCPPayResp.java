/*
 * Holds one payment-method availability reply: an error code, an error message, a message meant
 * for the user and a data string, all set once by the constructor and never changed.
 */
package net.drarara.pay.common;

/**
 * 支付方式可用性应答
 */
public class NCPPayResp {

    private final String errCode;
    private final String errMsg;
    private final String showMsg;// 展示给用户的信息
    private final String data;

    public NCPPayResp(String errCode, String errMsg, String showMsg, String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.showMsg = showMsg;
        this.data = data;
    }
}
