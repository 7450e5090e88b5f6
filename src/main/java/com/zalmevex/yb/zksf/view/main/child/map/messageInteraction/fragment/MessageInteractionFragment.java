/*
 * Shows a map area's info panel: a row of tabs in a GridView above a ViewPager of pages built from
 * a server response. initData reads the polygon id, name and coordinates from the fragment
 * arguments, shows the distance and asks the presenter to load data. The presenter reports back
 * through showLoading, hideLoading, showReload and bindData. bindData turns each displayed module
 * into a tab entry in modelItems and a page in fragments, then builds both adapters. Tabs and
 * pages are linked by index: tapping a tab moves the pager, and scrolling the pager moves the tab
 * highlight.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.MapPageAdapter;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.MessageInteractionPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.MessageInteractionView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearPeopleBean;

import java.util.ArrayList;
import java.util.List;

public class MessageInteractionFragment
    extends BaseFragment
    implements ViewPager.OnPageChangeListener ,View.OnClickListener ,AdapterView.OnItemClickListener ,MessageInteractionView {


    /**
     * Read from the "polygonid" argument, defaulting to 0. It is passed to every load request,
     * including reloads, and into each child page's arguments.
     */
    private long polygonId;

    private RelativeLayout loadingLayout;
    private RelativeLayout reloadLayout;

    private TextView nameText;
    private TextView distanceText;

    private GridView  gridView;
    private ViewPager viewPager;

    /**
     * Each entry is {name, icon, flag}. A flag of "1" marks the highlighted tab, whose bottom line
     * is shown. onPageScrolled and onItemClick change the flags in place.
     */
    private List<String[]> modelItems;
    /**
     * Pages in the order they were added; setupPager hands this list to MapPageAdapter, so a
     * page's index here is its pager position.
     */
    private List<Fragment> fragments;

    private RelativeLayout headLayout;

    private MessageInteractionPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_info_show;
    }

    @Override
    public void initData() {
        // The presenter gets this fragment as its view, so its loading, reload and data callbacks
        // land in the methods below.
        presenter = new MessageInteractionPresenter(this);

        fragments = new ArrayList<>(3);
        modelItems = new ArrayList<>(3);

        Bundle bundle = getArguments();
        // Arguments must be set before this runs, because the bundle is used without a null check.
        // initView must also have run, since nameText and distanceText are written here.
        polygonId = bundle.getLong("polygonid" ,0);
        String name = bundle.getString("name" ,"");

        nameText.setText(name);

        updateDistance(bundle);
        presenter.loadData(polygonId, UserUtil.getUserId(getContext()));
    }


    @Override
    public void initView() {

        gridView = (GridView) mView.findViewById(R.id.model_list_view);
        gridView.setOnItemClickListener(this);

        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);


        nameText = (TextView) mView.findViewById(R.id.name);
        loadingLayout = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        reloadLayout = (RelativeLayout) mView.findViewById(R.id.rela_reload);
        reloadLayout.setOnClickListener(this);

        distanceText = (TextView) mView.findViewById(R.id.distance);

        headLayout = (RelativeLayout) mView.findViewById(R.id.rela_head);
        // Returning true consumes every touch on the header, so touches stop there instead of
        // reaching the views behind it.
        headLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 更新距离
     */
    private void updateDistance(Bundle bundle) {

        // The array is read as {longitude, latitude}: index 1 fills the same slot as the device's
        // latitude, and index 0 the longitude slot.
        double[] locations = bundle.getDoubleArray("map");
        Gps gps = GeoUtil.getGps(getContext());

        double dis = GeoUtil.getDistance(locations[1] ,locations[0],
                gps.getWgLat(), gps.getWgLon());

        // A distance above 1.0 is shown as is with "km". Anything else is multiplied by 1000 and
        // shown with "m", for example 2.5 gives "2.5km" and 0.5 gives "500.0m". Exactly 1.0 falls
        // to the metres branch as "1000.0m". The value is not rounded, so long fractions are
        // printed in full.
        if (dis > 1.0) {
            distanceText.setText(dis + "km");
        } else {
            distanceText.setText(dis * 1000 + "m");
        }
    }

    /**
     * 添加动态模块
     */
    private void addDynamicFragment(ArrayList<DynamicActivitiesListBean> data ,int hasNext ) {
        // A null list adds no page, but an empty list still adds one.
        if (data != null) {
            MapDynamicFragment dynamicFragment = new MapDynamicFragment();
            Bundle dbundle = new Bundle();
            dbundle.putLong("polygonid" ,polygonId);
            // hasNext comes from the module's JSON and is passed to the child page unchanged.
            dbundle.putInt("hasNext" ,hasNext);
            dbundle.putParcelableArrayList("dynamic" ,data);
            dynamicFragment.setArguments(dbundle);

            fragments.add(dynamicFragment);
        }
    }

    /**
     * 附近
     */
    private void addNearbyFragment(ArrayList<NearCourseBean> nearCourseData ,ArrayList<NearFacilitiyBean> nearFacilitiyData,ArrayList<NearPeopleBean> nearPeopleData) {
        // The page is added if at least one of the three lists is non-null; a null list is stored
        // as null under its key.
        if (nearCourseData != null || nearFacilitiyData != null || nearPeopleData != null) {

            MapNearByFragment mapNearByFragment = new MapNearByFragment();
            Bundle nbundle = new Bundle();
            nbundle.putParcelableArrayList("nearby" ,nearCourseData);
            nbundle.putParcelableArrayList("point" , nearFacilitiyData);
            nbundle.putParcelableArrayList("user" , nearPeopleData);
            nbundle.putLong("polygonid" ,polygonId);
            mapNearByFragment.setArguments(nbundle);

            fragments.add(mapNearByFragment);
        }
    }

    /**
     * 添加活动
     */
    private void addActivitiesFragment( ArrayList<DynamicActivitiesListBean> data ,int hasNext ) {
        // This works like the dynamic page, but the list goes under the "activity" key.
        if (data != null) {
            MapActivitiesFragment activitiesFragment = new MapActivitiesFragment();
            Bundle abundle = new Bundle();
            abundle.putLong("polygonid" ,polygonId);
            abundle.putInt("hasNext" ,hasNext);
            abundle.putParcelableArrayList("activity",data);
            activitiesFragment.setArguments(abundle);
            fragments.add(activitiesFragment);
        }
    }

    /**
     * 设置模块项
     */
    private void setupModelList() {
        // When getActivtiy returns null, no adapter is built or set on gridView.
        if (getActivtiy() != null) {
            CommonAdapter2<String[]> commonAdapter = new CommonAdapter2<String[]>(getContext(),R.layout.map_model_item,modelItems) {
                @Override
                protected void convert(ViewHolder holder, String[] item) {
                    bindItem(holder ,item);
                }

                protected void bindItem(ViewHolder holder, String[] item) {
                    holder.setText(R.id.item_name,item[0]);
                    holder.setImage(R.id.item_image,item[1]);
                    // Only the exact flag "0" hides the bottom line; any other value shows it.
                    if (item[2].equals("0")) {
                        holder.setVisible(R.id.bottom_line,false);
                    } else {
                        holder.setVisible(R.id.bottom_line,true);
                    }
                }
            };
            // Setting one column per tab keeps all tabs in a single row.
            gridView.setNumColumns(modelItems.size());
            gridView.setAdapter(commonAdapter);
        }
    }

    /**
     * 设置翻页
     */
    private void setupPager() {
        // The child fragment manager is used because these pages are nested inside this fragment.
        MapPageAdapter pageAdapter = new MapPageAdapter(getChildFragmentManager() ,fragments);
        viewPager.setAdapter(pageAdapter);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge while scrolling. During a drag from page 0 to page
        // 1, the highlight stays on tab 0 until page 1 fully takes over.
        CommonAdapter2<String[]> commonAdapter = (CommonAdapter2<String[]>) gridView.getAdapter();
        for (int i = 0;i < commonAdapter.getCount();i++) {
            String[] item = (String[]) commonAdapter.getItem(i);
            if (i == position) {
                item[2] = "1";
            } else {
                item[2] = "0";
            }
        }
        // Forces the grid to redraw every cell with the changed flags.
        commonAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
    public void showReload() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData(JSONObject dataLists) {
        // The name from the arguments is replaced by the server's "polygonname".
        nameText.setText(dataLists.getString("polygonname"));
        JSONArray datas = dataLists.getJSONArray("data");

        ArrayList<DynamicActivitiesListBean> dynamic = null;
        ArrayList<DynamicActivitiesListBean> activity = null;
        ArrayList<NearCourseBean> nearCourseDatas = null;
        ArrayList<NearFacilitiyBean> nearFacilitiyData = null;
        ArrayList<NearPeopleBean> nearPeopleData= null;

        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = datas.getJSONObject(i);
            // Only modules with display == 1 are used, and "enname" decides which kind each one
            // is. Tabs are added in server order. The dynamic tab starts highlighted with "1" and
            // the others with "0".
            if (object.getIntValue("display") == 1) {
                if (object.getString("enname").equals("dynamic")) {
                    modelItems.add(new String[]{object.getString("name") ,object.getString("icon") , "1"});
                    // The module's childData is serialized back to text and parsed again into a
                    // typed bean list.
                    String obj = object.getJSONArray("childData").toJSONString();
                    dynamic = JSON.parseObject(obj ,new TypeReference<ArrayList<DynamicActivitiesListBean>>() {});
                    addDynamicFragment(dynamic ,object.getIntValue("hasNext"));
                }
                if (object.getString("enname").equals("activity")) {
                    modelItems.add(new String[]{object.getString("name") , object.getString("icon"), "0"});
                    String obj = object.getJSONArray("childData").toJSONString();
                    activity = JSON.parseObject(obj, new TypeReference<ArrayList<DynamicActivitiesListBean>>() {});
                    addActivitiesFragment(activity ,object.getIntValue("hasNext"));
                }

                if (object.getString("enname").equals("nearby")) {
                    JSONArray jsonArray = object.getJSONArray("childData");
                    // The nearby childData must hold at least three objects in fixed order. Index
                    // 0 has courses under "childData", index 1 has facilities under "data", and
                    // index 2 has people under "data".
                    nearCourseDatas = JSON.parseObject(jsonArray.getJSONObject(0).getJSONArray("childData").toJSONString() ,
                            new TypeReference<ArrayList<NearCourseBean>>() {});
                    nearFacilitiyData = JSON.parseObject(jsonArray.getJSONObject(1).getJSONArray("data").toJSONString() ,
                            new TypeReference<ArrayList<NearFacilitiyBean>>() {});
                    nearPeopleData = JSON.parseObject(jsonArray.getJSONObject(2).getJSONArray("data").toJSONString() ,
                            new TypeReference<ArrayList<NearPeopleBean>>() {});
                    modelItems.add(new String[]{object.getString("name") ,object.getString("icon") , "0"});
                }
            }
        }

        // The nearby page is added only after the loop, so it follows any dynamic and activity
        // pages, whatever position its tab took.
        addNearbyFragment(nearCourseDatas ,nearFacilitiyData ,nearPeopleData);
        // Both adapters are built only after modelItems and fragments have been filled by the loop
        // above.
        setupModelList();
        setupPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the reload view and repeats the same request with the current polygonId and
            // user id.
            case R.id.rela_reload:
                reloadLayout.setVisibility(View.GONE);
                presenter.loadData(polygonId, UserUtil.getUserId(getContext()));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates the tab flags the same way onPageScrolled does, so the tapped tab is highlighted
        // at once, before the pager starts moving.
        CommonAdapter2<String[]> commonAdapter = (CommonAdapter2<String[]>) parent.getAdapter();
        for (int i = 0;i < commonAdapter.getCount();i++) {
            String[] item = (String[]) commonAdapter.getItem(i);
            if (i == position) {
                item[2] = "1";
            } else {
                item[2] = "0";
            }
        }
        commonAdapter.notifyDataSetInvalidated();
        // The tapped tab's position is used as the page index. The pager scroll that follows also
        // calls onPageScrolled, which sets the flags again.
        viewPager.setCurrentItem(position);
    }

}
