/*
 * Tests the map search screen and how its result reaches the 2D map. The first test opens
 * MapSearchActivity for zone 1024 with a fixed position and lists a department's places. It then
 * runs a keyword with no match and one with a match, checks the keyword sent to the server and the
 * returned SearchBean, and finally picks a department row to read its phone. The second test skips
 * the search screen and delivers results to MapActivity directly, with codes 100 and 103.
 */
package com.zalmevex.yb.welcome.map.search;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.map.map2D.MapActivity;
import com.zalmevex.yb.welcome.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import campus.server.CampusServer;

/** W5: the search finds the server's departments and places; a pick goes back to the 2D map. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchJobTest {

    /**
     * Clears the position set by open() so it does not reach other tests.
     */
    @After
    public void close() {
        System.clearProperty("location.lonlat");
    }

    MapSearchActivity open() {
        CampusServer.start();
        // Set before the activity is built, so the position is in place during setup.
        System.setProperty("location.lonlat", "114.683000,33.638000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class).putExtra("zoneid", "1024");
        return Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
    }

    /**
     * Builds the row through the adapter's getView with no recycled view, so a row can be read
     * even when the ListView never laid it out.
     */
    String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void departmentsKeywordsAndAPick() {
        MapSearchActivity activity = open();
        GridView departments = (GridView) activity.findViewById(R.id.department_view);
        // The adapter is null until the departments load, hence the null check before counting.
        waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        shadowOf(departments).performItemClick(0);
        ListView results = (ListView) activity.findViewById(R.id.result_list_view);
        waitFor(() -> rows(results) == 2);
        // Row order is not asserted, so the names are collected and the finance row is found by
        // indexOf; its community line joins floor and name, as in "1F 财务处".
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) names.add(text(results, i, R.id.name));
        assertTrue(names.contains("教务处") && names.contains("财务处"));
        assertEquals("1F 财务处", text(results, names.indexOf("财务处"), R.id.community));

        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        View searchBtn = activity.findViewById(R.id.search_btn);
        // An empty box must hide the search button. A keyword with no match must show error_img
        // and hide the result list.
        edit.setText("");
        assertEquals(View.GONE, searchBtn.getVisibility());
        edit.setText("体育馆");
        searchBtn.performClick();
        waitFor(() -> activity.findViewById(R.id.error_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        edit.setText("学生处");
        searchBtn.performClick();
        waitFor(() -> results.getVisibility() == View.VISIBLE && rows(results) == 1);
        assertEquals("学生处", text(results, 0, R.id.name));
        // lastReceived returns the parameters of the last map_search request; the keyword must be
        // sent exactly as typed.
        assertEquals("学生处", com.zalmevex.yb.zksf.TestSupport.lastReceived("campusmap/map_search").get("keywords"));
        // Picking a row must finish the screen with code 100 and a SearchBeans list whose first
        // item carries the id and the lon/lat, compared within 1e-6.
        shadowOf(results).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        SearchBean pick = ((List<SearchBean>) shadowOf(activity).getResultIntent().getSerializableExtra("SearchBeans")).get(0);
        assertEquals("1024201201", pick.getId());
        assertArrayEquals(new double[] {114.6767, 33.6386}, pick.getLocation(), 1e-6);

        // a department pick carries its telephone to the result panel
        shadowOf(departments).performItemClick(0);
        // The department click reloads its two rows. Row 0 may be either department, so the
        // expected phone is chosen by the pick's name.
        waitFor(() -> rows(results) == 2);
        shadowOf(results).performItemClick(0);
        pick = ((List<SearchBean>) shadowOf(activity).getResultIntent().getSerializableExtra("SearchBeans")).get(0);
        assertEquals(pick.getName().equals("教务处") ? "0394-8178101" : "0394-8178102", pick.getPhone());
    }

    @Test
    public void aPickShowsOnThe2DMap() {
        CampusServer.start();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        FloorMapView2 floorMap = (FloorMapView2) map.findViewById(R.id.floorMapView);
        waitFor(() -> floorMap.getCurrentShowDataInfo() != null);
        // Search is clicked on every round until a start for result is recorded, since the button
        // may not respond at first. peek leaves the record in place for the get below.
        waitFor(() -> {
            map.findViewById(R.id.search).performClick();
            return shadowOf(map).peekNextStartedActivityForResult() != null;
        });
        Intent search = shadowOf(map).getNextStartedActivityForResult().intent;

        SearchBean pick = new SearchBean();
        pick.setId("1024201201");
        pick.setName("学生处");
        pick.setLocation(new double[] {114.6767, 33.6386});
        ArrayList<SearchBean> picks = new ArrayList<>();
        picks.add(pick);
        // Code 100 with SearchBeans must switch the floor to the one holding the place, 2F, and
        // list the place in listView.
        shadowOf(map).receiveResult(search, 100, new Intent().putExtra("SearchBeans", picks));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2F", ((TextView) map.findViewById(R.id.floor)).getText().toString());
        ListView list = (ListView) map.findViewById(R.id.listView);
        assertEquals("学生处", text(list, 0, R.id.name));

        // a result's route button plans the route to it
        SearchResultBean place = new SearchResultBean();
        // The coordinate is a bracketed "[lon,lat]" string, unlike SearchBean's double array.
        place.setName("学生处");
        place.setCoordinate("[114.6767,33.6386]");
        map.findViewById(R.id.search).performClick();
        search = shadowOf(map).getNextStartedActivityForResult().intent;
        // Dropping the recorded search launch leaves only the route start for the check below.
        shadowOf(map).clearNextStartedActivities();
        // Code 103 with a SearchResultBean must start NavigationOptionsActivity with a
        // LocationBean of the same name.
        shadowOf(map).receiveResult(search, 103, new Intent().putExtra("SearchResultBean", place));
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("学生处", ((LocationBean) route.getSerializableExtra("LocationBean")).getName());
    }
}
