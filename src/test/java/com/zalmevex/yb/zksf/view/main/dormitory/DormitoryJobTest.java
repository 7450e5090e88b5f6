/*
 * Runs DormitoryActivity against CampusServer, with DormRoutes setting whether a student has paid.
 * An unpaid student gets an alert dialog, a hidden bed list and no room-list request. A paid
 * student picks a bed in the list, taps it on the map and books it through the label's right-hand
 * action. The test then checks the room update request. The activity's private mapLoaded flag and
 * the map controller's private lists are read by reflection to tell when the map has caught up.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.storeUser;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.BedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import campus.mapapi.MapApiStandIn;
import campus.server.CampusServer;
import campus.server.DormRoutes;

/** D1: the fee check of the enrolment system stops an unpaid student; a paid one chooses a free bed on the map. */
@RunWith(RobolectricTestRunner.class)
public class DormitoryJobTest {

    @Test
    public void unpaidStudentIsStopped() {
        CampusServer.start();
        DormRoutes.setPaid("2018001", false);
        storeUser("2018001", "1");
        DormitoryActivity activity = Robolectric.buildActivity(DormitoryActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您还未缴费，请先交费后申请入住寝室", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.listView1_wodeqinshi).getVisibility());
        // The recorded requests are filtered by this student's number before checking that no room
        // list was asked for.
        assertTrue(CampusServer.received("mobile/orientationManage_selectRoomList").stream().noneMatch(p -> "2018001".equals(p.get("stuNum"))));
    }

    @Test
    public void paidStudentChoosesAFreeBed() {
        CampusServer.start();
        DormRoutes.setPaid("2018005", true);
        storeUser("2018005", "1");
        DormitoryActivity activity = Robolectric.buildActivity(DormitoryActivity.class).setup().get();
        ListView beds = activity.findViewById(R.id.listView1_wodeqinshi);
        // mapLoaded is a private field. Both the bed rows and the map must be ready before a row
        // can be clicked.
        waitFor(() -> rows(beds) > 0 && (Boolean) ReflectionHelpers.getField(activity, "mapLoaded"));
        // The loop walks the rows until the wanted bed. If the bed is absent, it throws an index
        // error.
        int row = 0;
        while (!"1号公寓102-1床".equals(((BedEntity) beds.getAdapter().getItem(row)).getBedname())) row++;
        shadowOf(beds).performItemClick(row);

        MapView mapView = activity.findViewById(R.id.mapView1);
        MapController controller = mapView.getLMap().getMapController();
        // The tap waits for three markers and then goes to the bed's longitude/latitude.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(controller, "mapMarkers")).size() == 3);
        float[] at = MapApiStandIn.toScreen(controller, new double[] {114.6739, 33.64345});
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The tap should add one label that carries the bed name.
        List<MapLabel> labels = ReflectionHelpers.getField(controller, "mapLabels");
        waitFor(() -> labels.size() == 1);
        assertEquals("1号公寓102-1床", labels.get(0).text);
        // Calls MapLabel's static nativeOnClick by reflection for label 0 and its right side. Here
        // that books the bed with no confirm dialog and finishes the activity.
        ReflectionHelpers.callStaticMethod(MapLabel.class, "nativeOnClick", ClassParameter.from(MapController.class, controller),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "right"));
        waitFor(activity::isFinishing);
        assertEquals("入住成功", toastText());
        java.util.Map<String, String> sent = CampusServer.received("yxxt/xtwh/wbjk_updateStuRoomInfo.do").stream()
                .filter(p -> "2018005".equals(p.get("stuNum"))).findFirst().get();
        // Bed 102-1 is sent as roomId 102 and roomNum 1.
        assertEquals("102", sent.get("roomId"));
        assertEquals("1", sent.get("roomNum"));
    }
}
