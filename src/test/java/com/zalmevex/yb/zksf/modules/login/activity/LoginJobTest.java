/*
 * Checks the manual login screen against the stubbed server. A wrong password brings a failure
 * toast. The right one opens the home screen, finishes the login and later stores the user's name.
 * A second test presses the three bottom buttons: the emergency dial after a confirmation, the 3D
 * map, and the VR web page. Each test assigns the controller that close() uses to tear the
 * activity down.
 */
package com.zalmevex.yb.zksf.modules.login.activity;

import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zalmevex.yb.welcome.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** N2: manual login; a wrong password is refused, the right one opens the home screen; the bottom buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Must be set by every test, or close() fails on a null controller.
     */
    ActivityController<LoginActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        // System properties are shared by the whole JVM, so the location a test sets is cleared
        // here.
        System.clearProperty("location.lonlat");
    }

    @Test
    public void wrongThenRightPassword() {
        // Supplies a location fix, written as two comma-separated numbers.
        System.setProperty("location.lonlat", "114.35,36.1");
        TestSupport.storeModulesUser("2013001", "1", "");
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EditText user = login.findViewById(R.id.edit_user_code), password = login.findViewById(R.id.edit_password);
        // The user code field starts empty even though a user id is stored.
        assertEquals("", user.getText().toString());

        user.setText("2013001");
        password.setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The stub refuses the password 654321, and the screen answers with this toast.
        waitFor(() -> "登录失败".equals(toastText()));

        // Runs pending main-thread work before the login button is clicked a second time.
        ShadowLooper.idleMainLooper();
        password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the start recorded, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        // A manual login leaves the stored password empty.
        assertEquals("", UserUtils.getPassWord(context));
        // The user name appears later than the home screen start, so it is waited for.
        waitFor(() -> "李明".equals(UserUtils.getUserName(context)));
    }

    @Test
    public void emergencyDial3DMapAndVR() {
        TestSupport.storeModulesUser("2013001", "1", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_bottom1).performClick();
        // The emergency button asks first, and its positive button leads to the dialler.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_DIAL, shadowOf(login).getNextStartedActivity().getAction());
        login.findViewById(R.id.login_bottom2).performClick();
        // The 3D map opens with no confirmation.
        assertEquals(SanWeiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.login_bottom3).performClick();
        Intent vr = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), vr.getComponent().getClassName());
        // The VR button opens the web page with its title passed as the extra "title".
        assertEquals("校园VR", vr.getStringExtra("title"));
        ShadowLooper.idleMainLooper(); // ButterKnife's click guard opens again
    }
}
