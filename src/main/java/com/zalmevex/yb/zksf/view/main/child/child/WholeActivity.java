/*
 * A screen with one button that opens FilechooserActivity on a fixed panorama address passed as
 * the "linkUrl" extra, while its pause and resume hooks report to the JPushInterface and
 * MobclickAgent SDKs.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.web.FilechooserActivity;
import com.umeng.analytics.MobclickAgent;

public class WholeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_whole);

        setTitleText("全景漫游");

        hideRightButton();

        findViewById(R.id.wholeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FilechooserActivity.class).putExtra("linkUrl","https://720yun.com/t/da22cma6u1f"));
            }
        });
    }

    /**
     * 监听友盟
     */
    @Override
    protected void onPause() {
        // An exception from either SDK call is printed and swallowed, so super.onPause still runs
        // as the lifecycle requires.
        try {
            JPushInterface.onPause(this);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Same guard as onPause: an SDK failure must not stop super.onResume from running.
        try {
            JPushInterface.onResume(this);
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
