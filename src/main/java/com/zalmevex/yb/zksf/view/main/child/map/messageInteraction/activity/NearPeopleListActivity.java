/*
 * Lists people near a map polygon and opens a chat with the person whose row is tapped, closing
 * this list. initView finds the ListView and refresh layout and must run first, since initData
 * sets the adapter on that ListView. initData builds the adapter, gives the polygon id to
 * NearPeoplePresenter, starts a refresh and shows a loading dialog. The presenter then calls
 * showPeople, appendPeople or showNoNextPage. Each row shows the username and a gender icon taken
 * from string resources.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.NearPeoplePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearPeopleView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.ChatInterfaceActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class NearPeopleListActivity extends BaseActivity implements NearPeopleView, SwipyRefreshLayout.OnRefreshListener {


    private SwipyRefreshLayout refreshLayout;
    private NearPeoplePresenter peoplePresenter;
    private ListView listView;
    private CommonAdapter2<NearPeopleBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_people_list;
    }

    @Override
    public void initData() {
        peoplePresenter = new NearPeoplePresenter(this);
        // Rows are bound in convert. item is final so the click listener created there can read
        // it.
        adapter = new CommonAdapter2<NearPeopleBean>(getContext(), R.layout.near_people_item, new ArrayList<NearPeopleBean>(5)) {
            @Override
            protected void convert(ViewHolder holder, final NearPeopleBean item) {
                holder.setText(R.id.name, item.getUsername());
                // Gender code 1 sets the man icon and one color, 2 sets the woman icon and
                // another, and 3 clears the text. Any other value leaves the field as it was.
                if(item.getGender()==1){
                    holder.setText(R.id.sex,NearPeopleListActivity.this.getResources().getString(R.string.icon_man));
                    holder.setTextColor(R.id.sex, Color.parseColor("#55abe3"));
                }else if(item.getGender()==2){
                    holder.setText(R.id.sex,NearPeopleListActivity.this.getResources().getString(R.string.icon_woman));
                    holder.setTextColor(R.id.sex, Color.parseColor("#f79494"));
                }else if(item.getGender()==3){
                    holder.setText(R.id.sex,"");

                }
                // Clicks are handled on the R.id.rl view inside each row, not through a list item
                // listener. A new listener is set each time a row is bound.
                holder.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NearPeopleListActivity.this,ChatInterfaceActivity.class);
                        // The chat screen receives the other user's id and name under "other" and
                        // "otherName".
                        intent.putExtra("other",item.getUserid());
                        intent.putExtra("otherName",item.getUsername());
                        startActivity(intent);
                        // finish removes this list, so going back from the chat does not return
                        // here.
                        finish();
                    }
                });
            }
        };

        listView.setAdapter(adapter);
        // A missing extra gives 0, which is passed on unchanged.
        long polygonId = getIntent().getLongExtra("polygonid", 0);
        peoplePresenter.setPolygonId(polygonId);
        peoplePresenter.refresh();
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");

    }

    @Override
    public void initView() {
        setTitle("附近的人");

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showPeople(List<NearPeopleBean> peopleList) {
        // replaceAll drops earlier pages, so a top refresh starts the list over.
        adapter.replaceAll(peopleList);
        refreshLayout.setRefreshing(false);
        // Only the full-list callback closes the loading dialog.
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void appendPeople(List<NearPeopleBean> peopleList) {
        adapter.addAll(peopleList);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoNextPage() {
        ToastUtil.showShort(getContext(), "无下一页");
        // Stops the spinner when no further page exists.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any other direction is ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            peoplePresenter.refresh();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            peoplePresenter.loadMore();
        }
    }


}
