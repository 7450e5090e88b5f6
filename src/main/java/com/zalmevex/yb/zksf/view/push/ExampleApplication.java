package com.zalmevex.yb.zksf.view.push;

import android.app.Application;

import com.github.taltanor.mvp.bean.Mvp;
import com.github.taltanor.mvp.bean.MvpConfig;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.yb.zksf.R;

import org.xutils.x;

/**
 * 应用入口：初始化网络库、定位与MVP基类
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        LocationUtils.init(this);
        // MVP基类的主题与标题栏颜色
        MvpConfig mvpConfig = new MvpConfig();
        mvpConfig.setmStyle(R.style.AppTheme);
        mvpConfig.setBaseColor(R.color.colorPrimary);
        Mvp.init(mvpConfig);
        com.github.telbelix.bean.MvpConfig config = new com.github.telbelix.bean.MvpConfig();
        config.setmStyle(R.style.AppTheme);
        config.setBaseColor(R.color.colorPrimary);
        com.github.telbelix.bean.Mvp.init(config);
        com.zalmevex.yb.welcome.Utils.location.LocationUtils.init(this);
        com.github.taltanor.commons.http.HttpUtils.init("http://campus.example/app/", this);
    }
}
