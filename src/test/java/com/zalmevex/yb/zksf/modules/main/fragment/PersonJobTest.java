/*
 * Opens the home screen for a stored user and switches to the person page, where it checks the
 * name and college line filled from the server. It then touches the one-card button in the bottom
 * bar and checks the web page that button starts.
 */
package com.zalmevex.yb.zksf.modules.main.fragment;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** N6: the person page with the user's details, and the one-card page from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobTest {

    @Test
    public void personPageAndOneCard() {
        TestSupport.storeModulesUser("2013001", "1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_person).performClick();
        TextView college = main.findViewById(R.id.college);
        // The college line stays empty until the reply arrives, so its first text marks that the
        // details are shown.
        waitFor(() -> college.getText().length() > 0);
        assertEquals("李明", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // College and class are joined with one space.
        assertEquals("计算机与信息工程学院 计算机科学与技术2013级1班", college.getText().toString());

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        // The one-card button is driven by a bare touch-up event at (0,0), not by performClick.
        main.findViewById(R.id.tab_onecard).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("http://map.campus.example/iweb#/oneCard", card.getStringExtra("linkUrl"));
        assertEquals("一卡通", card.getStringExtra("title"));
    }
}
