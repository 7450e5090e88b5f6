/*
 * Sends JPush's notification-opened broadcast to the receiver the manifest registers, then checks
 * what it starts: extra type "2" starts the home screen in a new task, and type "1" starts
 * nothing.
 */
package com.zalmevex.yb.zksf.modules.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N8: a tapped push notification of type 2 opens the home screen; other types open nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** JPush hands the tapped notification to the receiver that the manifest registers for it. */
    static void open(Application app, String extra) throws Exception {
        // The intent is limited to this package and carries the package name as its category, with
        // the notification's JSON under JPush's extra key.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // The first receiver the package manager resolves must be MyReceiver, which is then
        // created by reflection and called directly.
        assertEquals(MyReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void notificationOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app, "{\"type\":\"2\"}");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A start from a receiver's context has no task of its own, so the new-task flag must be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        open(app, "{\"type\":\"1\"}");
        // The home screen start was already taken by the first getNextStartedActivity, so null
        // here means type 1 started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
