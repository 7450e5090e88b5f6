/*
 * Wraps one location client set to report at a fixed 3000 ms interval; listeners registered here
 * get every fix from start until stop.
 */
package com.zalmevex.commons.utils.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位客户端封装：开始后每隔 SCAN_SPAN 毫秒定位一次，直到停止
 */
public class LocationService {
    /**
     * Interval in milliseconds between location requests.
     */
    private static final int SCAN_SPAN = 3000;
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Only the scan interval is set; every other option keeps the location library's defaults.
        option.setScanSpan(SCAN_SPAN);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        // Listeners should be registered before start so they do not miss early fixes.
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
