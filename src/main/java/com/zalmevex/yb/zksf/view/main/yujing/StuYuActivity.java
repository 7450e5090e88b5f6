/*
 * Lists the user's classes and opens the student list for a tapped class, always under the same
 * warning kind as the rl1 tile in HomeYuActivity. onCreate shows a progress dialog, asks ClassBiz
 * to load the classes with this activity's handler, and then sets the click listeners. The handler
 * reacts to codes -1, 2 and 3. Each of the three dismisses the dialog first, then shows an error
 * toast or attaches a ClassAdapter built from the ArrayList in message.obj. Like HomeYuActivity,
 * pause and resume are forwarded to the JPush and Umeng SDKs.
 */
package com.zalmevex.yb.zksf.view.main.yujing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.ClassAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @category 学生预警班级列表
 */
public class StuYuActivity extends BaseActivity {

    Context context;
    ListView listView;
    ClassAdapter adapter;
    /**
     * Shown in initViews and set to null once the handler dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // ahead of super.onCreate and inflateContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_yujing);
        try {
            context = this;
            // initViews runs first so the dialog is showing and listView is found before ClassBiz
            // can report a result.
            initViews();
            loadClasses();
            initListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadClasses() {
        // Example: with user id "123", the URL is NetworkUtil.getBaseUrl(context) +
        // "kscj!getclass?gh=123".
        String url = NetworkUtil.getBaseUrl(context) + "kscj!getclass?gh="
                + UserUtil.getUserId(context);
        new ClassBiz().getClassList(context, url, handler);
        Log.i("info", url);
    }

    private void initViews() {
        progressDialog = ProgressDialog.show(context, null, "加载数据中,请稍后...");
        // Cancelable, so the user can dismiss the dialog with back before loading ends.
        progressDialog.setCancelable(true);
        listView = (ListView) findViewById(R.id.listView);
        setTitleText("学生预警");
        hideRightButton();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The list has no adapter until code 2 arrives, so taps happen only after adapter
                // is set. The class string from getClassStr is sent as "child". endUrl and
                // childTitle are fixed to the same values as the rl1 tile.
                startActivity(new Intent(context, StuStateActivity.class)
                        .putExtra("child", adapter.getClassStr(position)).putExtra("endUrl", "mobile/tXsyjManage_getWzs?bjid=").putExtra("childTitle", "疑似未归宿"));
            }
        });

        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // -1 shows a network prompt when no connection is available, and a generic error
                // toast otherwise.
                case -1:
                    try {
                        // The same dismiss-and-clear step opens all three cases. Any exception
                        // from it is printed so the case still goes on to its toast or adapter.
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:

                    try {
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The raw ArrayList that ClassBiz put in obj goes to ClassAdapter. getClassStr
                    // later reads a class string from it by position.
                    ArrayList classList = (ArrayList) message.obj;
                    adapter = new ClassAdapter(context, classList);
                    listView.setAdapter(adapter);
                    break;

                case 3:

                    try {
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Code 3 reports that the class list could not be fetched.
                    ToastUtil2.show(context, "班级信息获取失败！");

                    break;
                default:
                    break;
            }
        }

    };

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
}
