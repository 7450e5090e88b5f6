/*
 * Drives the map search screen through MapSearchView. It loads the top-level departments of a zone
 * and runs keyword searches. It also expands a parent department by fetching the details of each
 * sub-department in parallel and counting the replies. Every URL is built from URLUtil.rootURL
 * plus the zoneid set by setZoneId, so setZoneId must come before any load or search. Failed
 * department, sub-department and keyword requests close the progress dialog and offer a retry that
 * repeats the same call. Search history is a JSON array in the "user" preferences, stored under a
 * separate key for each zone and capped at three entries.
 */
package com.zalmevex.school.thematic.map.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.github.telbelix.bean.ServerListBean;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.bean.DepartmentBean;
import com.zalmevex.school.thematic.map.bean.OrganizationBean;
import com.zalmevex.school.thematic.map.bean.SearchResultBean;
import com.zalmevex.school.thematic.map.bean.SencondDepartmentBean;
import com.zalmevex.school.thematic.map.view.MapSearchView;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 地图搜索：院系列表、关键字搜索、按区域保存的搜索历史(主版本 MapSearchPresenter 的副本)
 */
public class MapSearchPresenter2 extends Presenter<MapSearchView> {
    /**
     * Appended to the request URLs and to the history key. It stays at its initial value until
     * setZoneId is called.
     */
    private String zoneid = "";
    /**
     * 一次二级院系加载: organizationSize 数成功的详情, organizationMaxSize 从院系数起每次失败减一
     */
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    private int organizationSize = 0;
    /**
     * A round ends once organizationSize reaches this value. For example, with 4 sub-departments
     * and one failed reply, it ends when the third success arrives.
     */
    private int organizationMaxSize = 0;

    public MapSearchPresenter2(MapSearchView mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
    }

    public void setZoneId(String zoneid) {
        this.zoneid = zoneid;
    }

    /**
     * Closes the progress dialog first, so it does not stay up under the retry prompt. The given
     * listener runs when the user chooses to retry.
     */
    private void retryDialog(View.OnClickListener retry) {
        CustomProgressDialog.disMissDialog();
        DialogUtils.showDialog(getView().getActivity(), "网络错误,是否重试", retry);
    }

