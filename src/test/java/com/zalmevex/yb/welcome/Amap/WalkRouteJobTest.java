package com.zalmevex.yb.welcome.Amap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmevex.yb.welcome.map.navigation.activity.ChooseLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** W2: at the campus door the AMap route hands over to the campus route after a 5 s countdown (AMap's engine does not run here). */
@RunWith(RobolectricTestRunner.class)
public class WalkRouteJobTest {

    @Test
    public void arrivalHandsOverToTheCampusRoute() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkRouteCalculateActivity.class)
                .putExtra("eLonLat", new double[] {114.68, 33.642}).putExtra("dLonLat", new double[] {114.679, 33.6415}).putExtra("sLonLat", new double[] {114.72, 33.66});
        WalkRouteCalculateActivity activity = Robolectric.buildActivity(WalkRouteCalculateActivity.class, intent).setup().get();
        activity.onArriveDestination();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new double[] {114.679, 33.6415}, next.getDoubleArrayExtra("sLonlat"), 0);
        assertArrayEquals(new double[] {114.68, 33.642}, next.getDoubleArrayExtra("eLonlat"), 0);
        assertTrue(activity.isFinishing());
    }
}
