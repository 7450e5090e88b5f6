package com.zalmevex.yb.zksf.model.util;

import android.app.Activity;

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
        activities.add(activity);
    }
}
