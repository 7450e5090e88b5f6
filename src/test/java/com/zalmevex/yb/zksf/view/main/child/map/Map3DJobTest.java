/*
 * Drives SanWeiActivity against the local CampusServer. It checks the config request for its zone
 * id, the category list for two named entries, and the map for two polygons, then taps a place and
 * checks its label. Drawing the label gives it a right region, and tapping the centre of that
 * region starts DeliteActivity with the place id, which loads and shows the description. Internal
 * lists of MapController and MapLabel are read through ReflectionHelpers.
 */
package com.zalmevex.yb.zksf.view.main.child.map;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.DeliteActivity;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;

/** M2: the 3D map loads its config and POI categories; a tapped place opens its description. */
@RunWith(RobolectricTestRunner.class)
public class Map3DJobTest {

    /**
     * Sends a down and an up at the same screen point, ten milliseconds apart, which the map view
     * receives as a tap.
     */
    static void tap(View view, float[] at) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void categoriesAndPlaceDescription() {
        // Started before the activity is built so that the config request has a server to answer
        // it.
        CampusServer.start();
        SanWeiActivity activity = Robolectric.buildActivity(SanWeiActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.left_listview) != null);
        assertEquals("1030", com.zalmevex.yb.zksf.TestSupport.lastReceived("campusmap/map3D_getMapConfig").get("zoneid"));

        ListView categories = activity.findViewById(R.id.left_listview);
        waitFor(() -> rows(categories) == 2);
        assertEquals("餐饮", ((PointBean) categories.getAdapter().getItem(0)).getName());
        assertEquals("金融服务", ((PointBean) categories.getAdapter().getItem(1)).getName());

        MapView mapView = activity.findViewById(R.id.main_mmv_map3d);
        MapController controller = mapView.getLMap().getMapController();
        // The tap is made only after both polygons have loaded; mapPolygons is read by reflection.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(controller, "mapPolygons")).size() == 2);
        tap(mapView, MapApiStandIn.toScreen(controller, new double[] {114.6747, 33.6396}));
        List<MapLabel> labels = ReflectionHelpers.getField(controller, "mapLabels");
        waitFor(() -> labels.size() == 1);
        assertEquals("图书馆", labels.get(0).text);

        // The label is drawn into a 480 by 800 bitmap first so that rightRegion holds its bounds.
        // The tap then goes to the region's midpoint: for example, a left of 100 and a right of
        // 140 give an x of 120.
        labels.get(0).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        float[] right = ReflectionHelpers.getField(labels.get(0), "rightRegion");
        tap(mapView, new float[] {(right[0] + right[2]) / 2, (right[1] + right[3]) / 2});
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent's id extra names the tapped place.
        assertEquals("1030001", next.getStringExtra("id"));

        DeliteActivity delite = Robolectric.buildActivity(DeliteActivity.class, next).setup().get();
        TextView text = delite.findViewById(R.id.textView);
        // The description arrives after setup, so the test waits for non-empty text before
        // comparing it.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("图书馆，藏书一百二十万册，开放时间 8:00-22:00", text.getText().toString());
        assertEquals("图书馆", ((TextView) delite.findViewById(R.id.toolbarTitle)).getText().toString());
    }
}
