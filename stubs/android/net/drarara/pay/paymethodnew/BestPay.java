// Stand-in for the payment SDK's 翼支付 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class BestPay extends c {
}
