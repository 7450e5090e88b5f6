/*
 * Keeps a shared list of activities and drops finished ones each time a new one is added.
 */
package com.zalmevex.yb.zksf.model.util;

import android.app.Activity;
import android.os.Build;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 打开的界面列表（只登记，没有读取它的地方）
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            // isDestroyed exists only from API 17, so older systems prune on isFinishing alone.
            if (a.isFinishing() || (Build.VERSION.SDK_INT >= 17 && a.isDestroyed())) {
                it.remove();
            }
        }
        // There is no duplicate check, so adding the same activity twice stores it twice.
        activities.add(activity);
    }
}
