/*
 * Checks the warning screens along two routes. In the first, a warning type on HomeYuActivity
 * opens NoBackActivity's expandable groups, and a child of the first group opens StuStateActivity
 * with one student. In the second, the class list in StuYuActivity opens StuStateActivity for its
 * second row. Each next screen is built from the intent the previous one tried to start.
 */
package com.zalmevex.yb.zksf.view.main.yujing;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.WarnEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F8: a warning type, its classes and groups, the students of one; the older class-list route. */
@RunWith(RobolectricTestRunner.class)
public class WarningJobTest {

    @Test
    public void typeThenClassThenStudents() {
        TestSupport.storeUser("T1001", "2");
        HomeYuActivity home = Robolectric.buildActivity(HomeYuActivity.class).setup().get();
        // rl1 picks the warning type whose classes are listed next.
        home.findViewById(R.id.rl1).performClick();
        NoBackActivity classes = Robolectric.buildActivity(NoBackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ExpandableListView groups = classes.findViewById(R.id.myExpandableListView);
        // The adapter is set only once the groups load, so this waits for it.
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // The second child of group 0 must be "北区5号楼".
        assertEquals("北区5号楼", groups.getExpandableListAdapter().getChild(0, 1));

        groups.expandGroup(0);
        // Idles the looper so the expanded children are laid out before the click.
        shadowOf(classes.getMainLooper()).idle();
        // Flat positions put group 0 at 0 and its children at 1 and 2, so position 2 is child
        // (0,1), "北区5号楼".
        groups.performItemClick(null, 2, 0);
        Intent next = shadowOf(classes).getNextStartedActivity();
        StuStateActivity students = Robolectric.buildActivity(StuStateActivity.class, next).setup().get();
        ListView list = students.findViewById(R.id.listView);
        // One student is expected for that group.
        waitFor(() -> rows(list) == 1);
        assertEquals("孙浩", ((WarnEntity) list.getAdapter().getItem(0)).getXm());
        // The next screen's title shows the warning type "疑似未归宿".
        assertEquals("疑似未归宿", ((TextView) students.findViewById(R.id.childTitle)).getText().toString());
    }

    @Test
    public void classListOpensItsStudents() {
        TestSupport.storeUser("T1001", "2");
        // Opens the class list directly, without the type or group steps.
        StuYuActivity classes = Robolectric.buildActivity(StuYuActivity.class).setup().get();
        ListView list = classes.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 2);
        shadowOf(list).performItemClick(1);
        StuStateActivity students = Robolectric.buildActivity(StuStateActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView rows = students.findViewById(R.id.listView);
        waitFor(() -> rows(rows) == 1);
        // The student list of the second class holds one entry, student "2013002".
        assertEquals("2013002", ((WarnEntity) rows.getAdapter().getItem(0)).getXh());
    }
}
