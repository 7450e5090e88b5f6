/*
 * Map search screen: shows a department grid, search history and result lists, and returns the
 * chosen place to the calling screen as an activity result. initView finds views, wires listeners
 * and starts location updates, which onLocation stops on the first callback. initData creates the
 * presenter, sets its zone from the intent, and asks it for departments and history. A tap on a
 * result or history row returns a SearchBean list with code 100. The row navigation buttons return
 * code 102 with an OrganizationBean or, from SearchResultAdapter, code 103 with a
 * SearchResultBean.
 */
package com.zalmevex.yb.welcome.map.search.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import org.cache.local.CacheManager;
import com.zalmevex.commons.libs.IconView;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.welcome.R;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.map.search.bean.DepartmentBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.zalmevex.yb.welcome.map.search.presenter.MapSearchPresenter;
import com.zalmevex.yb.welcome.map.search.viewInterface.MapSearchInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements MapSearchInterface, View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, LocationUtils.LocationListener {

    private IconView back;

    private IconView searchDel; //删除按钮
    private IconView searchBtn; //搜索按钮

    private EditText editSearch;  //搜索条

    private RelativeLayout relaSearch;

    private ListView resultListView;

    private ListView hotListView;  //热门搜索

    private GridView departmentView; //部门类型view

    private ListView historyListView; // 搜索历史列表

    private ImageView errorImg; //空搜索结果空白页面

    private LinearLayout includeLayout; // 历史搜索和热门搜索布局

    private MapSearchPresenter presenter;

    private View line;

    private LocationUtils locationUtils;

    private TextView clearHistory;

    private ImageView guideImage;

    @Override
    public int getLayout() {
        return R.layout.details_search_layout;
    }

    @Override
    public void initView(View view) {
        // Keeps the keyboard hidden when the screen opens, so the history and department lists are
        // visible first.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideToolBar();
        // Location singleton; this screen registers as its listener here and unregisters in
        // onDestroy.
        locationUtils = LocationUtils.getInstance();
        locationUtils.setLocationListener(this);
        locationUtils.start();
        back = (IconView) findViewById(R.id.back);

        searchDel = (IconView) findViewById(R.id.search_del);

        searchBtn = (IconView) findViewById(R.id.search_btn);

        editSearch = (EditText) findViewById(R.id.search_edit);

        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);

        historyListView = (ListView) findViewById(R.id.history_list_view);

        hotListView = (ListView) findViewById(R.id.hot_list_view);

        departmentView = (GridView) findViewById(R.id.department_view);

        errorImg = (ImageView) findViewById(R.id.error_img);

        includeLayout = (LinearLayout) findViewById(R.id.include_view);

        resultListView = (ListView) findViewById(R.id.result_list_view);

        line = findViewById(R.id.line);

        clearHistory = (TextView) findViewById(R.id.clear_history);

        guideImage = (ImageView) findViewById(R.id.guide_image);
        // All clickable views share onClick, and all lists share onItemClick; each handler
        // branches on the view or parent id.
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
        // The zone comes from the caller's intent; a missing extra gives null.
        presenter.setZoneid(intent.getStringExtra("zoneid"));
        presenter.requestParentDepartments();
        presenter.getHotAndHistory();
        // The guide overlay shows until a tap on it stores "MapSearchGuide" in the cache. Any
        // non-empty stored value hides it on later visits.
        if (!TextUtils.isEmpty(CacheManager.get(getApplicationContext()).getAsString("MapSearchGuide"))) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
        }
        // The department grid and its divider are shown unless the caller passes isShowDepartment
        // as false. A missing extra counts as true.
        if (getIntent().getBooleanExtra("isShowDepartment", true)) {
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHotList(List<String> hotArray) {


    }

    /**
     * Last location fix, null until onLocation runs; both result adapters leave the distance blank
     * while it is null. It has package visibility so that SearchResultAdapter can read it.
     */
    BDLocation location;

    @Override
    public void showTypeView(List<DepartmentBean> result) {
        // Each department cell shows its parent department name and an icon loaded from the server
        // root URL plus the item's icon path.
        QuickAdapter<DepartmentBean> departmentBeanQuickAdapter = new QuickAdapter<DepartmentBean>(getContext(), R.layout.mapsearch_department_item, result) {
            @Override
            protected void convert(BaseAdapterHelper helper, DepartmentBean item) {
                helper.setText(R.id.name, item.getParentDeptname());
                helper.setImageUrl(R.id.image, URLUtil.rootURL + item.getIcon());
            }
        };
        departmentView.setAdapter(departmentBeanQuickAdapter);
    }

    @Override
    public void setResult(final List<OrganizationBean> result) {
        // Organization results take the place of the history/hot area and the empty-result image.
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        QuickAdapter<OrganizationBean> organizationBeanQuickAdapter = new QuickAdapter<OrganizationBean>(getContext(), R.layout.map_search_result_item, result) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrganizationBean item) {
                if (item != null) {
                    // Empty names and addresses are written as "" so that a recycled row does not
                    // keep the previous item's text.
                    if (!TextUtils.isEmpty(item.getName()))
                        helper.setText(R.id.name, item.getName());
                    else
                        helper.setText(R.id.name, "");
                    if (!TextUtils.isEmpty(item.getAddress()))
                        helper.setText(R.id.community, item.getAddress());
                    else
                        helper.setText(R.id.community, "");
                    // The phone button dials through the presenter only when a number exists;
                    // otherwise it shows a toast.
                    helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.getTelephone()))
                                presenter.callPhone(item.getTelephone());
                            else ToastUtil.showShort(getContext(),"无电话号码");
                        }
                    });
                    // A distance needs both a coordinate and a location fix. Before the first fix,
                    // the field is cleared.
                    if (!TextUtils.isEmpty(item.getCoordinate())&&location!=null) {
                        // The coordinate is a bracketed pair, for example "[1.5,2.5]". The
                        // brackets are stripped and the pair split to 1.5 and 2.5. GetDistance
                        // takes latitude first, so the second part comes first.
                        String[] split = item.getCoordinate().replace("[", "").replace("]", "").split(",");
                        String distance = MapUtils.GetDistance(Double.parseDouble(split[1]), Double.parseDouble(split[0]), location.getLatitude(), location.getLongitude());
                        helper.setText(R.id.distance, distance);
                    } else {
                        helper.setText(R.id.distance, "");
                    }
                    helper.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.getCoordinate())) {
                                Intent intent = new Intent();
                                intent.putExtra("OrganizationBean", (Serializable) item);
                                // Code 102 sends the whole organization back for navigation. Rows
                                // without a coordinate keep the user on this screen.
                                setResult(102, intent);
                                finish();
                            }else{
                                ToastUtil.showShort(getContext(),"无导航数据");
                            }
                        }
                    });
                }
            }
        };
        resultListView.setAdapter(organizationBeanQuickAdapter);
    }

    @Override
    public void noneResult() {
        //为空显示空白页面
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setHistory(List<SearchBean> result) {
        // An empty history hides the clear link; a non-empty one leaves the link's visibility as
        // it is.
        if (result.size() == 0) {
            clearHistory.setVisibility(View.GONE);
        }
        QuickAdapter<SearchBean> objectQuickAdapter = new QuickAdapter<SearchBean>(getContext(), R.layout.type_search_list_item, result) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean item) {
                helper.setText(R.id.title, item.getName());
                // Every history row uses the same fixed icon.
                helper.setImageResource(R.id.image, R.drawable.sj2);
            }
        };

        historyListView.setAdapter(objectQuickAdapter);
    }

    @Override
    public void setSearchReslut(List<SearchResultBean> list) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        errorImg.setVisibility(View.GONE);
        // Uses the separate adapter class, whose rows read this activity's location and set its
        // result.
        SearchResultAdapter objectQuickAdapter = new SearchResultAdapter(MapSearchActivity.this, getContext(), R.layout.map_search_result_item, list);
        resultListView.setAdapter(objectQuickAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.search_del) {
            editSearch.setText("");
        } else if (v.getId() == R.id.search_btn) {
            // Typed text goes to the presenter with true, while a department tap in onItemClick
            // passes the department pid with false.
            presenter.startLocation(editSearch.getText().toString(), true);
        } else if (v.getId() == R.id.guide_image) {
            guideImage.setVisibility(View.GONE);
            // Any non-empty value works, because initData only checks that the entry is non-empty.
            CacheManager.get(getContext()).put("MapSearchGuide", "true");
        } else if (v.getId() == R.id.clear_history) {
            // The link is hidden at once, without waiting for the presenter to reload the history.
            presenter.clearHistory();
            clearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden before any branch runs, since two of the three branches finish
        // the activity.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        if (parent.getId() == R.id.department_view) {
            // The cast holds because showTypeView is the only place this grid gets an adapter.
            DepartmentBean item = ((QuickAdapter<DepartmentBean>) departmentView.getAdapter()).getItem(position);
            presenter.startLocation(item.getPid(), false);
        } else if (parent.getId() == R.id.result_list_view) {
            Intent intent = new Intent();
            // The result list holds either OrganizationBean rows, set by setResult, or
            // SearchResultBean rows, set by setSearchReslut. The item type decides which mapping
            // is used.
            QuickAdapter<?> resultAdapter = (QuickAdapter<?>) resultListView.getAdapter();
            ArrayList<SearchBean> list = new ArrayList<>();
            if (resultAdapter.getItem(position) instanceof OrganizationBean) {
                OrganizationBean organizationBean = (OrganizationBean) resultAdapter.getItem(position);
                if (organizationBean != null) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setId(organizationBean.getGid());
                    searchBean.setName(organizationBean.getName());
                    searchBean.setContent(organizationBean.getContent());
                    searchBean.setAddressName(organizationBean.getAddress());
                    searchBean.setPhone(organizationBean.getTelephone());
                    if (!TextUtils.isEmpty(organizationBean.getCoordinate())) {
                        // Here the coordinate keeps its stored order, so "[1.5,2.5]" becomes {1.5,
                        // 2.5}, unlike the distance code, which swaps the two parts.
                        String[] split = organizationBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        searchBean.setLocation(new double[]{Double.parseDouble(split[0]), Double.parseDouble(split[1])});
                    }
                    list.add(searchBean);
                }
            } else {
                // Any row that is not an organization is taken as a SearchResultBean, which
                // carries no address or phone.
                SearchResultBean searchResultBean = (SearchResultBean) resultAdapter.getItem(position);
                if (searchResultBean != null) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(searchResultBean.getContent());
                    searchBean.setId(searchResultBean.getId());
                    searchBean.setName(searchResultBean.getName());
                    if (!TextUtils.isEmpty(searchResultBean.getCoordinate())) {
                        String[] split = searchResultBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        searchBean.setLocation(new double[]{Double.parseDouble(split[0]), Double.parseDouble(split[1])});
                    }
                    list.add(searchBean);
                }
            }
            // Only the single mapped item is saved to history. A null row sends back an empty list
            // and saves nothing.
            if (list.size() != 0)
                presenter.addHistory(list.get(0));
            intent.putExtra("SearchBeans", list);
            // Code 100 returns a SearchBeans list of one item, or of none, from either results or
            // history.
            setResult(100, intent);
            finish();
        } else if (parent.getId() == R.id.history_list_view) {
            // History taps return the stored bean as is, without adding it to history again.
            SearchBean searchBean = ((QuickAdapter<SearchBean>) historyListView.getAdapter()).getItem(position);
            Intent intent = new Intent();
            ArrayList<SearchBean> list = new ArrayList<>();
            list.add(searchBean);
            intent.putExtra("SearchBeans", list);
            setResult(100, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box hides the search button, the clear button and the empty-result image; any
        // text shows both buttons. Typing alone never starts a search.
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
    public void onBackPressed() {
        // Back first leaves the results or empty page and brings back the history/hot area. Only a
        // press made while that area is visible closes the screen.
        if (includeLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            includeLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            errorImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the location singleton outlives this screen: later fixes must not stop others' location
        locationUtils.setLocationListener(null);
    }

    @Override
    public void onLocation(BDLocation bdLocation) {
        // Stopped on the first callback, so distances come from a single fix. Rows already on
        // screen pick it up only when they are next drawn.
        locationUtils.stop();
        location = bdLocation;
    }

}
