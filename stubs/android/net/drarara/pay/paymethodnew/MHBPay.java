// Stand-in for the payment SDK's 和包 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class MHBPay extends c {
}
