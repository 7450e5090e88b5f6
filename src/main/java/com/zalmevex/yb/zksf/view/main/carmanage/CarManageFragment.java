package com.zalmevex.yb.zksf.view.main.carmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalmevex.yb.zksf.view.main.carmanage.activity.ImageViewActivity;
import com.zalmevex.yb.zksf.view.main.carmanage.view.CarManageView;
import com.zalmevex.yb.zksf.view.main.carmanage.bean.CarManageBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * A car list split into two tabs, "1" and "0". Each tab has its own page counter, loaded list and
 * end-of-data flag, and both are shown through one shared adapter.
 */
public class CarManageFragment extends BaseFragment  implements  View.OnClickListener,CarManageView{


    /**
     * The type is stored in the arguments under "customType" and read back in initView, so it
     * survives recreation.
     */
    public static CarManageFragment newInstance(String type) {
        CarManageFragment fragment = new CarManageFragment();
        Bundle args = new Bundle();
        args.putString("customType",type);
        fragment.setArguments(args);
        return fragment;
    }

    private CarManagePresenter presenter;

    private SwipyRefreshLayout refreshLayout;

    private ListView listView;

    private CommonAdapter2<CarManageBean> adapter;

    private String customType ="3";

    /**
     * "1" selects the first tab. Any other value is treated as the second tab.
     */
    private String currentTab ="1";

    private TextView  tabOne ,tabTwo;

    private int pageOfTab1=1;

    private int pageOfTab0=1;

    private List<CarManageBean> items = new ArrayList<>();

    private List<CarManageBean> listTab1 =new ArrayList<>();

    private List<CarManageBean> listTab0 =new ArrayList<>();

    private boolean noMoreTab1=false;

    private boolean noMoreTab0=false;




    @Override
    public int getLayout() {
        return R.layout.fragment_carmanage;
    }

    @Override
    public Activity getActivtiy() {
        return getActivity();
    }

    @Override
    public Handler getHanler() {
        return null;
    }

    @Override
    public Presenter initData() {

        presenter = new CarManagePresenter(this);

        // This uses refreshLayout, and the next steps use listView, so initView must already have
        // run. The first request fetches page 1 of the current tab.
        presenter.loadCarList(customType,currentTab,pageOfTab1,refreshLayout);

        adapter = new CommonAdapter2(getContext(),R.layout.car_mannege_item,items){

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindItem(holder, (CarManageBean) item);
            }

            protected void bindItem(ViewHolder holder, CarManageBean bean) {

                holder.setText(R.id.textView1, Html.fromHtml("<font color='black'>车牌号码:</font><font color='#66a9f4'>"+bean.getCarNumber()+"</font>"));
                holder.setText(R.id.textView2,"入场时间:"+bean.getPassTime());

                // Gate ids "1" and "2" map to named gates, and every other value shows the third.
                // getGateId must not return null.
                if(bean.getGateId().equals("1")){
                    holder.setText(R.id.textView3,"入场校门:南门");
                }else if(bean.getGateId().equals("2")){
                    holder.setText(R.id.textView3,"入场校门:东门");
                }else {
                    holder.setText(R.id.textView3,"入场校门:西门");
                }


                holder.setOnClickListener(R.id.textView4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image address is the order_url string followed by the item's image
                        // path.
                        startActivity(new Intent(getContext(),
                                ImageViewActivity.class).putExtra
                                ("url", getContext().getString(R.string.order_url)+bean.getImgurl()));
                    }
                });

            }
        };

        listView.setAdapter(adapter);

        return null;
    }

    @Override
    public void initView(View view) {
        customType = getArguments().getString("customType");
        refreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.refresh_view);
        listView = (ListView)view.findViewById(R.id.listView1);

        tabOne = (TextView)view.findViewById(R.id.textView1);
        tabTwo = (TextView)view.findViewById(R.id.textView2);

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A pull from the top resets the current tab's page to 1 and its end flag, so
                // showList replaces that tab's list. A pull from the bottom asks for the next page
                // unless the tab has reported no more data.
                if(direction==SwipyRefreshLayoutDirection.TOP){
                    if(currentTab.equals("1")){
                        pageOfTab1=1;
                        noMoreTab1=false;
                        presenter.loadCarList(customType,currentTab,pageOfTab1,refreshLayout);
                    }else {
                        pageOfTab0=1;
                        noMoreTab0=false;
                        presenter.loadCarList(customType,currentTab,pageOfTab0,refreshLayout);
                    }
                }else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
                    if(currentTab.equals("1")){
                        if(noMoreTab1){
                            refreshLayout.setRefreshing(false);
                            ToastUtil2.show(getContext(), "已无更多数据!");
                        }else {
                            pageOfTab1++;
                            presenter.loadCarList(customType,currentTab,pageOfTab1,refreshLayout);

                        }

                    }else {
                        if(noMoreTab0){
                            refreshLayout.setRefreshing(false);
                            ToastUtil2.show(getContext(), "已无更多数据!");
                        }else {
                            pageOfTab0++;
                            presenter.loadCarList(customType,currentTab,pageOfTab0,refreshLayout);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onNoMoreData(String tab) {
        // Only the tab that sent the request is marked as exhausted. The other tab keeps paging.
        if(tab.equals("1")){
            noMoreTab1 = true;
        }else {
            noMoreTab0=true;
        }
    }

    @Override
    public void onLoadFailed(String tab) {
        // A failed page is asked for again by the next bottom pull.
        if(tab.equals("1")){
            if(pageOfTab1>1) pageOfTab1--;
        }else {
            if(pageOfTab0>1) pageOfTab0--;
        }
    }

    @Override
    public void showList(String tab, List<CarManageBean> list) {
        // Page 1 replaces the tab's list and later pages append to it, then the adapter shows the
        // whole list. A result is filed under the tab that sent the request and shown only while
        // that tab is current.
        if(tab.equals("1")){
            if(pageOfTab1==1){
                listTab1.clear();
                listTab1.addAll(list);
            }else {
                listTab1.addAll(list);
            }
            if(currentTab.equals("1")){
                adapter.replaceAll(listTab1);
            }
        }else {
            if(pageOfTab0==1){
                listTab0.clear();
                listTab0.addAll(list);
            }else {
                listTab0.addAll(list);
            }
            if(!currentTab.equals("1")){
                adapter.replaceAll(listTab0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView1:
                currentTab="1";
                tabOne.setTextColor(getResources().getColor(R.color.base_color));
                tabTwo.setTextColor(getResources().getColor(R.color.hei_se));
                // The adapter switches to the empty list first so the other tab's rows don't stay
                // visible while this tab loads its current page.
                if(listTab1.size()==0){
                    adapter.replaceAll(listTab1);
                    presenter.loadCarList(customType,currentTab,pageOfTab1,refreshLayout);
                }else {
                    adapter.replaceAll(listTab1);
                }

                break;
            case R.id.textView2:
                currentTab="0";
                tabTwo.setTextColor(getResources().getColor(R.color.base_color));
                tabOne.setTextColor(getResources().getColor(R.color.hei_se));
                if(listTab0.size()==0){
                    adapter.replaceAll(listTab0);
                    presenter.loadCarList(customType,currentTab,pageOfTab0,refreshLayout);
                }else {
                    adapter.replaceAll(listTab0);
                }
                break;
            default:
                break;

        }
    }
}
