/*
 * Checks a teacher's wage screen against the stubbed server. It opens on the previous month and
 * asks for that month. The year and month arrows then step back to month 1 of 2016 and one step
 * further to 2015/12, each step asking for that month's wage.
 */
package com.zalmevex.yb.zksf.modules.wageQuiry;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import campus.server.CampusServer;

/** N7: a teacher's wage by month, starting at the previous month; month steps cross the year. */
@RunWith(RobolectricTestRunner.class)
public class WageJobTest {

    @Test
    public void wageByMonth() {
        TestSupport.storeModulesUser("T1001", "2", "abc123");
        TeacherWageInquiryActivity wage = Robolectric.buildActivity(TeacherWageInquiryActivity.class).setup().get();
        Calendar last = Calendar.getInstance();
        // Calendar.add rolls the year back too, so in month 1 the previous month is month 12 of
        // the year before.
        last.add(Calendar.MONTH, -1);
        TextView year = wage.findViewById(R.id.wage_year), month = wage.findViewById(R.id.wage_month);
        // The month shows without a leading zero, as the int month plus one.
        assertEquals(last.get(Calendar.YEAR) + "/" + (last.get(Calendar.MONTH) + 1), year.getText() + "/" + month.getText());
        waitFor(() -> wage.findViewById(R.id.body1).getVisibility() == View.GONE);
        // %tY%<tm gives the four year digits and the zero-padded month of the same calendar, such
        // as 201512.
        assertEquals(String.format("%tY%<tm", last), lastAsked().get("wageTime"));
        assertEquals("T1001", lastAsked().get("teachercode"));

        // Each year click goes back one year, so this loop runs once per year above 2016, and the
        // month loop below goes down to 1.
        for (int y = last.get(Calendar.YEAR); y > 2016; y--) wage.findViewById(R.id.left_year).performClick();
        for (int m = last.get(Calendar.MONTH) + 1; m > 1; m--) wage.findViewById(R.id.left_month).performClick();
        TextView sfgz = wage.findViewById(R.id.sfgz);
        waitFor(() -> "5076.00".equals(sfgz.getText().toString()));
        GridView items = wage.findViewById(R.id.gridView);
        assertEquals(5, items.getAdapter().getCount());

        // One more step back from month 1 crosses into month 12 of the year before.
        wage.findViewById(R.id.left_month).performClick();
        assertEquals("2015/12", year.getText() + "/" + month.getText());
        waitFor(() -> "5008.50".equals(sfgz.getText().toString()));
        assertEquals("201512", lastAsked().get("wageTime"));
    }

    /**
     * The newest request on the wage path, which other tests may also have used.
     */
    static Map<String, String> lastAsked() {
        List<Map<String, String>> asked = CampusServer.received("app/mobile/teacherWageInterface!getTeacherWage");
        return asked.get(asked.size() - 1);
    }
}
