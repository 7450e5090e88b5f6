/*
 * Base activity that wraps every screen in a shared layout: a toolbar above a status view whose
 * normal content is the subclass layout. onCreate builds, in order, a themed context, the base
 * layout, the toolbar, the status view and content, then calls initView, wires the reload and
 * error clicks, and takes the presenter from initData. Pause and destroy are passed on to the
 * presenter and status view, and pause and resume are reported to MobclickAgent. Toolbar children
 * at left, center and right are tracked by string tags, so setting a slot again replaces its
 * previous view.
 */
package com.github.telbelix.view;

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
        implements MvpInterface.ViewInterface ,ViewInit {

    /**
     * Themed wrapper around the application context, set in onCreate; getContext returns null
     * before that.
     */
    protected Context mContext;
    protected Handler mHandler = new Handler();
    protected Presenter presenter;
    /**
     * The inflated subclass layout; once set, findViewById searches only inside it.
     */
    private View mView;
    private StatusView statusView;
    private LinearLayout mLinearLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView backText;
    private IconView serch;
    /**
     * Tag values used to find and replace the toolbar child in each slot.
     */
    protected final String LEFT = "left";
    protected final String CENTER = "center";
    protected final String RIGHT = "right";



    @Override
    public void OnErrorViewClick(View view) {

    }

    @Override
    public void OnReloadViewClick(View view) {

    }


    /**
     * 内容视图加载后在其中查找控件
     */
    @Override
    public View findViewById(int id){
        // Before initMView sets mView, lookups search the whole window, which is how initToolBar
        // and initMView find the base layout's toolbar and container. Afterwards only the content
        // layout is searched.
        return mView != null ? mView.findViewById(id) : super.findViewById(id);
    }


    ///////////////////////////////////////////////////////////////////////////
    // MVP
    ///////////////////////////////////////////////////////////////////////////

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

    @SuppressWarnings("unchecked")
    @Override
    public <P extends Presenter> P getPresenter() {
        return (P) presenter;
    }



    ///////////////////////////////////////////////////////////////////////////
    // 对Status的控制
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public StatusController getStatusController() {
        return getStatusView();
    }

    @Override
    public StatusView getStatusView() {
        return statusView;
    }

    private void initMView() {
        // Looked up while mView is still null, so the search covers the base layout.
        mLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        StatusView statusView = Mvp.config.getStatusView();
        // The shared instance is taken only while no live window shows it.
        if (statusView != null && !ViewCompat.isAttachedToWindow(statusView)) {
            // A view that has a parent cannot be added to a second parent, so it is first removed
            // from its previous one.
            if (statusView.getParent() instanceof ViewGroup) {
                ((ViewGroup) statusView.getParent()).removeView(statusView);
            }
            //外部重写
            this.statusView = statusView;
            // -1 is MATCH_PARENT in both directions, so the status view fills the container.
            statusView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            mLinearLayout.addView(statusView);
        } else {
            // Fallback when no configured view exists or it is attached elsewhere; a
            // SimpleStatusView is built only if this activity has none yet.
            if (this.statusView == null) {
                this.statusView = new SimpleStatusView(getContext());
                this.statusView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                mLinearLayout.addView(this.statusView);
            }
        }
        // Inflated without a parent, so layout params are set by hand. setNormalView then rebuilds
        // the status view's children around this content.
        mView = View.inflate(mContext, getLayout(), null);
        mView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.statusView.setNormalView(mView);
    }

    private void initToolBar() {
        // These ids resolve only because mView is still null here; initToolBar must run before
        // initMView.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backText = (TextView) findViewById(R.id.text_left);
        serch = (IconView) findViewById(R.id.serch);
        // The config returns a color resource id, which is resolved to a color here.
        toolbar.setBackgroundColor(getResources().getColor(Mvp.config.getBaseColor()));
        // Clears the toolbar's built-in title; setTitle shows titles in its own centered TextView
        // instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are requested only on API 19 and 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Every view created from mContext uses the configured style, not the activity theme.
        mContext = new ContextThemeWrapper(getApplicationContext(), Mvp.config.getmStyle());
        setContentView(R.layout.base_layout);
        StatusBarCompat.compat(this, getResources().getColor(Mvp.config.getBaseColor()));
        // Order matters: the toolbar before content (see findViewById), initView after mView
        // exists, listeners after the status view exists, and initData last, once all views are
        // ready.
        initToolBar();
        initMView();
        initView(mView);
        setStatusViewListener();
        presenter = initData();
        if (presenter!=null)
            presenter.onCreate();

        // Always non-null at this point, because initMView assigns a status view on both branches.
        if (statusView!=null)
            statusView.onCreate();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        // The inflater calls this for each view tag inflated under this activity. presenter is
        // null until initData returns, so only later inflations reach it, and each one resets the
        // lifecycle code to 3.
        if (presenter!=null)
            presenter.onCreateView();

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter!=null)
            presenter.onDestroy();

        if (statusView!=null)
            statusView.onDestroy();

    }

    @Override
    protected void onPause() {
        // A failure in the analytics call is printed and swallowed so the pause still completes.
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The presenter is told before super.onPause runs.
        if (presenter!=null)
            presenter.onPause();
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

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    protected void setStatusViewListener() {
        // Clicks are routed to the overridable OnReloadViewClick and OnErrorViewClick hooks; a
        // status view that returns new instances from these getters would leave the shown children
        // without the listeners.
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


    @Override
    public void setTitle(CharSequence title) {
        // The first call builds a centered, white, 17sp TextView tagged CENTER. If another center
        // view has replaced it, it is added back through setToolbarCenterView.
        if (toolbarTitle == null) {
            TextView textView = new TextView(getContext());
            textView.setTag(CENTER);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(17);
            toolbarTitle = textView;
            toolbar.addView(toolbarTitle);
        } else if (toolbarTitle.getParent() == null) {
            setToolbarCenterView(toolbarTitle);
        }
        toolbarTitle.setText(title);
    }


    public void setToolBarTitleColor(int color) {
        // The argument is a color resource id; before the first setTitle there is no title view,
        // so the call does nothing.
        if (toolbarTitle != null) {
            toolbarTitle.setTextColor(getResources().getColor(color));
        }
    }

    public void setToolbarCenterView(View view) {
        // Removes the child already in the center slot, if any, so each slot holds at most one
        // view added through these setters.
        View childView = toolbar.findViewWithTag(CENTER);
        if (childView != null) {
            toolbar.removeView(childView);
        }
        view.setTag(CENTER);
        // The caller must give the view Toolbar.LayoutParams beforehand; otherwise the cast or the
        // gravity write fails.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view);


    }

    public void setToolbarLeftView(View view) {
        // Same replace-by-tag steps as the center slot, with left gravity.
        View childView = toolbar.findViewWithTag(LEFT);
        if (childView != null) {
            toolbar.removeView(childView);
        }
        view.setTag(LEFT);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.LEFT;
        toolbar.addView(view);
    }

    public void setToolbarRightView(View view) {
        // Same replace-by-tag steps, with right gravity.
        View childView = toolbar.findViewWithTag(RIGHT);
        if (childView != null) {
            toolbar.removeView(childView);
        }
        view.setTag(RIGHT);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        toolbar.addView(view);
    }

    public void showSerch() {
        // The search icon comes from the base layout's toolbar and is made visible on request.
        serch.setVisibility(View.VISIBLE);
    }

    public void showToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }


}
