/*
 * Wraps a LocationService behind one lazily created instance and republishes each Baidu location
 * fix. init must receive a context before the first getInstance, because the constructor reads the
 * stored weak reference. start registers the listener and starts the service; on each fix the
 * listener logs it, posts the raw BDLocation and then a converted Gps tagged "location" on the
 * default EventBus, updates locLonlat and finally calls the optional LocationListener.
 */
package com.zalmevex.commons.utils.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.lang.ref.WeakReference;

import com.zalmevex.yb.zksf.model.util.Gps;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>地址工具类</p>
 */

public class LocationUtils {

    public static double[] locLonlat = null;
    private BDLocationListener mListener = new BDLocationListener() {//创建百度定位接口
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //定位完成，发布定位结果并回调
            Log.i("info", bdLocation.getLatitude()+","+bdLocation.getLongitude());
            EventBus.getDefault().post(bdLocation);
            // The conversion runs once per fix, and both EventBus posts happen before the listener
            // callback.
            Gps gps = PositionUtil.gcj_To_Gps84(bdLocation.getLatitude(), bdLocation.getLongitude());
            gps.setTag("location");
            // Kept in lon-then-lat order, the reverse of the array convertBaiduToGPS returns.
            locLonlat = new double[]{gps.getWgLon(), gps.getWgLat()};
            EventBus.getDefault().post(gps);
            if (locationListener != null)
                locationListener.onLocation(bdLocation);
        }
    };
    private LocationListener locationListener;

    private static LocationUtils util;
    private LocationService locationService;
    private static WeakReference<Context> mWeakContext = null;
    public static void init(Context context) {
        if (null == context || null == context.getApplicationContext())
            return;
        // Only the application context is held, and weakly, so the singleton keeps no activity
        // alive.
        context = context.getApplicationContext();
        mWeakContext = new WeakReference<Context>(context);
    }

    /**
     * 单例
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

    /**
     * 百度转GPS工具
     *
     * @param eventBus 百度接口获取的参数
     * @return 经纬度值
     */
    public static double[] convertBaiduToGPS(BDLocation eventBus) {
        Gps gps = PositionUtil.gcj_To_Gps84(eventBus.getLatitude(), eventBus.getLongitude());
        // Returns latitude first, then longitude, of the converted point.
        double[] latLong = {gps.getWgLat(), gps.getWgLon()};
        return latLong;
    }


    public LocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public LocationUtils(){
        // Throws NullPointerException when init was never called with a usable context, since
        // mWeakContext is still null.
        locationService = new LocationService(mWeakContext.get());
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    /**开始*/
    public void start(){
        locationService.registerListener(mListener);
        locationService.start();
    }

    /**结束*/
    public void stop(){
        // Skipped when setLocationService has cleared the service.
        if(locationService != null && mListener != null){
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    public interface LocationListener{
        void onLocation(BDLocation bdLocation);
    }
}
