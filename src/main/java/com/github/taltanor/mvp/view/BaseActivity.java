/*
 * Base Activity that builds a fixed screen: a content layout with a toolbar and a linear container
 * holding a StatusView, whose normal view is the subclass page. onCreate follows a set order:
 * themed context, content layout, status bar tint, toolbar, status view and page inflation, then
 * the subclass hooks initView, setStatusViewListener and initData. Only after those hooks does it
 * forward onCreate to the registered presenters and the status view, so presenters added in the
 * hooks still receive it. Mvp.init must have run first, because Mvp.config is read without a null
 * check.
 */
package com.github.taltanor.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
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

import com.github.taltanor.mvp.bean.Mvp;
import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.github.taltanor.mvp.mvpInterface.ViewInit;
import com.github.taltanor.mvp.presenter.Presenter;
import com.github.taltanor.mvp.view.status.SimpleStatusView;
import com.github.taltanor.mvp.view.status.StatusController;
import com.zalmevex.commons.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity视图基类
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewInit, MvpInterface.ViewInterface {
    private LinearLayout mLinearLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * The subclass page inflated from getLayout. It stays null when getLayout returns 0 or less,
     * and findViewById then falls back to the Activity's own hierarchy.
     */
    private View mView;
    private StatusView statusView;
    /**
     * Application context wrapped in the configured style. getContext returns it and it inflates
     * the page, so the page takes that theme rather than the Activity's.
     */
    protected Context mContext;
    /**
     * 用于存储该控件的Presenter
     */
    protected List<Presenter> presenters = new LinkedList<>();

    /**
     * Tags that mark which toolbar slot a custom view fills; the setToolbar*View methods find the
     * old view by its tag and replace it.
     */
    protected final String LEFT = "left";
    protected final String CENTER = "center";
    protected final String RIGHT = "right";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // This must come before initMView, which inflates the page and may build a
        // SimpleStatusView with this context.
        mContext = new ContextThemeWrapper(getApplicationContext(), Mvp.config.getmStyle());
        setContentView(R.layout.base_activity_layout);
        StatusBarCompat.compat(this, getResources().getColor(Mvp.config.getBaseColor()));
        // initToolBar and initMView run while mView is still null, so their findViewById calls
        // search the Activity's content layout. Once initMView sets mView, findViewById searches
        // only the page.
        initToolBar();
        initMView();
        initView(mView);
        // Must follow initMView, because it reads getStatusView, which is null until initMView
        // assigns it.
        setStatusViewListener();
        initData();
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                // This runs after initData, so presenters registered by addPresenter in initView
                // or initData also get onCreate.
                presenter.onCreate();
            }
        }
        if (statusView != null) {
            statusView.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onDestroy();
            }
        }
        if (statusView != null) {
            statusView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onPause();
            }
        }
    }

    /**
     * Each call sets every presenter registered at that moment to ONCREATEVIEW, then leaves the
     * actual view creation to AppCompatActivity.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (presenters != null) {
            for (Presenter presenter :
                    presenters) {
                presenter.onCreateView();
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        // The built-in title is blanked; visible titles come from the TextView that setTitle adds,
        // and the navigation arrow finishes the Activity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.keyboard_arrow_left);
        toolbar.setBackgroundColor(getResources().getColor(Mvp.config.getBaseColor()));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 隐藏toolbar
     */
    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 显示toolbar
     */
    public void showToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化含有工具栏与StatusView的主视图
     */
    private void initMView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        StatusView statusView;
        // The configured view is one shared instance. It is taken only while no live window shows
        // it, detached first from a destroyed screen's layout; otherwise a SimpleStatusView is built.
        if ((statusView = Mvp.config.getStatusView()) != null
                && !ViewCompat.isAttachedToWindow(statusView)) {
            if (statusView.getParent() instanceof ViewGroup) {
                ((ViewGroup) statusView.getParent()).removeView(statusView);
            }
            // -1 is MATCH_PARENT, for both width and height.
            statusView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            mLinearLayout.addView(statusView);
            this.statusView = statusView;
        } else {
            // The fallback is created only when no status view is stored yet; on a first onCreate
            // the field is null, so a SimpleStatusView built on the themed context fills the
            // container.
            if (this.statusView == null) {
                this.statusView = new SimpleStatusView(getContext());
                this.statusView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                mLinearLayout.addView(this.statusView);
            }
        }
        // With a layout id of 0 or less nothing is inflated: mView stays null and the status view
        // gets no normal view, so StatusView.init shows no page.
        int layoutId = getLayout();

        if (layoutId > 0) {
            mView = View.inflate(mContext, layoutId, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            // setNormalView clears the status view, re-adds its error, loading and reload views
            // with this page, and shows the page.
            this.statusView.setNormalView(mView);
        }
    }


    /**
     * @return Toolbar的实例
     */
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * 设置Toolbar的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // The first call builds a white 20sp centered TextView tagged CENTER and adds it directly,
        // without removing an existing center view. Later calls reuse it and re-add it through
        // setToolbarCenterView only when it has no parent, for example after setToolbarCenterView
        // swapped in another view.
        if (toolbarTitle == null) {
            toolbarTitle = new TextView(getContext());
            toolbarTitle.setTag(CENTER);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            toolbarTitle.setLayoutParams(layoutParams);
            toolbarTitle.setTextColor(Color.WHITE);
            toolbarTitle.setTextSize(20);
            toolbar.addView(toolbarTitle);
        } else if (toolbarTitle.getParent() == null) {
            setToolbarCenterView(toolbarTitle);
        }
        toolbarTitle.setText(title);
    }

    /**
     * 设置Toolbar的标题颜色
     */
    public void setToolBarTitleColor(@ColorRes int color) {
        if (toolbarTitle != null) {
            toolbarTitle.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置Toolbar左边控件的view
     */
    public void setToolbarLeftView(View view) {
        // Each slot holds one tagged view: an earlier view with the same tag is removed before the
        // new one is added.
        View usedView = toolbar.findViewWithTag(LEFT);
        if (usedView != null) {
            toolbar.removeView(usedView);
        }
        view.setTag(LEFT);
        // The view must already carry Toolbar.LayoutParams; other params fail the cast, and
        // missing params cause a NullPointerException.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        toolbar.addView(view);
    }

    /**
     * 设置Toolbar中央控件的view
     */
    public void setToolbarCenterView(View view) {
        // Same slot replacement as setToolbarLeftView, using the CENTER tag and centered gravity.
        View usedView = toolbar.findViewWithTag(CENTER);
        if (usedView != null) {
            toolbar.removeView(usedView);
        }
        view.setTag(CENTER);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view);
    }


    /**
     * 设置Toolbar右边控件的view
     */
    public void setToolbarRightView(View view) {
        View usedView = toolbar.findViewWithTag(RIGHT);
        if (usedView != null) {
            toolbar.removeView(usedView);
        }
        view.setTag(RIGHT);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        toolbar.addView(view);
    }


    /**
     * Returns the themed application context, not the Activity; it is null before onCreate.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * @return 返回视图的StatusView
     */
    public StatusView getStatusView() {
        return statusView;
    }


    /**
     * Once the page is inflated, lookups search only the page, so base-layout views such as the
     * toolbar are not found here; use getToolbar for the toolbar instead.
     */
    @Nullable
    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return super.findViewById(id);
    }

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public void addPresenter(Presenter presenter) {
        presenters.add(presenter);
    }

    /**
     * 默认设置statusView的重试监听，如果需要自定义覆写此方法
     */
    protected void setStatusViewListener() {
        // Routes clicks on the status view's reload and error views to OnReloadViewClick and
        // OnErrorViewClick, both of which do nothing by default. With the shared configured
        // StatusView, the latest screen to run this replaces the listeners of earlier ones.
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
     * 默认设置statusView的错误监听，如果需要自定义覆写此方法
     */
    public void OnErrorViewClick(View v) {

    }

    /**
     * 默认设置statusView的重试监听，如果需要自定义覆写此方法
     */
    public void OnReloadViewClick(View v) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
