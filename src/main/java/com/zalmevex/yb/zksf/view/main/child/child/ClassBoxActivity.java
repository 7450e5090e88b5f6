/*
 * Shows a weekly class timetable. It loads one week's classes from the server and places each as a
 * tile in a 7-column by 9-row grid. It starts with week 3. Tapping the title toggles a popup of 22
 * weeks; picking one clears the grid and loads that week. Tapping a tile opens ClassDeliteActivity
 * for that class. Pause and resume are reported to JPush and Umeng.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.WeekAdapter;
import com.zalmevex.yb.zksf.model.entity.ClassInfoEntity;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassBoxActivity extends Activity {
    Context context;
    ListView listView;
    RelativeLayout container;

    private List<ClassInfoEntity> classes;
    private TextView titleView;
    private List<String> weeks;
    private PopupWindow popupWindow;

    /**
     * Message 1 carries a list of classes in obj and draws them the same way as the HTTP success
     * callback. Message 0 closes the progress dialog and shows a toast only when no network is
     * available.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CustomProgressDialog.disMissDialog();
                    classes = (ArrayList<ClassInfoEntity>) msg.obj;
                    Log.i("info", "" + classes.get(0).getSkap().charAt(0));
                    Log.i("info", "" + classes.get(0).getSkap().charAt(2));
                    try {
                        for (int i = 0; i < classes.size(); i++) {
                            int what;
                            what = parseWeekday(classes.get(i).getXq());
                            // Periods are read as single digits at positions 0 and 2 of skap;
                            // "3-4" gives from 3, to 4 and height 1. A non-digit throws
                            // NumberFormatException, caught after the loop, so the classes after
                            // it are not drawn.
                            int from = Integer.parseInt(classes.get(i).getSkap().charAt(0) + "");
                            int to = Integer.parseInt(classes.get(i).getSkap().charAt(2) + "");
                            int height = to - from;
                            addCourseView(what, from, classes.get(i).getKcmc(), height, classes.get(i));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case 0:
                    CustomProgressDialog.disMissDialog();
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        titleView = (TextView) findViewById(R.id.box_title);
        container = (RelativeLayout) findViewById(R.id.sv);
        weeks = new ArrayList<String>();
        //初始化周次数据...
        initWeeks();
    }

    // 根据周次加载课程时间
    private void loadClassesByWeek(int week) {
        CustomProgressDialog.createDialog(ClassBoxActivity.this, "加载中,请稍后...");
        //用户ID
        String id = UserUtil.getUserId(context);
        //网络中配置的地址-->
        String url = NetworkUtil.getServerUrl(context)
                + "gettkcapzb!list?xh=" + id
                + "&week=" + week + "&xn=2006&xq=1";
        Log.i("info", url);
        HttpUtils.getInstance().get(handler, url, new HttpCallBack() {
            @Override
            public void onError(Call request, IOException e) {
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(Call request, String result) {
                CustomProgressDialog.disMissDialog();
                // Classes are drawn only when the response parses and its state string equals
                // "true"; on an error response the dialog is just closed.
                ServerListBean<ClassInfoEntity> classInfoEntityServerListBean = JSON.parseObject(result, new TypeReference<ServerListBean<ClassInfoEntity>>() {
                });
                if (classInfoEntityServerListBean != null && classInfoEntityServerListBean.getState().equals("true")) {
                    classes = classInfoEntityServerListBean.getData();
                    // The log lines below read the first class, so they run only when the list has
                    // entries.
                    if (!classes.isEmpty()) {
                        Log.i("info", "" + classes.get(0).getSkap().charAt(0));
                        Log.i("info", "" + classes.get(0).getSkap().charAt(2));
                    }
                    try {
                        // Each class is converted with parseWeekday for its column and skap for
                        // its rows before addCourseView places it.
                        for (int i = 0; i < classes.size(); i++) {
                            int what;
                            what = parseWeekday(classes.get(i).getXq());
                            int from = Integer.parseInt(classes.get(i).getSkap().charAt(0) + "");
                            int to = Integer.parseInt(classes.get(i).getSkap().charAt(2) + "");
                            int height = to - from;
                            addCourseView(what, from, classes.get(i).getKcmc(), height, classes.get(i));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void togglePopup(View anchor) {
        // A non-null popupWindow means the popup is showing. The dismiss listener also clears the
        // field, so a popup closed by an outside touch is reopened on the next title tap.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            showPopup(anchor);
        }
    }

    private void setListeners() {
        findViewById(R.id.box_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.box_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(v);
            }
        });

    }

    //点击View弹出周次选择框
    private void showPopup(View anchor) {
        View popupView = View.inflate(context, R.layout.class_popwind, null);
        listView = (ListView) popupView.findViewById(R.id.class_listView);
        // The popup is 150 by 290 dp, converted to pixels for this screen's density.
        popupWindow = new PopupWindow(popupView, DensityUtil2.dip2px(context, 150), DensityUtil2.dip2px(context, 290), true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_bg));
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        popupWindow.showAsDropDown(anchor);
        //listview适配器
        listView.setAdapter(new WeekAdapter(context, weeks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Old tiles are removed before the request so two weeks never overlap. Positions
                // start at 0, so tapping "第5周" at position 4 loads week 5.
                container.removeAllViews();
                titleView.setText(weeks.get(position));
                loadClassesByWeek(position + 1);
                // The popup is still set here, so this call dismisses it.
                togglePopup(view);
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initWeeks() {
        // Builds 22 labels, "第1周" to "第22周", in the order the popup lists them.
        for (int i = 1; i < 23; i++) {
            weeks.add("第" + i + "周");
        }

    }

    /**
     * Maps the Chinese numerals one to six to columns 1 to 6; any other value goes to column 7.
     */
    public int parseWeekday(String xq) {
        int i;
        if (xq.equals("一")) {
            i = 1;
        } else if (xq.equals("二")) {
            i = 2;
        } else if (xq.equals("三")) {
            i = 3;
        } else if (xq.equals("四")) {
            i = 4;
        } else if (xq.equals("五")) {
            i = 5;
        } else if (xq.equals("六")) {
            i = 6;
        } else {
            i = 7;
        }
        return i;
    }

    // 按星期(i)和开始节次(j)在课程表中添加课程视图
    public void addCourseView(int i, int j, String course, int height, final ClassInfoEntity entity) {
        TextView view;
        int hei = (height + 1) * (container.getHeight() / 9);
        int wid = container.getWidth() / 7;
        int fromTop = (container.getHeight() / 9) * (j - 1);
        view = new TextView(this);
        view.setBackgroundResource(R.drawable.kekuang);
        view.setText(course);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClassDeliteActivity reads this "entity" extra back to fill in its fields.
                Intent intent = new Intent(context, ClassDeliteActivity.class);
                startActivity(intent.putExtra("entity", entity));
                ToastUtil2.showToast(context, entity.getKcmc());
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, hei);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(wid * (i - 1), fromTop, 0, 0);
        container.addView(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text);
        try {
            // context must be set before initViews and the load, which both use it.
            context = this;
            initViews();
            //默认加载第三周
            loadClassesByWeek(3);
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            // Failures in the push and analytics calls are logged so that super.onPause still
            // runs.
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
            // As in onPause, errors are logged so that super.onResume is always reached.
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
