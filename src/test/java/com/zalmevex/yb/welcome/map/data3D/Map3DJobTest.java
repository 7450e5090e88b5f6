/*
 * Drives the 3D map screen end to end against CampusServer. It opens SanWeiActivity and checks the
 * map fragment's arguments, then toggles a category's markers and taps a place to get a label.
 * From there it follows the label's button to the details screen, feeds back two kinds of search
 * result, and closes the screen from the toolbar. Every step runs in one method and shares one
 * host activity, one MapController, and the live marker and label lists read from it by
 * reflection, so each assertion depends on the state the earlier steps leave behind.
 */
package com.zalmevex.yb.welcome.map.data3D;

import static com.zalmevex.yb.welcome.WelcomeTestSupport.toast;
import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** W3: the 3D map opened with its config, with its POI categories; a place opens its details; a search pick becomes a label. */
@RunWith(RobolectricTestRunner.class)
public class Map3DJobTest {

    /** Taps the right button of the map's only label, as the renderer reports it. */
    static void tapLabelButton(MapController controller) {
        // Calls the static nativeOnClick entry through reflection with label index 0 and the side
        // "right", which reaches the label's button without any rendering; index 0 means it only
        // addresses the first label on the map.
        ReflectionHelpers.callStaticMethod(MapLabel.class, "nativeOnClick", ClassParameter.from(MapController.class, controller),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "right"));
    }

    @Test
    public void categoriesPlacesAndSearchLabels() {
        // The server has to be running before setup(), because the activity is built and started
        // inside that call.
        CampusServer.start();
        SanWeiActivity host = Robolectric.buildActivity(SanWeiActivity.class).setup().get();
        // the map opens with the region and zoom range of map3D_getMapConfig for zone 1030
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        // The fragment is attached asynchronously, hence the waitFor above before its arguments
        // are read. The centerPoint check compares only the first component, with zero tolerance.
        Bundle arguments = host.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getArguments();
        assertArrayEquals(new int[] {0, 4}, arguments.getIntArray("levelRegion"));
        assertEquals(114.678148, arguments.getDoubleArray("centerPoint")[0], 0);
        assertEquals("1030", arguments.getString("zoneid"));

        ListView categories = (ListView) host.findViewById(R.id.left_listview);
        // The category list fills after a server response, so the wait is for exactly two rows;
        // row 0 must be the first category.
        waitFor(() -> rows(categories) == 2);
        assertEquals("餐饮", ((com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean) categories.getAdapter().getItem(0)).getName());
        MapController controller = ((MapView) host.findViewById(R.id.main_mmv_map3d)).getLMap().getMapController();
        // mapMarkers is the controller's own list object, so the size checks below see additions
        // and removals without reading the field again.
        List<MapMarker> markers = ReflectionHelpers.getField(controller, "mapMarkers");
        // Clicking the same row twice toggles the category: the first click must add its two
        // markers and the second must remove them again, leaving 0. The idle after each click runs
        // the posted map work before counting.
        shadowOf(categories).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, markers.size());
        shadowOf(categories).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, markers.size());

        List<MapLabel> labels = ReflectionHelpers.getField(controller, "mapLabels");
        MapView mapView = (MapView) host.findViewById(R.id.main_mmv_map3d);
        // The tap is repeated inside waitFor because the map may not answer the first attempt.
        // Each round projects the place's lon/lat to a screen point, sends DOWN then UP there 10
        // ms apart, idles the looper, and stops once exactly one label exists.
        waitFor(() -> {
            float[] at = MapApiStandIn.toScreen(controller, new double[] {114.6747, 33.6396});
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
            shadowOf(Looper.getMainLooper()).idle();
            return labels.size() == 1;
        });
        assertEquals("图书馆", labels.get(0).text);
        // The label's button must start the details activity with the place id in "id". That
        // intent is then used to build DeliteActivity, whose text is waited for because it arrives
        // after setup.
        tapLabelButton(controller);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals("1030001", details.getStringExtra("id"));
        DeliteActivity delite = Robolectric.buildActivity(DeliteActivity.class, details).setup().get();
        TextView text = (TextView) delite.findViewById(R.id.textView);
        waitFor(() -> text.getText().toString().startsWith("图书馆，藏书"));

        host.findViewById(R.id.search).performClick();
        // The search is started for result and receives the map's zone 1030.
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1030", search.getStringExtra("zoneid"));
        SearchBean pick = new SearchBean();
        pick.setId("1030002");
        pick.setName("第一教学楼");
        pick.setLocation(new double[] {114.681, 33.6415});
        ArrayList<SearchBean> picks = new ArrayList<>();
        picks.add(pick);
        // Result code 100 with a SearchBeans list relabels the map: labels.get(0) must now show
        // the picked name, so the pick takes the single label's place rather than adding a second
        // one.
        shadowOf(host).receiveResult(search, 100, new Intent().putExtra("SearchBeans", picks));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一教学楼", labels.get(0).text);
        // For this pick the button shows the no-details toast instead of starting an activity.
        tapLabelButton(controller);
        assertEquals("暂无详情", toast());

        // a department's route button plans the route to it on the 2D map
        OrganizationBean office = new OrganizationBean();
        office.setName("学生处");
        office.setCoordinate("[114.6767,33.6386]");
        host.findViewById(R.id.search).performClick();
        search = shadowOf(host).getNextStartedActivityForResult().intent;
        // Dropping the recorded search launch leaves getNextStartedActivity below with only the
        // route activity started by the result.
        shadowOf(host).clearNextStartedActivities();
        // Result code 102 carries the OrganizationBean; the cast to Serializable selects that
        // putExtra overload.
        shadowOf(host).receiveResult(search, 102, new Intent().putExtra("OrganizationBean", (java.io.Serializable) office));
        Intent route = shadowOf(host).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("学生处", ((LocationBean) route.getSerializableExtra("LocationBean")).getName());
        // The route intent carries zone 1024, not the 3D map's 1030.
        assertEquals("1024", route.getStringExtra("zoneid"));

        // the toolbar's back icon closes the map
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        // The back icon is an ImageButton child of the toolbar with no id of its own, so every
        // child is scanned and each ImageButton found is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(host.isFinishing());
    }
}
