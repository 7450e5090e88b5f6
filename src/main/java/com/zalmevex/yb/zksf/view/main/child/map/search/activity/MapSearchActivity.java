/*
 * Search screen for the map. It asks MapSearchPresenter for department categories and search
 * history, and gets lists back through the MapSearchInterface callbacks. Picking an entry ends the
 * activity with a result code and an extra for the caller: 100 carries a SearchBeans list, 102 an
 * OrganizationBean, and 103 a SearchResultBean. Showing results or the error image hides the
 * default includeLayout panel, and the back key brings that panel back before it leaves the
 * screen. A one-time guide overlay is remembered in CacheManager under "MapSearchGuide".
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.presenter.MapSearchPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.search.viewInterface.MapSearchInterface;

import org.cache.local.CacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, MapSearchInterface {

    /**
     * Created in initData. The click and item handlers all call into it, so they depend on
     * initData having run first.
     */
    private MapSearchPresenter presenter;
    private IconView back;
    private IconView searchDel;
    private IconView searchBtn;
    private EditText editSearch;
    private RelativeLayout relaSearch;
    private ListView historyListView;//历史记录
    private ListView hotListView;
    private GridView departmentView;
    private ImageView errorImg;
    private LinearLayout includeLayout;
    private View line;
    private ListView resultListView;
    private TextView clearHistory;
    private ImageView guideImage;

    @Override
    public int getLayout() {
        return R.layout.details_search_layout;
    }

    @Override
    public void initView() {
        hideToolBar();
        back = findViewById(R.id.back);
        searchDel = findViewById(R.id.search_del);
        searchBtn = findViewById(R.id.search_btn);
        editSearch = findViewById(R.id.search_edit);
        relaSearch = findViewById(R.id.rela_search);
        historyListView = findViewById(R.id.history_list_view);
        hotListView = findViewById(R.id.hot_list_view);
        departmentView = findViewById(R.id.department_view);
        errorImg = findViewById(R.id.error_img);
        includeLayout = findViewById(R.id.include_view);
        resultListView = findViewById(R.id.result_list_view);
        line = findViewById(R.id.line);
        clearHistory = findViewById(R.id.clear_history);
        guideImage = findViewById(R.id.guide_image);
        // One listener instance serves all buttons and all three adapter views; onClick and
        // onItemClick tell them apart by view id.
        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        departmentView.setOnItemClickListener(this);
        editSearch.addTextChangedListener(this);
        resultListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new MapSearchPresenter(this);
        Intent intent = getIntent();
        presenter.setZoneid(intent.getStringExtra("zoneid"));
        presenter.requestParentDepartments();
        presenter.getHotAndHistory();
        // Any non-empty stored value hides the guide. The value is written only when the guide
        // image itself is tapped, so the guide keeps appearing until then.
        if (!TextUtils.isEmpty(CacheManager.get(getApplicationContext()).getAsString("MapSearchGuide"))) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
        }
        // This defaults to true when the extra is absent, so the department grid and its separator
        // line show unless the caller passes false.
        if (getIntent().getBooleanExtra("isShowDepartment", true)) {
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                finish();
                break;
            case R.id.search_del://清除输入内容按钮
                editSearch.setText("");
                break;
            case R.id.search_btn://搜索按钮
                // Typed text is sent with true, while a department tap sends the department pid
                // with false.
                presenter.startLocation(editSearch.getText().toString(), true);
                break;
            case R.id.guide_image:
                guideImage.setVisibility(View.GONE);
                CacheManager.get(getContext()).put("MapSearchGuide", "true");
                break;
            case R.id.clear_history:
                presenter.clearHistory();
                clearHistory.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input hides the error image and both buttons, and clearing through search_del
        // comes through here too. Non-empty input shows the buttons but leaves the error image as
        // it was.
        if (TextUtils.isEmpty(s.toString())) {
            errorImg.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHistory(final List<SearchBean> list) {
        // Only an empty list changes the clear button; a non-empty list leaves its visibility as
        // it is.
        if (list.size() == 0) {
            clearHistory.setVisibility(View.GONE);
        }
        CommonAdapter2<SearchBean> adapter = new CommonAdapter2<SearchBean>(getContext(), R.layout.type_search_list_item, list) {
            @Override
            protected void convert(ViewHolder holder, SearchBean item) {
                holder.setText(R.id.title, item.getName());
                holder.setImageResource(R.id.image, R.drawable.sj2);
            }
        };
        historyListView.setAdapter(adapter);
    }

    @Override
    public void setResult(final List<OrganizationBean> organizationBeArrayList) {
        // Showing results hides the default panel and the error image; onBackPressed reverses
        // this.
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        CommonAdapter2<OrganizationBean> adapter = new CommonAdapter2<OrganizationBean>(getContext(), R.layout.map_search_result_item, organizationBeArrayList) {
            @Override
            protected void convert(ViewHolder holder, final OrganizationBean item) {
                if (item == null)
                    return;
                // Empty fields are written as "" instead of being skipped, so a reused row does
                // not keep a previous item's text.
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.name, item.getName());
                } else {
                    holder.setText(R.id.name, "");
                }
                if (!TextUtils.isEmpty(item.getAddress())) {
                    holder.setText(R.id.community, item.getAddress());
                } else {
                    holder.setText(R.id.community, "");
                }
                // The listener is set on every bind, so the dial button always uses the telephone
                // of the item now in that row.
                holder.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.getTelephone())) {
                            presenter.callPhone(item.getTelephone());
                        } else {
                            ToastUtil.showShort(MapSearchActivity.this.getContext(), "无电话号码");
                        }
                    }
                });
                // A distance is shown only when the item has a coordinate and GeoUtil can supply a
                // current location.
                if (!TextUtils.isEmpty(item.getCoordinate()) && GeoUtil.getLocation(MapSearchActivity.this.getContext()) != null) {
                    // The coordinate text is stripped of its brackets and split on the comma.
                    // str[1] is passed next to the current latitude and str[0] next to the
                    // longitude, so "[120.5,30.2]" is read as lat 30.2, lon 120.5.
                    String str[] = item.getCoordinate().replace("[", "").replace("]", "").split(",");
                    // The getDistance result is multiplied by 1000 and shown as raw double text.
                    // For example, 1.2345 is shown as "1234.5".
                    double distanceM = GeoUtil.getDistance(Double.parseDouble(str[1]), Double.parseDouble(str[0]), GeoUtil.getLocation(MapSearchActivity.this.getContext()).getWgLat(), GeoUtil.getLocation(MapSearchActivity.this.getContext()).getWgLon()) * 1000;
                    holder.setText(R.id.distance, distanceM + "");
                } else {
                    holder.setText(R.id.distance, "");
                }
                holder.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items without a coordinate cannot be navigated to. Otherwise the item
                        // goes back to the caller with code 102, and the screen closes.
                        if (!TextUtils.isEmpty(item.getCoordinate())) {
                            Intent intent = new Intent();
                            intent.putExtra("OrganizationBean", (Serializable) item);
                            MapSearchActivity.this.setResult(102, intent);
                            MapSearchActivity.this.finish();
                        } else {
                            ToastUtil.showShort(MapSearchActivity.this.getContext(), "无导航数据");
                        }
                    }
                });
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void setSearchReslut(final List<SearchResultBean> searchResultBeans) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        CommonAdapter2<SearchResultBean> commonAdapter2 = new CommonAdapter2<SearchResultBean>(getContext(), R.layout.map_search_result_item, searchResultBeans) {
            @Override
            protected void convert(ViewHolder holder, final SearchResultBean item) {
                if (item == null)
                    return;
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.name, item.getName());
                } else {
                    holder.setText(R.id.name, "");
                }
                // As in setResult, empty fields are reset to "" because the adapter may recycle
                // item views.
                if (!TextUtils.isEmpty(item.getCoordinate()) && GeoUtil.getLocation(MapSearchActivity.this.getContext()) != null) {
                    String str[] = item.getCoordinate().replace("[", "").replace("]", "").split(",");
                    double distanceM = GeoUtil.getDistance(Double.parseDouble(str[1]), Double.parseDouble(str[0]), GeoUtil.getLocation(MapSearchActivity.this.getContext()).getWgLat(), GeoUtil.getLocation(MapSearchActivity.this.getContext()).getWgLon()) * 1000;
                    holder.setText(R.id.distance, distanceM + "");
                } else {
                    holder.setText(R.id.distance, "");
                }
                // With no coordinate the navigation button's listener is cleared in this call.
                if (!TextUtils.isEmpty(item.getCoordinate())) {
                    holder.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Code 103 with key "SearchResultBean" lets the caller tell this path
                            // apart from setResult's 102 and onItemClick's 100.
                            intent.putExtra("SearchResultBean", item);
                            MapSearchActivity.this.setResult(103, intent);
                            MapSearchActivity.this.finish();
                        }
                    });
                } else {
                    holder.setOnClickListener(R.id.navigation, null);
                }
            }
        };
        resultListView.setAdapter(commonAdapter2);
    }

    @Override
    public void noneResult() {
        // The error image replaces both the result list and the default panel, so a later back
        // press returns to the panel.
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTypeView(List<DepartmentBean> list) {
        CommonAdapter2<DepartmentBean> adapter = new CommonAdapter2<DepartmentBean>(getContext(), R.layout.mapsearch_department_item, list) {
            @Override
            protected void convert(ViewHolder holder, DepartmentBean item) {
                holder.setText(R.id.name, item.getParentDeptname());
                // The department icon path is appended to URLUtil.rootURL to form the image URL.
                holder.setImageUrl(R.id.image, URLUtil.rootURL + item.getIcon());
            }
        };
        departmentView.setAdapter(adapter);
    }

    @Override
    public void setHotList(List<String> list) {
    }

    @Override
    public void onBackPressed() {
        // From the default panel, back closes the screen. From the result or error state, the
        // first press only returns to the panel.
        if (includeLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            includeLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            errorImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden for a tap in any of the three lists, before the switch below
        // runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0); //隐藏键盘

        switch (parent.getId()) {
            case R.id.result_list_view://搜索结果
                Intent intent = new Intent();
                // A raw adapter type is used because the result list can hold OrganizationBean
                // items (from setResult) or SearchResultBean items (from setSearchReslut); the
                // instanceof check picks the branch.
                CommonAdapter2 adapter = (CommonAdapter2) resultListView.getAdapter();
                List<SearchBean> list = new ArrayList<>();
                if (adapter.getItem(position) instanceof OrganizationBean) {//全局搜索的结果
                    OrganizationBean organizationBeArrayList = (OrganizationBean) adapter.getItem(position);
                    if (organizationBeArrayList != null) {
                        SearchBean bean = new SearchBean();
                        bean.setId(organizationBeArrayList.getGid());
                        bean.setName(organizationBeArrayList.getName());
                        bean.setContent(organizationBeArrayList.getContent());
                        bean.setAddressName(organizationBeArrayList.getAddress());
                        bean.setPhone(organizationBeArrayList.getTelephone());
                        if (!TextUtils.isEmpty(organizationBeArrayList.getCoordinate())) {
                            String str[] = organizationBeArrayList.getCoordinate().replace("[", "").replace("]", "").split(",");
                            // Stored as {str[0], str[1]}, the same order as the text. Per the
                            // reading in setResult that is {lon, lat}, and SearchResultFragment
                            // reads index 1 as lat and index 0 as lon.
                            bean.setLocation(new double[]{Double.parseDouble(str[0]), Double.parseDouble(str[1])});
                        }
                        list.add(bean);
                    }
                } else {
                    // Every item that is not an OrganizationBean is cast as a SearchResultBean.
                    SearchResultBean searchResultBean = (SearchResultBean) adapter.getItem(position);
                    if (searchResultBean != null) {
                        SearchBean bean = new SearchBean();
                        bean.setContent(searchResultBean.getContent());
                        bean.setId(searchResultBean.getId());
                        bean.setName(searchResultBean.getName());
                        if (!TextUtils.isEmpty(searchResultBean.getCoordinate())) {
                            String str[] = searchResultBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                            bean.setLocation(new double[]{Double.parseDouble(str[0]), Double.parseDouble(str[1])});
                        }
                        list.add(bean);
                    }
                }
                // History is updated only when a bean was built. If the item was null, the empty
                // list is still returned with code 100.
                if (list.size() != 0) {
                    presenter.addHistory(list.get(0));
                }
                intent.putExtra("SearchBeans", (Serializable) list);
                setResult(100, intent);
                finish();
                break;
            case R.id.department_view://部门列表
                CommonAdapter2<DepartmentBean> departmentBeanCommonAdapter2 = (CommonAdapter2<DepartmentBean>) departmentView.getAdapter();
                DepartmentBean departmentBean = departmentBeanCommonAdapter2.getItem(position);
                // The department's pid is used as the query, with the flag set to false.
                presenter.startLocation(departmentBean.getPid(), false);
                break;
            case R.id.history_list_view://历史记录
                // A history entry goes back to the caller as a one-item list with code 100, the
                // same shape the result list uses. It is not added to history again.
                CommonAdapter2<SearchBean> searchBeanCommonAdapter2 = (CommonAdapter2<SearchBean>) historyListView.getAdapter();
                SearchBean searchBean = searchBeanCommonAdapter2.getItem(position);
                Intent intent1 = new Intent();
                List<SearchBean> list1 = new ArrayList<>();
                list1.add(searchBean);
                intent1.putExtra("SearchBeans", (Serializable) list1);
                setResult(100, intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
