package com.zalmevex.yb.zksf.modules.welcome;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.welcome.Utils.DefaultRationale;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.PermissionSetting;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.base.BaseUmengActivity;
import com.zalmevex.yb.zksf.modules.login.activity.LoginActivity;
import com.zalmevex.yb.zksf.modules.login.presenter.LoginPresenter;
import com.zalmevex.yb.zksf.modules.login.viewinterface.LoginInterface;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Splash screen that asks for permissions and then, after a 2 s pause, either opens the login
 * screen (no stored password) or auto-logs in with the first location fix. A 10 s timeout falls
 * back to the login screen.
 */
public class WelcomeActivity extends BaseUmengActivity implements LoginInterface {
    private Handler handler = new Handler();
    public boolean isLoginOut = false;
    public static final int REQUEST_SUCCESS = 1;

    LocationUtils locationUtils;

    @Override
    public int getLayout() {
        return R.layout.lp_activity_weclome;
    }

    /**
     * Login timeout. It sets isLoginOut first so that a later loginSuccess or loginError does
     * nothing once this has already opened LoginActivity and finished.
     */
    private Runnable runnable = () -> {
        isLoginOut = true;
        ToastUtil.showShort(getContext(), "登录超时");
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (locationUtils != null) {
            locationUtils.stop();
        }
        locationUtils = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registered in onResume and unregistered in onPause, so Gps events are delivered only
        // while this screen is in the foreground.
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
        hideToolBar();

    }

    @Override
    public void initData() {
        presenter = new LoginPresenter(WelcomeActivity.this);
        locationUtils = LocationUtils.getInstance();

        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkPermission(String... permissions) {
        final PermissionSetting setting = new PermissionSetting(getActivity());
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new DefaultRationale())
                .onGranted(permissions1 -> jumpMainActivity())
                .onDenied(permissions2 -> {
                    // The settings screen is offered only for permissions that were permanently
                    // denied; after a plain denial the splash goes on without them.
                    if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions2))
                        setting.showSetting(permissions2);
                    else
                        jumpMainActivity();
                })
                .start();
    }

    private void jumpMainActivity() {
        // Fixed 2000 ms splash delay before deciding where to go.
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(UserUtils.getPassWord(getContext()))) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            } else {
                // The 10 s timeout (1000 * 10 ms) starts before location does, so both the
                // location fix and the login must finish within it.
                handler.postDelayed(runnable, 1000 * 10);
                locationUtils.start();
            }
        }, 2000);
    }

    @Override
    public void setUpNamePassword() {

    }

    @Override
    public void notInput() {

    }

    @Override
    public void loginSuccess() {
        // Ignored after the timeout has already navigated away.
        if (!isLoginOut) {
            handler.removeCallbacks(runnable);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void loginError() {
        if (!isLoginOut) {
            handler.removeCallbacks(runnable);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void networkError() {

    }

    LoginPresenter presenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(Gps gps) {
        // Skipped once onDestroy has cleared locationUtils. Location is stopped before the login
        // request is sent.
        if (locationUtils != null) {
            locationUtils.stop();
            presenter.login(UserUtils.getUserId(getContext()), UserUtils.getPassWord(getContext()), gps);
        }
    }


}
