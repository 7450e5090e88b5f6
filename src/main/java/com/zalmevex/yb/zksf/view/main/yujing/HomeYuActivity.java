/*
 * A menu screen for student warnings that offers three warning kinds and opens the class-grouped
 * list for the one tapped. warnClick maps the id of the clicked view to one of three kinds. For
 * each kind it starts NoBackActivity with three extras: a class-list URL prefix ("fristUrl"), a
 * student-list URL prefix ("endUrl") and a title ("childTitle"). The lifecycle overrides forward
 * pause and resume to the JPush and Umeng SDKs.
 */
package com.zalmevex.yb.zksf.view.main.yujing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @category 学生预警首页
 */
public class HomeYuActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. It is the Context passed to the push and analytics calls
     * and to the launch intents.
     */
    private Context context;

    /**
     * Configures the base activity's title bar: it sets a fixed title, hides the right button and
     * makes the left button close this screen.
     */
    private void setupViews() {

        setTitleText("学生预警");
        hideRightButton();
        setContentBackground();
        getLeftButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            inflateContentLayout(R.layout.homeyu_activity);
            context = this;
            setupViews();
        } catch (Exception ex) {
            // Any failure while building the screen is only printed, so the activity stays open
            // with whatever was built before the exception.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The SDK calls are wrapped so that a failure in either SDK still lets super.onPause run.
        try {
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Uses the id of the clicked view to pick the warning kind. Ids other than rl1, rl2 and rl3 do
     * nothing.
     */
    public void warnClick(View v) {

        switch (v.getId()) {

                case R.id.rl1:
                    // fristUrl ends in "gh=" and is completed with the user id in NoBackActivity;
                    // endUrl ends in "bjid=" and is completed with a class string in
                    // StuStateActivity. For example, class "X" gives
                    // "mobile/tXsyjManage_getWzs?bjid=X".
                    startActivity(new Intent(context, NoBackActivity.class)
                            .putExtra("fristUrl", "mobile/tXsyjManage_getWzsclass?gh=")
                            .putExtra("endUrl", "mobile/tXsyjManage_getWzs?bjid=")
                            .putExtra("childTitle", "疑似未归宿"));
                    break;

                case R.id.rl2:
                    startActivity(new Intent(context, NoBackActivity.class)
                            .putExtra("fristUrl", "mobile/tXsyjManage_getBzxclass?gh=")
                            .putExtra("endUrl", "mobile/tXsyjManage_getBzx?bjid=")
                            .putExtra("childTitle", "疑似不在校"));
                    break;
            case R.id.rl3:
                startActivity(new Intent(context, NoBackActivity.class)
                        .putExtra("fristUrl", "mobile/tXsyjManage_getWgclass?gh=")
                        .putExtra("endUrl", "mobile/tXsyjManage_getWg?bjid=")
                        .putExtra("childTitle", "疑似晚归"));
                break;
                default:

                break;
        }

    }
}
