/*
 * A broadcast receiver whose onReceive does nothing, so any broadcast delivered to it is ignored.
 */
package com.zalmevex.yb.zksf.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
