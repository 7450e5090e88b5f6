package com.zalmevex.yb.zksf.modules.login.activity;

import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** N2: manual login; a wrong password is refused, the right one opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void wrongThenRightPassword() {
        System.setProperty("location.lonlat", "114.35,36.1");
        TestSupport.storeModulesUser("2013001", "1", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.edit_user_code), password = login.findViewById(R.id.edit_password);
        assertEquals("", user.getText().toString());

        user.setText("2013001");
        password.setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录失败".equals(toastText()));

        ShadowLooper.idleMainLooper();
        password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", UserUtils.getPassWord(context));
        waitFor(() -> "李明".equals(UserUtils.getUserName(context)));
    }
}
