package com.zalmevex.yb.zksf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.biz.VersionChecker;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.service.UpdataService;
import com.zalmevex.yb.zksf.model.util.DeviceTypeUtils;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.child.AboutActivity;
import com.zalmevex.yb.zksf.view.main.child.CenterActivity;
import com.zalmevex.yb.zksf.view.main.child.Data2DMapFragment;
import com.zalmevex.yb.zksf.view.main.child.HomePageActivity;
import com.github.taltanor.commons.libs.CustomViewPager;
import com.jaeger.library.StatusBarUtil;
import com.lzy.widget.AlphaIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class MainActivity extends AppCompatActivity {
    private HomePageActivity homePage;
    private Data2DMapFragment mapFragment;
    private CenterActivity centerFragment;
    private AboutActivity aboutFragment;
    private MainPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    public LocationUtils locationUtils;
    private Context context;
    private boolean startedFromIntent = false;
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 5:
                    try {
                        new AlertDialog.Builder(context)
                                .setTitle("版本更新提示")
                                .setMessage(ApplicationData.textSlot3)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ApplicationData.textSlot2 = "i校园";
                                        Intent updateIntent = new Intent(context, UpdataService.class);
                                        startService(updateIntent);
                                    }
                                })
                                .setNegativeButton("取消", null).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 1) {
                    mapFragment.hidden = false;
                    locationUtils.start();
                } else {
                    locationUtils.stop();
                }
            }
        });
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(homePage);
            fragments.add(mapFragment);
            fragments.add(centerFragment);
            fragments.add(aboutFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 1 && fragment instanceof Data2DMapFragment) {
                mapFragment = (Data2DMapFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private long lastBackPressTime = 0l;

    private void requestLogin(Gps gps) {
        // The login goes as a form body, so the password stays out of the address.
        RequestParams params = new RequestParams(context.getString(R.string.base_url) + "login!gg");
        params.addBodyParameter("username", UserUtil.getUserNum(context));
        params.addBodyParameter("password", UserUtil.getPassword(context));
        params.addBodyParameter("lonlat", gps.getWgLon() + "," + gps.getWgLat());
        params.addBodyParameter("type", DeviceTypeUtils.getDeviceType(context));
        params.addBodyParameter("mac", NetworkUtil.getMacAddress(context));
        params.addBodyParameter("os", "Android");
        HttpClient.getInstance().post(MainActivity.this, params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
            }

            @Override
            public void onFailure(Throwable t, boolean isNoConnection) {
            }
        });
    }

    private void initFragments() {
        homePage = new HomePageActivity();
        mapFragment = new Data2DMapFragment();
        centerFragment = new CenterActivity();
        aboutFragment = new AboutActivity();
        Bundle args = new Bundle();
        args.putString("zoneid", getResources().getString(R.string.hhxy_zoneid_2d));
        args.putString("filePath", "zksf");
        mapFragment.setArguments(args);
    }

    private void askPermissions() {
        int readContact = ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS);
        if (readContact != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_SMS,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        long cur = System.currentTimeMillis();
        if (cur - lastBackPressTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = cur;
        } else {
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorPrimary), 0);
            this.context = this;
            EventBus.getDefault().register(this);
            startedFromIntent = getIntent().getBooleanExtra("isStart", false);

            initFragments();
            askPermissions();

            locationUtils = LocationUtils.getInstance();
            if (startedFromIntent) {
                locationUtils.start();
            }

            viewPager = (CustomViewPager) findViewById(R.id.viewPager);
            viewPager.setPagingEnabled(false);
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            AlphaIndicator alphaIndicator = (AlphaIndicator) findViewById(R.id.alphaIndicator);
            alphaIndicator.setViewPager(viewPager);
            viewPager.setOffscreenPageLimit(3);

            initPageListener();
            VersionChecker versionChecker = new VersionChecker();
            versionChecker.checkVersion(this.context, updateHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationUtils != null) {
            locationUtils.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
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
        try {
            JPushInterface.onResume(this);
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(Gps gps) {
        switch (gps.getTag()) {
            case "location":
                if (startedFromIntent) {
                    if (viewPager.getCurrentItem() != 1) {
                        locationUtils.stop();
                    }
                    startedFromIntent = false;
                    requestLogin(gps);
                }
                if (mapFragment != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        mapFragment.onGpsReceived(gps);
                    }
                }
                break;
            case "getbubMakers":
                if (mapFragment != null) {
                    mapFragment.loadPopupBubbles();
                }
                break;
        }
    }
}
