// Stand-in for the Baidu location SDK's client, a location device: on start() it reports, on the
// main thread, the position set by the system property location.lonlat ("lon,lat"), and no fix
// when that property is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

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

    public void start() {
        String lonlat = System.getProperty("location.lonlat");
        if (lonlat == null) {
            return;
        }
        String[] parts = lonlat.split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
