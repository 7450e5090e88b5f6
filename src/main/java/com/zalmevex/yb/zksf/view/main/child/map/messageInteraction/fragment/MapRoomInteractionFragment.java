/*
 * Lists the interaction posts for one room. A top swipe reloads the list and a bottom swipe loads
 * more, both through DynamicPresenter. The presenter answers through replaceItems or appendItems,
 * and each of those ends the refresh spinner. initData gives the presenter the room's polygon id,
 * starts the first load and fills the header with the room name and distance. The fragment listens
 * on the default EventBus from onCreate to onDestroy, and "menuStatus" messages show or hide the
 * send button. A post made through the send button triggers a refresh when that screen returns.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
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

/**
 * 显示房间的互动动态列表
 *
 */
public class MapRoomInteractionFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DynamicView, SwipyRefreshLayout.OnRefreshListener {

    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private FloatingActionButton sendButton;
    private TextView roomName;
    private TextView distanceText;
    private DynamicPresenter presenter;
    /**
     * Created in initView with an empty list; it is the only list holding posts, and presenter
     * results either replace or extend it.
     */
    private CommonAdapter2<DynamicActivitiesListBean> dynamicAdapter;
    private RelativeLayout reloadLayout;
    private RelativeLayout loadingLayout;
    private long polygonId;
    private RelativeLayout headLayout;

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only TOP and BOTTOM are handled; any other direction starts nothing, so the spinner
        // keeps running until stopRefreshing is called.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            presenter.refresh();
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.loadMore();
        }
    }

    @Override
    public void replaceItems(List<DynamicActivitiesListBean> data) {
        // replaceAll suits a refresh, where earlier pages are dropped; appendItems keeps them for
        // paging.
        dynamicAdapter.replaceAll(data);
        stopRefreshing();
    }

    @Override
    public void showReload() {
        // Only shows the reload layout; hiding the loading layout is left to hideLoading.
        reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void appendItems(List<DynamicActivitiesListBean> data) {
        dynamicAdapter.addAll(data);
        stopRefreshing();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.map_room_info;
    }

    /**
     * Delivered on the main thread, so the button's visibility can be changed directly. Only
     * messages whose data has "message" equal to "menuStatus" count: what 1 shows the button, 2 or
     * 3 hide it, and any other value leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message msg) {
        // The default "" lets a message without the key compare unequal instead of throwing on
        // null.
        if (msg.getData().getString("message", "").equals("menuStatus")) {
            if (msg.what == 1) {
                sendButton.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                sendButton.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                sendButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        polygonId = bundle.getLong("polygonid", 0);
        presenter = new DynamicPresenter(this);
        presenter.setPolygonId(polygonId);
        presenter.refresh();
        Gps gps = GeoUtil.getGps(getContext());
        // The "map" argument must hold at least two values. Here the GPS pair is passed first and
        // element 0 then 1 second, unlike the order in the room detail screen.
        double[] doubles = bundle.getDoubleArray("map");
        double d = GeoUtil.getDistance(gps.getWgLat(), gps.getWgLon(), doubles[0], doubles[1]);
        // Same units rule as the detail screen: 0.5 shows "500.0m" and 3.0 shows "3.0km".
        if (d > 1) {
            distanceText.setText(d + "km");
        } else {
            distanceText.setText(d * 1000 + "m");
        }
        roomName.setText(bundle.getString("name"));
    }

    @Override
    public void initView() {
        refreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) mView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        roomName = (TextView) mView.findViewById(R.id.room_name);
        distanceText = (TextView) mView.findViewById(R.id.distance);
        reloadLayout = (RelativeLayout) mView.findViewById(R.id.rela_reload);
        reloadLayout.setOnClickListener(this);
        loadingLayout = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        headLayout= (RelativeLayout) mView.findViewById(R.id.rela_head);
        // Returning true consumes every touch on the header, so touches there never reach the
        // views beneath it.
        headLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        sendButton = (FloatingActionButton) mView.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        dynamicAdapter = new CommonAdapter2<DynamicActivitiesListBean>(getContext(), R.layout.map_dynamic_item, new ArrayList<DynamicActivitiesListBean>()) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicActivitiesListBean dynamicActivitiesListBean) {
                viewHolder.setText(R.id.name, dynamicActivitiesListBean.getUsername());
                viewHolder.setText(R.id.see_numbers, "浏览:" + dynamicActivitiesListBean.getClicks() + "次");
                viewHolder.setText(R.id.datetime, dynamicActivitiesListBean.getPosttime());
                viewHolder.setText(R.id.message, dynamicActivitiesListBean.getContent());
            }
        };
        listView.setAdapter(dynamicAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1091 is the request code used when the send button opens the posting screen; the list is
        // refreshed whatever the result code is.
        if (requestCode == 1091) {
            presenter.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_button:
                Intent intent = new Intent(getContext(), PutInteractionActivity.class);
                intent.putExtra("polygonid", polygonId);
                startActivityForResult(intent, 1091);
                break;
            case R.id.rela_reload:
                // Retrying reruns initData, which builds a new presenter, re-reads the arguments,
                // refreshes the list and recomputes the header.
                loadingLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus does not keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the adapter directly, and only the post's id is passed to the details
        // screen as "id".
        startActivity(new Intent(getView().getContext(), MessageDetailsActivity.class)
                .putExtra("id", dynamicAdapter.getItem(i).getId()));
    }
}
