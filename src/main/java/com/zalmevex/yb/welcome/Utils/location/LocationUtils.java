/*
 * Wraps a LocationService in a lazily created singleton. init stores the application context,
 * getInstance builds the service from it, start registers mListener and begins updates, and stop
 * unregisters and halts them. Each received fix is converted in place by PositionUtil.gcj_To_Gps84
 * and then posted on the default EventBus twice, once as the BDLocation and once as the Gps. It is
 * also handed to the optional LocationListener.
 */
package com.zalmevex.yb.welcome.Utils.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zalmevex.commons.utils.location.LocationService;
import com.zalmevex.commons.utils.location.PositionUtil;
import com.zalmevex.yb.zksf.model.util.Gps;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils {
    /**
     * Latest fix whose latitude prints without an exponent. It is the same object the listener
     * then overwrites, so it ends up holding converted coordinates.
     */
    private static BDLocation bdlocation;
    private static LocationUtils util;
    private static WeakReference<Context> mWeakContext;
    private LocationService locationService;
    public static double[] locLonlat;

    /**
     * Creates the instance on first call. init must have succeeded before this, because the
     * constructor dereferences mWeakContext.
     */
    public static LocationUtils getInstance() {
        if (util == null) {
            synchronized (LocationUtils.class) {
                if (util == null) {
                    util = new LocationUtils();
                }
            }
        }
        return util;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps only the application context in the weak reference. If that is null, mWeakContext
        // is left unchanged.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
            mWeakContext = new WeakReference<Context>(context);
        }
    }


    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Double.toString switches to exponent form below 10^-3, so a latitude such as 0.0001
            // prints as 1.0E-4 and is not cached.
            if (!String.valueOf(location.getLatitude()).contains("E")) bdlocation = location;

            // The conversion mutates the received object, so EventBus subscribers, the listener
            // and the cached bdlocation all see converted coordinates.
            Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            location.setLongitude(gps.getWgLon());
            location.setLatitude(gps.getWgLat());

            EventBus.getDefault().post(location);
            EventBus.getDefault().post(gps);


            if (locationListener != null) {
                locationListener.onLocation(location);
            }
        }


    };

    public static BDLocation getBdlocation() {
        return bdlocation;
    }


    public LocationUtils() {
        locationService = new LocationService(mWeakContext.get());

    }


    public void stop() {
        if (locationService != null && mListener != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    public void start() {
        // Calls stop before registering and starting, so each start begins from a stopped service.
        locationService.stop(); //停止定位服务
        locationService.registerListener(mListener);
        locationService.start();// 定位SDK
    }

    /**
     * 将百度定位坐标转化为GPS坐标
     *
     * @param bdlocation 百度
     * @return GPS坐标 , index 0 lat , 1 lng
     */
    public static double[] convertBaiduToGPS(BDLocation bdlocation) {
        // Returns {lat, lon} in that order and, unlike the listener, leaves the passed location
        // unmodified.
        Gps gps = PositionUtil.gcj_To_Gps84(bdlocation.getLatitude(), bdlocation.getLongitude());
        return new double[]{gps.getWgLat(), gps.getWgLon()};
    }

    /**
     * Replaces the service built in the constructor, and later start and stop calls use this one.
     */
    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }


    public interface LocationListener {
        void onLocation(BDLocation bdLocation);
    }

    private LocationListener locationListener;

    public LocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }
}
