/*
 * Menu screen of the welcome module. initView sets the title, reads campusId from the launching
 * intent, fills in the student number from a cached signed-in user, and routes all five menu
 * buttons to onClick. onClick opens the chosen screen. It forwards campusId to the reception and
 * guide pages and the typed student number to the bed selection page; the 2D and 3D map screens
 * get no extras.
 */
package com.zalmevex.yb.welcome;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.github.taltanor.mvp.view.BaseActivity;
import com.zalmevex.yb.welcome.dormitory.Data2DActivity;
import com.zalmevex.yb.welcome.jiedai.RecepActivity;
import com.zalmevex.yb.welcome.map.data3D.SanWeiActivity;
import com.zalmevex.yb.welcome.map.map2D.MapActivity;
import com.zalmevex.yb.welcome.web.WebGuidActivity;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

import org.cache.local.CacheManager;

/**
 * 迎新模块菜单：迎新接待、校园平面图、三维校园、迎新指南、选择床位；campusId 交给各页面
 */
public class WelcomeMainActivity extends BaseActivity implements View.OnClickListener {
    private String campusId;
    private EditText editStuNum;

    @Override
    public int getLayout() {
        return R.layout.activity_welcome_main;
    }

    @Override
    public void initView(View view) {
        setTitle("迎新");
        // Null when the launcher sent no campusId, in which case null is what gets forwarded.
        campusId = getIntent().getStringExtra("campusId");
        editStuNum = (EditText) findViewById(R.id.stu_num);
        // 已登录时学号取自保存的用户
        Object user = CacheManager.get(getApplicationContext()).getAsObject("userInfo");
        // The instanceof test also rules out a missing cache entry, which leaves the field empty
        // for the user to type in.
        if (user instanceof UserInfoBean) {
            editStuNum.setText(((UserInfoBean) user).getUserNum());
        }
        findViewById(R.id.welcome_recep).setOnClickListener(this);
        findViewById(R.id.welcome_map2d).setOnClickListener(this);
        findViewById(R.id.welcome_map3d).setOnClickListener(this);
        findViewById(R.id.welcome_guide).setOnClickListener(this);
        findViewById(R.id.welcome_dorm).setOnClickListener(this);
    }

    /**
     * Everything is set up in initView, so nothing is loaded here.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.welcome_recep) {
            startActivity(new Intent(getContext(), RecepActivity.class).putExtra("campusId", campusId));
        } else if (id == R.id.welcome_map2d) {
            startActivity(new Intent(getContext(), MapActivity.class));
        } else if (id == R.id.welcome_map3d) {
            startActivity(new Intent(getContext(), SanWeiActivity.class));
        } else if (id == R.id.welcome_guide) {
            startActivity(new Intent(getContext(), WebGuidActivity.class).putExtra("TITLE", "迎新指南").putExtra("campusId", campusId));
        } else if (id == R.id.welcome_dorm) {
            // The number is read and trimmed at click time, so edits made after the prefill count.
            // An empty field sends an empty string.
            startActivity(new Intent(getContext(), Data2DActivity.class)
                    .putExtra("userNum", editStuNum.getText().toString().trim()));
        }
    }
}
