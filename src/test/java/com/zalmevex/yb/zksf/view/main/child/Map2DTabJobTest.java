/*
 * Runs the map tab of MainActivity against a device position taken from the location.lonlat system
 * property, which noFix clears after each test. The test waits for loading to end and opens the
 * floor list. It follows the marker as the property changes and checks that the map recentres on
 * the new fix. It then taps a building, and after a floor change and zooming, a room, checking
 * that each opens its panel fragment with the expected polygon id. fragment finds a panel, and
 * later advances the main looper between polls.
 */
package com.zalmevex.yb.zksf.view.main.child;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.utils.location.PositionUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MapRoomDetailFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MessageInteractionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import campus.mapapi.MapApiStandIn;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** M1: the map tab of the main screen: floors, my position, the panel of a tapped building. */
@RunWith(RobolectricTestRunner.class)
public class Map2DTabJobTest {

    @After
    public void noFix() {
        System.clearProperty("location.lonlat");
    }

    /**
     * Returns the first fragment of the given type among the support fragment manager's current
     * fragments, or null when none is attached yet, which is what the waits poll for.
     */
    static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The next fix of the location device, a scan span later. */
    static boolean later() {
        // Always returns true so that it can lead an && in a wait condition; each poll moves the
        // main looper's clock on by three seconds so that a further fix can arrive.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return true;
    }

    @Test
    public void floorsMyPositionAndBuildingPanel() throws Exception {
        TestSupport.storeServerUser("2013001");
        // The value is longitude, then latitude, separated by a comma.
        System.setProperty("location.lonlat", "114.6840,33.6385");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = CenterJobTest.openPage(controller, 1);
        Data2DMapFragment map = fragment(main, Data2DMapFragment.class);
        waitFor(() -> main.findViewById(R.id.waveLoading).getVisibility() == View.GONE);

        // The click sits inside the condition, so it is repeated on each poll until the floor list
        // becomes visible.
        waitFor(() -> {
            main.findViewById(R.id.floor).performClick();
            return main.findViewById(R.id.floor_listview).getVisibility() == View.VISIBLE;
        });
        assertEquals(2, rows((ListView) main.findViewById(R.id.floor_listview)));

        // my position follows the device: fixes keep coming while the tab is open
        FloorMapView2 floors = main.findViewById(R.id.floorMapView);
        // One marker shows that the first fix has been placed before the position is moved.
        waitFor(() -> later() && map.mapManager.getMarkers().size() == 1);
        System.setProperty("location.lonlat", "114.6800,33.6420");
        // Pressing location shows map_loading, and it is asserted hidden again once the marker
        // sits on the new fix.
        main.findViewById(R.id.location).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_loading).getVisibility());
        // The new position goes through gcj_To_Gps84, which takes latitude first, the reverse of
        // the property's order, and is then mapped to world coordinates; the marker must equal
        // that world point exactly.
        Gps moved = PositionUtil.gcj_To_Gps84(33.6420, 114.6800);
        float[] world = new float[2];
        floors.getLMap().getMapCalculator().transformMapToWorld2f(new double[] {moved.getWgLon(), moved.getWgLat()}, world);
        waitFor(() -> later() && Arrays.equals(world, map.mapManager.getMarkers().get(0).world));
        assertEquals(View.GONE, main.findViewById(R.id.map_loading).getVisibility());
        // The same point converted to the screen must land within half a pixel of the view centre,
        // which shows the map recentred on the fix.
        float[] centre = MapApiStandIn.toScreen(floors.getLMap().getMapController(), new double[] {moved.getWgLon(), moved.getWgLat()});
        assertEquals(floors.getMapView().getWidth() / 2f, centre[0], 0.5f);
        assertEquals(floors.getMapView().getHeight() / 2f, centre[1], 0.5f);

        float[] at = MapApiStandIn.toScreen(floors.getLMap().getMapController(), new double[] {114.6775, 33.6395});
        // A down and an up at the same point, ten milliseconds apart, form a tap on the building
        // at that coordinate, whose panel carries polygon id 1024.
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        waitFor(() -> fragment(main, MessageInteractionFragment.class) != null);
        assertEquals(1024L, fragment(main, MessageInteractionFragment.class).getArguments().getLong("polygonid"));

        // zoomed in on the second floor, a room opens its own panel
        org.robolectric.Shadows.shadowOf((ListView) main.findViewById(R.id.floor_listview)).performItemClick(1);
        // Idling after choosing row 1, the second floor, lets the floor switch apply before
        // zooming.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 6; i++) main.findViewById(R.id.zoom_out).performClick();
        float[] room = MapApiStandIn.toScreen(floors.getLMap().getMapController(), new double[] {114.6767, 33.6386});
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, room[0], room[1], 0));
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, room[0], room[1], 0));
        // The room at this coordinate opens MapRoomDetailFragment with id 1024201, a different
        // panel from the building's.
        waitFor(() -> fragment(main, MapRoomDetailFragment.class) != null);
        MapRoomDetailFragment detail = fragment(main, MapRoomDetailFragment.class);
        assertEquals(1024201L, detail.getArguments().getLong("polygonid"));
        // The room name is filled in after the panel opens, so the test waits for it instead of
        // asserting it at once.
        waitFor(() -> "学生处".equals(((TextView) detail.getView().findViewById(R.id.room_name)).getText().toString()));
        controller.pause().stop().destroy();
    }
}
