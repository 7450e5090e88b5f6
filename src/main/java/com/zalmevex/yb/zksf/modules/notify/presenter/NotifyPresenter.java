/*
 * Fetches one page of the notification list over HTTP and passes the parsed result to the view
 * through NotifyInterface. getData sends the page number with a fixed page size of 10 and parses
 * the reply with fastjson. The status string becomes the view's success flag. A parse failure and
 * a network error both end in getDataError. isRefresh is not used by the request. It is carried
 * through the callback so the view can tell a refresh from a load of a further page.
 */
package com.zalmevex.yb.zksf.modules.notify.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.github.taltanor.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.zalmevex.yb.zksf.modules.notify.bean.NotifyBean;
import com.zalmevex.yb.zksf.modules.notify.viewinterface.NotifyInterface;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class NotifyPresenter extends Presenter<NotifyInterface>{

    private Gson gson;
    public NotifyPresenter(NotifyInterface inter) {
        super(inter);
    }
    @Override
    public void init(Intent intent) {
        gson=new Gson();
    }
    //获取通知列表
    public void getData(final boolean  isRefresh, int page){
        OkGo.get(HttpUrl.NOTIFY_LIST_URL)
                .params("page",page)
                .params("pageSize",10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            NotifyBean notifyBean=JSON.parseObject(s,NotifyBean.class);
                            // Only the exact string "true" counts as success. Any other status
                            // still delivers the parsed list, with isSuccess false, so the view
                            // decides what to show. A null status throws and lands in the catch
                            // below.
                            if (notifyBean.getStatus().equals("true")){
                                getView().getData(notifyBean.getNotifyData(),isRefresh,true);
                            }else{
                                getView().getData(notifyBean.getNotifyData(),isRefresh,false);
                            }
                        }catch (Exception e){
                            // Any exception here, from parsing or from the view call above, is
                            // reported the same way as a network error.
                            e.printStackTrace();
                            getView().getDataError(isRefresh);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The view is notified before the base handler runs.
                        getView().getDataError(isRefresh);
                        super.onError(call, response, e);
                    }
                });
    }

}
