/*
 * Loads ClassBoxActivity for a stored user, picks a week from the title's popup and opens a
 * course's detail. The grid's child count is used as the number of views drawn for the shown week:
 * four at first and two after the switch.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** F11: this week's courses in the grid, another week from the picker, a course's detail. */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobTest {

    @Test
    public void weekGridAndCourseDetail() {
        TestSupport.storeUser("2013001", "1");
        ClassBoxActivity box = Robolectric.buildActivity(ClassBoxActivity.class).setup().get();
        RelativeLayout grid = box.findViewById(R.id.sv);
        waitFor(() -> grid.getChildCount() == 4);

        box.findViewById(R.id.box_title).performClick();
        PopupWindow popup = shadowOf(box.getApplication()).getLatestPopupWindow();
        ListView weeks = popup.getContentView().findViewById(R.id.class_listView);
        // Row 17 counts from zero, so it selects the eighteenth week, which matches the title
        // asserted below.
        shadowOf(weeks).performItemClick(17);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("第18周", ((TextView) box.findViewById(R.id.box_title)).getText().toString());

        TextView course = (TextView) grid.getChildAt(1);
        assertEquals("军事理论", course.getText().toString());
        // The left margin puts the course in the last of seven equal columns. The width is divided
        // by seven first in integer arithmetic, so a width of 700 gives 100 times 6, or 600.
        assertEquals(grid.getWidth() / 7 * 6, ((RelativeLayout.LayoutParams) course.getLayoutParams()).leftMargin);
        course.performClick();
        ClassDeliteActivity detail = Robolectric.buildActivity(ClassDeliteActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        assertEquals("孙老师", ((TextView) detail.findViewById(R.id.course_teacher_name)).getText().toString());
        detail.findViewById(R.id.course_time_remind).performClick();
        // The test expects the reminder click to end in this failure toast.
        assertEquals("启动闹钟失败！", ShadowToast.getTextOfLatestToast());
    }
}
