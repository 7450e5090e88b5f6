// Stand-in for the payment SDK's new-platform payment page (a billing service, not rebuilt): it
// answers as PayMainActivity does.
package net.drarara.pay;

public class PayNewActivity extends PayMainActivity {
}
