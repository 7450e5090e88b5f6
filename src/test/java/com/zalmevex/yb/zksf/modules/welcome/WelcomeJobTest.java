package com.zalmevex.yb.zksf.modules.welcome;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.login.activity.LoginActivity;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import campus.server.CampusServer;

/** N1: the splash screen logs in with the stored credentials and the first location fix. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {
    ActivityController<WelcomeActivity> controller;

    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("location.lonlat", "114.35,36.1");
    }

    @After
    public void close() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("location.lonlat");
    }

    static Intent after2s(WelcomeActivity welcome) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void noStoredPasswordGoesToLogin() {
        TestSupport.storeModulesUser("2013001", "1", "");
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals(LoginActivity.class.getName(), after2s(welcome).getComponent().getClassName());
    }

    @Test
    public void storedCredentialsLogIn() {
        TestSupport.storeModulesUser("2013001", "1", "123456");
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals(MainActivity.class.getName(), after2s(welcome).getComponent().getClassName());
        List<Map<String, String>> asked = CampusServer.received("login!gg");
        Map<String, String> login = asked.get(asked.size() - 1);
        assertEquals("2013001", login.get("username"));
        assertEquals("123456", login.get("password"));
        TestSupport.assertPasswordNotInAddress();
        assertEquals("Android", login.get("os"));
    }

    @Test
    public void aPlainDenialStillLeavesTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.storeModulesUser("2013001", "1", "");
        controller = Robolectric.buildActivity(WelcomeActivity.class);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        shadowOf(app).denyPermissions(asked);
        controller.setup();
        WelcomeActivity welcome = controller.get();
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // the user denies without "never ask again", so the system would ask again next time
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        system.onRequestPermissionsResult(1, asked, denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), after2s(welcome).getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheTwoSecondsOpensNothing() {
        TestSupport.storeModulesUser("2013001", "1", "123456");
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // the user leaves within the 2 s
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
