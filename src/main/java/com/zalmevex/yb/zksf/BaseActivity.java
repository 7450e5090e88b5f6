/*
 * Provides a common screen frame with a title bar and a content area that subclasses fill.
 * onCreate installs the common_title layout and looks up the bar, its text, its two buttons and
 * the content container. The inflate and setter helpers act on those views, so they only take
 * effect after super.onCreate. It also forwards pause and resume to the JPush and Umeng analytics
 * SDKs.
 */
package com.zalmevex.yb.zksf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    private TextView titleText;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout contentLayout;
    private View inflatedView;
    private RelativeLayout titleBar;

    /**
     * Inflates layoutId with no parent and gives it -1 (MATCH_PARENT) for both sides so it fills
     * the container. It then tints the view with the colour resource resId and appends it to the
     * content area. If called before onCreate, the view is built but not added.
     */
    public void inflateContentWithColor(int layoutId, int resId) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");
        this.inflatedView = layoutInflater.inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.inflatedView.setLayoutParams(params);
        this.inflatedView.setBackgroundColor(this.getResources().getColor(resId));
        if (this.contentLayout != null) {
            this.contentLayout.addView(this.inflatedView);
        }

    }

    public void inflateContentLayout(int layoutId) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");
        // Each call replaces inflatedView and appends another child, so two calls stack two views
        // in the LinearLayout.
        this.inflatedView = layoutInflater.inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.inflatedView.setLayoutParams(params);
        // Removes any background set on the layout's root so the container's background shows
        // through.
        this.inflatedView.setBackgroundDrawable(null);
        if (this.contentLayout != null) {
            this.contentLayout.addView(this.inflatedView);
        }

    }

    /**
     * Takes the literal text to show, despite the parameter name; does nothing before onCreate.
     */
    public void setTitleText(String titleId) {
        if (this.titleText != null) {
            this.titleText.setText(titleId);
        }

    }

    public TextView getLeftButton() {
        return this.leftButton;
    }

    public void setRightButtonBackground(int resId) {
        if (this.rightButton != null) {
            this.rightButton.setBackgroundResource(resId);
        }

    }

    /**
     * Unlike the other right-button helpers, this has no null check and needs onCreate to have
     * run.
     */
    public void showRightButtonText(String str) {
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(str);
    }

    public TextView getRightButton() {
        return this.rightButton;
    }

    public void showToast(String content) {
        ToastUtil2.show(this, content);
    }

    public void hideTitleBar() {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.GONE);
        }

    }

    public void hideRightButton() {
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.GONE);
        }

    }

    public void setContentBackground() {
        this.contentLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg));
    }

    public Activity getActivity() {
        return this;
    }

    public View getInflatedView() {
        return this.inflatedView;
    }

    /**
     * Returns the application context, not this activity; getActivity is the one that yields the
     * activity itself.
     */
    public Context getContext() {
        return this.getApplicationContext();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before any content is set, since the framework rejects
        // feature requests after setContentView.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title);
        com.jaeger.library.StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorPrimary), 0);
        this.titleBar = (RelativeLayout) this.findViewById(R.id.titleView);
        this.titleText = (TextView) this.titleBar.findViewById(R.id.tv_title);
        this.leftButton = (TextView) this.titleBar.findViewById(R.id.btn_left);
        this.rightButton = (TextView) this.titleBar.findViewById(R.id.btn_right);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.ly_content);
        // The left button acts as back by finishing this activity.
        this.leftButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    protected void onPause() {
        // SDK failures are printed and swallowed so the call to super still runs.
        try {
            JPushInterface.onPause(this);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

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
     * Adds an already built view to the content area without changing inflatedView.
     */
    public void setContentLayout(View view) {
        if (this.contentLayout != null) {
            this.contentLayout.addView(view);
        }

    }

    /**
     * Resolves a string resource; unlike setTitleText, this throws if called before onCreate
     * because titleText is still null.
     */
    public void setTitle(int titleId) {
        this.titleText.setText(this.getString(titleId));
    }
}
