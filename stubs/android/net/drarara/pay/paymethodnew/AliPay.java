// Stand-in for the payment SDK's 支付宝 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class AliPay extends c {
}
