/*
 * Tests the list of bookings and the route to a car park. A fix is set through the location.lonlat
 * property and taken by LocationUtils before the screen opens. The test then checks the booking
 * rows, the car park dialog with its distances, and the navigation intent. noFix clears the
 * property after each test.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C4: my bookings with their review state; a car park's distance and the route to it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobTest {

    @After
    public void noFix() {
        // The property is global to the JVM, so clearing it keeps later tests from getting this
        // fix.
        System.clearProperty("location.lonlat");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBookingsAndNavigatesToAPark() {
        System.setProperty("location.lonlat", "114.6770,33.6400");
        // the main screen has located the phone before
        LocationUtils.getInstance().start();
        // The test polls until the static locLonlat is filled, so the distance check below starts
        // from a known position.
        waitFor(() -> LocationUtils.locLonlat != null);
        // This type-2 user has three bookings; 2013003 in the other test has none.
        TestSupport.storeUser("T1001", "2");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The three rows carry the three review states in turn.
        waitFor(() -> rows(list) == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("车牌号码:豫A88888", text(first, R.id.carNum));
        assertEquals("开始时间:2024-05-10 09:00", text(first, R.id.startTime));
        assertEquals("审核状态:审核中", text(first, R.id.status));
        assertEquals("审核状态:未通过", text(list.getAdapter().getView(1, null, list), R.id.status));
        assertEquals("审核状态:通过", text(list.getAdapter().getView(2, null, list), R.id.status));

        // The row's navigation area opens a dialog listing two car parks.
        first.findViewById(R.id.navigaLayout).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView parks = popup.findViewById(R.id.recyclerView);
        assertEquals(2, rows(parks));
        View east = parks.getAdapter().getView(0, null, parks);
        assertEquals("东门停车场", text(east, R.id.textView1));
        // The distance text ends in km, which is stripped before parsing. Only a range is checked,
        // and the value is used as the failure message.
        double km = Double.parseDouble(text(east, R.id.textView2).replace("km", ""));
        assertTrue(String.valueOf(km), km > 0.1 && km < 1);

        east.findViewById(R.id.navigaLayout).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        // The park's zoneid and end point are passed on to the navigation screen.
        assertEquals("1024", route.getStringExtra("zoneid"));
        NavigationBean bean = (NavigationBean) route.getSerializableExtra("NavigationBean");
        assertEquals("东门停车场", bean.getEndLocation().getName());
        assertEquals(114.6805, bean.getEndLocation().getLon(), 1e-9);
    }

    @Test
    public void noBookings() {
        TestSupport.storeUser("2013003", "1");
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        // With no bookings, only a toast appears; the test polls because the reply comes
        // asynchronously.
        waitFor(() -> "没有查询到您的预约记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
