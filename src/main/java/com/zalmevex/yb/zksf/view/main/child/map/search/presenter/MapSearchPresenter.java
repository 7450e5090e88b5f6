/*
 * Drives the map search screen: it loads parent departments, expands a chosen department into its
 * child organizations, runs keyword searches and keeps a per-zone search history. Each network
 * method builds a URL from URLUtil.rootURL, sends it through HttpUtils with the view's handler,
 * parses the JSON reply with fastjson and passes the outcome to MapSearchInterface. A network
 * error opens a retry dialog that reruns the same method. The child-department path sends one
 * detail request per organization and gathers the replies in shared fields until a counter check
 * sees that all have arrived. History sits in SharedPreferences as a JSON array keyed by zoneid,
 * so the zone should be set first.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.taltanor.commons.dialog.DialogFeature;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SencondDepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.viewInterface.MapSearchInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.http.RequestParams;

public class MapSearchPresenter extends BasePresenter<MapSearchInterface> {
    /**
     * Empty until setZoneid is called; it becomes part of the search and parent-department URLs
     * and of the history preference key.
     */
    private String zoneid = "";
    /**
     * Collects organizations from the current batch of detail requests; requestSecondDepartment
     * clears it before each batch and the view receives it once the batch ends.
     */
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    /**
     * Counts kept organizations in the batch. organizationMaxSize starts at the number of child
     * departments and drops by one for each failed or rejected reply, so the two counters meet
     * exactly when every reply is in.
     */
    private int organizationSize = 0;
    private int organizationMaxSize = 0;
    /**
     * Fetches one organization's details by oid. Both callbacks update the counters and then call
     * checkOrganizationsDone, which is how the batch learns it is finished.
     */
    private void requestOrganizationsInfo(String oid) {
        String url = URLUtil.rootURL + "map_getDepartmentById?oid="+oid;
        Log.i("url",url);
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                organizationMaxSize--;
                checkOrganizationsDone();
            }

            @Override
            public void onSuccess(Call call, String data) {
               OrganizationBean organizationBean = JSON.parseObject(data,OrganizationBean.class);
               if (organizationBean.getStatus().equals("true")) {
                   // A response whose status is not "true" is not added but lowers the total.
                   organizationBeenList.add(organizationBean);
                   organizationSize++;
               } else {
                   organizationMaxSize--;
               }
               checkOrganizationsDone();
            }
        });
    }
    /**
     * Passes only on the last reply of a batch. With three departments: a success makes size 1, a
     * failure lowers max to 2, another success makes size 2, and 2 >= 2 delivers two
     * organizations. If all three fail, max falls to 0 and an empty list is delivered.
     */
    private void checkOrganizationsDone() {
        if (organizationSize>=organizationMaxSize) {
            getView().setResult(organizationBeenList);
            CustomProgressDialog.disMissDialog();
        }
    }
    public MapSearchPresenter(MapSearchInterface view) {
        super(view);
    }

    @Override
    public void init() {
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    /**
     * Dismisses the shared progress dialog on each outcome but does not open one itself.
     */
    public void requestParentDepartments() {
        String url = URLUtil.rootURL + "map_getParentDepartments?zoneid=" + zoneid;
        HttpUtils.getInstance().get(getView().getHanler(),url,new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestParentDepartments();
                    }
                }, DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String data) {
                // The anonymous TypeReference keeps the generic element type, so fastjson fills
                // the list with DepartmentBean objects instead of plain maps.
                ServerListBean<DepartmentBean> departmentServerList = JSON.parseObject(data,new TypeReference<ServerListBean<DepartmentBean>>(){});
                if (departmentServerList.getStatus().equals("true")) {
                    getView().showTypeView(departmentServerList.getData());
                    CustomProgressDialog.disMissDialog();
                }else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(getView().getContext(),"数据错误");
                }
            }
        });
    }

    /**
     * Loads the child departments of oid and then starts one detail request per child; the dialog
     * opened here stays up until checkOrganizationsDone dismisses it.
     */
    public void requestSecondDepartment(final String oid) {
        CustomProgressDialog.createDialog(getView().getActivtiy(),"加载中");
        String url = URLUtil.rootURL + "map_getDepartmentsByPid?oid=" + oid;
        HttpUtils.getInstance().get(getView().getHanler(),url,new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestSecondDepartment(oid);
                    }
                }, DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String data) {
                ServerListBean<SencondDepartmentBean> sencondDepartmentServerList = JSON.parseObject(data,new TypeReference<ServerListBean<SencondDepartmentBean>>(){});
                if (sencondDepartmentServerList.getStatus().equals("true")) {
                    // An empty list has to end the flow here, because with zero requests
                    // checkOrganizationsDone would never run and the dialog would stay open.
                    if (sencondDepartmentServerList.getDepts().size()==0) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShortError(getView().getContext(), "无数据");
                    } else {
                        // Reset before the fan-out so results and counters from an earlier batch
                        // do not mix into this one.
                        organizationBeenList.clear();
                        organizationSize = 0;
                        organizationMaxSize = sencondDepartmentServerList.getDepts().size();
                        for (SencondDepartmentBean sencondDepartmentBean : sencondDepartmentServerList.getDepts()) {
                            requestOrganizationsInfo(sencondDepartmentBean.getOrganizationid());
                        }
                    }
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(),"数据错误");
                }
            }
        });
    }

    /**
     * First reports the keyword to the base_url2 service in a request whose null callback ignores
     * the reply, then runs the actual map search.
     */
    public void search(final String searchText) {
        String url2=getView().getActivtiy().getString(R.string.base_url2)+"service/search!add?channel=APP&moduleid=16&"+"usercode="+ UserUtil.getUserCode(getView().getContext())+"&keyword="+Uri.encode(searchText);
        RequestParams requestParams = new RequestParams(url2);
        HttpClient.getInstance().sendRequest(getView().getContext(),requestParams, null);
        CustomProgressDialog.createDialog(getView().getActivtiy(), "搜索中");
        // Uri.encode percent-escapes the keyword so spaces and non-ASCII text survive in the query
        // string.
        String url = URLUtil.rootURL + "map_search?keywords="+Uri.encode(searchText) + "&zoneid=" + zoneid;
        HttpUtils.getInstance().get(getView().getHanler(),url,new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialog(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        // A retry repeats the whole method, so the keyword report is sent again as
                        // well.
                        search(searchText);
                    }
                }, DialogFeature.FINISH_ACTIVITY);
            }

            @Override
            public void onSuccess(Call call, String data) {
                ServerListBean<SearchResultBean> exportServerList = JSON.parseObject(data,new TypeReference<ServerListBean<SearchResultBean>>(){});
                if (exportServerList.getStatus().equals("true")) {
                    List<SearchResultBean> lists = exportServerList.getResult();
                    // An empty result goes to noneResult instead of sending an empty list to
                    // setSearchReslut.
                    if (lists.size() == 0) {
                        CustomProgressDialog.disMissDialog();
                        getView().noneResult();
                    }
                    else {
                        getView().setSearchReslut(lists);
                        CustomProgressDialog.disMissDialog();
                    }
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(),"数据错误");
                    // A rejected search closes the whole screen after the toast.
                    getView().getActivtiy().finish();
                }
            }
        });
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call;
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
     */
    public void callPhone(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }

    /**
     * Chooses the path by isSearchBean: true treats data as a search keyword, false treats it as
     * an oid for requestSecondDepartment.
     */
    public void startLocation(String data,boolean isSearchBean) {//定位
        if (isSearchBean) {
            search(data);
        }else {
            requestSecondDepartment(data);
        }
    }

    public void clearHistory() {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Writes an empty JSON array rather than removing the key, so later reads parse it like
        // any other history; commit writes synchronously.
        sharedPreferences.edit().putString("history"+zoneid, "[]").commit();
        getView().setHistory(new ArrayList<SearchBean>());

    }

    public void getHotAndHistory() {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The default "[]" means a zone with no stored history yields an empty list, not null.
        List<SearchBean> history = JSON.parseObject(sharedPreferences.getString("history"+zoneid, "[]"), new TypeReference<List<SearchBean>>() {
        });
        getView().setHistory(history);
    }

    /**
     * Keeps entries in the order they were added and, starting from an empty history, never holds
     * more than three. An entry already present by SearchBean.equals leaves the array unchanged. A
     * new entry when three are stored first drops index 0. For example, [a, b, c] plus d gives [b,
     * c, d], while [a, b, c] plus b stays [a, b, c].
     */
    public void addHistory(SearchBean searchBean) {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        JSONArray jsonArray = JSON.parseArray(sharedPreferences.getString("history"+zoneid, "[]"));
        boolean isEquals = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getObject(i, SearchBean.class).equals(searchBean)) {
                isEquals = true;
            }
        }
        if (jsonArray.size() >= 3 && isEquals == false) {
            jsonArray.remove(0);
        }
        if (isEquals == false) {
            jsonArray.add(searchBean);
        }
        sharedPreferences.edit().putString("history"+zoneid, jsonArray.toJSONString()).commit();
    }

}
