/*
 * Shows facilities near a map polygon in a GridView and opens a location view for a tapped one.
 * initView finds the grid and refresh layout, and initData needs the grid already set. initData
 * creates NearFacilitiesPresenter with this activity as its view, passes the Intent's polygon id,
 * starts a refresh and opens a loading dialog. The presenter's callbacks replace or append adapter
 * items and stop the refresh spinner. Only the full refresh closes the dialog. A top pull
 * refreshes and a bottom pull loads more.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.NearFacilitiesPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearFacilitiesView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearFacilitiyBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近设施
 */
public class NearFacilitiesListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NearFacilitiesView, SwipyRefreshLayout.OnRefreshListener {


    private SwipyRefreshLayout refreshLayout;
    private GridView gridView;
    private NearFacilitiesPresenter facilityPresenter;
    private ArrayAdapter<NearFacilitiyBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_facilities_list;
    }

    @Override
    public void initData() {
        facilityPresenter = new NearFacilitiesPresenter(this);
        // With simple_list_item_1, ArrayAdapter fills the single TextView of each cell with the
        // item's toString() by default.
        adapter = new ArrayAdapter<NearFacilitiyBean>(getContext(), android.R.layout.simple_list_item_1,new ArrayList<NearFacilitiyBean>(5));
        gridView.setAdapter(adapter);
        // A missing extra gives 0, which is passed on unchanged.
        long polygonId = getIntent().getLongExtra("polygonid", 0);
        facilityPresenter.setPolygonId(polygonId);
        facilityPresenter.refresh();
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");

    }

    @Override
    public void initView() {
        setTitle("附近设施");
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NearFacilitiyBean item = ((ArrayAdapter<NearFacilitiyBean>) parent.getAdapter()).getItem(position);
        Intent intent = new Intent(getContext(), seeLocationActivity.class);
        intent.putExtra("floor",item.getFloor());
        // The first two comma-separated parts of lonlat become the "map" array in order. For
        // example, "3.0,4.0" gives {3.0, 4.0}.
        intent.putExtra("map",new double[]{Double.parseDouble(item.getLonlat().split(",")[0]),Double.parseDouble(item.getLonlat().split(",")[1])});
        // The label comes from getPointname.
        intent.putExtra("name",item.getPointname());
        startActivity(intent);
    }


    @Override
    public void showFacilities(List<NearFacilitiyBean> nearFacilitiyBeans) {
        // clear followed by addAll replaces earlier pages. ArrayAdapter notifies the grid on each
        // call by default.
        adapter.clear();
        adapter.addAll(nearFacilitiyBeans);
        refreshLayout.setRefreshing(false);
        // Closes the dialog opened in initData; appended pages do not.
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void appendFacilities(List<NearFacilitiyBean> nearFacilitiyBeans) {
        adapter.addAll(nearFacilitiyBeans);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoNextPage() {
        ToastUtil.showShort(getContext(), "无下一页");
        // Stops the spinner so a bottom pull with nothing left does not stay active.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any other direction is ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            facilityPresenter.refresh();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            facilityPresenter.loadMore();
        }
    }
}
