// Stand-in for the payment SDK's payment page (a billing service, not rebuilt): it answers its
// caller at once with the gateways' answer, unpaid unless a test has set paid.
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.drarara.pay.paymethodnew.c;

public class PayMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(DrararaPay.NCPPayIntentExtraResult, c.result()));
        finish();
    }
}
