/*
 * Base activity that wraps each subclass layout in a status view under a shared toolbar. onCreate
 * lays out base_layout and sets up the toolbar. It then places a status view whose normal view is
 * the layout from getLayout, calls initView, routes error and reload clicks to OnErrorViewClick
 * and OnReloadViewClick, and stores the presenter from initData. Lifecycle callbacks are passed on
 * to the presenter and the status view. The toolbar helpers keep at most one view in each of the
 * left, center and right slots.
 */
package com.github.telbelix.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.taltanor.mvp.view.StatusBarCompat;
import com.github.telbelix.bean.Mvp;
import com.github.telbelix.mvpInterface.MvpInterface;
import com.github.telbelix.mvpInterface.ViewInit;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.statusView.SimpleStatusView;
import com.github.telbelix.view.statusView.StatusController;
import com.zalmevex.commons.R;
import com.zalmevex.commons.libs.IconView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity
        implements MvpInterface.ViewInterface, ViewInit {

    private LinearLayout mLinearLayout;
    private com.github.telbelix.view.StatusView statusView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Toolbar icon from base_layout, shown by showSerch and returned by getRightView.
     */
    private IconView serch;
    private TextView btn_left;

    protected Presenter presenter;//BaseActivity保存的Presenter

    protected Context mContext;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    protected Handler mHandler= new Handler();

    /**
     * Null until initMView inflates the subclass layout; from then on findViewById searches only
     * that layout.
     */
    private View mView;// 作为找寻ViewById 的容器

    /* toolbar 的三个位置 */
    protected final String LEFT = "left";
    protected final String CENTER = "center";
    protected final String RIGHT = "right";

    /**
     * 重载后有effite
     * @param view
     */
    @Override
    public void OnErrorViewClick(View view) {

    }

    /**
     * 重载后有effite
     * @param view
     */
    @Override
    public void OnReloadViewClick(View view) {

    }

    @Override
    public View findViewById(int id) {
        // While mView is null, lookups hit base_layout, which initToolBar and initMView rely on;
        // after inflation the toolbar and base views can no longer be found this way, so their
        // references are kept in fields.
        return mView != null?mView.findViewById(id):super.findViewById(id);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Unchecked cast: the caller picks P, and a mismatch fails with ClassCastException where the
     * result is used.
     */
    @Override
    public <P extends Presenter> P getPresenter() {
        return (P) presenter;
    }

    public IconView getRightView() {
        return serch;
    }

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public com.github.telbelix.view.StatusView getStatusView() {
        return statusView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 隐藏toolbar
     */
    public void hideToolBar(){
        // Needs onCreate to have run, since toolbar is null before initToolBar.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API 19 and 20 get translucent status and navigation bars; Lollipop and later skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // mContext wraps the application context, not this activity, in the configured style;
        // getContext and every view built with it use this theme.
        mContext = new ContextThemeWrapper(getApplicationContext(),Mvp.config.getmStyle());
        setContentView(R.layout.base_layout);

        StatusBarCompat.compat(this,getResources().getColor(Mvp.config.getBaseColor()));
        // Order matters: toolbar and status view are found while mView is still null, initView
        // receives the inflated layout, the listeners need the status view's children, and the
        // presenter is built last so initData can use bound views.
        initToolBar();
        initMView();
        initView(mView);
        setStatusViewListener();

        // The presenter gets onCreate only after it is assigned here, once per activity creation.
        presenter = initData();
        if (presenter != null) {
            presenter.onCreate();
        }

        if (statusView!=null) {
            statusView.onCreate();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // presenter is null until initData returns, so inflation earlier in onCreate never reaches
        // it.
        if (presenter != null) {
            presenter.onCreateView();
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }

        if (statusView!=null) {
            statusView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        // Analytics failures are printed and swallowed so presenter.onPause and super.onPause
        // still run.
        try { MobclickAgent.onPause(this); } catch (Exception e) { e.printStackTrace(); }
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 添加或者修改presenter
     * @param presenter
     */
    public void setPresenter(Presenter presenter) {
        // Replacing the presenter does not call onCreate on the new one; only later lifecycle
        // hooks reach it.
        this.presenter = presenter;
    }

    protected void setStatusViewListener() {
        // Requires the status view to return non-null reload and error views.
        getStatusView().getReloadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnReloadViewClick(v);
            }
        });
        getStatusView().getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnErrorViewClick(v);
            }
        });
    }

    /**
     * 设置标题
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // The first call builds a centered white 20sp title tagged CENTER; if setToolbarCenterView
        // later detached it, it is re-added through setToolbarCenterView, which removes the
        // current center view.
        if (toolbarTitle==null){
            TextView textView = new TextView(getContext());
            textView.setTag(CENTER);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,Toolbar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity= Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(20);
            toolbarTitle = textView;
            toolbar.addView(toolbarTitle);
        } else if (toolbarTitle.getParent() == null) {
            setToolbarCenterView(toolbarTitle);
        }
        toolbarTitle.setText(title);
    }

    /**
     * 设置toolbar标题颜色
     */
    public void setToolBarTitleColor(int color){
        if (toolbarTitle != null){
            // color is a resource id resolved here; calls before the first setTitle do nothing.
            toolbarTitle.setTextColor(this.getResources().getColor(color));
        }
    }

    /**
     * 初始化MView
     */
    private void initMView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        com.github.telbelix.view.StatusView customSV = Mvp.config.getStatusView();
        // The configured status view is a single shared instance, used only while it is not
        // attached to a window and after being detached from any old parent; otherwise this
        // activity gets its own SimpleStatusView.
        if (customSV != null && !ViewCompat.isAttachedToWindow(customSV)) {
            if (customSV.getParent() instanceof ViewGroup) {
                ((ViewGroup) customSV.getParent()).removeView(customSV);
            }
            customSV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            mLinearLayout.addView(customSV);
            statusView = customSV;
        } else {
            if (statusView == null){
                statusView = new SimpleStatusView(getContext());
                statusView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                mLinearLayout.addView(statusView);
            }
        }

        // The subclass layout is inflated with the themed mContext and no parent, then handed to
        // the status view as its normal view.
        mView = View.inflate(mContext,getLayout(),null);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        statusView.setNormalView(mView);
    }

    /**
     * init ActivityToolBar
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        serch = (IconView) findViewById(R.id.serch);
        btn_left = (TextView) findViewById(R.id.text_left);
        toolbar.setBackgroundColor(getResources().getColor(Mvp.config.getBaseColor()));
        // A blank title is set before setSupportActionBar so the action bar's default title
        // doesn't show beside the custom center view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon and the left text both close the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改toolbar左侧的view
     * @param view
     */
    public void setToolbarLeftView(View view) {
        // One view per slot: any view already tagged LEFT is removed first.
        View oldView = toolbar.findViewWithTag(LEFT);
        if (oldView != null) {
            toolbar.removeView(oldView);
        }
        view.setTag(LEFT);
        // Precondition: the view's layout params must already be Toolbar.LayoutParams; null params
        // or another type throw here.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity= Gravity.LEFT;
        toolbar.addView(view);
    }

    /**
     * 修改toolbar中间的view
     * @param view
     */
    public void setToolbarCenterView(View view) {
        View oldView = toolbar.findViewWithTag(CENTER);
        if (oldView != null) {
            toolbar.removeView(oldView);
        }
        view.setTag(CENTER);
        // Same replacement and cast rules as the left slot; setTitle relies on this to re-add its
        // title.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity= Gravity.CENTER;
        toolbar.addView(view);

    }

    /**
     * 设置toolbar右侧的view
     * @param view
     */
    public void setToolbarRightView(View view) {
        View oldView = toolbar.findViewWithTag(RIGHT);
        if (oldView != null) {
            toolbar.removeView(oldView);
        }
        view.setTag(RIGHT);
        // Same replacement and cast rules as the left slot, with right gravity.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity= Gravity.RIGHT;
        toolbar.addView(view);

    }

    /**
     * 展示放大镜
     */
    public void showSerch(){
        // Needs onCreate to have run, since serch is null before initToolBar.
        serch.setVisibility(View.VISIBLE);
    }

    /**
     * 显示toolbar
     */
    public void showToolBar(){
        toolbar.setVisibility(View.VISIBLE);
    }
}
