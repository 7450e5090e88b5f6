/*
 * Tests WalkRouteCalculateActivity with the device position taken from the location.lonlat system
 * property. Distance guidance is read from the shadow of the latest TextToSpeech instance, and
 * time is advanced by idling the main looper. Reaching the dLonLat point speaks an arrival
 * message. About five seconds later the activity starts ChooseLocationActivity and finishes,
 * unless it was destroyed during the countdown.
 */
package com.zalmevex.yb.welcome.Amap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmevex.commons.utils.location.PositionUtil;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.zksf.model.util.Gps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/** W2: off campus, the AMap route to the door of a desk is spoken, and arrival hands over to the campus route after a 5 s countdown. */
@RunWith(RobolectricTestRunner.class)
public class WalkRouteJobTest {

    /**
     * System properties are shared by the whole JVM, so the position is cleared after each test so
     * that later tests don't inherit it.
     */
    @After
    public void noFix() {
        System.clearProperty("location.lonlat");
    }

    static List<String> spoken() {
        // Only the latest TextToSpeech instance is read; anything spoken by an earlier instance is
        // not in this list.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void routeSpokenUntilArrivalThenTheCampusRoute() {
        // The value has the form "lon,lat" and starts the device at the sLonLat point, well away
        // from the door.
        System.setProperty("location.lonlat", "114.720000,33.660000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkRouteCalculateActivity.class)
                .putExtra("eLonLat", new double[] {114.68, 33.642}).putExtra("dLonLat", new double[] {114.679, 33.6415}).putExtra("sLonLat", new double[] {114.72, 33.66});
        WalkRouteCalculateActivity activity = Robolectric.buildActivity(WalkRouteCalculateActivity.class, intent).setup().get();
        // Runs the posted start-up work so that the first distance message has been spoken.
        shadowOf(Looper.getMainLooper()).idle();
        // The spoken text is also the failure message, so a mismatch shows what was actually said.
        assertTrue(spoken().get(0), spoken().get(0).matches("距离终点还有\\d+米"));

        // the walk tab plans the walk route, and the device comes nearer
        activity.findViewById(R.id.walk_txt).performClick();
        // The position moves between ticks; each one-second idle lets the activity read the new
        // fix.
        System.setProperty("location.lonlat", "114.700000,33.650000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(spoken().size() >= 2);

        // at the door the campus route takes over
        Gps door = PositionUtil.gps84_To_Gcj02(33.6415, 114.679);
        System.setProperty("location.lonlat", door.getWgLon() + "," + door.getWgLat());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> spoken = spoken();
        assertEquals("到达目的地", spoken.get(spoken.size() - 1));
        // Six seconds outlasts the five-second countdown, so the hand-over has started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), next.getComponent().getClassName());
        // With a delta of 0, sLonlat must be an exact copy of the door point and eLonlat an exact
        // copy of eLonLat.
        assertArrayEquals(new double[] {114.679, 33.6415}, next.getDoubleArrayExtra("sLonlat"), 0);
        assertArrayEquals(new double[] {114.68, 33.642}, next.getDoubleArrayExtra("eLonlat"), 0);
        // The route screen finishes itself once the campus route has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftAfterArrivalStartsNoCampusRoute() {
        // the device is already at the door
        Gps door = PositionUtil.gps84_To_Gcj02(33.6415, 114.679);
        System.setProperty("location.lonlat", door.getWgLon() + "," + door.getWgLat());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkRouteCalculateActivity.class)
                .putExtra("eLonLat", new double[] {114.68, 33.642}).putExtra("dLonLat", new double[] {114.679, 33.6415}).putExtra("sLonLat", new double[] {114.72, 33.66});
        ActivityController<WalkRouteCalculateActivity> controller = Robolectric.buildActivity(WalkRouteCalculateActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> spoken = spoken();
        assertEquals("到达目的地", spoken.get(spoken.size() - 1));
        // the user leaves during the countdown
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // null shows that no ChooseLocationActivity was started once the countdown time had
        // passed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
