/*
 * Opens WelcomeMainActivity as the login screen would and presses each menu button in turn. For
 * each button it checks which screen is started and which extras are passed on. The campus id
 * comes from the starting intent, while the dormitory screen's user number comes from the stored
 * user.
 */
package com.zalmevex.yb.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalmevex.yb.welcome.jiedai.RecepActivity;
import com.zalmevex.yb.welcome.map.map2D.MapActivity;
import com.zalmevex.yb.welcome.web.WebGuidActivity;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W1: the module's menu, opened by the login screen's "三维展示" button, passes the campus on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeMainJobTest {

    @Test
    public void menuOpensTheModuleScreens() {
        // The stored user supplies the userNum that the dormitory button forwards.
        TestSupport.storeUser("2017001", "1");
        // campusId arrives with the intent from the login screen and must be passed on to the
        // reception and guide screens.
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), WelcomeMainActivity.class).putExtra("campusId", "1");
        WelcomeMainActivity menu = Robolectric.buildActivity(WelcomeMainActivity.class, fromLogin).setup().get();

        menu.findViewById(R.id.welcome_recep).performClick();
        // Each getNextStartedActivity consumes one started intent, so every button's check sees
        // only its own start.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(RecepActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("campusId"));

        menu.findViewById(R.id.welcome_guide).performClick();
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebGuidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("campusId"));

        menu.findViewById(R.id.welcome_map2d).performClick();
        // Only the target class is checked for the 2D map; no extras are asserted.
        assertEquals(MapActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.welcome_dorm).performClick();
        next = shadowOf(menu).getNextStartedActivity();
        // The dormitory screen is identified by its class name as a string.
        assertEquals("com.zalmevex.yb.welcome.dormitory.Data2DActivity", next.getComponent().getClassName());
        // userNum matches the number stored by storeUser, not anything in the login intent.
        assertEquals("2017001", next.getStringExtra("userNum"));
    }
}
