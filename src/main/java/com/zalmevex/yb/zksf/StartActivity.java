/*
 * Full-screen, title-less start screen: onCreate starts a background thread that waits two
 * seconds, then opens LoginActivity when UserUtil.getUser returns null or MainActivity otherwise,
 * and finishes this activity. onPause and onResume pass through to the JPush and Umeng analytics
 * SDKs. onDestroy interrupts the waiting thread so that an abandoned start screen does not
 * navigate.
 */
package com.zalmevex.yb.zksf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 启动界面
 */
public class StartActivity extends Activity {

    /**
     * Set in onCreate and used by the lifecycle callbacks and the splash thread; it is null until
     * onCreate runs.
     */
    Context activityContext;

    SplashThread splashThread;

    /**
     * Logs only the alias it receives; the response code and tags are never examined.
     */
    public TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String tagAlias,
                              Set<String> tags) {
            Log.i("info", "设置别名==" + tagAlias);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window flags and features are set before super.onCreate, because requestWindowFeature
        // has to run before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activityContext = this;
        splashThread = new SplashThread();
        splashThread.start();
    }

    @Override
    protected void onPause() {
        try {
            JPushInterface.onPause(activityContext);
            MobclickAgent.onPause(activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(activityContext);
            MobclickAgent.onResume(activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (splashThread != null) {
            // An interrupt during the two-second sleep ends run through the InterruptedException
            // branch, so no next screen is started.
            splashThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 启动过程的加载画面线程
     *
     */
    public class SplashThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2000);
                // Skips navigation if the activity is already finishing, for example after the
                // user backed out during the wait.
                if (StartActivity.this.isFinishing()) {
                    return;
                }

                if (UserUtil.getUser(activityContext) == null){
                    Intent it = new Intent(activityContext,
                            LoginActivity.class);
                    startActivity(it);
                }else {
                    // Adds a boolean extra, isStart set to true, for MainActivity to read.
                    Intent it = new Intent(activityContext,
                            MainActivity.class).putExtra("isStart", true);
                    startActivity(it);
                }

                StartActivity.this.finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
