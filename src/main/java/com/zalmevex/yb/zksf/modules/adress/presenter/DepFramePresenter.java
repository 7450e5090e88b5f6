/*
 * Fetches address-book data over HTTP with OkGo and hands the parsed result to a DepFrameInterface
 * view. getDept, getStaff and getDetail each parse the response string with Gson and compare the
 * bean's state with the text "true". They then call the matching load method, or onError, and a
 * transport failure also ends in onError. searchData does no parsing: it passes the raw body or
 * the error to the HttpCallBack given at construction, so it needs the two-argument constructor.
 */
package com.zalmevex.yb.zksf.modules.adress.presenter;

import android.content.Intent;

import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.zalmevex.yb.zksf.modules.adress.bean.DeptBean;
import com.zalmevex.yb.zksf.modules.adress.bean.DetailBean;
import com.zalmevex.yb.zksf.modules.adress.bean.StaffBean;
import com.zalmevex.yb.zksf.modules.adress.viewInterface.DepFrameInterface;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DepFramePresenter extends Presenter<DepFrameInterface> {

    private Gson gson;

    /**
     * Receives searchData results and is set only by the two-argument constructor.
     */
    HttpCallBack callBack;

    public DepFramePresenter(DepFrameInterface view) {
        super(view);
        gson = new Gson();
    }

    public DepFramePresenter(DepFrameInterface view, HttpCallBack callBack){
        super(view);
        this.callBack = callBack;
        gson = new Gson();
    }


    @Override
    public void init(Intent intent) {

    }

    /**
     * Takes no parameters, because the whole department list comes from HttpUrl.ADDRESS_DEPT in
     * one request.
     */
    public void getDept(){
        OkGo.<String>get(HttpUrl.ADDRESS_DEPT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DeptBean deptBean = new Gson().fromJson(s, DeptBean.class);
                        // Any state text other than exactly "true", such as "false" or "True",
                        // routes to onError even though the request itself succeeded.
                        if (deptBean.getState().equals("true"))
                            getView().loadDept(deptBean.getData());
                        else
                            getView().onError();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        getView().onError();
                    }
                });
    }

    /**
     * Sends the department id as the id request parameter, so getStaff(3) asks ADDRESS_STAFF for
     * id=3 and passes only the data list to loadStaff.
     */
    public void getStaff(int id){
        OkGo.<String>get(HttpUrl.ADDRESS_STAFF)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        StaffBean staffBean = new Gson().fromJson(s, StaffBean.class);
                        if (staffBean.getState().equals("true"))
                            getView().loadStaff(staffBean.getData());
                        else
                            getView().onError();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        getView().onError();
                    }
                });
    }

    /**
     * Unlike the other two loaders, it takes the id as a string and hands the whole DetailBean to
     * loadDetail rather than just its data.
     */
    public void getDetail(String id){
        OkGo.<String>get(HttpUrl.ADDRESS_DETAIL)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DetailBean detailBean = new Gson().fromJson(s, DetailBean.class);
                        if (detailBean.getState().equals("true"))
                            getView().loadDetail(detailBean);
                        else
                            getView().onError();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        getView().onError();
                    }
                });
    }
    /**
     * Searches by name against a caller-supplied URL with fixed parameters id=2, page=1 and
     * pageSize=1000, so it asks for a single page of up to 1000 entries.
     */
    public void searchData(String url,String deptName){

        OkGo.<String>get(url)
                .params("id", 2)
                .params("name", deptName)
                .params("pageSize", 1000)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        callBack.onSuccess(call,s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Reports -1 as the error code to the callback, then lets StringCallback's
                        // own onError run as well.
                        callBack.onError(call,e,-1);
                        super.onError(call, response, e);
                    }
                });
    }
}
