// Stands in for AMap's navigation engine (the navi SDK's native routing and guidance, which route
// online): Robolectric shadows over the served AMapNavi and AMapNaviView, registered in
// src/test/resources/robolectric.properties. The engine is ready as soon as a listener is added;
// a walk or drive route is the straight line from the device (the system property
// location.lonlat, "lon,lat" in GCJ-02 as the location stand-in reads it) to the end given, and
// is refused while the device has no fix. Once navigation starts it tells, every second, the
// distance still to go from the device, and arrival within ARRIVED metres. Nothing is drawn.
package campus.amap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviStandIn {
    static final int ARRIVED = 20;

    /** The device's position {lat, lon}, or null without a fix. */
    static double[] device() {
        String lonlat = System.getProperty("location.lonlat");
        if (lonlat == null) return null;
        String[] parts = lonlat.split(",");
        return new double[] {Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())};
    }

    static double metres(double[] from, NaviLatLng to) {
        double x = Math.toRadians(to.getLongitude() - from[1]) * Math.cos(Math.toRadians((from[0] + to.getLatitude()) / 2));
        double y = Math.toRadians(to.getLatitude() - from[0]);
        return Math.hypot(x, y) * 6371000;
    }

    @Implements(AMapNavi.class)
    public static class ShadowAMapNavi {
        static AMapNavi instance;
        final List<AMapNaviListener> listeners = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        NaviLatLng end;
        int routes;
        int told;

        final Runnable guide = new Runnable() {
            @Override
            public void run() {
                double[] at = device();
                if (at != null) {
                    int left = (int) Math.round(metres(at, end));
                    if (left <= ARRIVED) {
                        for (AMapNaviListener l : new ArrayList<>(listeners)) {
                            l.onGetNavigationText("到达目的地");
                            l.onArriveDestination();
                        }
                        return;
                    }
                    if (left != told) {
                        for (AMapNaviListener l : new ArrayList<>(listeners)) l.onGetNavigationText("距离终点还有" + left + "米");
                        told = left;
                    }
                }
                handler.postDelayed(this, 1000);
            }
        };

        @Resetter
        public static void reset() {
            instance = null;
        }

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected static AMapNavi getInstance(Context context) {
            if (instance == null) instance = ReflectionHelpers.callConstructor(AMapNavi.class, ClassParameter.from(Context.class, context));
            return instance;
        }

        @Implementation
        protected void addAMapNaviListener(AMapNaviListener listener) {
            listeners.add(listener);
            handler.post(listener::onInitNaviSuccess);
        }

        @Implementation
        protected void removeAMapNaviListener(AMapNaviListener listener) {
            listeners.remove(listener);
        }

        @Implementation
        protected boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
            return calculate(to.get(to.size() - 1));
        }

        @Implementation
        protected boolean calculateWalkRoute(NaviLatLng to) {
            return calculate(to);
        }

        boolean calculate(NaviLatLng to) {
            if (device() == null) return false;
            end = to;
            int[] ids = {++routes};
            handler.post(() -> {
                for (AMapNaviListener l : new ArrayList<>(listeners)) l.onCalculateRouteSuccess(ids);
            });
            return true;
        }

        @Implementation
        protected boolean startNavi(int type) {
            if (end == null) return false;
            told = -1;
            handler.removeCallbacks(guide);
            handler.post(guide);
            return true;
        }

        @Implementation
        protected void stopNavi() {
            handler.removeCallbacks(guide);
        }
    }

    /** The navigation view: draws nothing and takes its calls. */
    @Implements(AMapNaviView.class)
    public static class ShadowAMapNaviView extends ShadowViewGroup {
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
        }

        @Implementation
        protected void onCreate(Bundle state) {
        }

        @Implementation
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onDestroy() {
        }

        @Implementation
        protected void setAMapNaviViewListener(AMapNaviViewListener listener) {
        }

        @Implementation
        protected void setViewOptions(AMapNaviViewOptions options) {
        }
    }
}
