/*
 * Loads the canteen screen and checks its three line charts once data has arrived. For each chart
 * it checks the time labels on the x axis and the y value at chosen points. The third canteen has
 * fewer labels, and its value at the last label is exactly zero.
 */
package com.zalmevex.yb.zksf.view.main.canteen;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F3: traffic of the three canteens as a share of each one's seats; a canteen without records shows a flat line. */
@RunWith(RobolectricTestRunner.class)
public class CanteenJobTest {

    @Test
    public void threeCharts() {
        new TestSupport();
        CanteenActivity activity = Robolectric.buildActivity(CanteenActivity.class).setup().get();
        LineChart first = activity.findViewById(R.id.chart1);
        // The test waits only for the first chart and reads the other two without waiting, so all
        // three charts must be filled by the same load.
        waitFor(() -> first.getData() != null);
        LineData data = first.getData();
        assertEquals(Arrays.asList("07:10", "10:20", "13:30", "17:40"), data.getXVals());
        // Index 1 is the 10:20 point; its value, a share of seats, must be 50 within 0.01.
        assertEquals(50f, data.getDataSets().get(0).getYVals().get(1).getVal(), 0.01f);
        Entry second = ((LineChart) activity.findViewById(R.id.chart2)).getData().getDataSets().get(0).getYVals().get(2);
        assertEquals(80f, second.getVal(), 0.01f);
        LineData third = ((LineChart) activity.findViewById(R.id.chart3)).getData();
        // The third chart has only three labels, one fewer than the first.
        assertEquals(Arrays.asList("07:10", "10:20", "13:30"), third.getXVals());
        assertEquals(0f, third.getDataSets().get(0).getYVals().get(2).getVal(), 0f);
    }
}
