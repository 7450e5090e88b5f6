/*
 * Shows the posts of one map polygon, starting from a first page in the fragment's arguments and
 * paged through DynamicPresenter. The refresh and adapter flow matches the activities list: a top
 * pull refreshes, a bottom pull loads more, and replaceItems or appendItems update the rows and
 * stop the spinner. A floating send button opens PutInteractionActivity for this polygon, and
 * returning from it with request code 1090 triggers a refresh. The button's visibility follows
 * "menuStatus" EventBus messages. The subscription is registered in onCreate and removed in
 * onDestroy. Tapping a row opens MessageDetailsActivity with that item's id.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.DynamicPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.DynamicView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.MessageDetailsActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapDynamicFragment extends BaseFragment implements View.OnClickListener, DynamicView, SwipyRefreshLayout.OnRefreshListener {


    private DynamicPresenter presenter;
    private CommonAdapter2<DynamicActivitiesListBean> adapter;
    private SwipyRefreshLayout refreshLayout;
    private long polygonId;

    private ListView listView;
    /**
     * Shown or hidden by getMenuStatus; clicking it opens the post screen.
     */
    private FloatingActionButton sendButton;

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP)
            presenter.refresh();
        else if (direction == SwipyRefreshLayoutDirection.BOTTOM)
            presenter.loadMore();
    }

    @Override
    public void replaceItems(List<DynamicActivitiesListBean> dynamics) {
        adapter.replaceAll(dynamics);
        stopRefreshing();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void appendItems(List<DynamicActivitiesListBean> dynamics) {
        adapter.addAll(dynamics);
        stopRefreshing();
    }

    @Override
    public void showReload() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }


    /**
     * Delivered on the main thread, so the button's visibility is changed on the UI thread even
     * when the message is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message message) {
        // Acts only when the bundle's "message" entry is "menuStatus"; the "" default keeps a
        // missing key from matching. Example: what 1 shows the button, 2 or 3 hides it, and any
        // other value leaves it as it is.
        if (message.getData().getString("message", "").equals("menuStatus")) {
            if (message.what == 1) {
                sendButton.setVisibility(View.VISIBLE);

            } else if (message.what == 2) {
               sendButton.setVisibility(View.GONE);

            } else if (message.what == 3) {
                sendButton.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void initData() {
        presenter = new DynamicPresenter(this);

        Bundle bundle = getArguments();
        // Kept in a field as well as given to the presenter, because the send button passes it on
        // to the post screen.
        polygonId = bundle.getLong("polygonid", 0);
        presenter.setPolygonId(polygonId);
        // hasNext is passed as an int and is 0 when the key is missing.
        presenter.setHasNext(bundle.getInt("hasNext", 0));

        // The first page comes from the "dynamic" argument, so posts show without a request on
        // open.
        ArrayList<DynamicActivitiesListBean> dynamics = bundle.getParcelableArrayList("dynamic");

        adapter = new CommonAdapter2<DynamicActivitiesListBean>(getContext(), R.layout.map_dynamic_item, dynamics) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicActivitiesListBean dynamicActivitiesListBean) {
                viewHolder.setText(R.id.name, dynamicActivitiesListBean.getUsername());
                // Example: 12 clicks shows as "浏览:12次".
                viewHolder.setText(R.id.see_numbers, "浏览:" + dynamicActivitiesListBean.getClicks() + "次");
                viewHolder.setText(R.id.datetime, dynamicActivitiesListBean.getPosttime());
                viewHolder.setText(R.id.message, dynamicActivitiesListBean.getContent());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        refreshLayout = mView.findViewById(R.id.swipyrefreshlayout);
        listView = mView.findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);

        sendButton = mView.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getContext(), MessageDetailsActivity.class)
                        .putExtra("id", adapter.getItem(position).getId()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after returning from the post screen
        if (requestCode == 1090) {
            // The result code is not checked, so leaving the post screen without posting also
            // reloads the list.
            presenter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                Intent intent = new Intent(getContext(), PutInteractionActivity.class);
                intent.putExtra("polygonid", polygonId);
                // 1090 is the request code that onActivityResult matches to trigger the refresh.
                startActivityForResult(intent, 1090);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the menuStatus subscription to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from EventBus so a destroyed fragment receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
