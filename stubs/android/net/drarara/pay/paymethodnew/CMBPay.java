// Stand-in for the payment SDK's 招行 gateway (a billing service, not rebuilt): see c.
package net.drarara.pay.paymethodnew;

public class CMBPay extends c {
}
