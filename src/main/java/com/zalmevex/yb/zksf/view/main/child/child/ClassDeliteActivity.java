/*
 * Shows the details of one class, passed in as the "entity" extra. The course name goes into the
 * title and the name field, and the week, zc and teacher values fill their text views. The right
 * title button is hidden. Tapping the reminder view starts an installed clock app's first
 * activity, found by package name. Pause and resume are reported to JPush and Umeng.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.ClassInfoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @类 名：ClassDeliteActivity.java
 * @描述： 课程详细信息
 */
public class ClassDeliteActivity extends BaseActivity {

    private TextView nameView;
    private TextView partView;
    private TextView timeView;
    /**
     * Tap target that starts the clock app through launchClock.
     */
    private TextView remindView;

    private TextView weeksView;
    private TextView teacherView;
    private TextView peoplesView;
    private ClassInfoEntity entity;
    private Context context;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "程序加载完成", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    private List<PackageInfo> packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure, such as a missing "entity" extra, is logged and closes the screen.
        try {
            inflateContentLayout(R.layout.serchcourse);
            // context must be set before the pause and resume hooks use it.
            context = this;
            initViews();
            // Must run after initViews, because it writes into the views that initViews looks up.
            loadEntity();
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.course_name);
        partView = (TextView) findViewById(R.id.course_part);
        timeView = (TextView) findViewById(R.id.course_time);
        remindView = (TextView) findViewById(R.id.course_time_remind);

        weeksView = (TextView) findViewById(R.id.course_weeks);
        teacherView = (TextView) findViewById(R.id.course_teacher_name);
        peoplesView = (TextView) findViewById(R.id.course_peoples);
    }

    private void loadEntity() {
        entity = (ClassInfoEntity) getIntent().getSerializableExtra("entity");
        // The course name from kcmc is used both as the screen title and in the name field.
        setTitleText(entity.getKcmc());
        hideRightButton();
        nameView.setText(entity.getKcmc());
        // partView shows the week value and weeksView shows the zc value.
        partView.setText(entity.getWeek());
        weeksView.setText(entity.getZc());
        teacherView.setText(entity.getJsxm());
    }

    private void setListeners() {
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchClock();
            }
        });
    }

    /**
     * Scans every installed package for one whose name contains "app.clock" but not "widget" and
     * that declares at least one activity. The loop keeps going after a match, so the last match
     * wins. For example, "x.app.clock" is kept and "x.app.clock.widget" is skipped. The first
     * declared activity of that package is the one started.
     */
    private void launchClock() {
        String pname = "", cname = "";
        packages = getPackageManager().getInstalledPackages(android.content.pm.PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pack = packages.get(i);
            String packName = pack.packageName;
            if (packName.indexOf("app.clock") != -1 && packName.indexOf("widget") == -1
                    && pack.activities != null && pack.activities.length > 0) {
                pname = packName;
                cname = pack.activities[0].name;
            }
        }
        // Both names start as the literal "" and change together only when a package matches. So
        // this reference check tells whether any clock app was found.
        if (cname != "" && pname != "") {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(pname, cname);
            intent.setComponent(componentName);
            startActivity(intent);
        } else {
            Toast.makeText(this, "启动闹钟失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        try {
            // Errors are logged so that super.onPause is always reached.
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Errors are logged so that super.onResume is always reached.
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
