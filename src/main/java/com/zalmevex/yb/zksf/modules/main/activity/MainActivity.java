/*
 * Hosts the main screen after login: it shows tabs according to the saved user type, pages between
 * five fragments through a non-swipeable pager, and opens the address-book or one-card screens
 * from their tabs. A background task copies the "map" assets into external storage on first run or
 * after a version upgrade, recording the version so the copy is not repeated. Local
 * "me.shenfan.UPDATE_APP" broadcasts feed a progress dialog. The static userInfoBean and
 * onecardUrl are shared with code outside the activity.
 */
package com.zalmevex.yb.zksf.modules.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.cache.local.CacheManager;
import com.github.taltanor.commons.libs.CustomViewPager;
import com.github.taltanor.mvp.bean.ServerListBean;
import com.github.taltanor.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.adress.activity.AddressBookActivity;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;
import com.zalmevex.yb.zksf.modules.main.fragment.BlankFragment;
import com.zalmevex.yb.zksf.modules.main.fragment.PersonFragment;
import com.zalmevex.yb.zksf.modules.notify.NotifyFragment;
import com.zalmevex.yb.zksf.modules.update.UpdateUtil;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;
import com.zalmevex.yb.zksf.modules.utils.Utils;
import com.lzy.widget.AlphaIndicator;
import com.lzy.widget.AlphaView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private Dialog dialog;

    private MyBroadcastReceiver broadcastReceiver;

    ProgressBar progressBar;
    TextView Textprogress;
    @BindView(R.id.alphaIndicator)
    AlphaIndicator alphaIndicator;
    /**
     * Points to the first pager page and is re-pointed in instantiateItem when the framework
     * restores a fragment; onActivityResult pushes cached module data into it.
     */
    MainFragment mainFragment;
    private AlphaView tabAddress;
    private AlphaView tabOnecard;
    private AlphaView tabMain;
    /**
     * Written by LoginPresenter once the user details load; it stays null until then.
     */
    public static UserInfoBean userInfoBean;
    /**
     * Not assigned in this class; the one-card tab does nothing while it is null or empty.
     */
    public static String onecardUrl;

    MyTask task;

    /**
     * Starts at 0, so the first back press always shows the toast, since the current time is far
     * above 2000 ms.
     */
    private long firstTime = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        tabAddress = (AlphaView) findViewById(R.id.tab_address);
        tabOnecard = (AlphaView) findViewById(R.id.tab_onecard);
        tabMain = (AlphaView) findViewById(R.id.tab_main);
        // Type "0" or "1" shows the one-card tab, and "2" shows the address tab; any other value
        // leaves both tabs as the layout defines them.
        switch (UserUtils.getType(this)) {
            case "0":
            case "1":
                tabAddress.setVisibility(View.GONE);
                tabOnecard.setVisibility(View.VISIBLE);
                break;
            case "2":
                tabAddress.setVisibility(View.VISIBLE);
                tabOnecard.setVisibility(View.GONE);
                break;

        }
        hideToolBar();
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastReceiver = new MyBroadcastReceiver();
        //更新下载进度广播的action
        intentFilter = new IntentFilter("me.shenfan.UPDATE_APP");
        //将广播管理者的对象与intent绑定(注册广播)
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        // An AsyncTask instance can be executed only once; each branch below calls execute at most
        // once.
        task = new MyTask();
        // 首次安装或版本升级后，把assets中的地图文件复制到外部存储
        if (Utils.fileIsExists(getExternalFilesDir("map").toString())) {
            if (UserUtils.isContainsKey(getContext(), "version")) {
                if (UserUtils.getVersion(getContext()) < UpdateUtil.getVersionCode(getContext())) {
                    UserUtils.saveVersion(getContext(), UpdateUtil.getVersionCode(getContext()));
                    task.execute("");
                }
            } else {
                task.execute("");
                UserUtils.saveVersion(getContext(), UpdateUtil.getVersionCode(getContext()));
            }
        } else {
            task.execute("");
        }
        // Returning true consumes every touch, so the view's own click handling does not run; the
        // screen opens only on ACTION_UP.
        tabAddress.setOnTouchListener((view1, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    startActivity(new Intent(getContext(), AddressBookActivity.class).putExtra("title", "通讯录"));
                    break;
            }
            return true;
        });
        tabOnecard.setOnTouchListener((view12, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (onecardUrl == null || onecardUrl.equals("")) {
                        return true;
                    }
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("linkUrl", onecardUrl);
                    intent.putExtra("title", "一卡通");
                    startActivity(intent);
                    break;
            }
            return true;
        });


    }

    @Override
    public void initData() {
        // Swiping is off, so pages change only through the indicator.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        //连接ViewPager
        alphaIndicator.setViewPager(viewPager);
        // With five pages and a limit of 4, every page stays alive once it has been created.
        viewPager.setOffscreenPageLimit(4);

    }

    @Override
    public int getLayout() {
        return R.layout.lp_activity_main;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its codes, reloads the cached module data; the object is null if
        // the cache was cleared, for example after a login with another account.
        ServerListBean object = (ServerListBean) (CacheManager.get(getContext()).getAsObject("modelBean"));
        mainFragment.updateModel(object);
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Copies an asset tree recursively: a path with children becomes a directory and is walked,
     * and a path without children is opened and copied as a file.
     */
    private class MyTask extends AsyncTask<String,Integer,String>{

        /**
         * Set by any failure during the copy and read in onPostExecute on the main thread.
         */
        private boolean failed;

        @Override
        protected String doInBackground(String... strings) {
            copyFilesFassets(getContext(),"map",getExternalFilesDir("map").toString());
            return null;
        }
        public void copyFilesFassets(Context context, String oldPath, String newPath) {
            try {
                String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
                if (fileNames.length > 0) {//如果是目录
                    File file = new File(newPath);
                    file.mkdirs();//创建目录（含父目录）
                    for (String fileName : fileNames) {
                        copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                    }
                } else {//如果是文件
                    try (InputStream is = context.getAssets().open(oldPath);
                         FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                        // Streams through a 1024-byte buffer until read returns -1, writing only
                        // the bytes actually read.
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                    }

                }
            } catch (Exception e) {
                // Each recursive call catches its own exception, so one failing file does not stop
                // its siblings, but failed still records the failure.
                failed = true;
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            if (failed) {
                // Saving one below the current version (5 becomes 4) makes the check in initView
                // see 4 < 5 on the next launch, so the copy is retried.
                UserUtils.saveVersion(getContext(), UpdateUtil.getVersionCode(getContext()) - 1);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
    /**
     * 返回监听
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A second press within 2000 ms exits to the home screen; for example, firstTime 10000 and
        // a press at 11500 gives 1500, so the activity finishes, while a later press shows the
        // toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            this.finish();
        }
    }


    private class MainAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public MainAdapter(FragmentManager fm) {
            super(fm);
            // All five fragments are built eagerly, in fixed order; after a restore, the framework
            // may return a saved fragment instead of these, which is why instantiateItem re-points
            // mainFragment.
            mainFragment = new MainFragment();
            fragments.add(mainFragment);
            fragments.add(new NotifyFragment());
            fragments.add(new BlankFragment());

            fragments.add(new BlankFragment());
            fragments.add(new PersonFragment());

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0 && fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 自定义广播接收者，接收更新下载进度的广播
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("me.shenfan.UPDATE_APP".equals(action)) {
                // A broadcast without a progress extra counts as 0 percent.
                int progress = intent.getIntExtra("progress", 0);
               
                getDownApkProgress(progress);

            }
        }

    }

    @SuppressWarnings("deprecation")
    public void getDownApkProgress(int progress) {
        // The dialog is built lazily on the first progress broadcast and reused for each later
        // update.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dialog);
            View view = View.inflate(getContext(), R.layout.update_progress, null);
            dialog.setContentView(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            Textprogress = (TextView) view.findViewById(R.id.progress);
            dialog.setCanceledOnTouchOutside(false);


            dialog.show();
        }
        progressBar.setProgress(progress);
        Textprogress.setText(progress + "%");
        // At 100 percent the dialog is dismissed and cleared, so the next download builds a fresh
        // one.
        if (progress == 100 && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
