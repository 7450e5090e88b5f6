package com.zalmevex.yb.zksf.view.push;

import android.app.Application;

import com.zalmevex.commons.utils.location.LocationUtils;

import org.xutils.x;

/**
 * 应用入口：初始化网络库与定位
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        LocationUtils.init(this);
        com.zalmevex.yb.welcome.Utils.location.LocationUtils.init(this);
    }
}
