/*
 * Keeps a per-zone list of recently chosen locations in shared preferences, and runs keyword
 * searches against the map search endpoint for its view. Both the history key and the search query
 * carry zoneid as a suffix. setZoneid should therefore be called before addHistory, getHistory or
 * searchPoint; otherwise the empty default zone is used. Stored history and search results go back
 * to the screen through the view's setHistory and setSearchResult. A failed request offers a retry
 * dialog that runs the same search again.
 */
package com.zalmevex.yb.welcome.map.navigation.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.welcome.map.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InputPositionPresenter extends Presenter<InputPositionViewInterface> {

    /**
     * Zone suffix shared by the history key and the search request. It starts empty, so a
     * presenter with no zone set builds keys and URLs with the bare prefix.
     */
    private String zoneid = "";

    public InputPositionPresenter(InputPositionViewInterface inputPositionViewInterface) {
        super(inputPositionViewInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    //添加最近搜索
    public void addHistory(LocationBean bean) {
        // Reads the JSON array stored under inputPositionHistory plus the zone. A missing key
        // falls back to "[]", so the first call starts from an empty list.
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        JSONArray jsonArray = JSON.parseArray(sp.getString("inputPositionHistory" + zoneid, "[]"));
        // Each stored entry is deserialized and compared with the new bean by equals. A match only
        // sets the flag, so the loop keeps scanning but the outcome is the same.
        boolean isRepetition = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            LocationBean object = jsonArray.getObject(i, LocationBean.class);
            if (object.equals(bean)) {
                isRepetition = true;
            }
        }
        //如果长度达到5 删除第一个
        if (jsonArray.size() >= 5 && !isRepetition) {
            jsonArray.remove(0);
        }
        if (!isRepetition)
            jsonArray.add(bean);
        // commit writes synchronously, so a getHistory right after this sees the new list.
        sp.edit().putString("inputPositionHistory" + zoneid, jsonArray.toJSONString()).commit();
    }

    //获取最近搜索
    public void getHistory() {
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String history = sp.getString("inputPositionHistory" + zoneid, "[]");
        // Deserializes the whole stored array into LocationBean objects for the view. With nothing
        // stored, this is an empty list.
        List<LocationBean> list = JSON.parseObject(history, new TypeReference<List<LocationBean>>() {
        });
        getView().setHistory(list);
    }

    public void searchPoint(final String keywords) {
        // The progress dialog stays up until onSuccess or onError dismisses it.
        CustomProgressDialog.createDialog(getView().getActivity(), "搜索中");
        // Keywords are URL-encoded so that spaces and non-ASCII text survive in the query string.
        // zoneid is appended as is.
        OkGo.get(URLUtil.rootURL + "map_search?keywords=" + Uri.encode(keywords) + "&zoneid=" + zoneid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Dismissed first, inside the try, so the dialog is already closed if
                            // parsing below fails.
                            CustomProgressDialog.disMissDialog();
                            ServerListBean<SearchResultBean> listSearchResult = JSON.parseObject(s, new TypeReference<ServerListBean<SearchResultBean>>() {
                            });
                            // Status is compared as the string "true". An empty result still goes
                            // to the view after a warning, so the previous list is replaced by an
                            // empty one. Any other status shows a warning and closes the activity.
                            if (listSearchResult.getStatus().equals("true")) {
                                if (listSearchResult.getResult().size() == 0)
                                    ToastUtil.showShortWarn(getView().getContext(), "没有搜索到内容");
                                getView().setSearchResult(listSearchResult.getResult());
                            } else {
                                ToastUtil.showShortWarn(getView().getContext(), "数据错误");
                                getView().getActivity().finish();
                            }
                        } catch (Exception e) {
                            // Parse or view errors are only logged, and the view is left
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        CustomProgressDialog.disMissDialog();
                        // Any earlier DialogUtils dialog is dismissed before the retry prompt
                        // opens.
                        DialogUtils.dismissDialog();
                        DialogUtils.showDialog(getView().getActivity(), "网络错误，是否重试？",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A retry reuses the captured keywords, together with
                                        // whatever zone is set at retry time.
                                        searchPoint(keywords);
                                    }
                                });
                    }
                });
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}
