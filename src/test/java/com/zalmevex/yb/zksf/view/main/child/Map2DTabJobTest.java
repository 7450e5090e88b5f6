package com.zalmevex.yb.zksf.view.main.child;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MessageInteractionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import campus.mapapi.MapApiStandIn;

/** M1: the map tab of the main screen: floors, my position, the panel of a tapped building. */
@RunWith(RobolectricTestRunner.class)
public class Map2DTabJobTest {

    @After
    public void noFix() {
        System.clearProperty("location.lonlat");
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void floorsMyPositionAndBuildingPanel() throws Exception {
        TestSupport.storeServerUser("2013001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = CenterJobTest.openPage(controller, 1);
        Data2DMapFragment map = fragment(main, Data2DMapFragment.class);
        waitFor(() -> main.findViewById(R.id.waveLoading).getVisibility() == View.GONE);

        waitFor(() -> {
            main.findViewById(R.id.floor).performClick();
            return main.findViewById(R.id.floor_listview).getVisibility() == View.VISIBLE;
        });
        assertEquals(2, rows((ListView) main.findViewById(R.id.floor_listview)));

        // back on the map page after a pause, the fix is shown where the location button asked for it
        System.setProperty("location.lonlat", "114.6840,33.6385");
        main.findViewById(R.id.location).performClick();
        controller.pause().resume();
        waitFor(() -> map.mapManager.getMarkers().size() == 1);

        FloorMapView2 floors = main.findViewById(R.id.floorMapView);
        float[] at = MapApiStandIn.toScreen(floors.getLMap().getMapController(), new double[] {114.6775, 33.6395});
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        floors.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        waitFor(() -> fragment(main, MessageInteractionFragment.class) != null);
        assertEquals(1024L, fragment(main, MessageInteractionFragment.class).getArguments().getLong("polygonid"));
        controller.pause().stop().destroy();
    }
}
