/*
 * Covers the wage range screen GzActivity and the month detail screen GzDeliteActivity for a
 * stored user. pick opens a screen's date dialog from a clickable view and finds the DatePicker in
 * the dialog's view tree through picker. It then sets the date, confirms, and idles the main
 * looper so the click's effects land before the next assertion. A clicked row on the range screen
 * starts the month screen, which the test moves between months with the same helper.
 */
package com.zalmevex.yb.zksf.view.main.gongzi;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import campus.server.CampusServer;

/** F9: wages over a range of months, then one month's detail. */
@RunWith(RobolectricTestRunner.class)
public class WageJobTest {

    /** Opens the date dialog with the view, picks year and month (1-based) and confirms. */
    static void pick(View opener, int year, int month) {
        // The dialog cannot be reached through the view, so the latest alert dialog Robolectric
        // recorded is used.
        opener.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so month 1 becomes 0. The day is always set to 1.
        picker(dialog.getWindow().getDecorView()).updateDate(year, month - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first and returns the first DatePicker found, or null when
     * there is none.
     */
    static DatePicker picker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rangeThenMonth() {
        TestSupport.storeUser("T1001", "2");
        GzActivity range = Robolectric.buildActivity(GzActivity.class).setup().get();
        pick(range.findViewById(R.id.start_rl), 2016, 1);
        // An end of 2015-12 before a start of 2016-01 is refused with a toast.
        pick(range.findViewById(R.id.end_rl), 2015, 12);
        range.findViewById(R.id.chaxun).performClick();
        assertEquals("查询结束时间必须在开始时间之后,请核对后重试!", ShadowToast.getTextOfLatestToast());

        pick(range.findViewById(R.id.end_rl), 2016, 3);
        range.findViewById(R.id.chaxun).performClick();
        ListView list = range.findViewById(R.id.listView);
        // The range 2016-01 to 2016-03 gives two rows, and the end month is sent as yyyyMM, here
        // 201603.
        waitFor(() -> rows(list) == 2);
        List<Map<String, String>> sent = CampusServer.received("gzxx!list");
        assertEquals("201603", sent.get(sent.size() - 1).get("endtime"));
        shadowOf(list).performItemClick(1);

        // The detail screen first asks for last month. Its no-data toast names last month's year,
        // which the test computes from today's date.
        GzDeliteActivity month = Robolectric.buildActivity(GzDeliteActivity.class, shadowOf(range).getNextStartedActivity()).setup().get();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        waitFor(() -> ("没有查询到您" + lastMonth.get(Calendar.YEAR) + "年的工资信息!").equals(ShadowToast.getTextOfLatestToast()));
        // Any month in next year is refused as wages not yet paid.
        pick(month.findViewById(R.id.rr), Calendar.getInstance().get(Calendar.YEAR) + 1, 1);
        assertEquals("不支持未发工资的查询", ShadowToast.getTextOfLatestToast());
        pick(month.findViewById(R.id.rr), 2016, 2);
        TextView net = month.findViewById(R.id.tv20);
        // February 2016 shows the net amount with a currency sign, a thousands separator and two
        // decimals.
        waitFor(() -> "¥5,402.10".equals(net.getText().toString()));
        assertEquals("2月", ((TextView) month.findViewById(R.id.month)).getText().toString());

        // a range without wages clears the rows shown before
        pick(range.findViewById(R.id.start_rl), 2010, 1);
        pick(range.findViewById(R.id.end_rl), 2010, 3);
        range.findViewById(R.id.chaxun).performClick();
        // The range screen's no-data toast differs from the one on the month screen.
        waitFor(() -> "没有查询到相关工资信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
    }
}
