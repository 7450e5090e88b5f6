package com.zalmevex.yb.zksf.modules.login.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.cache.local.CacheManager;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.taltanor.mvp.presenter.Presenter;
import com.google.gson.Gson;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;
import com.zalmevex.yb.zksf.modules.login.viewinterface.LoginInterface;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;
import com.zalmevex.yb.zksf.modules.utils.UserUtils;
import com.zalmevex.yb.zksf.modules.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录逻辑，使用Gson解析返回数据
 */
public class LoginPresenter extends Presenter<LoginInterface> {


    private Gson gson;

    public LoginPresenter(LoginInterface view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        gson = new Gson();
        getView().setUpNamePassword();
    }

    public void login(final String userNum, final String password, final Gps gps) {
        if (!TextUtils.isEmpty(userNum) && !TextUtils.isEmpty(password)) {
            // A POST form body, so the password stays out of the address.
            ((PostRequest) ((PostRequest) OkGo.post(HttpUrl.LOGIN_URL).params("username", userNum).params("password", password)
                    .params("lonlat", gps.getWgLon() + "," + gps.getWgLat()).params("type", Utils.getCurrentNetworkType(getView().getContext()))
                    .params("mac", Utils.getMacFromWifi(getView().getContext())))
                    .params("os", "Android")).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        UserInfoBean userInfoBean = gson.fromJson(s, UserInfoBean.class);
                        if (userInfoBean.getState().equals("true")) {
                            // 切换了账号时清除缓存的模块数据
                            if (UserUtils.isContainsKey(getView().getContext(), "userId")) {
                                if (!UserUtils.getUserId(getView().getContext()).equals(userNum)) {
                                    CacheManager.get(OkGo.getContext()).remove("modelBean");
                                }
                            }
                            UserUtils.saveType(getView().getContext(), userInfoBean.getType());
                            UserUtils.saveUserId(getView().getContext(), userNum);
                            UserUtils.savePassWord(getView().getContext(), password);
                            getView().loginSuccess();
                            getUserDetails(userNum);
                        } else {
                            getView().loginError();
                        }
                    } catch (Exception e) {
                        getView().loginError();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    getView().loginError();
                    Utils.netException(OkGo.getContext(), e);
                    super.onError(call, response, e);
                }
            });
        } else {
            getView().notInput();
        }
    }

    private void getUserDetails(String userId) {
        OkGo.get("http://map.campus.example/izhoushi/getstudent!details?id=" + userId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CustomProgressDialog.disMissDialog();
                try {
                    Log.i("info", s);
                    UserInfoBean userInfoBean = gson.fromJson(s, UserInfoBean.class);
                    if (userInfoBean.getState().equals("true")) {
                        UserUtils.saveUserName(getView().getContext(), userInfoBean.getName());
                        MainActivity.userInfoBean = userInfoBean;
                    }
                } catch (Exception e) {
                    getView().loginError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

}
