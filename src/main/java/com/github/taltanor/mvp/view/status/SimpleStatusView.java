/*
 * Default StatusView that supplies error, loading and reload views, returning the inherited fields
 * when they are set and new instances otherwise. The text overload of showReloadView writes into
 * the reload view's prompt before showing it, and onDestroy removes the loading view's progress.
 */
package com.github.taltanor.mvp.view.status;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.taltanor.mvp.view.StatusView;
import com.github.telbelix.view.statusView.ErrorView;
import com.github.telbelix.view.statusView.LoadingView;
import com.github.telbelix.view.statusView.ReloadView;
import com.zalmevex.commons.R;

/**
 * 默认的StatusView：错误、加载、重新加载三个视图
 */
public class SimpleStatusView extends StatusView {

    public SimpleStatusView(Context context) {
        super(context);
    }

    @Override
    public View getErrorView() {
        // While errorView is null, each call creates a new ErrorView and does not store it, so
        // repeated calls return different objects.
        return errorView != null ? errorView : new ErrorView(getContext());
    }

    @Override
    public View getLoadingView() {
        return loadingView != null ? loadingView : new LoadingView(getContext());
    }

    @Override
    public View getReloadView() {
        return reloadView != null ? reloadView : new ReloadView(getContext());
    }

    @Override
    public void showReloadView(String text) {
        ((TextView) reloadView.findViewById(R.id.prompt)).setText(text);
        // The prompt is written to the inherited reloadView field, not to getReloadView's result,
        // so that field must be non-null before this overload is used.
        showReloadView();
    }

    @Override
    public void onCreate() {

    }

    /**
     * Casts loadingView to LoadingView, so the field must hold a LoadingView and not be null when
     * the view is destroyed.
     */
    @Override
    public void onDestroy() {
        ((LoadingView) loadingView).removeProgress();
    }
}
