/*
 * Gives subclass screens a shared frame. onCreate sets the base layout, inflates the subclass's
 * getLayout() view into its linear container and wires the toolbar, and only then calls initView
 * and initData, so those hooks can find both the subclass views and the toolbar. The toolbar
 * helpers use fields that are filled during onCreate and throw NullPointerException if called
 * earlier. Pause and resume are passed to the push and analytics SDKs before the superclass call,
 * and any exception they throw is caught and printed.
 */
package com.zalmevex.yb.zksf.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements ViewHost, BaseView {
    protected Context mContext;
    /**
     * A Handler built by the constructor uses the constructing thread's looper, which for an
     * activity is the main thread, so work posted to it runs on the UI thread.
     */
    protected Handler mHandler = new Handler();

    private View mView;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView backText, toolbarTitle;
    private LinearLayout mLinearLayout;

    /**
     * Must run after setContentView, because base_linear_layout comes from the base layout;
     * View.inflate also needs mContext to be set already.
     */
    private void initMView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        mLinearLayout.setFitsSystemWindows(true);
        mView = View.inflate(mContext, getLayout(), null);
        mLinearLayout.addView(mView);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is emptied so the toolbar's own title does not show next to toolbarTitle,
        // which setTitle writes to instead.
        toolbar.setTitle("");
        backText = (TextView) findViewById(R.id.text_left);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        setSupportActionBar(toolbar);

        // The left-hand text acts as the back control: tapping it finishes the activity.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Activity getActivtiy() {
        return this;
    }

    @Override
    public Context getContext() {
        // Builds a new themed wrapper around the application context on each call, rather than
        // returning mContext or the activity itself.
        return new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
    }

    @Override
    public Handler getHanler() {
        return mHandler;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext wraps the application context, not this activity, with AppTheme, and has to be
        // set before initMView inflates the subclass layout with it.
        mContext = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
        setContentView(R.layout.base_layout);
        initMView();
        initToolBar();
        initView();
        initData();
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

    /**
     * Overrides Activity.setTitle so the text goes into the custom toolbarTitle view instead of
     * the action bar title.
     */
    @Override
    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
    }

    public void setToolBarTitleColor(int colorId) {
        toolbarTitle.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Hides the title text and appends the given view to the toolbar; calling it again adds
     * another view without removing the first.
     */
    public void setToolbarContentView(View view) {
        toolbarTitle.setVisibility(View.GONE);
        toolbar.addView(view);
    }

    public void showToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
