/*
 * Tests MapSearchActivity for zone 1024 and a stored user. A keyword search is logged to the
 * server and returns the pick as the activity result. A department browse returns a pick that
 * carries its telephone. SanWeiActivity turns result code 103 into a start of route planning. open
 * stores the user and builds a new search screen on each call, so a second call shows the history
 * saved by the first.
 */
package com.zalmevex.yb.zksf.view.main.child.map;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import campus.server.CampusServer;

/** M3: place search by keyword and by department; a result goes back to the map. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchJobTest {

    MapSearchActivity open() {
        // The user is stored first because the logged usercode is expected to match it; the
        // activity then gets the zoneid extra.
        TestSupport.storeUser("20150101", "1");
        Intent intent = new Intent().putExtra("zoneid", "1024");
        return Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
    }

    @Test
    public void keywordFindsPlacesAndResultGoesBack() {
        MapSearchActivity search = open();
        EditText keyword = search.findViewById(R.id.search_edit);
        View searchButton = search.findViewById(R.id.search_btn);
        // The search button follows the text: hidden when empty, shown once any character is
        // typed, and hidden again when cleared.
        assertEquals(View.GONE, searchButton.getVisibility());
        keyword.setText("处");
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        keyword.setText("");
        assertEquals(View.GONE, searchButton.getVisibility());

        keyword.setText("处");
        searchButton.performClick();
        ListView results = search.findViewById(R.id.result_list_view);
        waitFor(() -> rows(results) == 3);
        // The parameters read back for service/search!add must show the keyword and the stored
        // user, which proves the search was logged.
        Map<String, String> logged = com.zalmevex.yb.zksf.TestSupport.lastReceived("service/search!add");
        assertEquals("处", logged.get("keyword"));
        assertEquals("20150101", logged.get("usercode"));

        shadowOf(results).performItemClick(0);
        ShadowActivity shadow = shadowOf(search);
        // Tapping a result sets result code 100 and a SearchBeans list whose first entry is the
        // picked place, with its location given longitude first.
        assertEquals(100, shadow.getResultCode());
        SearchBean place = ((List<SearchBean>) shadow.getResultIntent().getSerializableExtra("SearchBeans")).get(0);
        assertEquals("教务处", place.getName());
        assertEquals(114.6767, place.getLocation()[0], 1e-6);
        // A new search screen lists the picked place first in its history, so picks are kept
        // across instances.
        ListView history = open().findViewById(R.id.history_list_view);
        assertEquals("教务处", ((SearchBean) history.getAdapter().getItem(0)).getName());
    }

    @Test
    public void departmentAndNavigationToPlace() {
        MapSearchActivity search = open();
        GridView departments = search.findViewById(R.id.department_view);
        // The department grid fills in later, and the test waits for two entries.
        waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        shadowOf(departments).performItemClick(0);
        ListView results = search.findViewById(R.id.result_list_view);
        waitFor(() -> rows(results) == 2);
        OrganizationBean office = (OrganizationBean) results.getAdapter().getItem(0);
        // The order of the two offices is not fixed, so the expected telephone is chosen from the
        // first row's name.
        assertEquals(office.getName().equals("教务处") ? "0394-8178101" : "0394-8178102", office.getTelephone());
        // the pick carries the telephone to the result panel's call button
        shadowOf(results).performItemClick(0);
        SearchBean picked = ((List<SearchBean>) shadowOf(search).getResultIntent().getSerializableExtra("SearchBeans")).get(0);
        assertEquals(office.getTelephone(), picked.getPhone());

        // The row's "到这去" returns 103 with the place; the 3D map then opens route planning to it.
        SearchResultBean place = new SearchResultBean();
        // The coordinate string gives longitude, then latitude, so the route's end latitude is
        // 33.6386.
        place.setName("教务处");
        place.setCoordinate("[114.676700,33.638600]");
        SanWeiActivity map = Robolectric.buildActivity(SanWeiActivity.class).setup().get();
        // Once the fragment in frameLayout exists, the result is delivered straight to it with
        // request code 0, without running a search.
        waitFor(() -> map.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        map.getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                .onActivityResult(0, 103, new Intent().putExtra("SearchResultBean", place));
        // The route intent carries the place as its LocationBean end, together with zone id 1024,
        // the same zone as the search screen's.
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(NavigationOptionsActivity.class.getName(), route.getComponent().getClassName());
        LocationBean end = (LocationBean) route.getSerializableExtra("LocationBean");
        assertEquals("教务处", end.getName());
        assertEquals(33.6386, end.getLat(), 1e-6);
        assertEquals("1024", route.getStringExtra("zoneid"));
    }
}
