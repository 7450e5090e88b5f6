/*
 * Runs the login screen: it restores saved credentials and starts a location fix when the login
 * button is tapped. Only when a Gps event later arrives on EventBus does it pass user code,
 * password and that position to LoginPresenter. The presenter answers through the LoginInterface
 * methods, which close the progress dialog and either open MainActivity or show a toast. It also
 * listens on a local broadcast for app-update download progress and draws it in a dialog. Besides
 * that, it offers a help popup, an emergency dial behind a permission check, and entries to other
 * screens.
 */
package com.zalmevex.yb.zksf.modules.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.taltanor.commons.dialog.DialogUtils;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.taltanor.commons.utils.DensityUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.welcome.Utils.DefaultRationale;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.PermissionSetting;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.base.BaseUmengActivity;
import com.zalmevex.yb.zksf.modules.login.presenter.LoginPresenter;
import com.zalmevex.yb.zksf.modules.login.viewinterface.LoginInterface;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.modules.update.UpdateUtil;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;
import com.zalmevex.yb.zksf.modules.view.CustomPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseUmengActivity implements LoginInterface {
    @BindView(R.id.edit_user_code)
    AppCompatEditText editUserCode;
    @BindView(R.id.edit_password)
    AppCompatEditText editPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.checkBox)
    AppCompatCheckBox checkBox;

    /**
     * These point into the update dialog's layout and are assigned only when getDownApkProgress
     * first creates that dialog.
     */
    ProgressBar progressBar;
    TextView Textprogress;

    LoginPresenter presenter;
    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private Dialog dialog;
    private boolean isRemember = false;
    @BindView(R.id.textView)
    TextView textView;

    CustomPopWindow window;
    private CustomPopWindow.LayoutGravity layoutGravity;
    /**
     * Shared instance from LocationUtils.getInstance(); start() runs on a login tap and stop()
     * when onLocation receives a Gps event.
     */
    LocationUtils locationUtils;

    @Override
    protected void onDestroy() {
        locationUtils = null;
        // Pairs with the registration in initView so the broadcast manager stops holding this
        // activity's receiver.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registering in onResume and unregistering in onPause means a Gps event posted while the
        // activity is paused is not delivered to onLocation.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void initView(View view) {
        locationUtils = LocationUtils.getInstance();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        broadcastReceiver = new MyBroadcastReceiver();
        // The action string must match the one tested in MyBroadcastReceiver.onReceive, or
        // progress broadcasts pass the filter but are ignored.
        intentFilter = new IntentFilter("me.shenfan.UPDATE_APP");

        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        hideToolBar();
        // Fills the @BindView fields and click handlers, so anything touching editUserCode,
        // checkBox or textView needs this call first.
        ButterKnife.bind(this);
        UpdateUtil.updateApp(getActivity(), false);
        initPopupWindow();
    }

    @Override
    public void initData() {
        HttpUtils.init("http://campus.example/app/",getApplicationContext());
        presenter = new LoginPresenter(this);
        // The listener only mirrors the checked state into isRemember.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isRemember = true;
            } else {
                isRemember = false;
            }
        });
    }

    /**
     * The first call creates and shows the dialog and looks up its bar and label, and later calls
     * reuse them. For progress 40 the bar is set to 40 and the label reads "40%". Only exactly 100
     * closes the dialog and resets it to null, so a later broadcast would open a fresh one.
     */
    public void getDownApkProgress(int progress) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dialog);
            View view = View.inflate(getContext(), R.layout.update_progress, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            progressBar = view.findViewById(R.id.progressBar);
            Textprogress = view.findViewById(R.id.progress);
            dialog.show();
        }

        progressBar.setProgress(progress);
        Textprogress.setText(progress + "%");

        if (progress == 100) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

    }

    @Override
    public void loginSuccess() {
        // With remember unchecked the stored password is overwritten with an empty string, so
        // setUpNamePassword will not prefill on the next visit.
        if (!checkBox.isChecked()) {
            UserUtils.savePassWord(getContext(), "");
        }
        CustomProgressDialog.disMissDialog();
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    @Override
    public void loginError() {
        CustomProgressDialog.disMissDialog();
        ToastUtil.showShortWarn(getContext(), "登录失败");
    }

    @Override
    public void notInput() {
        CustomProgressDialog.disMissDialog();
        ToastUtil.showShort(getContext(), "请输入用户名和密码");
    }

    @Override
    public void networkError() {

    }

    @Override
    public int getLayout() {
        return R.layout.lp_activity_login;
    }

    /**
     * Prefills only when both the stored user id and password are non-empty. If an id is saved but
     * the password is "", the box is unchecked and the fields are left as they are.
     */
    @Override
    public void setUpNamePassword() {
        String id = UserUtils.getUserId(getContext());
        String pwd = UserUtils.getPassWord(getContext());
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(pwd)) {
            checkBox.setChecked(true);
            editUserCode.setText(id);
            editPassword.setText(pwd);
        } else {
            checkBox.setChecked(false);
        }
    }

    @OnClick({R.id.btn_login,R.id.textView,R.id.login_bottom1,R.id.login_bottom2,R.id.login_bottom3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The login tap does not call the presenter: it shows the progress dialog and
                // starts location, and the actual login request is sent from onLocation once a Gps
                // event arrives.
                CustomProgressDialog.createDialog(getActivity(), "登录中");
                locationUtils.start();
                break;
            case R.id.textView:
                window.showAtLocation(textView, Gravity.CENTER,0,0);
                break;
            case R.id.login_bottom1:
                tipDialog();
                break;
            case R.id.login_bottom2:
                startActivity(new Intent(getContext(), SanWeiActivity.class));
                break;
            case R.id.login_bottom3:
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("title","校园VR").putExtra("linkUrl","https://720yun.com/t/da22cma6u1f"));
                break;

        }
    }
    @Override
    public void onBackPressed() {
        // Confirming sends the user to the home screen through a new-task HOME intent, then
        // terminates the process with System.exit(0).
        DialogUtils.showDialog(this, "确定退出吗？", view -> {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            System.exit(0);
            MobclickAgent.onKillProcess(getApplicationContext());
        });
    }

    /**
     * Receives the local update-progress broadcasts; progress defaults to 0 when the extra is
     * absent.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("me.shenfan.UPDATE_APP".equals(intent.getAction())) {
                int progress = intent.getIntExtra("progress", 0);
                getDownApkProgress(progress);
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so reading the edit texts and calling
     * the presenter happen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(Gps gps){
            locationUtils.stop();
            if (locationUtils != null) {
                presenter.login(editUserCode.getText().toString(), editPassword.getText().toString(), gps);
            }
    }

    /**
     * Builds the help popup once, as wide as the display minus dp2px(60), with height wrapping its
     * content. If dp2px(60) yields 180 on a 1080-pixel display, the popup is 900 pixels wide.
     */
    private void initPopupWindow() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
         layoutGravity = new CustomPopWindow.LayoutGravity(768);
         window = new CustomPopWindow(this,R.layout.help_popwindow, width - DensityUtils.dp2px(getContext(),60), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initEvent() {

            }

            @Override
            protected void initView() {

            }
            @Override
            protected void initWindow() {
                super.initWindow();
            }
        };
    }
    /**
     * Requests the given runtime permissions through AndPermission. On grant it opens the system
     * dialer with a preset number, which does not place the call. On denial it shows the settings
     * prompt only when the user has permanently denied them.
     */
    @SuppressLint("MissingPermission")
    private void checkPermission(String... permissions){
        PermissionSetting setting = new PermissionSetting(getActivity());
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new DefaultRationale())
                .onGranted(data -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data_2 = Uri.parse("tel:" + "00000000000");
                    intent.setData(data_2);
                    startActivity(intent); // 打开系统拨号器
                })
                .onDenied(data -> {
                    if (AndPermission.hasAlwaysDeniedPermission(getContext(), data)) {
                        setting.showSetting(data);
                    }
                })
                .start();
    }
    /**
     * Asks for confirmation first; only the positive button starts the CALL_PHONE permission
     * check, and cancel just closes the dialog.
     */
    private void tipDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示:")
                .setMessage("确定要使用呼救功能？")
                .setPositiveButton("确定", (dialog, which) ->
                        checkPermission(Manifest.permission.CALL_PHONE))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
