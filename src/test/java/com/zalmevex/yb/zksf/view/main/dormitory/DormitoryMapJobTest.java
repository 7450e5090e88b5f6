/*
 * Tests Data2DActivity, which gets the student's UserInfo in the bean extra. With userstatus 1 the
 * student chooses a bed, and with 2 the held bed is shown. open starts the server, stores the
 * login both in the app and with MapUserHelper, and then builds the activity. mapReady reads the
 * private mapReady flag of the activity's map fragment. The choosing test books through the
 * label's right action and a confirm dialog, then checks both the update request and the displayed
 * bed.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.storeUser;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.user.MapUserHelper;
import com.zalmevex.yb.welcome.mydorm.bean.UserInfo;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.BedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import campus.server.CampusServer;
import campus.server.DormRoutes;

/** D2: a student sees the free beds, chooses one on the floor map and the enrolment system records it; one with a bed sees it. */
@RunWith(RobolectricTestRunner.class)
public class DormitoryMapJobTest {

    /**
     * The server and logins must be in place before setup, because setup runs the activity's
     * lifecycle straight away.
     */
    static Data2DActivity open(String stuNum, UserInfo bean) {
        CampusServer.start();
        storeUser(stuNum, "1");
        // MapUserHelper keeps its own user record, so the student is saved there too.
        MapUserHelper.saveUser(RuntimeEnvironment.getApplication(), stuNum, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Data2DActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(Data2DActivity.class, intent).setup().get();
    }

    static boolean mapReady(Data2DActivity activity) {
        // The field is read as a Boolean and unboxed, so a null value would throw.
        return ReflectionHelpers.getField(activity.mapFragment, "mapReady");
    }

    @Test
    public void studentChoosesAFreeBed() {
        DormRoutes.setPaid("2018006", true);
        UserInfo bean = new UserInfo();
        bean.setUserstatus("1");
        Data2DActivity activity = open("2018006", bean);
        ListView beds = (ListView) activity.findViewById(R.id.listView1_wodeqinshi);
        waitFor(() -> rows(beds) > 0 && mapReady(activity));
        int row = -1;
        // Checks every row: no bed of room 201 may be offered, and the index of 101-1 is kept for
        // the click.
        for (int i = 0; i < rows(beds); i++) {
            String name = ((BedEntity) beds.getAdapter().getItem(i)).getBedname();
            assertFalse(name.startsWith("1号公寓201"));
            if (name.equals("1号公寓101-1床")) row = i;
        }
        shadowOf(beds).performItemClick(row);

        FloorMapView2 map = (FloorMapView2) activity.findViewById(R.id.floorMapView);
        MapController controller = map.getLMap().getMapController();
        List<MapLabel> labels = ReflectionHelpers.getField(controller, "mapLabels");
        waitFor(() -> labels.size() == 1);
        assertEquals("1号公寓101-1床", labels.get(0).text);
        // The right-hand action of label 0 is called by reflection. Unlike the other dormitory
        // screen, this one first opens a confirm dialog.
        ReflectionHelpers.callStaticMethod(MapLabel.class, "nativeOnClick", ClassParameter.from(MapController.class, controller),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "right"));
        // The dialog keeps its text and buttons in private fields, and pressing button 1 confirms
        // the booking.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认入住", ((TextView) ReflectionHelpers.getField(confirm, "content")).getText().toString());
        ((android.widget.Button[]) ReflectionHelpers.getField(confirm, "buttons"))[1].performClick();

        TextView mine = (TextView) activity.findViewById(R.id.textView1_wodeqisnhi_mingcheng);
        // The held-bed text joins building, room and bed number: 1号公寓, 101 and 1 give
        // 1号公寓101号房间1号床位.
        waitFor(() -> "1号公寓101号房间1号床位".equals(mine.getText().toString()));
        java.util.Map<String, String> sent = CampusServer.received("yxxt/xtwh/wbjk_updateStuRoomInfo.do").stream()
                .filter(p -> "2018006".equals(p.get("stuNum"))).findFirst().get();
        assertEquals("101", sent.get("roomId"));
        assertEquals("1", sent.get("roomNum"));
    }

    @Test
    public void studentWithABedSeesIt() {
        UserInfo bean = new UserInfo();
        bean.setUserstatus("2");
        bean.setBuildname("1号公寓");
        bean.setRoomid("201");
        bean.setCwh("1");
        Data2DActivity activity = open("2018002", bean);
        TextView mine = (TextView) activity.findViewById(R.id.textView1_wodeqisnhi_mingcheng);
        // With status 2 the text comes from the bean as soon as setup returns, so no wait is
        // needed.
        assertEquals("1号公寓201号房间1号床位", mine.getText().toString());

        waitFor(() -> mapReady(activity));
        // The locate button asks the server for room 201 by name and moves the floor map to 2F.
        activity.findViewById(R.id.wodeqinshifangjiandedingwei).performClick();
        TextView floor = (TextView) activity.findViewById(R.id.floor);
        waitFor(() -> "2F".equals(floor.getText().toString()));
        assertEquals("201", CampusServer.received("campusmap/mapToBed_findByName").get(0).get("roomName"));
        assertTrue(activity.findViewById(R.id.rootview).isShown());
    }
}
