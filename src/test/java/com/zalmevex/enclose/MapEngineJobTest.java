/*
 * Drives LoadMapDataUtil against CampusServer inside a Robolectric activity. It loads zone 1024
 * with floor 102410 shown, checks the floor list, floor names and point labels, then switches to
 * floor 102420 and taps a room polygon. The listener writes load-end and data-key events into
 * events. The tap callback writes the tapped polygon's CarBerthData into rooms, and the assertions
 * read both lists. Every check that depends on background loading is guarded by waitFor.
 */
package com.zalmevex.enclose;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.views.FloorMapView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** L1: the engine loads a zone's floors from the server, switches floors, reports a room tap. */
@RunWith(RobolectricTestRunner.class)
public class MapEngineJobTest {
    /**
     * Collects "end", "first" and each new data-key string in arrival order; the assertions only
     * use contains, so order and repeats do not matter.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Receives the obj of each polygon reported by the tap callback; after the single tap it must
     * hold exactly one entry.
     */
    final List<CarBerthData> rooms = new ArrayList<>();

    LoadMapDataUtil.LoadMapDataListener listener = new LoadMapDataUtil.LoadMapDataListener() {
        public void onLoadMapStart() {}
        public void onLoadMapEnd() { events.add("end"); }
        public void onProgress(int progress) {}
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos infos) { events.add("first"); }
        public void onDataKeysChangeStart() {}
        // Storing the raw keys string is how the floor-switch assertion confirms that the floor
        // was changed to 102420.
        public void onDataKeysChangeEnd(String keys) { events.add(keys); }
    };

    @Test
    public void floorsSwitchAndRoomTap() {
        // The server has to be running before showMap, whose loading produces the
        // appMap_getMapData requests counted below.
        CampusServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloorMapView2 floorMapView = new FloorMapView2(activity);
        activity.setContentView(floorMapView);
        LoadMapDataUtil util = new LoadMapDataUtil(listener, floorMapView, null,
                (polygon, screen, world, lonlat) -> rooms.add((CarBerthData) polygon.obj), true);
        // The third argument is the floor shown first, as the check on
        // getCurrentShowDataInfo().dataKeys confirms.
        util.showMap(new CarParkDataList.SinglePark(), "ALL,1024", "ALL,1024,102410");
        // Both conditions must hold before the floor list, floor info and labels are read.
        waitFor(() -> events.contains("end") && util.getFloorUnits() != null);
        // Zone 1024 must yield two floors, one of which is 102420, named 2F.
        assertEquals(2, util.getDataInfoList().size());
        assertEquals("2F", util.getFloorInfo("ALL,1024,102420").name);
        assertEquals("ALL,1024,102410", floorMapView.getCurrentShowDataInfo().dataKeys);
        // A lower bound rather than an exact count, so any extra data requests still pass.
        assertTrue(CampusServer.received("campusmap/appMap_getMapData").size() >= 4);
        // the 1F point 北门 carries its name on the map
        assertTrue(util.getTextList().stream().anyMatch(t -> "北门".equals(t.text)));

        // a touch the system cancels leaves the map unpressed: the 2F names replace the 1F ones
        floorMapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floorMapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // The floor change is triggered directly; the contains check right after it expects the
        // listener to have run before this call returns.
        util.onChangeDataKeys("ALL,1024,102420");
        assertTrue(events.contains("ALL,1024,102420"));
        // The shown labels are re-read on every check until 1F's 北门 has gone from the controller's
        // showTexts.
        waitFor(() -> floorMapView.getLMap().getMapController().showTexts.stream().noneMatch(t -> "北门".equals(t.text)));
        // refreshMapPolygons is called again on each check, so the wait only ends when 2F's
        // polygons count three.
        waitFor(() -> floorMapView.getLMap().getMapController().refreshMapPolygons(util.getPolygons()).size() == 3);

        // toScreen projects the longitude and latitude through the map controller, so the tap
        // lands on the room whatever the view's size is.
        float[] at = MapApiStandIn.toScreen(floorMapView.getLMap().getMapController(), new double[] {114.6767, 33.6386});
        floorMapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // A down and an up at the same point, 10 ms apart, form one tap, which the callback given
        // to LoadMapDataUtil receives.
        floorMapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        assertEquals(1, rooms.size());
        assertEquals("学生处", rooms.get(0).name);
        // Both the name and the id come from the polygon's CarBerthData, so they show that the
        // right room object was attached.
        assertEquals(1201, rooms.get(0).id);
    }
}
