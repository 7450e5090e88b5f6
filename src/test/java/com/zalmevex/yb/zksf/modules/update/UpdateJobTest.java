/*
 * Opens the home screen and waits for the update offer dialog, filled from the stubbed server. It
 * accepts the offer and checks that the download service starts with the package URL. It then
 * posts progress broadcasts of the kind the update library sends: 40 shows in the progress dialog
 * and 100 closes it.
 */
package com.zalmevex.yb.zksf.modules.update;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.shenfan.updateapp.UpdateService;

/** N9: the home screen offers the newer version; upgrading downloads it with a progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void offerDownloadAndProgress() {
        TestSupport.storeModulesUser("2013001", "1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other dialogs may show first, so the offer is taken to be the dialog that contains a
        // datatime view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.datatime) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增课程表\n2. 修复已知问题", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        assertEquals("2016-05-01", ((TextView) offer.findViewById(R.id.datatime)).getText().toString());

        offer.findViewById(R.id.ok).performClick();
        // Accepting closes the offer.
        assertFalse(offer.isShowing());
        // The download service is started through the application, where Robolectric records it.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://map.campus.example/ischool/attached/app/ischool.apk", download.getStringExtra("downloadUrl"));

        // sendBroadcastSync delivers to the registered receivers on this thread before it returns,
        // so no waiting is needed.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("me.shenfan.UPDATE_APP").putExtra("progress", 40));
        // The progress dialog is now the latest dialog shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("40%", ((TextView) progress.findViewById(R.id.progress)).getText().toString());
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("me.shenfan.UPDATE_APP").putExtra("progress", 100));
        // At 100 percent the progress dialog is closed.
        assertFalse(progress.isShowing());
    }
}
