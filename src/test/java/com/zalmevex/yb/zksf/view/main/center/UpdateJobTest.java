/*
 * Drives one update path from start to finish: a version check reports through a main-looper
 * Handler, the update tip activity shows its confirmation for a non-Wi-Fi network, its positive
 * button starts UpdataService, and the service's download ends in an install intent. Each stage
 * feeds the next. The check fills ApplicationData slots, and the tip activity reads its download
 * URL from an intent built from those slots. The service intent taken from the application shadow
 * is the one handed to buildService.
 */
package com.zalmevex.yb.zksf.view.main.center;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.biz.VersionChecker;
import com.zalmevex.yb.zksf.model.service.UpdataService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** S9: the server's version record offers an update; off Wi-Fi the user confirms; the package is downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void checkConfirmDownload() throws Exception {
        // The instance is thrown away; only its construction is needed before the version check
        // runs.
        new TestSupport();
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> answers = new ArrayList<>();
        // Each message's what code is appended to answers, and the first one must be 5 for this
        // scenario.
        new VersionChecker().checkVersion(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                answers.add(msg.what);
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(5, (int) answers.get(0));
        // textSlot3 already holds the release notes by the time the first message arrives.
        assertEquals("1. 新增课程表\n2. 修复已知问题", ApplicationData.textSlot3);

        // The tip activity takes its download URL from the downUrl extra, copied here from
        // textSlot1 as filled by the check.
        Intent tip = new Intent().putExtra("downUrl", ApplicationData.textSlot1);
        Robolectric.buildActivity(UpdateTipActivity.class, tip).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前处于非WiFi网络环境下,是否确定要下载更新包？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the click lets the posted work run before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1. The install activity is started
        // later, so the wait uses peekNextStartedActivity, which leaves the intent queued for the
        // getNextStartedActivity call that follows.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is written to update/update.apk under the external files dir, and its bytes
        // are compared as strings with the fixture package.
        File apk = new File(app.getExternalFilesDir("update"), "update.apk");
        assertEquals(new String(Files.readAllBytes(new File("stubs/data/files/attached/app/ischool.apk").toPath())),
                new String(Files.readAllBytes(apk.toPath())));
    }
}
