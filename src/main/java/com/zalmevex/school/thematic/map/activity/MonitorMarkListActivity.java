/*
 * Lists measurement points grouped under their parent entries in an expandable list, and offers a
 * search that swaps in a flat list of results. initData passes the ZONEID and MID extras to
 * MonitorMarkListPresenter. The presenter answers through showMarkList with the groups, and
 * through showSearchResult after presenter.search. Tapping a child in the grouped list opens
 * MonitorVideoActivity for that point, while tapping a search result opens MonitorInfoActivity;
 * both pass the point id as the "ID" extra. The toolbar is hidden, so the layout's own back view
 * and search toggle handle navigation.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.github.lorsavan.utils.ToastUtil;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.adapter.MonitorMarkAdapter;
import com.zalmevex.school.thematic.map.bean.MonitorMarkBean;
import com.zalmevex.school.thematic.map.bean.MonitorMarkChildBean;
import com.zalmevex.school.thematic.map.presenter.MonitorMarkListPresenter;
import com.zalmevex.school.thematic.map.view.MonitorMarkListView;

import java.util.List;

/**
 * 测点列表
 */

public class MonitorMarkListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener, MonitorMarkListView {

    private MonitorMarkListPresenter presenter;

    private EditText searchEdit;
    private IconView searchChangeIcon;
    private RelativeLayout searchLayout;
    private TextView noResult;
    private TextView searchDel;
    private IconView searchIcon;
    private TextView backView;
    private ExpandableListView expandableListView;
    private ListView searchResultList;

    /**
     * Grouped list and search results share the screen. Each show method makes one visible and
     * hides the other, and hides noResult unless a search finds nothing.
     */
    @Override
    public void showMarkList(List<MonitorMarkBean> list) {
        expandableListView.setVisibility(View.VISIBLE);
        noResult.setVisibility(View.GONE);
        searchResultList.setVisibility(View.GONE);
        expandableListView.setAdapter(new MonitorMarkAdapter(getContext(), list));
    }

    @Override
    public void showSearchResult(List<MonitorMarkChildBean> listFiltered) {
        expandableListView.setVisibility(View.GONE);
        // An empty result set shows noResult next to the empty list, so the user sees why nothing
        // is listed.
        noResult.setVisibility(listFiltered.isEmpty() ? View.VISIBLE : View.GONE);
        searchResultList.setVisibility(View.VISIBLE);

        QuickAdapter<MonitorMarkChildBean> adapter =
                new QuickAdapter<MonitorMarkChildBean>(
                        getContext(), R.layout.monitor_video_child_item, listFiltered) {
                    @Override
                    protected void convert(BaseAdapterHelper viewHolder,
                            MonitorMarkChildBean item) {
                        // Result rows show only the name. The point id needed for the tap is read
                        // back from the same bean in onItemClick.
                        viewHolder.setText(R.id.mark_name, item.getName());
                    }
                };
        searchResultList.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_video_list;
    }

    @Override
    public Presenter initData() {
        presenter = new MonitorMarkListPresenter(this);

        Intent intent = getIntent();
        String zoneid = intent.getStringExtra("ZONEID");
        String mid = intent.getStringExtra("MID");

        // getStringExtra returns null for a missing extra, so either id may reach the presenter as
        // null.
        presenter.loadMarks(zoneid, mid);
        return presenter;
    }

    @Override
    public void initView(View view) {
        hideToolBar();
        setTitle("实时监控");
        searchLayout = (RelativeLayout) findViewById(R.id.rela_search);
        searchChangeIcon = (IconView) findViewById(R.id.monitor_search_change);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        searchResultList = (ListView) findViewById(R.id.search_result_list);
        noResult = (TextView) findViewById(R.id.no_result);
        searchIcon = (IconView) findViewById(R.id.search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchDel = (TextView) findViewById(R.id.search_del);
        backView = (TextView) findViewById(R.id.back);

        // All click targets share onClick, which tells them apart by view id. The search field has
        // no listener of its own, so a search only starts from the search icon.
        searchChangeIcon.setOnClickListener(this);
        searchResultList.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        searchIcon.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition, long id) {
        //点击二级项监控点
        MonitorMarkBean item = (MonitorMarkBean) parent.getExpandableListAdapter().getGroup(groupPosition);
        // A group with no children has no entry at childPosition, so this check avoids calling get
        // on an empty list.
        if (item.getChild().size() != 0) {
            MonitorMarkChildBean child = (MonitorMarkChildBean) item.getChild().get(childPosition);
            // The numeric point id is turned into text with + "" because MonitorVideoActivity
            // reads it with getStringExtra.
            startActivity(new Intent(getContext(), MonitorVideoActivity.class)
                    .putExtra("ID", child.getPointid() + ""));
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.monitor_search_change) {
            // Each tap flips the search bar between shown and gone, and swaps the toggle icon
            // between the upward and search glyphs.
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
                searchChangeIcon.setText(R.string.icon_upward);
            } else {
                searchLayout.setVisibility(View.GONE);
                searchChangeIcon.setText(R.string.icon_search);
            }
        } else if (id == R.id.search) {
            String key = searchEdit.getText().toString();
            // An empty query only shows a toast; whichever list is visible stays as it is.
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showShort(getContext(), "请输入搜索内容");
            } else {
                presenter.search(key);
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_del) {
            // Clearing the text does not bring back the grouped list. The last results stay until
            // another search or a new showMarkList call.
            searchEdit.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean comes from the result adapter, so the position maps into the filtered list, not
        // the grouped one.
        MonitorMarkChildBean item = (MonitorMarkChildBean) parent.getAdapter().getItem(position);
        startActivity(new Intent(getContext(), MonitorInfoActivity.class)
                .putExtra("ID", item.getPointid() + ""));
    }

}
