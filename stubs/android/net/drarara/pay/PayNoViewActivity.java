// Stand-in for the payment SDK's no-view payment page (a billing service, not rebuilt): the order
// names its gateway, so it hands the order to DraraRaPayActivity and returns that page's answer.
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayNoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DraraRaPayActivity.open(this, getIntent().getStringExtra(DrararaPay.NCPPayIntentExtraOrderParam), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, new Intent().putExtra(DrararaPay.NCPPayIntentExtraResult,
                data == null ? null : data.getStringExtra("data")));
        finish();
    }
}
