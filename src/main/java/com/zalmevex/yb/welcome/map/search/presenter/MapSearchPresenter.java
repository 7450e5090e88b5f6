/*
 * Runs the network and history work for the map search screen and reports results to a
 * MapSearchInterface view. Keyword search, the parent-department listing and the second-level
 * department lookup each send an HTTP GET under URLUtil.rootURL and parse the JSON reply with
 * fastjson. On a network error each of them shows a retry dialog. The second-level lookup sends
 * one request per child department and uses the shared counters to deliver the collected list once
 * all replies are in. zoneid starts empty and is part of both the history key and the search URLs,
 * so setZoneid must run first to get zone-specific results.
 */
package com.zalmevex.yb.welcome.map.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.presenter.Presenter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.welcome.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SencondDepartmentBean;
import com.zalmevex.yb.welcome.map.search.viewInterface.MapSearchInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MapSearchPresenter extends Presenter<MapSearchInterface> {


    private String zoneid = "";
    /**
     * These three fields hold the collected replies, the number of successful replies and the
     * number of replies still expected for the current lookup; requestSecondDepartment resets all
     * three before sending requests.
     */
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    private int organizationSize = 0;
    private int organizationMaxSize = 0;

    public MapSearchPresenter(MapSearchInterface view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {

    }
    /**
     * The flag decides what text means: true treats it as search keywords, false as an
     * organization id whose child departments are then loaded.
     */
    public void startLocation(String text,boolean IsClickLocation) {
        if(IsClickLocation){
            search(text);
        }else {
            requestSecondDepartment(text);

        }

    }

    /**
     * 获取院系父子层信息
     */
    public void requestParentDepartments() {
        String url = URLUtil.rootURL + "map_getParentDepartments?zoneid=" + zoneid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                // The retry button closes the dialog and calls this method again, so a failing
                // request can be retried as often as the user chooses.
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestParentDepartments();
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<DepartmentBean> NaviResultList = JSON.parseObject(response, new TypeReference<ServerListBean<DepartmentBean>>() {
                });
                if (NaviResultList.getStatus().equals("true")) {
                    getView().showTypeView(NaviResultList.getData());
                    CustomProgressDialog.disMissDialog();
                }else {
                    CustomProgressDialog.disMissDialog();
                       ToastUtil.showShortError(getView().getContext(),"数据错误");
                }
            }
        });
    }



    /*获取院系二级子层组织的信息*/
    public void requestSecondDepartment(String oid) {
        // The progress dialog opened here stays up through all the child requests. It is closed in
        // checkOrganizationsDone, or sooner on an empty list, a bad status or a network error.
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        String url = URLUtil.rootURL + "map_getDepartmentsByPid?oid=" + oid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestSecondDepartment(oid);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<SencondDepartmentBean> NaviResultList = JSON.parseObject(response, new TypeReference<ServerListBean<SencondDepartmentBean>>() {
                });
                if (NaviResultList.getStatus().equals("true")) {
                    // An empty department list ends the flow here, so setResult is never called
                    // for this lookup.
                    if (NaviResultList.getDepts().size() == 0) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShortError(getView().getContext(),"无数据");
                        return;
                    }

                    // The counters are reset before any child request goes out, and
                    // organizationMaxSize starts at the number of children, for example 4.
                    organizationBeenList.clear();
                    organizationSize = 0;
                    organizationMaxSize = NaviResultList.getDepts().size();

                    // The requests run concurrently and can finish in any order, so entries are
                    // appended in arrival order, not department order.
                    for (SencondDepartmentBean organizationBean : NaviResultList.getDepts()) {
                        requestOrganizationsInfo(organizationBean.getOrganizationid());
                    }

                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(),"数据错误");
                }
            }
        });

    }


    /**
     * 获取院系组织信息
     */
    private void requestOrganizationsInfo(String OId) {

        String url = URLUtil.rootURL + "map_getDepartmentById?oid=" + OId;
        Log.i("url", url);

        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request lowers the expected total instead of counting as done, so the
                // delivered list holds only successful replies.
                organizationMaxSize--;
                checkOrganizationsDone();
            }

            @Override
            public void onSuccess(Call call, String response) {
                OrganizationBean baseBean = JSON.parseObject(response, OrganizationBean.class);
                // A response whose status is not "true" does not count as a success but lowers the
                // total.
                if (baseBean.getStatus().equals("true")) {
                    organizationBeenList.add(baseBean);
                    organizationSize++;
                } else {
                    organizationMaxSize--;
                }
                checkOrganizationsDone();
            }
        });
    }

    // Results are delivered once every child request has returned.
    private void checkOrganizationsDone() {
        // Take 4 children where one fails and one returns a non-"true" status. organizationMaxSize
        // drops to 2, and the check passes when the second success brings organizationSize to 2.
        // If every child fails, both counters end at 0 and an empty list is delivered.
        if (organizationSize >= organizationMaxSize) {
            getView().setResult(organizationBeenList);
            CustomProgressDialog.disMissDialog();
        }
    }

    public void search(final String searchText) {
        CustomProgressDialog.createDialog(getView().getActivity(), "搜索中");
        // The keywords go through Uri.encode so that spaces and non-ASCII text survive in the
        // query string; zoneid is appended unencoded.
        String url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(searchText) + "&zoneid=" + zoneid;
        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                          search(searchText);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<SearchResultBean> resultBeenList = JSON.parseObject(response, new TypeReference<ServerListBean<SearchResultBean>>() {
                });
                if (resultBeenList.getStatus().equals("true")) {
                    List<SearchResultBean> list = resultBeenList .getResult();
                    // An empty result goes to noneResult instead of setSearchReslut, and the
                    // dialog is closed before returning.
                    if (list.size() == 0) {
                        CustomProgressDialog.disMissDialog();
                        getView().noneResult();
                        return;
                    }

                    getView().setSearchReslut(list);
                    CustomProgressDialog.disMissDialog();
                } else {
                    // A non-"true" status ends the screen: after the toast the hosting activity is
                    // finished.
                    CustomProgressDialog.disMissDialog();
                       ToastUtil.showShort(getView().getContext(),"数据错误");
                      getView().getActivity().finish();
                }
            }
        });
    }

    /**
     * 获取历史记录
     */
    public void getHotAndHistory() {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // "[]" is the default, so a zone with no saved history parses to an empty list.
        String string = sharedPreferences.getString("history" + zoneid, "[]");
        List<SearchBean> history = JSON.parseObject(string, new TypeReference<List<SearchBean>>() {
        });
        getView().setHistory(history);
    }

    /**
     * 添加SharedPreference记录
     */
    public void addHistory(SearchBean searchBean) {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads the stored array with the same "[]" default, so the first addition for a zone
        // starts from an empty array.
        JSONArray jsonArray = JSON.parseArray(sharedPreferences.getString("history" + zoneid, "[]"));
        boolean isContains = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            SearchBean name = jsonArray.getObject(i, SearchBean.class);
            // Duplicates are judged by SearchBean.equals. A match leaves the stored order
            // unchanged and does not move the entry to the end.
            if (name.equals(searchBean)) {
                isContains = true;
            }
        }
        // Keeps at most three entries by dropping the oldest at index 0. For example, [A, B, C]
        // plus D gives [B, C, D], while adding B to [A, B, C] changes nothing.
        if (jsonArray.size() >= 3 && !isContains) {
            jsonArray.remove(0);
        }
        if (!isContains) {
            jsonArray.add(searchBean);
        }
        // commit writes synchronously, so a later getHotAndHistory sees the new entry.
        sharedPreferences.edit().putString("history" + zoneid, jsonArray.toJSONString()).commit();
    }

    /**
     * 清除SharedPreference记录
     */
    public void clearHistory() {
        // Stores an empty array rather than removing the key, and hands the view an empty list
        // directly instead of reading the preferences again.
        getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("history" + zoneid, "[]").commit();
        getView().setHistory(new ArrayList<SearchBean>());
    }

    public void callPhone(String phone) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the view's
        // Context, which need not be an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }


    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}
