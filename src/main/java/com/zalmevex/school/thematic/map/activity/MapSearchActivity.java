/*
 * Runs a map search screen where the user types a query, taps a department tile or picks a past
 * search, and hands the chosen place back to the calling screen. The activity wires its widgets
 * and listeners first, then creates the presenter, asks it to load departments and history, and
 * receives results back through the view callbacks, which fill the grid and lists with adapters.
 * Screen state is held only in view visibility: a default panel of departments and history, a
 * result list, and an empty-state image, with at most one of the latter two shown alongside a
 * hidden panel. Picking a result or a navigation button puts the data in an Intent, sets a result
 * code and finishes.
 */
package com.zalmevex.school.thematic.map.activity;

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

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.github.lorsavan.utils.MapUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.presenter.MapSearchPresenter2;
import com.zalmevex.school.thematic.map.bean.DepartmentBean;
import com.zalmevex.school.thematic.map.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.school.thematic.map.bean.SearchResultBean;
import com.zalmevex.school.thematic.map.view.MapSearchView;

import org.cache.local.CacheManager;
import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, MapSearchView {

    /**
     * Created in initData; every search, history and phone action goes through it, so these calls
     * assume initData has already run.
     */
    private MapSearchPresenter2 presenter;
    private IconView backButton, searchDelButton, searchButton;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private ListView historyList, hotList, resultList;
    private GridView departmentGrid;
    /**
     * The default panel; whether it is visible is what onBackPressed uses to choose between
     * leaving the screen and returning from results.
     */
    private LinearLayout includeView;
    private ImageView errorImage,guideImage;
    private TextView clearHistoryView;
    private View divider;

    /**
     * Replaces both the panel and the result list with the error image, so only that image is on
     * screen for a search with nothing found.
     */
    @Override
    public void showEmptyState() {
        errorImage.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        includeView.setVisibility(View.GONE);
    }

    @Override
    public void showDepartments(List<DepartmentBean> beans) {
        // A new adapter is built per call, so each delivery fully replaces the grid's contents
        // instead of appending to them.
        QuickAdapter<DepartmentBean> departmentAdapter = new QuickAdapter<DepartmentBean>(getContext(), R.layout.mapsearch_department_item, beans) {
            @Override
            protected void convert(BaseAdapterHelper holder, DepartmentBean departmentBean) {
                holder.setText(R.id.name, departmentBean.getParentDeptname());
                // The icon field is a path that is appended to the shared root URL, so it must not
                // already be an absolute URL.
                holder.setImageUrl(R.id.image, URLUtil.rootURL + departmentBean.getIcon());
            }
        };
        departmentGrid.setAdapter(departmentAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box also clears any empty-state image, so deleting the query does not leave an
        // old "nothing found" view showing.
        if (TextUtils.isEmpty(s.toString())) {
            errorImage.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchDelButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
            searchDelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOrganizations(List<OrganizationBean> organizationBeans) {
        // Shows the result list and hides both the panel and the error image, the same switch as
        // showSearchResults, so either callback leaves the screen in result mode.
        resultList.setVisibility(View.VISIBLE);
        includeView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        QuickAdapter<OrganizationBean> organizeAdapter = new QuickAdapter<OrganizationBean>(getContext(), R.layout.map_search_result_item, organizationBeans) {
            @Override
            protected void convert(BaseAdapterHelper holder, final OrganizationBean organizationBean) {
                if (organizationBean != null) {
                    if (!TextUtils.isEmpty(organizationBean.getName())) {
                        holder.setText(R.id.name, organizationBean.getName());

                    } else {
                        holder.setText(R.id.name, "");
                    }
                    if (!TextUtils.isEmpty(organizationBean.getAddress()))
                        holder.setText(R.id.community, organizationBean.getAddress());
                    else
                        holder.setText(R.id.community, "");

                    // Adapter rows are reused, so the click listener is set again on every bind to
                    // capture the bean of the row now shown.
                    holder.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(organizationBean.getTelephone())) {
                                presenter.callPhone(organizationBean.getTelephone());
                            } else {
                                ToastUtil.showShort(MapSearchActivity.this.getContext(), "无电话号码");
                            }

                        }
                    });
                    // The coordinate is expected as "[a,b]": the brackets are stripped and the
                    // text split on the comma, and the second value is passed to GetDistance
                    // first. For "[116.3,39.9]" the call gets 39.9, then 116.3, then the two
                    // stored device values. Text that is not two comma-separated numbers makes
                    // parseDouble or the array index throw during binding.
                    if (!TextUtils.isEmpty(organizationBean.getCoordinate()) && MapUtils.getLatlon() != null) {
                        String[] coordinate = organizationBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        String distance = MapUtils.GetDistance(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]), MapUtils.getLatlon()[0], MapUtils.getLatlon()[1]);
                        holder.setText(R.id.distance, distance);
                    } else {
                        // Without a coordinate or a known device position the distance shows "0"
                        // rather than being left blank, which also overwrites a value left in a
                        // reused row.
                        holder.setText(R.id.distance, "0");
                    }

                    holder.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(organizationBean.getCoordinate())) {
                                Intent intent = new Intent();
                                intent.putExtra("OrganizationBean", (Serializable) organizationBean);
                                // Result code 102 carries the organization under the
                                // "OrganizationBean" key; the bean is cast to Serializable, so it
                                // must implement that interface or the cast fails here.
                                setResult(102, intent);
                                finish();
                            } else {
                                ToastUtil.showShort(MapSearchActivity.this.getContext(), "无导航数据");
                            }
                        }
                    });
                }

            }
        };
        resultList.setAdapter(organizeAdapter);
    }

    /**
     * Required by TextWatcher; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void showHistory(List<SearchBean> searches) {
        // An empty list only hides the clear-history link; a non-empty list does not show it
        // again, so its visibility otherwise stays as the layout or an earlier call left it.
        if (searches.size() == 0)
            clearHistoryView.setVisibility(View.GONE);
        QuickAdapter<SearchBean> historyAdapter = new QuickAdapter<SearchBean>(getContext(), R.layout.type_search_list_item, searches) {
            @Override
            protected void convert(BaseAdapterHelper holder, SearchBean typeBean) {
                holder.setText(R.id.title, typeBean.getName());
                holder.setImageResource(R.id.image, R.drawable.sj);
            }
        };
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void showSearchResults(List<SearchResultBean> beans) {
        resultList.setVisibility(View.VISIBLE);
        includeView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        // Shares the row layout with showOrganizations, but leaves the phone button unbound.
        QuickAdapter<SearchResultBean> resultAdapter = new QuickAdapter<SearchResultBean>(getContext(), R.layout.map_search_result_item, beans) {
            @Override
            protected void convert(BaseAdapterHelper holder, final SearchResultBean result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getName())) {
                        holder.setText(R.id.name, result.getName());
                    } else {
                        holder.setText(R.id.name, "");
                    }
                    if (!TextUtils.isEmpty(result.getCoordinate()) && MapUtils.getLatlon() != null) {
                        String[] coordinate = result.getCoordinate().replace("[", "").replace("]", "").split(",");
                        String distance = MapUtils.GetDistance(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]), MapUtils.getLatlon()[0], MapUtils.getLatlon()[1]);
                        holder.setText(R.id.distance, distance);
                    } else {
                        holder.setText(R.id.distance, "0");
                    }
                    // Setting the listener to null when there is no coordinate matters because
                    // rows are recycled: otherwise a reused row could keep a previous result's
                    // navigation handler.
                    if (!TextUtils.isEmpty(result.getCoordinate()))
                        holder.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("SearchResultBean", result);
                                // Result code 103 carries a SearchResultBean under its own key, so
                                // the caller can tell it apart from code 102 and code 100.
                                setResult(103, intent);
                                finish();
                            }
                        });
                    else
                        holder.setOnClickListener(R.id.navigation, null);
                }
            }
        };
        resultList.setAdapter(resultAdapter);

    }

    @Override
    public int getLayout() {
        return R.layout.details_search_layout;
    }

    /**
     * Relies on initView having already assigned guideImage, departmentGrid and divider; the
     * presenter must exist before the load calls, since their results come back through this
     * activity's view methods.
     */
    @Override
    public Presenter initData() {
        presenter = new MapSearchPresenter2(this);
        Intent intent = getIntent();
        presenter.setZoneId(intent.getStringExtra("zoneid"));
        presenter.loadDepartments();
        presenter.loadHistory();
        // The guide overlay shows until the "MapSearchGuide" cache key holds text; tapping the
        // guide stores "true", so later launches skip it.
        String guideStr = CacheManager.get(getApplicationContext()).getAsString("MapSearchGuide");

        if (TextUtils.isEmpty(guideStr))
            guideImage.setVisibility(View.VISIBLE);
        else
            guideImage.setVisibility(View.GONE);

        // The department grid and its divider are shown unless the caller passes
        // "isShowDepartment" as false; a missing extra counts as true.
        if (getIntent().getBooleanExtra("isShowDepartment", true)) {
            departmentGrid.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            departmentGrid.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        return presenter;
    }

    @Override
    public void initView(View view) {
        hideToolBar();
        backButton = (IconView) findViewById(R.id.back);
        searchDelButton = (IconView) findViewById(R.id.search_del);
        searchButton = (IconView) findViewById(R.id.search_btn);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchLayout = (RelativeLayout) findViewById(R.id.rela_search);
        historyList = (ListView) findViewById(R.id.history_list_view);
        hotList = (ListView) findViewById(R.id.hot_list_view);
        departmentGrid = (GridView) findViewById(R.id.department_view);
        errorImage = (ImageView) findViewById(R.id.error_img);
        includeView = (LinearLayout) findViewById(R.id.include_view);
        resultList = (ListView) findViewById(R.id.result_list_view);
        divider = (View) findViewById(R.id.line);
        clearHistoryView = (TextView) findViewById(R.id.clear_history);
        guideImage = (ImageView) findViewById(R.id.guide_image);

        // All buttons and lists share this activity as listener, so onClick and onItemClick
        // dispatch on the view or parent id.
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchDelButton.setOnClickListener(this);
        departmentGrid.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
        resultList.setOnItemClickListener(this);
        historyList.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the default panel; from results or the empty state it
        // first restores the panel and hides both, so two presses are needed to exit after a
        // search.
        if (includeView.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            includeView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_del) {
            searchEdit.setText("");
        } else if (id == R.id.search_btn) {
            // The typed text is sent as entered with the flag true, while a department tap in
            // onItemClick sends its pid with false.
            presenter.search(searchEdit.getText().toString(), true);
        } else if (id == R.id.guide_image) {
            guideImage.setVisibility(View.GONE);
            CacheManager.get(getContext()).put("MapSearchGuide", "true");
        } else if (id == R.id.clear_history) {
            presenter.clearHistory();
            // Hidden straight away rather than waiting for the presenter to deliver an emptied
            // history.
            clearHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The keyboard is hidden before any branch, so it is dismissed for every list, including taps
     * that then finish the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        int parentId = parent.getId();
        if (parentId == R.id.department_view) {
            // Items are read back from whichever adapter the last showDepartments call installed,
            // so position indexes that call's list.
            DepartmentBean departmentBean = (DepartmentBean) ((QuickAdapter) departmentGrid.getAdapter()).getItem(position);
            presenter.search(departmentBean.getPid(), false);
        } else if (parentId == R.id.result_list_view) {
            Intent intent = new Intent();
            QuickAdapter adapter = (QuickAdapter) resultList.getAdapter();
            List<SearchBean> searchResultBeans = new ArrayList<>();
            // The result list may hold either adapter, from showOrganizations or
            // showSearchResults, so the item's runtime type picks the conversion into a
            // SearchBean.
            if (adapter.getItem(position) instanceof OrganizationBean) {
                OrganizationBean organizationBean = (OrganizationBean) adapter.getItem(position);
                if (organizationBean != null) {
                    SearchBean searchResultBean = new SearchBean();
                    searchResultBean.setId(organizationBean.getGid());
                    searchResultBean.setName(organizationBean.getName());
                    searchResultBean.setContent(organizationBean.getContent());
                    searchResultBean.setAddressName(organizationBean.getAddress());
                    if (!TextUtils.isEmpty(organizationBean.getCoordinate())) {
                        String[] location = organizationBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        // Unlike the distance code, the location array keeps the coordinate's
                        // textual order: "[116.3,39.9]" becomes {116.3, 39.9}. The same two-number
                        // format is required, or parsing throws.
                        searchResultBean.setLocation(new double[]{Double.parseDouble(location[0]), Double.parseDouble(location[1])});
                    }
                    searchResultBeans.add(searchResultBean);
                }
            } else {
                SearchResultBean searchResultBean = (SearchResultBean) adapter.getItem(position);
                if (searchResultBean != null) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(searchResultBean.getContent());
                    searchBean.setId(searchResultBean.getId());
                    searchBean.setName(searchResultBean.getName());
                    if (!TextUtils.isEmpty(searchResultBean.getCoordinate())) {
                        String[] location = searchResultBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                        searchBean.setLocation(new double[]{Double.parseDouble(location[0]), Double.parseDouble(location[1])});
                    }
                    searchResultBeans.add(searchBean);
                }
            }
            // The list holds at most one bean; it stays empty when the adapter item is null, and
            // then nothing is saved to history.
            if (searchResultBeans.size() != 0) {
                presenter.saveHistory(searchResultBeans.get(0));
            }
            // Code 100 is set even when the list is empty, so the caller receives a list that may
            // have zero entries.
            intent.putExtra("SearchBeans", (Serializable) searchResultBeans);
            setResult(100, intent);
            finish();
        } else if (parentId == R.id.history_list_view) {
            // A history entry is already a SearchBean, so it is wrapped in a one-element list and
            // returned with the same key and code as a result tap, without being saved to history
            // again.
            SearchBean searchBean = (SearchBean) ((QuickAdapter) historyList.getAdapter()).getItem(position);
            Intent it = new Intent();
            List<SearchBean> searchResultBeanList = new ArrayList<>();
            searchResultBeanList.add(searchBean);
            it.putExtra("SearchBeans", (Serializable) searchResultBeanList);
            setResult(100, it);
            finish();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
