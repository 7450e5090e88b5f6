// Stand-in for the payment SDK's 建行龙支付 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class CCBDragonPay extends c {
}
