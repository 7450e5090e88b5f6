/*
 * Shows the activities of one map polygon, starting from a first page passed in the fragment's
 * arguments and paged through ActivitiesPresenter. initData attaches the adapter to the listView
 * that initView looks up, so initView must run first. A top pull calls presenter.refresh and a
 * bottom pull calls presenter.loadMore. The presenter reports back through showActivities, which
 * replaces the rows, or appendActivities, which adds rows; both stop the spinner. Tapping a row
 * opens WebActivity with that item's URL.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.ActivitiesPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.ActivitiesView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MapActivitiesFragment extends BaseFragment implements ActivitiesView, SwipyRefreshLayout.OnRefreshListener {


    private ActivitiesPresenter presenter;
    private CommonAdapter2<DynamicActivitiesListBean> adapter;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Read from the "polygonid" argument, with 0 when it is absent, and handed to the presenter.
     */
    private long polygonId;

    private ListView listView;

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any direction other than TOP or BOTTOM starts no request.
        if (direction == SwipyRefreshLayoutDirection.TOP)
            presenter.refresh();
        else if (direction == SwipyRefreshLayoutDirection.BOTTOM)
            presenter.loadMore();
    }

    @Override
    public void showActivities(List<DynamicActivitiesListBean> activities) {
        // Replaces every row, as for a fresh first page, whereas appendActivities adds the new
        // rows after the existing ones.
        adapter.replaceAll(activities);
        stopRefreshing();
    }

    @Override
    public void appendActivities(List<DynamicActivitiesListBean> activities) {
        adapter.addAll(activities);
        stopRefreshing();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }

    @Override
    public void initData() {
        presenter = new ActivitiesPresenter(this);

        // getArguments must return a bundle here, because it is read without a null check; it
        // carries polygonid, hasNext and the first-page list under "activity".
        Bundle bundle = getArguments();
        polygonId = bundle.getLong("polygonid", 0);
        presenter.setPolygonId(polygonId);
        // hasNext is passed as an int and is 0 when the key is missing.
        presenter.setHasNext(bundle.getInt("hasNext", 0));

        // The first page comes from the arguments, so the list fills on open without a request.
        ArrayList<DynamicActivitiesListBean> activitiesList = bundle.getParcelableArrayList("activity");


        adapter = new CommonAdapter2<DynamicActivitiesListBean>(getContext(), R.layout.map_activities_item, activitiesList) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicActivitiesListBean activitiesListBean) {
                viewHolder.setText(R.id.title, activitiesListBean.getTitle());
                viewHolder.setText(R.id.message, activitiesListBean.getContent());
                viewHolder.setText(R.id.location, activitiesListBean.getAddress());
                viewHolder.setText(R.id.community, activitiesListBean.getCommunity());
                viewHolder.setText(R.id.datetime, activitiesListBean.getPosttime());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        refreshLayout = mView.findViewById(R.id.swipyrefreshlayout);
        listView = mView.findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter by position, so the page opened matches the row
                // shown, even after refreshes or appends.
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("linkUrl", adapter.getItem(position).getUrl())
                        .putExtra("title", "详情"));
            }
        });
    }

}
