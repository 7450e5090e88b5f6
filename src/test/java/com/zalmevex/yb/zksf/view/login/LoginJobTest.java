package com.zalmevex.yb.zksf.view.login;

import static com.zalmevex.yb.zksf.TestSupport.lastReceived;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalmevex.school.thematic.map.user.MapUserHelper;
import com.zalmevex.yb.welcome.WelcomeMainActivity;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.center.HomeActivity;
import com.zalmevex.yb.zksf.view.main.child.SchoolGaikActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import campus.server.CampusServer;

/** S2 and S3: logging in after a location fix, and the emergency popup of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    ActivityController<LoginActivity> controller;
    LoginActivity login;

    void open() {
        new TestSupport();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    void type(String user, String password) {
        ((EditText) login.findViewById(R.id.edit_name)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @After
    public void close() {
        System.clearProperty("location.lonlat");
        controller.pause().stop().destroy();
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        open();
        System.setProperty("location.lonlat", "114.6840,33.6385");
        type("2013001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lastReceived("login!gg").get("lonlat").startsWith("114.678"));
        assertEquals("2013001", UserUtil.getUserNum(login));
        assertEquals("2013001", MapUserHelper.getUserId(login));
        // the student record follows and replaces the stored user, keeping number and password
        waitFor(() -> "李明".equals(UserUtil.getUserName(login)));
        assertEquals("123456", UserUtil.getPassword(login));
        assertEquals("1", UserUtil.getUserType(login));
    }

    @Test
    public void wrongPasswordAndEmptyFields() {
        open();
        type("", "123456");
        assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.edit_name)).getError().toString());
        type("2013001", "");
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.edit_password)).getError().toString());

        System.setProperty("location.lonlat", "114.6840,33.6385");
        type("2013001", "654321");
        waitFor(() -> "登录失败,请核对用户名密码是否正确!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // the progress dialog is closed under the failure dialog
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertNull(UserUtil.getUser(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordWithAmpersandSentWhole() {
        open();
        System.setProperty("location.lonlat", "114.6840,33.6385");
        type("2013001", "12&34");
        waitFor(() -> "登录失败,请核对用户名密码是否正确!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("12&34", lastReceived("login!gg").get("password"));
        TestSupport.assertPasswordNotInAddress();
    }

    PopupWindow popup() {
        login.findViewById(R.id.login_about).performClick();
        return shadowOf(login.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void emergencyReportOnlyInsideTheCampusAndCall() {
        open();
        int before = CampusServer.received("mobile/tAlarmManage_add").size();
        System.setProperty("location.lonlat", "114.70,33.70");
        popup().getContentView().findViewById(R.id.sendMsg).performClick();
        waitFor(() -> "您当前不在学校范围内,请使用电话呼救！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, CampusServer.received("mobile/tAlarmManage_add").size());

        System.setProperty("location.lonlat", "114.6840,33.6385");
        popup().getContentView().findViewById(R.id.sendMsg).performClick();
        waitFor(() -> CampusServer.received("mobile/tAlarmManage_add").size() > before);
        assertTrue(lastReceived("mobile/tAlarmManage_add").get("talarm.longitude").startsWith("114.678"));

        popup().getContentView().findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550123", call.getDataString());
    }

    @Test
    public void otherButtonsOpenWhatTheyName() {
        open();
        login.findViewById(R.id.login_sanw).performClick();
        Intent welcome = shadowOf(login).getNextStartedActivity();
        assertEquals(WelcomeMainActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("1", welcome.getStringExtra("campusId"));
        login.findViewById(R.id.login_jianjie).performClick();
        assertEquals(SchoolGaikActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_menh).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
