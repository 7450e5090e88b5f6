/*
 * Drives Data2DActivity against CampusServer for bed selection. The unpaid case waits for the fee
 * dialog, checks that the student info was requested and that no room list was, and confirms the
 * OK button finishes the activity. The paid case lists three beds and places a label on the map
 * for the tapped bed. It clicks the label's confirm side through MapLabel's static nativeOnClick
 * and then checks the displayed room and the roomId sent in the update request.
 */
package com.zalmevex.yb.welcome.dormitory;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;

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
import campus.server.WelcomeRoutes;

/** W7: a bed is chosen only after the fee is paid; the choice goes to the enrolment system. */
@RunWith(RobolectricTestRunner.class)
public class DormitoryJobTest {

    /**
     * The server is started before each activity is built, because the activity's first requests
     * go out during setup.
     */
    Data2DActivity open(String userNum) {
        CampusServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Data2DActivity.class).putExtra("userNum", userNum);
        return Robolectric.buildActivity(Data2DActivity.class, intent).setup().get();
    }

    /**
     * Reads dialog_message from the latest dialog; null when no dialog has been shown yet.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(com.zalmevex.commons.R.id.dialog_message)).getText().toString();
    }

    @Test
    public void unpaidStudentIsSentAway() {
        Data2DActivity activity = open("2017003");
        // The dialog text appears only after the student-info reply, so it is awaited.
        waitFor(() -> "您还未缴费，请先交费后申再请入住寝室".equals(dialogText()));
        assertTrue(CampusServer.received("yxxt/xtwh/wbjk_getStuInfo.do").stream().anyMatch(p -> "2017003".equals(p.get("stuNum"))));
        // An unpaid student must never cause a room-list request carrying their number.
        assertTrue(CampusServer.received("mobile/orientationManage_selectRoomList").stream().noneMatch(p -> "2017003".equals(p.get("stuNum"))));
        // Pressing the dialog's OK button is what finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(com.zalmevex.commons.R.id.dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidStudentChoosesAFreeBed() {
        // The paid flag has to be set before open, since the payment check happens while the
        // activity loads.
        WelcomeRoutes.setPaid("2017001", true);
        Data2DActivity activity = open("2017001");
        ListView beds = (ListView) activity.findViewById(R.id.listView1_wodeqinshi);
        // Three rows appear once the bed list has arrived.
        waitFor(() -> rows(beds) == 3);
        FloorMapView2 map = (FloorMapView2) activity.findViewById(R.id.floorMapView);
        // The map has to be showing data before a bed's label can be placed.
        waitFor(() -> map.getCurrentShowDataInfo() != null);
        shadowOf(beds).performItemClick(0);
        MapController controller = map.getLMap().getMapController();
        // mapLabels is private; the list is captured once, so the wait relies on the controller
        // adding to this same list rather than replacing it.
        List<MapLabel> labels = ReflectionHelpers.getField(controller, "mapLabels");
        waitFor(() -> labels.size() == 1);
        assertEquals("1号公寓101-1床", labels.get(0).text);
        // Calls the static click handler directly with label index 0 and the "right" side, which
        // brings up the check-in confirmation.
        ReflectionHelpers.callStaticMethod(MapLabel.class, "nativeOnClick", ClassParameter.from(MapController.class, controller),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "right"));
        assertEquals("是否确认入住", dialogText());
        ShadowDialog.getLatestDialog().findViewById(com.zalmevex.commons.R.id.dialog_ok).performClick();
        TextView mine = (TextView) activity.findViewById(R.id.textView1_wodeqisnhi_mingcheng);
        // The room text updates only after the update request is answered.
        waitFor(() -> "1号公寓101号房间1号床位".equals(mine.getText().toString()));
        // The update request must carry roomId 101 for the chosen bed.
        assertEquals("101", com.zalmevex.yb.zksf.TestSupport.lastReceived("yxxt/xtwh/wbjk_updateStuRoomInfo.do").get("roomId"));
        // Runs any remaining main-thread work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
