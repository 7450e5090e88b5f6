/*
 * Runs a Retrofit call asynchronously and maps its outcome onto the view's status screens. The
 * loading screen shows at the start. A delivered result gives the normal screen and bad data gives
 * the error screen. An HTTP 504 or a transport failure gives a reload screen with a message. The
 * same flow is repeated for a wrapped bean, a wrapped list and a raw JsonObject. The caller's
 * Action receives the payload, and its onError result decides between the error and normal
 * screens.
 */
package com.github.taltanor.commons.http;

import com.github.taltanor.mvp.bean.ServerBean;
import com.github.taltanor.mvp.bean.ServerListBean;
import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpDataProcess<V extends MvpInterface.ViewInterface> {

    /**
     * Read from Retrofit's callbacks, which on Android run on the main thread by default, so the
     * status calls below touch the UI directly.
     */
    private V mView;

    public HttpDataProcess(V view) {
        mView = view;
    }

    /**
     * R is the payload given to onResult. T is the context: the wrapper bean, or for doJsonObject
     * the response message.
     */
    public abstract static class Action<R, T> {

        /**
         * Called only for a successful response with usable data, and before the view switches to
         * normal, so the handler can fill the view first.
         */
        public abstract void onResult(R r, final T t);

        /**
         * The default true shows the error screen. Returning false means the handler dealt with
         * the error and the normal screen is shown.
         */
        public boolean onError(final T t) {
            return true;
        }
    }

    /**
     * T of the Action is the raw ServerBean, so the handler receives the whole wrapper untyped
     * alongside the typed payload.
     */
    @SuppressWarnings("unchecked")
    public <T> void doBean(Call<ServerBean<T>> call, final Action<T, ServerBean> action) {
        // Shown before enqueue. Each branch below replaces it with another screen.
        mView.getStatusController().showLoadingView();
        call.enqueue(new Callback<ServerBean<T>>() {
            @Override
            public void onResponse(Call<ServerBean<T>> call, Response<ServerBean<T>> response) {
                ServerBean<T> mData = response.body();
                // Lets through a non-null body or an HTTP error. Only a successful response with
                // an empty body drops to the error screen below. mData is dereferenced only in the
                // success branch, where this test guarantees it is non-null.
                if (mData != null || !response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        // A false status goes to action.onError with the bean. A true status with
                        // null data becomes an error without asking the action.
                        if (mData.isStatus()) {
                            if (mData.getData() != null) {
                                action.onResult(mData.getData(), mData);
                                mView.getStatusController().showNormalView();
                            } else {
                                mView.getStatusController().showErrorView();
                            }
                        } else {
                            if (action.onError(mData)) {
                                mView.getStatusController().showErrorView();
                            } else {
                                mView.getStatusController().showNormalView();
                            }
                        }
                    } else {
                        int code = response.raw().code();
                        // A 504 gets the reload screen with the network_disable text. Any other
                        // HTTP error code gets the plain error screen.
                        if (code == 504) {
                            mView.getStatusController()
                                    .showReloadView
                                            (mView.getContext()
                                                    .getString(com.zalmevex.commons.R.string.network_disable));
                        } else {
                            mView.getStatusController().showErrorView();
                        }
                    }
                } else {
                    mView.getStatusController().showErrorView();
                }
            }

            @Override
            public void onFailure(Call<ServerBean<T>> call, Throwable t) {
                mView.getStatusController()
                        .showReloadView(mView.getContext().getString(com.zalmevex.commons.R.string.network_time_out));
            }
        });

    }

    /**
     * Same decision tree as doBean, but the payload is the List held by a ServerListBean.
     */
    public <T> void doListBean(Call<ServerListBean<T>> call, final Action<List<T>, ServerListBean> action) {
        mView.getStatusController().showLoadingView();
        call.enqueue(new Callback<ServerListBean<T>>() {
            @Override
            public void onResponse(Call<ServerListBean<T>> call, Response<ServerListBean<T>> response) {
                ServerListBean<T> mData = response.body();
                if (mData != null || !response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        if (mData.isStatus()) {
                            if (mData.getData() != null) {
                                action.onResult(mData.getData(), mData);
                                mView.getStatusController().showNormalView();
                            } else {
                                mView.getStatusController().showErrorView();
                            }
                        } else {
                            if (action.onError(mData)) {
                                mView.getStatusController().showErrorView();
                            } else {
                                mView.getStatusController().showNormalView();
                            }
                        }
                    } else {
                        int code = response.raw().code();
                        if (code == 504) {
                            mView.getStatusController()
                                    .showReloadView
                                            (mView.getContext().
                                                    getString(com.zalmevex.commons.R.string.network_disable));
                        } else {
                            mView.getStatusController().showErrorView();
                        }
                    }
                } else {
                    mView.getStatusController().showErrorView();
                }
            }

            @Override
            public void onFailure(Call<ServerListBean<T>> call, Throwable t) {
                mView.getStatusController()
                        .showReloadView(mView.getContext().getString(com.zalmevex.commons.R.string.network_time_out));
            }
        });

    }

    /**
     * Has no status check: any successful non-null JSON body goes to onResult together with the
     * HTTP reason phrase.
     */
    public <T> void doJsonObject(final Call<JsonObject> call, final Action<JsonObject, String> action) {
        mView.getStatusController().showLoadingView();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject mData = response.body();
                    if (mData != null) {
                        action.onResult(mData, response.message());
                        mView.getStatusController().showNormalView();
                    } else {
                        // A successful response with no body asks onError, passing an empty
                        // string, which decides between the error and normal screens.
                        if (action.onError("")) {
                            mView.getStatusController().showErrorView();
                        } else {
                            mView.getStatusController().showNormalView();
                        }
                    }
                } else {
                    int code = response.raw().code();
                    if (code == 504) {
                        mView.getStatusController()
                                .showReloadView
                                        (mView.getContext().getString(com.zalmevex.commons.R.string.network_disable));
                    } else {
                        mView.getStatusController().showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mView.getStatusController()
                        .showReloadView(mView.getContext().getString(com.zalmevex.commons.R.string.network_time_out));
            }
        });
    }
}
