/*
 * Shows the current user's bookings. onCreate builds the order list and a ParkPopup, then
 * loadOrders sends one GET whose reply fills both the order adapter and the popup's car-park
 * adapter. Tapping a row's navigation area opens the popup. Tapping a park there puts it as the
 * end location into the shared navigationBean and starts NavigationOptionsActivity.
 */
package com.zalmevex.yb.zksf.view.main.carorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.entity.MyOrderEntity;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private ListView listView;
    private Context context;
    private CommonAdapter2<MyOrderEntity> adapter;
    private List<MyOrderEntity> orders = new ArrayList<>();
    //    导航实体类的类
    private NavigationBean navigationBean = new NavigationBean();
    private ParkPopup parkPopup;

    private void loadOrders() throws Exception {
        // The user id is appended to the URL as the usercode query parameter.
        String url = context.getString(R.string.order_url) + "parkMobile/subscribe_getSubscribeById?usercode=" + UserUtil.getUserId(context);
        HttpClient.getInstance().get(getContext(), url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // TypeReference keeps the generic type so that the data entries are parsed as
                // MyOrderEntity.
                BaseStateBean<MyOrderEntity> baseStateBean = (BaseStateBean<MyOrderEntity>) JSON.parseObject(result, new TypeReference<BaseStateBean<MyOrderEntity>>() {
                });
                // The status is compared as the string "true". A null parse result or any other
                // status leaves the list unchanged and shows a toast.
                if (baseStateBean != null && baseStateBean.getStatus().equals("true")) {
                    adapter.replaceAll(baseStateBean.getData());
                } else {
                    ToastUtil2.show(MyOrderActivity.this.context, "没有查询到您的预约记录");
                }
                // The park list is filled whatever the status.
                if (baseStateBean != null && baseStateBean.getParkLons() != null) {
                    parkPopup.parkAdapter.replaceAll(baseStateBean.getParkLons());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil2.show(MyOrderActivity.this.context, "没有查询到您的预约记录");
            }
        });


    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        setTitleText("我的预约");
        hideRightButton();
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The popup is anchored to the inflated content view, offset 300 px down, at 80% of the
        // width, with a dimmed background and bounce-in and slide-out animations.
        parkPopup = new ParkPopup(context);
        parkPopup.setCanceledOnTouchOutside(true);
        parkPopup.anchorView(getInflatedView()).offset(0, 300)
                .showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter())
                .dismissAnim(new com.flyco.animation.SlideExit.SlideTopExit()).widthScale(0.8f).dimEnabled(true);
//                设置 Item
        adapter = new CommonAdapter2<MyOrderEntity>(getContext(), R.layout.myoder_list_item, orders) {
            @Override
            protected void convert(ViewHolder holder, MyOrderEntity data) {
                holder.setText(R.id.carNum, "车牌号码:" + data.getCarNumber());
                holder.setText(R.id.startTime, "开始时间:" + NetworkUtil.formatTime(data.getStartTime()));
                holder.setText(R.id.endTime, "结束时间:" + NetworkUtil.formatTime(data.getEndTime()));
                // "0" shows as pending, "2" as passed, and every other value, such as "1", as not
                // passed. A null status would throw here.
                if (data.getStatus().equals("0"))
                    holder.setText(R.id.status, "审核状态:" + "审核中");
                else if (data.getStatus().equals("2"))
                    holder.setText(R.id.status, "审核状态:" + "通过");
                else
                    holder.setText(R.id.status, "审核状态:" + "未通过");
                // Every row opens the same popup with the same park list; it is not filtered per
                // booking.
                holder.setOnClickListener(R.id.navigaLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        parkPopup.show();

                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and the content inflation for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.myorder_activity);
        try {
            // Assigned before initViews because ParkPopup's parkAdapter initializer reads
            // MyOrderActivity.this.context when the popup is constructed.
            context = this;
            initViews();
            loadOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ParkPopup extends com.flyco.dialog.widget.popup.base.BasePopup<ParkPopup> {
        private List<MyOrderEntity.CarLonLat> parks = new ArrayList<>();
        private ListView parkListView;

        public ParkPopup(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            // Builds the popup's list view. setUiBeforShow() later attaches parkAdapter to the list.
            View view = View.inflate(MyOrderActivity.this.context, R.layout.oder_listview, null);
            view.setBackgroundResource(R.drawable.pop_bg);
            parkListView = (ListView) view.findViewById(R.id.recyclerView);
            return view;
        }

        // Created with the popup, so car parks that arrive before it is first shown have an adapter.
        public CommonAdapter2<MyOrderEntity.CarLonLat> parkAdapter = new CommonAdapter2<MyOrderEntity.CarLonLat>(MyOrderActivity.this.context, R.layout.oder_pop_item, parks) {
                @Override
                protected void convert(ViewHolder holder, final MyOrderEntity.CarLonLat data) {
                    holder.setText(R.id.textView1, data.getParkName());
                    // The distance runs from the current GPS position to the park point, whose
                    // parsed array holds longitude at index 0 and latitude at index 1. The result
                    // gets "km" appended.
                    holder.setText(R.id.textView2
                            , GeoUtil.getDistance(GeoUtil.getGps(ParkPopup.this.getContext()).getWgLat(), GeoUtil.getGps(ParkPopup.this.getContext()).getWgLon(), GeoUtil.parsePoint(data.getParkPoint())[1], GeoUtil.parsePoint(data.getParkPoint())[0]) + "km");
                    holder.setOnClickListener(R.id.navigaLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LocationBean endLocationBean = new LocationBean();
                            endLocationBean.setLon(GeoUtil.parsePoint(data.getParkPoint())[0]);
                            endLocationBean.setLat(GeoUtil.parsePoint(data.getParkPoint())[1]);
                            endLocationBean.setName(data.getParkName());
                            // The shared navigationBean is mutated and then sent; the zone id
                            // comes from a string resource.
                            navigationBean.setEndLocation(endLocationBean);
                            Intent intent = new Intent(context, NavigationOptionsActivity.class);
                            intent.putExtra("NavigationBean", navigationBean);
                            intent.putExtra("zoneid", context.getString(R.string.hhxy_zoneid_2d));
                            context.startActivity(intent);

                        }
                    });
                }

            };

        @Override
        public void setUiBeforShow() {
            // Runs before each show and attaches parkAdapter to the list created in
            // onCreatePopupView.
            parkListView.setAdapter(parkAdapter);
        }
    }
}
