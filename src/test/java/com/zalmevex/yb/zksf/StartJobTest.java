package com.zalmevex.yb.zksf;

import static com.zalmevex.yb.zksf.TestSupport.lastReceived;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalmevex.yb.zksf.view.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import campus.server.CampusServer;

/** S1: the launcher opens the login screen, or with a stored user the main screen, which logs in again silently. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @After
    public void noFix() {
        System.clearProperty("location.lonlat");
    }

    static Intent next(ActivityController<StartActivity> start) {
        // the splash thread opens the next screen, then finishes itself
        waitFor(() -> shadowOf(start.get()).peekNextStartedActivity() != null && start.get().isFinishing());
        return shadowOf(start.get()).getNextStartedActivity();
    }

    @Test
    public void noStoredUserOpensLogin() {
        new TestSupport();
        Intent next = next(Robolectric.buildActivity(StartActivity.class).setup());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedUserOpensMainAndLogsInAgainOnTheFirstFix() throws Exception {
        TestSupport.storeServerUser("2013001");
        Intent next = next(Robolectric.buildActivity(StartActivity.class).setup());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStart", false));

        System.setProperty("location.lonlat", "114.6840,33.6385");
        int before = CampusServer.received("login!gg").size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> CampusServer.received("login!gg").size() > before);
        assertEquals("2013001", lastReceived("login!gg").get("username"));
        assertEquals("123456", lastReceived("login!gg").get("password"));
        TestSupport.assertPasswordNotInAddress();
        main.pause().stop().destroy();
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        new TestSupport();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // the user backs out before the 2 s wait ends
        start.get().finish();
        start.pause().stop().destroy();
        Thread.sleep(2500);
        assertNull(shadowOf(start.get()).peekNextStartedActivity());
    }
}
