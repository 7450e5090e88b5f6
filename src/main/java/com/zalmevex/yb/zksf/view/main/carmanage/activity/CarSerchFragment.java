package com.zalmevex.yb.zksf.view.main.carmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.telbelix.mvp.view.BaseFragment;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.view.main.carmanage.presenter.CarManagePresenter;
import com.zalmevex.yb.zksf.view.main.carmanage.view.CarManageView;
import com.zalmevex.yb.zksf.view.main.carmanage.bean.CarManageBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * One result list with two tabs. Each tab keeps its own page number, loaded items and end-of-data
 * flag, so switching tabs does not lose paging state.
 */
public class CarSerchFragment extends BaseFragment implements View.OnClickListener, CarManageView {

    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter2<CarManageBean> adapter;
    private TextView onlineTab;
    private TextView campusTab;
    private CarManagePresenter presenter;

    /**
     * "1" selects the online tab and "0" the campus tab. It is also passed to the presenter as the
     * tab filter.
     */
    private String currentTabType = "1";

    private int onlinePage = 1;
    private int campusPage = 1;
    private List<CarManageBean> adapterItems = new ArrayList<>();
    private List<CarManageBean> onlineItems = new ArrayList<>();
    private List<CarManageBean> campusItems = new ArrayList<>();

    private boolean onlineNoMore = false;
    private boolean campusNoMore = false;

    private String keyword;
    private String onlineTypeCode = "3";

    @Override
    public Handler getHanler() {

        return null;
    }

    @Override
    public Activity getActivtiy() {

        return getActivity();
    }

    @Override
    public int getLayout() {

        return R.layout.fragment_carmanage;
    }

    @Override
    public Presenter initData() {
        presenter = new CarManagePresenter(CarSerchFragment.this);
        adapter = new CommonAdapter2<CarManageBean>(getContext(), R.layout.car_mannege_item, adapterItems) {
            @Override
            protected void convert(ViewHolder viewHolder, CarManageBean item) {

                bindItem(viewHolder, item);
            }

            protected void bindItem(ViewHolder viewHolder, final CarManageBean bean) {
                viewHolder.setText(R.id.textView1, Html.fromHtml("<font color='black'>车牌号码:</font><font color='#66a9f4'>" + bean.getCarNumber() + "</font>"));
                viewHolder.setText(R.id.textView2, "入场时间:" + bean.getPassTime());
                // Gate id "1" shows the south gate, "2" the east gate, and any other value the
                // west gate.
                if (bean.getGateId().equals("1")) {
                    viewHolder.setText(R.id.textView3, "入场校门:南门");
                } else if (bean.getGateId().equals("2")) {
                    viewHolder.setText(R.id.textView3, "入场校门:东门");
                } else {
                    viewHolder.setText(R.id.textView3, "入场校门:西门");
                }
                viewHolder.setOnClickListener(R.id.textView4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image address is the order_url string resource followed by the
                        // item's image path.
                        CarSerchFragment.this.startActivity(new Intent(CarSerchFragment.this.getContext(), ImageViewActivity.class).putExtra("url", CarSerchFragment.this.getContext().getString(R.string.order_url) + bean.getImgurl()));
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        return null;
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.listView1);
        onlineTab = (TextView) view.findViewById(R.id.textView1);
        campusTab = (TextView) view.findViewById(R.id.textView2);
        onlineTab.setOnClickListener(this);
        campusTab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top restarts the current tab at page 1, which makes showList
                // replace its items.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (currentTabType.equals("1")) {
                        onlinePage = 1;
                        loadData(onlinePage, keyword);
                    } else {
                        campusPage = 1;
                        loadData(campusPage, keyword);
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (currentTabType.equals("1")) {
                        if (onlineNoMore) {
                            // The spinner has to be stopped here since no request is sent.
                            refreshLayout.setRefreshing(false);
                            ToastUtil2.showToast(getContext(), "已无更多数据!");
                        } else {
                            onlinePage++;
                            loadData(onlinePage, keyword);
                        }
                    } else {
                        if (campusNoMore) {
                            refreshLayout.setRefreshing(false);
                            ToastUtil2.showToast(getContext(), "已无更多数据!");
                        } else {
                            campusPage++;
                            loadData(campusPage, keyword);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                currentTabType = "1";
                onlineTab.setTextColor(getResources().getColor(R.color.base_color));
                campusTab.setTextColor(getResources().getColor(R.color.hei_se));
                // Shows the cached items of the chosen tab without a new request.
                adapter.replaceAll(onlineItems);
                break;
            case R.id.textView2:
                currentTabType = "0";
                campusTab.setTextColor(getResources().getColor(R.color.base_color));
                onlineTab.setTextColor(getResources().getColor(R.color.hei_se));
                adapter.replaceAll(campusItems);
                break;
        }

    }

    @Override
    public void onNoMoreData(String tab) {
        if (tab.equals("1")) {
            onlineNoMore = true;
        } else {
            campusNoMore = true;
        }
    }

    @Override
    public void onLoadFailed(String tab) {
        // A failed page is asked for again by the next bottom pull.
        if (tab.equals("1")) {
            if (onlinePage > 1) onlinePage--;
        } else {
            if (campusPage > 1) campusPage--;
        }
    }

    public void loadData(int page, String key) {
        // Kept so later pull refreshes repeat the same search. Page 1 starts the tab afresh.
        keyword = key;
        if (page == 1) {
            if (currentTabType.equals("1")) {
                onlinePage = 1;
                onlineNoMore = false;
            } else {
                campusPage = 1;
                campusNoMore = false;
            }
        }
        // The host must be CarSerchActivity. Its page 0 maps to list type "3", and any other page
        // to "4".
        if (((CarSerchActivity) getActivity()).currentPage == 0) {
            presenter.loadCarList("3", currentTabType, page, key, refreshLayout);
        } else {
            presenter.loadCarList("4", currentTabType, page, key, refreshLayout);
        }
    }

    @Override
    public void showList(String tab, List<CarManageBean> list) {
        // Items go to the tab that sent the request. Page 1 replaces the
        // tab's list and later pages append, so two pages of 10 give 20 items.
        if (tab.equals("1")) {
            if (onlinePage == 1) {
                onlineItems.clear();
                onlineItems.addAll(list);
            } else {
                onlineItems.addAll(list);
            }
            if (currentTabType.equals("1")) {
                adapter.replaceAll(onlineItems);
            }
        } else {
            if (campusPage == 1) {
                campusItems.clear();
                campusItems.addAll(list);
            } else {
                campusItems.addAll(list);
            }
            if (!currentTabType.equals("1")) {
                adapter.replaceAll(campusItems);
            }
        }
    }
}
