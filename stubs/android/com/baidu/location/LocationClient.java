// Stand-in for the Baidu location SDK's client, a location device: on start(), and while started
// again every scan span of its options, it reports on the main thread the position set by the
// system property location.lonlat ("lon,lat"), read anew each time, and no fix while that property
// is unset, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // the next fix is due before the listeners run, which may stop or restart the client
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
                String lonlat = System.getProperty("location.lonlat");
                if (lonlat != null) {
                    String[] parts = lonlat.split(",");
                    BDLocation location = new BDLocation(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
