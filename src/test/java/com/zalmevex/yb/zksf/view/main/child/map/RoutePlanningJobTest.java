/*
 * Drives the route-planning screens under Robolectric against CampusServer, starting from a
 * NavigationOptionsActivity form opened with zone id 1024. Each point field is filled the same
 * way: the intent the form starts is used to build the input screen, and that screen's result is
 * handed back to the form with receiveResult. The route button then starts a
 * ChooseLocationActivity. The test polls that activity's map view until it has route lines and
 * markers. Tests that need a current position set the location.lonlat system property, and noFix
 * clears it after every test.
 */
package com.zalmevex.yb.zksf.view.main.child.map;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.InputPositionActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** M4: start and end chosen (my location, typed, picked on the map), the route is searched and shown. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningJobTest {

    /**
     * System properties last for the whole JVM, so clearing location.lonlat here keeps one test's
     * position out of the next.
     */
    @After
    public void noFix() {
        System.clearProperty("location.lonlat");
    }

    /**
     * The toast has a custom view, so its text is read from the toast_text view inside it; this
     * expects that some toast has already been shown.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The intent with which the form opens the point input for that field. */
    static Intent pick(NavigationOptionsActivity form, int field) {
        // Clicking the field makes the form start the input screen. getNextStartedActivity removes
        // that intent from the shadow's queue, so each call uses up one started activity.
        form.findViewById(field).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Start point from the input screen's my-location button, end point from a typed search, then
     * the route request and its drawing.
     */
    @Test
    public void myLocationToTypedPlaceThenRoute() {
        CampusServer.start();
        // The value is longitude, then latitude, comma separated, and it is set before the form is
        // built.
        System.setProperty("location.lonlat", "114.684,33.641");
        NavigationOptionsActivity form = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent().putExtra("zoneid", "1024")).setup().get();

        // Robolectric does not launch started activities itself, so the input screen is built by
        // hand from the intent the form started.
        InputPositionActivity start = Robolectric.buildActivity(InputPositionActivity.class, pick(form, R.id.my_location)).setup().get();
        start.findViewById(R.id.my_location).performClick();
        // The my-location choice finishes the screen only once its work is done, so the test polls
        // isFinishing before it reads result code 100.
        waitFor(() -> start.isFinishing());
        ShadowActivity startResult = shadowOf(start);
        assertEquals(100, startResult.getResultCode());
        // receiveResult finds the request code by matching an intent the form started for a
        // result, so the field is clicked again to produce one. The result code and data come from
        // the finished input screen.
        shadowOf(form).receiveResult(pick(form, R.id.my_location), 100, startResult.getResultIntent());

        // The end field gets typed text and a search. Picking a result sets code 101 at once, so
        // unlike the start point it needs no wait.
        InputPositionActivity end = Robolectric.buildActivity(InputPositionActivity.class, pick(form, R.id.end_location)).setup().get();
        ((EditText) end.findViewById(R.id.edit_location)).setText("教务");
        end.findViewById(R.id.search).performClick();
        ListView results = end.findViewById(R.id.result_lisview);
        // Search results come from the server, so the test waits for exactly one row before
        // clicking it.
        waitFor(() -> rows(results) == 1);
        shadowOf(results).performItemClick(0);
        assertEquals(101, shadowOf(end).getResultCode());
        shadowOf(form).receiveResult(pick(form, R.id.end_location), 101, shadowOf(end).getResultIntent());
        // The start field shows the my-location label and the end field shows the matched place's
        // full name, not the typed fragment.
        assertEquals("我的位置", ((EditText) form.findViewById(R.id.my_location)).getText().toString());
        assertEquals("教务处", ((EditText) form.findViewById(R.id.end_location)).getText().toString());

        form.findViewById(R.id.choose_tv).performClick();
        Intent route = shadowOf(form).getNextStartedActivity();
        // The isNaviga extra set to true puts the map screen into route mode.
        assertTrue(route.getBooleanExtra("isNaviga", false));
        ChooseLocationActivity map = Robolectric.buildActivity(ChooseLocationActivity.class, route).setup().get();
        FloorMapView2 mapView = map.findViewById(R.id.floorMapView);
        // The test waits first for at least one line in the floor item manager and then for the
        // controller's private mapMarkers list to hold three entries.
        waitFor(() -> !mapView.getFloorItemManager().getLines().isEmpty());
        MapController controller = mapView.getLMap().getMapController();
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(controller, "mapMarkers")).size() == 3);
        // The road-data request must carry the same zone id the form was opened with.
        assertEquals("1024", com.zalmevex.yb.zksf.TestSupport.lastReceived("campusmap/appMap_getRoadData").get("zoneid"));
    }

    /**
     * Only the end point is set here, by tapping the map, so the route button is expected to
     * refuse.
     */
    @Test
    public void pointPickedOnTheMap() {
        CampusServer.start();
        NavigationOptionsActivity form = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent().putExtra("zoneid", "1024")).setup().get();
        InputPositionActivity input = Robolectric.buildActivity(InputPositionActivity.class, pick(form, R.id.end_location)).setup().get();
        input.findViewById(R.id.choose_location).performClick();
        ChooseLocationActivity map = Robolectric.buildActivity(ChooseLocationActivity.class,
                shadowOf(input).getNextStartedActivity()).setup().get();
        FloorMapView2 mapView = map.findViewById(R.id.floorMapView);
        MapController controller = mapView.getLMap().getMapController();
        // The tap is sent only after the controller, read by reflection, holds polygons to hit.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(controller, "mapPolygons")).size() > 0);

        // toScreen turns the longitude/latitude pair into screen coordinates for this controller.
        float[] at = MapApiStandIn.toScreen(controller, new double[] {114.6800, 33.6420});
        // A down and an up at the same point, 10 ms apart, form a single tap.
        mapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        mapView.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Confirming finishes both the map and the input screen. The form's end field then shows
        // the picked-point label without any receiveResult call.
        map.findViewById(R.id.yesBtn).performClick();
        assertTrue(map.isFinishing());
        assertTrue(input.isFinishing());
        assertEquals("终点已选择", ((EditText) form.findViewById(R.id.end_location)).getText().toString());

        // The start field is still empty, so the route button shows a toast instead of starting
        // the map.
        form.findViewById(R.id.choose_tv).performClick();
        assertEquals("请输入起始点和终点", toast());
    }

    /**
     * The position is set far outside the campus, and the end point arrives in a NavigationBean
     * extra, as it does from another screen.
     */
    @Test
    public void pointsOutsideTheCampus() {
        CampusServer.start();
        System.setProperty("location.lonlat", "104.12014,30.61308");
        NavigationBean toPark = new NavigationBean();
        // LocationBean takes latitude before longitude, the reverse of location.lonlat. That is
        // why 33.6386 comes first here, and 30.61308 comes first below for the position
        // 104.12014,30.61308.
        toPark.setEndLocation(new LocationBean("停车场", 33.6386, 114.6767, false));
        Intent fromOrder = new Intent().putExtra("zoneid", "1024").putExtra("NavigationBean", toPark);
        NavigationOptionsActivity form = Robolectric.buildActivity(NavigationOptionsActivity.class, fromOrder).setup().get();
        EditText start = form.findViewById(R.id.my_location);
        // The form fills the start field from the current position by itself, so the test waits
        // until the field has text.
        waitFor(() -> start.getText().length() > 0);
        form.findViewById(R.id.choose_tv).performClick();
        assertEquals("起点不在校园内,无法为您规划路径", toast());

        // When the map screen gets this outside start point directly, it still draws a route, and
        // the toast says the start falls back to the school gate.
        toPark.setStartLocation(new LocationBean("我的位置", 30.61308, 104.12014, true));
        Intent route = new Intent().putExtra("zoneid", "1024").putExtra("isNaviga", true).putExtra("NavigationBean", toPark);
        ChooseLocationActivity map = Robolectric.buildActivity(ChooseLocationActivity.class, route).setup().get();
        FloorMapView2 mapView = map.findViewById(R.id.floorMapView);
        waitFor(() -> !mapView.getFloorItemManager().getLines().isEmpty());
        assertEquals("您不在学校范围内，起点默认为校门口", toast());
    }
}
