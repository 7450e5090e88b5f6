/*
 * Shows a two-level reception list with each person's distance from the user, and on a tap starts
 * guidance to that person's location. initView starts location; each Gps fix arrives through
 * EventBus in getLocation, which stops updates and writes the position into sLonlat. The first
 * fix, with no tap pending, builds the adapter and calls getData, which fills the shared list from
 * the server. A person tap restarts location and sets isClick and p, so the next fix opens
 * in-campus navigation or a walking route instead. The adapter holds the same sLonlat array, so
 * distances use whatever position was last written.
 */
package com.zalmevex.yb.welcome.jiedai;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.bean.ServerListBean;
import com.github.taltanor.mvp.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.welcome.Amap.WalkRouteCalculateActivity;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.jiedai.adapter.ExpandableItemAdapter;
import com.zalmevex.yb.welcome.jiedai.bean.Level1Item;
import com.zalmevex.yb.welcome.jiedai.bean.Person;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecepActivity extends BaseActivity {

    /**
     * Owned here and handed to the adapter; getData only appends groups to it and never clears it.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ExpandableItemAdapter adapter;
    private LocationUtils locationUtils;
    /**
     * Index 0 is longitude and index 1 latitude; it stays 0,0 until the first fix and is shared by
     * reference with the adapter.
     */
    public double[] sLonlat = new double[]{0, 0};
    /**
     * p and isClick hold the pending tap between the click callback and the next location fix.
     */
    private Person p;
    private boolean isClick = false;

    @Override
    public int getLayout() {
        return R.layout.activity_recep;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration only spans onResume to onPause, so a Gps event posted while the activity is
        // paused is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        try {
            setTitle("迎新接待");
            // This loading dialog stays up until getData's success or error callback dismisses it.
            CustomProgressDialog.createDialog(getActivity(), "加载中");
            mRecyclerView = (RecyclerView) findViewById(R.id.rv);
            locationUtils = LocationUtils.getInstance();
            locationUtils.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAdapter() {
        adapter = new ExpandableItemAdapter(list, sLonlat);
        adapter.setOnClickImg(new ExpandableItemAdapter.OnClickImg() {
            @Override
            public void onClick(Person person) {
                // Location is restarted because getLocation stops it after every fix; the chosen
                // person is kept for when the new fix arrives.
                CustomProgressDialog.createDialog(getActivity(), "定位中");
                locationUtils.start();
                isClick = true;
                p = person;
            }
        });

        // With a span count of 1, the lookup below yields 1 for both row types, so every row is
        // full width.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == ExpandableItemAdapter.TYPE_LEVEL_1 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);

    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(Gps gps) {
        // Stopping on each fix makes every start a one-shot request, so a new fix only comes after
        // initView or a tap.
        locationUtils.stop();
        sLonlat[0] = gps.getWgLon();
        sLonlat[1] = gps.getWgLat();
        // A fix that follows a tap drives routing; otherwise it is treated as the initial fix that
        // loads the list.
        if (isClick) {
            CustomProgressDialog.disMissDialog();
            isClick = false;
            if (!TextUtils.isEmpty(p.getDoorlonlat()))//传过来的信息中有宿舍门口坐标时执行
            {
                // isInArea takes latitude first, hence sLonlat[1] before sLonlat[0].
                if (Utils.isInArea(sLonlat[1], sLonlat[0]))//判断是否在校区内
                    Utils.startNaviga(getActivity(), sLonlat, MapUtils.strToDoubule(p.getLonlat()));//在校区内则开启导航
                else
                    //不在校区内则启动步行规划
                    startActivity(new Intent(getContext(), WalkRouteCalculateActivity.class).putExtra("eLonLat", MapUtils.strToDoubule(p.getLonlat())).putExtra("dLonLat", MapUtils.strToDoubule(p.getDoorlonlat())).putExtra("sLonLat", sLonlat));
            } else {
                //传过来的信息中没有宿舍门口坐标则直接执行步行规划
                startActivity(new Intent(getContext(), WalkRouteCalculateActivity.class).putExtra("eLonLat", MapUtils.strToDoubule(p.getLonlat())).putExtra("sLonLat", sLonlat));
            }
        } else {
            // The adapter is built only once a position exists, so its first distances use a real
            // fix rather than 0,0.
            initAdapter();
            getData();
        }
    }

    public void getData() {
        // If the "campusId" extra is absent, getStringExtra returns null and string concatenation
        // puts the text "null" into the URL.
        HttpUtils.getInstance().get(URLUtil.rootURL + "app/appInfolist_info?categoryid=" + 4 + "&campus=" + getIntent().getStringExtra("campusId"), new HttpCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error only closes the dialog and shows no message.
                        CustomProgressDialog.disMissDialog();
                    }

                    @Override
                    public void onSuccess(Call call, String s) {
                        try {
                            CustomProgressDialog.disMissDialog();
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic type so Gson builds Level1Item
                            // objects instead of plain maps.
                            ServerListBean<Level1Item> serverListBean = gson.fromJson(s, new TypeToken<ServerListBean<Level1Item>>() {
                            }.getType());
                            if (serverListBean != null && serverListBean.isStatus()) {
                                for (Level1Item level1Item : serverListBean.getData()) {
                                    // Copying each group's info into its sub items is what lets
                                    // expandAll show the people under each group.
                                    level1Item.setSubItems(level1Item.getInfo());
                                    list.add(level1Item);
                                }
                                adapter.setNewData(list);
                                adapter.expandAll();
                            } else {
                                ToastUtil.showShort(getContext(), "暂无数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), "加载失败");
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // The null check covers initView failing before locationUtils was assigned.
        if (locationUtils != null) {
            locationUtils.stop();
        }
        super.onDestroy();
    }
}
