/*
 * Lists courses tied to a map polygon and opens a location view for the tapped course. initView
 * must run before initData, because initData sets the adapter on the ListView found in initView.
 * initData then passes the Intent's polygon id to NearCoursePresenter, starts the first refresh
 * and shows a loading dialog. The presenter reports back through the NearCourseView methods: a
 * full list replaces the rows and closes the dialog, a later page is appended, and "no next page"
 * stops the spinner with a toast. Pulling down refreshes and pulling up loads more.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.NearCoursePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearCourseView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearCourseBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近课程
 */
public class NearCourseListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NearCourseView, SwipyRefreshLayout.OnRefreshListener {

    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private NearCoursePresenter coursePresenter;
    private CommonAdapter2<NearCourseBean> adapter;
    @Override
    public int getLayout() {
        return R.layout.activity_near_course_list;
    }

    @Override
    public void initData() {
        coursePresenter = new NearCoursePresenter(this);
        // Starts from an empty list; 5 is only the initial capacity. convert fills four text
        // fields of each course row from the bean.
        adapter =new CommonAdapter2<NearCourseBean>(getContext(),R.layout.near_course_item,new ArrayList<NearCourseBean>(5)){

            @Override
            protected void convert(ViewHolder holder, NearCourseBean item) {
                holder.setText(R.id.name,item.getCoursename());
                holder.setText(R.id.location,item.getClassroom());
                holder.setText(R.id.datetime,item.getTime());
                holder.setText(R.id.term,item.getSemaster());
            }
        };

        listView.setAdapter(adapter);
        // A missing extra gives 0, which is passed on unchanged.
        long polygonId = getIntent().getLongExtra("polygonid", 0);
        coursePresenter.setPolygonId(polygonId);
        coursePresenter.refresh();
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");
    }

    @Override
    public void initView() {
        setTitle("附近课程");

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the clicked view's adapter, which is the adapter set in initData.
        NearCourseBean item = ((CommonAdapter2<NearCourseBean>) parent.getAdapter()).getItem(position);
        Intent intent = new Intent(getContext(), seeLocationActivity.class);
        intent.putExtra("floor",item.getFloor());
        // lonlat is split on commas and its first two parts become the "map" array in that order.
        // For example, "1.5,2.5" gives {1.5, 2.5}.
        intent.putExtra("map",new double[]{Double.parseDouble(item.getLonlat().split(",")[0]),Double.parseDouble(item.getLonlat().split(",")[1])});
        intent.putExtra("name",item.getCoursename());
        startActivity(intent);
    }

    @Override
    public void showCourseList(List<NearCourseBean> courseList) {
        // replaceAll drops earlier pages, so a top refresh starts the list over.
        adapter.replaceAll(courseList);
        refreshLayout.setRefreshing(false);
        // Only this full-list callback closes the loading dialog opened in initData.
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void appendCourseList(List<NearCourseBean> courseList) {
        // Appends the next page after the existing rows; the dialog is not touched.
        adapter.addAll(courseList);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoNextPage() {
        ToastUtil.showShort(getContext(), "无下一页");
        // The spinner is stopped here too, or a bottom pull with no more data would leave it
        // spinning.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any other direction is ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            coursePresenter.refresh();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            coursePresenter.loadMore();
        }
    }
}
