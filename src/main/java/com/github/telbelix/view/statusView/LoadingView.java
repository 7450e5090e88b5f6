/*
 * Loading panel that inflates loading_layout, which holds a progress bar. startProgress and
 * cancelProgress switch the bar's indeterminate mode on and off. removeProgress detaches the bar
 * for good, after which all three calls do nothing.
 */
package com.github.telbelix.view.statusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalmevex.commons.R;

/**
 * @内容 加载页面
 */

public class LoadingView extends FrameLayout {

    private ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void cancelProgress() {
        if (progressBar != null)
            progressBar.setIndeterminate(false);
    }

    public void removeProgress() {
        if (progressBar != null) {
            removeView(progressBar);
            // Clearing the reference turns the later start, cancel and remove calls into no-ops;
            // the bar is never recreated.
            progressBar = null;
        }
    }

    public void startProgress() {
        if (progressBar != null)
            progressBar.setIndeterminate(true);
    }
}
