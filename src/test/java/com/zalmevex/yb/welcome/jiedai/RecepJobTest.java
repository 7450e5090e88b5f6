/*
 * Tests RecepActivity's list of reception desks and the route started from a desk tap. open()
 * starts the server, sets the position inside the campus, waits for five rows and lays the
 * RecyclerView out. After that, rows can be fetched by adapter position. A tap while inside the
 * campus starts ChooseLocationActivity. After the position is moved off campus, a tap starts
 * WalkRouteCalculateActivity, with dLonLat present only for desks that have one. The @After method
 * destroys the activity and clears the position property.
 */
package com.zalmevex.yb.welcome.jiedai;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.yb.welcome.Amap.WalkRouteCalculateActivity;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.map.navigation.activity.ChooseLocationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import campus.server.CampusServer;

/** W2: the reception desks with distances; a desk opens the campus route or the AMap route. */
@RunWith(RobolectricTestRunner.class)
public class RecepJobTest {
    ActivityController<RecepActivity> controller;

    @After
    public void close() {
        // Both the activity and the JVM-wide position are reset, so one test cannot leak into the
        // next.
        controller.pause().stop().destroy();
        System.clearProperty("location.lonlat");
    }

    RecepActivity open() {
        CampusServer.start();
        // inside the campus (the stand-in reports GCJ-02, the screen works in WGS-84)
        System.setProperty("location.lonlat", "114.683000,33.638000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecepActivity.class).putExtra("campusId", "1");
        controller = Robolectric.buildActivity(RecepActivity.class, intent).setup();
        RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.rv);
        // Five items: a heading row at position 0 and the desks after it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        // Without a measure and layout the RecyclerView binds no holders; a tall 2000 px height
        // lets all five rows be laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return controller.get();
    }

    View row(RecepActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw here.
        return ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDesksAndRoutesInsideTheCampus() {
        RecepActivity activity = open();
        // The desk request carries the campus id 1 from the starting intent.
        assertEquals("1", com.zalmevex.yb.zksf.TestSupport.lastReceived("campusmap/app/appInfolist_info").get("campus"));
        assertEquals("报到点", text(row(activity, 0), R.id.title));
        View desk = row(activity, 1);
        assertEquals("信息工程学院报到处", text(desk, R.id.title));
        assertEquals("北门广场3号帐篷，带录取通知书", text(desk, R.id.text));
        // The distance text is computed from the position set in open to this desk.
        assertEquals("82.0m", text(desk, R.id.number));

        row(activity, 4).findViewById(R.id.list_item).performClick();
        // peek waits without consuming the intent, so getNextStartedActivity can take it next.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), route.getComponent().getClassName());
        // The campus route ends at the desk's coordinates, with zone 1024.
        assertArrayEquals(new double[] {114.68, 33.642}, route.getDoubleArrayExtra("eLonlat"), 1e-9);
        assertEquals("1024", route.getStringExtra("zoneid"));
    }

    @Test
    public void offCampusTakesTheAMapRouteToTheDoorOrDesk() {
        RecepActivity activity = open();
        // Moving the position off campus after the list has loaded changes only the route chosen
        // by the next tap.
        System.setProperty("location.lonlat", "114.720000,33.660000");
        row(activity, 4).findViewById(R.id.list_item).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalkRouteCalculateActivity.class.getName(), route.getComponent().getClassName());
        // This desk has a dLonLat point, so the walk route carries it along with the desk's
        // eLonLat.
        assertArrayEquals(new double[] {114.679, 33.6415}, route.getDoubleArrayExtra("dLonLat"), 1e-9);
        assertArrayEquals(new double[] {114.68, 33.642}, route.getDoubleArrayExtra("eLonLat"), 1e-9);

        row(activity, 1).findViewById(R.id.list_item).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        route = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalkRouteCalculateActivity.class.getName(), route.getComponent().getClassName());
        // Desk 1 has no dLonLat, so only eLonLat is passed and the route goes straight to the
        // desk.
        assertNull(route.getDoubleArrayExtra("dLonLat"));
        assertArrayEquals(new double[] {114.677, 33.639}, route.getDoubleArrayExtra("eLonLat"), 1e-9);
    }
}
