/*
 * Checks the bathhouse occupancy charts. A user is stored, BathroomChoice lists two bathhouses,
 * and clicking the first row's "rl" child yields the intent for CubicLineChartActivity. values
 * turns a chart's first data set into a comma-joined string, so the tests compare whole curves.
 * The charts are checked for today, for a weekday tab of last week and after switching to women.
 */
package com.zalmevex.yb.zksf.view.main.xiyu;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.StringJoiner;

import campus.server.CampusServer;

/** C6: pick a bathhouse, see today's occupancy and a day of last week, for men and for women. */
@RunWith(RobolectricTestRunner.class)
public class BathJobTest {

    /**
     * Returns "" while a chart has no data, so waitFor can poll it before loading ends.
     */
    static String values(CubicLineChartActivity activity, int chart) {
        LineChart c = (LineChart) activity.findViewById(chart);
        if (c.getData() == null) return "";
        StringJoiner s = new StringJoiner(",");
        // Each y value is truncated to int, so 12.0 becomes "12".
        for (Entry e : c.getData().getDataSets().get(0).getYVals()) s.add(String.valueOf((int) e.getVal()));
        return s.toString();
    }

    @Test
    public void showsTodayAndADayOfLastWeek() {
        TestSupport.storeUser("2013001", "1");
        BathroomChoice choice = Robolectric.buildActivity(BathroomChoice.class).setup().get();
        ListView list = (ListView) choice.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 2);
        // Builds the first row's view straight from the adapter and clicks its "rl" child, where
        // the click handler sits.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl).performClick();
        Intent open = shadowOf(choice).getNextStartedActivity();

        CubicLineChartActivity activity = Robolectric.buildActivity(CubicLineChartActivity.class, open).setup().get();
        assertEquals("东区浴池", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> values(activity, R.id.chart1).equals("12,14,17,13,14,64,46,43"));
        // The second chart is already filled when the first one is, so it is read without waiting.
        assertEquals("3,18,20,44,37,79,60,49", values(activity, R.id.chart2));

        // the tab after today's is that weekday of last week, six days ago
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] tabs = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button5, R.id.radio_button6};
        // today is Monday-based: Calendar's Monday (2) gives (2+5)%7 = 0 and Sunday (1) gives 6.
        // Adding one and wrapping, Sunday's 6 selects tab 0.
        activity.findViewById(tabs[(today + 1) % 7]).performClick();
        waitFor(() -> values(activity, R.id.chart2).equals("20,17,16,16,45,75,44,56"));
        // The first request recorded for kscj!xyls carried sex "11".
        assertEquals("11", CampusServer.received("kscj!xyls").get(0).get("sex"));

        // no curve for women today: today's chart keeps its curve, last week's is the women's
        activity.findViewById(R.id.woman_img).performClick();
        // After the women's switch, only the last-week chart changes to the women's curve.
        waitFor(() -> values(activity, R.id.chart2).equals("4,8,28,29,38,48,85,44"));
        assertEquals("12,14,17,13,14,64,46,43", values(activity, R.id.chart1));
    }
}
