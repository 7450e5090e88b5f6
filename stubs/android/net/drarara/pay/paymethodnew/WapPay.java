// Stand-in for the payment SDK's wap支付 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class WapPay extends c {
}
