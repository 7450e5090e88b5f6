/*
 * Default status view that lazily creates one ErrorView, one LoadingView and one ReloadView, and
 * returns the same instances on later calls. Fetching the loading view starts its indeterminate
 * progress, fetching the error or reload view stops it, and onDestroy stops the progress bar and
 * removes it.
 */
package com.github.telbelix.view.statusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.telbelix.view.StatusView;

public class SimpleStatusView  extends StatusView {

    /**
     * No initializers, so panels created while the super constructor's init runs are not reset
     * afterwards.
     */
    com.github.telbelix.view.statusView.ErrorView errorView;
    com.github.telbelix.view.statusView.LoadingView loadingView;
    com.github.telbelix.view.statusView.ReloadView reloadView;

    public SimpleStatusView(Context context) {
        super(context);
    }

    public SimpleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getErrorView() {
        if (errorView == null){
            errorView = new com.github.telbelix.view.statusView.ErrorView(getContext());
        }

        // Trace of StatusView.init: error first (loadingView still null), then loading (progress
        // starts), then reload (progress stops). After each rebuild the bar is not indeterminate,
        // and the base screens' listener setup stops it again.
        if (loadingView!=null)
            loadingView.cancelProgress();

        return errorView;
    }

    @Override
    public View getLoadingView() {
        if (loadingView == null){
            loadingView = new com.github.telbelix.view.statusView.LoadingView(getContext());
        }
        // Every call restarts the progress, even when the panel is already cached.
        loadingView.startProgress();
        return loadingView;
    }

    @Override
    public View getReloadView() {
        if (reloadView == null){
            reloadView = new com.github.telbelix.view.statusView.ReloadView(getContext());
        }
        if (loadingView!=null)
            loadingView.cancelProgress();
        return reloadView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Stops the progress, then detaches the bar so later calls on the loading panel do
        // nothing.
        if (loadingView!=null){
            loadingView.cancelProgress();
            loadingView.removeProgress();
        }
    }
}
