/*
 * Tests the one-day booking form. The plate is typed on a separate keyboard activity, which hands
 * it back as its result. Submitting the form checks the times, the plate and the phone before a
 * booking request goes out. Sent requests are taken from the server log by path and filtered by
 * the stored user's uid, so each test sees only its own user's bookings. at() builds the times
 * relative to the current day, so the outcomes do not depend on the date of the run.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import campus.server.CampusServer;

/** C3: book a vehicle for one day; the plate is typed on the plate keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CarOrderJobTest {

    /**
     * Scans every row of the keyboard layout for a button whose label equals the key, clicks the
     * first match and returns; each child is cast to Button. If no button matches, the test fails.
     */
    static void press(Activity keyboard, String key) {
        LinearLayout rows = keyboard.findViewById(R.id.keyboard_view);
        for (int r = 0; r < rows.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++)
                if (((Button) row.getChildAt(k)).getText().toString().equals(key)) {
                    row.getChildAt(k).performClick();
                    return;
                }
        }
        throw new AssertionError("no key " + key);
    }

    /**
     * Returns the booking requests recorded for this uid; an empty list means nothing was sent for
     * that user.
     */
    static List<Map<String, String>> sent(String uid) {
        return CampusServer.received("park/parkMobile/subscribe_addSubscribe").stream().filter(p -> uid.equals(p.get("uid"))).collect(Collectors.toList());
    }

    /** The time that many hours after the start of tomorrow. */
    static String at(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar is lenient by default, so out-of-range hours roll over: at(9) is tomorrow
        // 09:00, at(25) is the day after at 01:00, and at(-30) is yesterday 18:00.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        // Formatted down to the minute; seconds are dropped.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    @Test
    public void checksTheFormAndBooks() {
        TestSupport.storeUser("2013002", "1");
        CarOrderActivity activity = Robolectric.buildActivity(CarOrderActivity.class).setup().get();
        // A notice dialog shows as soon as the form opens.
        assertEquals("仅提供同一天的预约！", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView)).getText().toString());
        EditText plate = (EditText) activity.findViewById(R.id.order_et3);
        EditText phone = (EditText) activity.findViewById(R.id.order_et4);

        plate.performClick();
        // Clicking the plate field starts the keyboard screen instead of taking typed text.
        Intent keyboardIntent = shadowOf(activity).getNextStartedActivity();
        Activity keyboard = Robolectric.buildActivity(InputCarOrderActivity.class, keyboardIntent).setup().get();
        // The keys type 7, delete it and then type 6, so delete must remove the last character and
        // leave 豫P66666.
        for (String key : new String[] {"豫", "P", "6", "6", "6", "6", "7", "删除", "6"}) press(keyboard, key);
        keyboard.findViewById(R.id.btn_add_car).performClick();
        assertEquals(1, shadowOf(keyboard).getResultCode());
        // Robolectric does not pass results between activities built apart, so the keyboard's
        // result code 1 and its intent are handed to the form by hand.
        shadowOf(activity).receiveResult(keyboardIntent, 1, shadowOf(keyboard).getResultIntent());
        assertEquals("豫P66666", plate.getText().toString());

        activity.findViewById(R.id.tijiao).performClick();
        // With an empty start time, a toast refuses the form before the plate is checked.
        assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.order_tv1)).setText(at(9));
        ((EditText) activity.findViewById(R.id.order_tv2)).setText(at(10));
        ((EditText) activity.findViewById(R.id.order_et7)).setText("送货");

        // ZZP6666 has seven characters but the wrong form, so the plate check covers more than
        // length.
        plate.setText("ZZP6666");
        activity.findViewById(R.id.tijiao).performClick();
        assertTrue(plate.getError().toString().startsWith("请正确填写7位车牌号码"));
        // A lowercase plate passes the check; the 10-digit phone then fails instead.
        plate.setText("豫p66666");
        phone.setText("1391234567");
        activity.findViewById(R.id.tijiao).performClick();
        assertEquals("请正确填写11位手机号码", phone.getError().toString());
        // Neither refused submit reached the server.
        assertTrue(sent("2013002").isEmpty());

        phone.setText("13912345678");
        activity.findViewById(R.id.tijiao).performClick();
        waitFor(() -> !sent("2013002").isEmpty());
        // The plate typed as 豫p66666 is sent in upper case.
        assertEquals("豫P66666", sent("2013002").get(0).get("carNumber"));
        assertEquals("0", sent("2013002").get(0).get("subscribeType"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After a successful booking, the plate field is emptied and the bookings screen opens.
        assertEquals("", plate.getText().toString());
    }

    @Test
    public void refusesWrongTimesAndADoubleBooking() {
        TestSupport.storeUser("2013001", "1");
        CarOrderActivity activity = Robolectric.buildActivity(CarOrderActivity.class).setup().get();
        // In each round the fields are filled in this order: start, end, plate, phone, purpose.
        int[] ids = {R.id.order_tv1, R.id.order_tv2, R.id.order_et3, R.id.order_et4, R.id.order_et7};
        // The rounds are: end before start; both times in the past; times on two days (09:00 to
        // 01:00 next day); then 08–12 and 11–13, two valid bookings that overlap.
        String[][] times = {{at(10), at(9)}, {at(-30), at(-29)}, {at(9), at(25)}, {at(8), at(12)}, {at(11), at(13)}};
        String[] toasts = {"结束时间必须在开始时间之后", "起始时间必须在当前时间之后", "开始时间与结束时间必须在同一天"};
        for (int i = 0; i < times.length; i++) {
            String[] values = {times[i][0], times[i][1], "京N56789", "13812345678", "会议"};
            for (int f = 0; f < ids.length; f++) ((EditText) activity.findViewById(ids[f])).setText(values[f]);
            activity.findViewById(R.id.tijiao).performClick();
            // Only the first three rounds expect a toast; the last two pass the form's checks and
            // are sent.
            if (i < toasts.length) assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Both overlapping bookings reach the server; the second is then refused in a dialog.
        waitFor(() -> sent("2013001").size() == 2);
        waitFor(() -> "该车辆在此时间段已有预约".equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView)).getText().toString()));
    }
}
