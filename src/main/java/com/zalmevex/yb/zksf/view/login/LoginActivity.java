package com.zalmevex.yb.zksf.view.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.school.thematic.map.user.MapUserHelper;
import com.zalmevex.yb.welcome.WelcomeMainActivity;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.VersionChecker;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.DeviceTypeUtils;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.center.HomeActivity;
import com.zalmevex.yb.zksf.view.main.child.SchoolGaikActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

import org.cache.local.CacheManager;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    protected String userName;
    protected String password;

    private EditText usernameEdit;
    private EditText passwordEdit;

    private Button loginButton;
    private PopupWindow popupWindow;
    private LoginActivity activity;

    private boolean loginPending;

    public LocationUtils locationUtils;

    private UserInfoBean userInfo = new UserInfoBean();
    private UserInfoBean studentInfo = new UserInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            activity = this;
            setContentView(R.layout.activity_login);
            initViews();
            setListeners();
            fillSavedCredentials();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    private void initViews() {
        locationUtils = LocationUtils.getInstance();
        initLocation();
        usernameEdit = (EditText) findViewById(R.id.edit_name);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginButton = (Button) findViewById(R.id.login_btn);
    }

    /**
     * 定位只在点击登录或求助时开始：先停止其他界面可能未停止的定位
     */
    private void initLocation() {
        locationUtils.stop();
    }

    private void fillSavedCredentials() {
        // 本地存在登陆信息
        if (UserUtil.getUserInfo(activity) != null) {
            usernameEdit.setText(UserUtil.getUserNum(getContext()));
            passwordEdit.setText(UserUtil.getPassword(getContext()));
        }
    }

    private void setListeners() {

        // 登录按钮监听器
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userName = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (!userName.trim().equals("") && usernameEdit.getText() != null) {
                    if (!password.trim().equals("") && passwordEdit.getText() != null) {
                        // 开始定位，定位完成后登录
                        loginPending = true;
                        CustomProgressDialog.createDialog(activity, "登录中,请稍后...");
                        locationUtils.start();
                    } else {
                        passwordEdit.setError("请输入密码");
                    }
                } else {
                    usernameEdit.setError("请输入用户名");
                }
            }
        });

        //免登陆主页面
        findViewById(R.id.login_menh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, HomeActivity.class));
                finish();
            }
        });
        //三维展示
        findViewById(R.id.login_sanw).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WelcomeMainActivity.class).putExtra("campusId", "1"));
            }
        });
        //学校概况
        findViewById(R.id.login_jianjie).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SchoolGaikActivity.class));
            }
        });
        //关于我们弹出框
        findViewById(R.id.login_about).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });
        //软键盘显示下，点击空白处收起软键盘
        findViewById(R.id.login_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }

    //弹出框提示
    private void showLoginFailedDialog() {
        CustomProgressDialog.disMissDialog();
        new AlertDialog.Builder(activity)
                .setTitle("提示:")
                .setMessage("登录失败,请核对用户名密码是否正确!")
                .setNegativeButton("取消", null).create().show();
    }

    private void showPopup() {
        View view = View.inflate(activity, R.layout.popwindow, null);
        // 传入固定的宽高
        popupWindow = new PopupWindow(view,
                DensityUtil2.dip2px(activity, 250), DensityUtil2.dip2px(
                activity, 120), true);
        // 设置popupwindow的焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        // 刷新
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style2);
        // 在屏幕中显示
        popupWindow.showAtLocation((View) findViewById(R.id.login_img), Gravity.CENTER, 0, 0);
        view.findViewById(R.id.sendMsg).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 发送位置信息
                        loginPending = false;
                        // 开始定位
                        locationUtils.start();
                        dismissPopup();
                    }
                });
        view.findViewById(R.id.call_phone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                        try {
                            // 拨打指定电话号码
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550123"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil2.show(activity, "无法拨打电话，请检查通话权限");
                        }
                    }
                });
    }

    private void togglePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            showPopup();
        } else {
            showPopup();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void loadStudentInfo(String id) {
        try {
            String uri = activity.getString(R.string.base_url) + "getstudent!details?id=" + id;
            Log.i("info", uri);
            //请求
            HttpClient.getInstance().request(getContext(), uri, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    //解析json
                    studentInfo = JSON.parseObject(result, UserInfoBean.class);
                    if (studentInfo.getState().equals("true")) {
                        studentInfo.setUserNum(userName);
                        studentInfo.setPassWord(password);
                        studentInfo.setType(userInfo.getType());
                        studentInfo.setIsnew(userInfo.getIsnew());
                        studentInfo.setGetInfo(true);
                        //存入缓存类中
                        CacheManager.get(getContext())
                                .put("userInfo", studentInfo);
                    } else {
                        studentInfo.setGetInfo(false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    studentInfo.setGetInfo(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login(Gps gps) {
        //登陆
            // The login goes as a form body, so the password stays out of the address.
            RequestParams params = new RequestParams(activity.getString(R.string.base_url) + "login!gg");
            params.addBodyParameter("username", userName);
            params.addBodyParameter("password", password);
            params.addBodyParameter("lonlat", gps.getWgLon() + "," + gps.getWgLat());
            params.addBodyParameter("type", DeviceTypeUtils.getDeviceType(activity));
            params.addBodyParameter("mac", NetworkUtil.getMacAddress(activity));
            params.addBodyParameter("os", "Android");
            HttpClient.getInstance().post(getActivity(), params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    //解析json
                    userInfo = JSON.parseObject(result, UserInfoBean.class);
                    if (userInfo.getState().equals("true")) {
                        userInfo.setUserNum(userName);
                        userInfo.setPassWord(password);
                        //存入缓存类中
                        CacheManager.get(getContext())
                                .put("userInfo", userInfo);
                        MapUserHelper.saveUser(getContext(), UserUtil.getUserNum(getContext()), password);
                        //请求学生基本信息
                        loadStudentInfo(userInfo.getUserNum());
                        CustomProgressDialog.disMissDialog();
                        startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    } else {
                        showLoginFailedDialog();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showLoginFailedDialog();
                }
            }, null);
    }

    /**
     * 定位成功后的回调：登录挂起时执行登录，否则发送位置信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(Gps gps) {
        switch (gps.getTag()) {
            case "location":
                //定位完成后直接调用停止定位的方法
                locationUtils.stop();
                if (loginPending) {
                    //登陆事件挂起时执行登录
                    login(gps);
                } else {
                    if (NetworkUtil.isInCampus(gps)) {
                        //发送位置信息
                        String uri = activity.getString(R.string.base_url)
                                + "mobile/tAlarmManage_add";
                        RequestParams params = new RequestParams(uri);

                        params.addQueryStringParameter(
                                "talarm.zknuUser.usercode",
                                UserUtil.getUserNum(activity));
                        params.addQueryStringParameter(
                                "talarm.longitude",
                                gps.getWgLon() + "");
                        params.addQueryStringParameter(
                                "talarm.latitude",
                                gps.getWgLat() + "");
                        params.addQueryStringParameter(
                                "talarm.nickname",
                                UserUtil.getNickname(activity));
                        new VersionChecker().post(uri, activity, params);
                    } else {
                        ToastUtil2.show(activity, "您当前不在学校范围内,请使用电话呼救！");
                    }
                }
                break;
        }

    }

    /**
     * 接收登陆状态的分发
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 登录失败
                    new AlertDialog.Builder(activity).setTitle("提示:")
                            .setMessage("登录失败,请核对用户名密码是否正确!")
                            .setNegativeButton("取消", null).create().show();
                    break;
                case 2:
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    // 关闭登录界面
                    finish();
                    break;
                case 4:
                    //判断网络状态
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("提示:")
                                .setMessage("您的网络无法使用,请开启网络连接后重试!")
                                .setPositiveButton("开启",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                Intent intent = new Intent(
                                                        Settings.ACTION_WIFI_SETTINGS);
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton("取消", null).create().show();
                    } else {

                        new AlertDialog.Builder(activity).setTitle("提示:")
                                .setMessage("登录失败,请核对用户名和密码重试")
                                .setNegativeButton("取消", null).create().show();
                    }
                    break;
                case 6:
                    //学生基本信息未获取成功
                    ToastUtil2.show(activity, "学生信息获取失败！");
                    finish();
                    break;
                case 10:
                    //登陆成功
                    ToastUtil2.show(activity, "登录成功 积分+1");
                    break;
            }
        }
    };
}
