/*
 * Opens WeatherActivity and waits for its list to load. It then checks today's temperature range
 * in the header and the weekday of the second list item.
 */
package com.zalmevex.yb.zksf.view.main.weather;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.weatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F6: today's weather in the header, the next days in the list. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {

    @Test
    public void todayAndTheNextDays() {
        new TestSupport();
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.wether_listview);
        // Seven rows are expected once the forecast has loaded.
        waitFor(() -> rows(list) == 7);
        assertEquals("27℃/15℃", ((TextView) activity.findViewById(R.id.team)).getText().toString());
        // Item 1, the second row, must be "星期二".
        assertEquals("星期二", ((weatherEntity) list.getAdapter().getItem(1)).getWeek());
    }
}