    /**
     * Opens no progress dialog of its own, but on success or failure it closes one if one is
     * showing.
     */
    public void loadDepartments() {
        HttpUtils.getInstance().get(URLUtil.rootURL + "map_getParentDepartments?zoneid=" + zoneid, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A retry closes the prompt and sends the identical request again. Each new
                // failure brings up another prompt, so retries can go on without limit.
                retryDialog(v -> {
                    DialogUtils.dismissDialog();
                    loadDepartments();
                });
            }

            @Override
            public void onSuccess(Call call, String data) {
                // The TypeReference keeps the generic element type, so the entries in data parse
                // as DepartmentBean rather than plain JSON objects.
                ServerListBean<DepartmentBean> list = JSON.parseObject(data, new TypeReference<ServerListBean<DepartmentBean>>() {
                });
                CustomProgressDialog.disMissDialog();
                // On a false status nothing is passed to the view; only an error toast appears.
                if (ServerListBean.TRUE.equals(list.getStatus())) {
                    getView().showDepartments(list.getData());
                } else {
                    ToastUtil.showShortError(getView().getContext(), "数据错误");
                }
            }
        });
    }

    private void loadSecondDepartments(final String oid) {
        // This dialog stays open until the no-data branch or checkOrganizationsLoaded closes it.
        // Both steps happen inside the callbacks.
        CustomProgressDialog.createDialog(getView().getActivity(), "加载中");
        HttpUtils.getInstance().get(URLUtil.rootURL + "map_getDepartmentsByPid?oid=" + oid, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                retryDialog(v -> {
                    DialogUtils.dismissDialog();
                    loadSecondDepartments(oid);
                });
            }

            @Override
            public void onSuccess(Call call, String data) {
                ServerListBean<SencondDepartmentBean> list = JSON.parseObject(data, new TypeReference<ServerListBean<SencondDepartmentBean>>() {
                });
                // A false status or an empty dept list ends the round here. In that case no detail
                // requests are sent and showOrganizations is never called.
                if (!ServerListBean.TRUE.equals(list.getStatus()) || list.getDepts().size() == 0) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(), "无数据");
                    return;
                }
                // Resets the shared counters for the new round. organizationMaxSize starts at the
                // number of sub-departments and only goes down from there.
                organizationBeenList.clear();
                organizationSize = 0;
                organizationMaxSize = list.getDepts().size();
                // Sends one detail request per sub-department without waiting for any reply. The
                // shown list follows the order the replies arrive in, not the order of this loop.
                for (SencondDepartmentBean dept : list.getDepts()) {
                    loadOrganization(dept.getOrganizationid());
                }
            }
        });
    }

    private void loadOrganization(String oid) {
        HttpUtils.getInstance().get(URLUtil.rootURL + "map_getDepartmentById?oid=" + oid, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request lowers the target instead of raising the count, so the round
                // can still complete without it.
                organizationMaxSize--;
                checkOrganizationsLoaded();
            }

            @Override
            public void onSuccess(Call call, String data) {
                OrganizationBean organizationBean = JSON.parseObject(data, OrganizationBean.class);
                // Checks the status against the literal string "true", while the other responses
                // are checked against ServerListBean.TRUE.
                if ("true".equals(organizationBean.getStatus())) {
                    organizationBeenList.add(organizationBean);
                    organizationSize++;
                } else {
                    organizationMaxSize--;
                }
                checkOrganizationsLoaded();
            }
        });
    }

    /**
     * Runs after every reply. With 3 sub-departments and replies success, failure, success, the
     * counts go 1 of 3, then 1 of 2, then 2 of 2, and the list shows on the third reply. If every
     * reply fails, the target falls to 0 and the check 0 >= 0 shows an empty list.
     */
    private void checkOrganizationsLoaded() {
        if (organizationSize >= organizationMaxSize) {
            getView().showOrganizations(organizationBeenList);
            CustomProgressDialog.disMissDialog();
        }
    }

    private void searchText(final String searchText) {
        CustomProgressDialog.createDialog(getView().getActivity(), "搜索中");
        // Uri.encode escapes spaces and non-ASCII characters in the keywords so they fit into the
        // query string.
        HttpUtils.getInstance().get(URLUtil.rootURL + "map_search?keywords=" + Uri.encode(searchText) + "&zoneid=" + zoneid, new HttpCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                retryDialog(v -> {
                    DialogUtils.dismissDialog();
                    searchText(searchText);
                });
            }

            @Override
            public void onSuccess(Call call, String data) {
                ServerListBean<SearchResultBean> list = JSON.parseObject(data, new TypeReference<ServerListBean<SearchResultBean>>() {
                });
                CustomProgressDialog.disMissDialog();
                // A false status shows a toast and then finishes the whole activity, closing the
                // search screen.
                if (!ServerListBean.TRUE.equals(list.getStatus())) {
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                    getView().getActivity().finish();
                } else if (list.getResult().size() == 0) {
                    getView().showEmptyState();
                } else {
                    getView().showSearchResults(list.getResult());
                }
            }
        });
    }

    /**
     * isText 为 true 时 data 是搜索文字, 否则是上级院系的 pid
     */
    public void search(String data, boolean isText) {
        if (isText) {
            searchText(data);
        } else {
            loadSecondDepartments(data);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }

    private SharedPreferences preferences() {
        // Every history key lives in this private "user" preferences file. The key is "history"
        // followed by the zone id, so each zone keeps its own list.
        return getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void clearHistory() {
        // Writes an empty JSON array instead of removing the key. It then shows an empty list
        // directly, without reading the file back.
        preferences().edit().putString("history" + zoneid, "[]").commit();
        getView().showHistory(new ArrayList<SearchBean>());
    }

    public void loadHistory() {
        // If the key is missing, the default "[]" is used, so the view gets an empty list the
        // first time.
        getView().showHistory(JSON.parseObject(preferences().getString("history" + zoneid, "[]"), new TypeReference<List<SearchBean>>() {
        }));
    }

    /**
     * 最多保留3条, 旧的在前; 已有的不重复加入
     */
    public void saveHistory(SearchBean searchBean) {
        JSONArray jsonArray = JSON.parseArray(preferences().getString("history" + zoneid, "[]"));
        for (int i = 0; i < jsonArray.size(); i++) {
            // The duplicate check uses SearchBean.equals against each stored entry. If an entry
            // matches, the method returns and the order of stored entries stays the same.
            if (jsonArray.getObject(i, SearchBean.class).equals(searchBean)) {
                return;
            }
        }
        // When three entries are already stored, the oldest one at index 0 is dropped before the
        // new one is added. For example, [a, b, c] plus d gives [b, c, d].
        if (jsonArray.size() >= 3) {
            jsonArray.remove(0);
        }
        jsonArray.add(searchBean);
        // commit writes to disk synchronously before the method returns.
        preferences().edit().putString("history" + zoneid, jsonArray.toJSONString()).commit();
    }
}
