/*
 * Shows a multi-floor map in a tab of MainActivity and draws search results, a GPS position marker
 * and server-supplied bubble markers on it. initView wires the controls and starts loading through
 * FloorMapManager, whose callbacks post progress and completion to handler and fetch bubbles for
 * each loaded data key. Taps on polygons, bubbles and search results load a detail fragment into
 * the bottom TouchSlideView, and its slide-end callback toggles the toolbar and map controls and
 * posts the menu state on EventBus. mapReady and floorReady block search, GPS handling and floor
 * switching until loading reaches those stages.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.entity.RoomBubbleBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.FloorMapManager;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MapRoomDetailFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MapRoomInteractionFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment.MessageInteractionFragment;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.SearchResultFragment;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class Data2DMapFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnSlideListener, MapController.OnClickListener, FragmentMenuListener {
    // 1：更新加载进度 2：加载完成后设置地图缩放和中心
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Progress messages still queued after onLoaded set mapReady are dropped, so a
                    // late percentage cannot override the finished state.
                    if (!mapReady) {
                        loadingView.setPercent(msg.arg1);
                    }
                    break;

                case 2:
                    loadingView.setVisibility(View.GONE);
                    // The load result supplies the center; the scale is always reset to 10 here,
                    // whatever the user had before loading finished.
                    FloorMapManager.CarParkLoadResult result = (FloorMapManager.CarParkLoadResult) msg.obj;
                    floorMapView.getLMap().setMapScale(10);
                    floorMapView.getLMap().setMapCenter(result.center);
                    break;
            }
            return true;
        }
    });

    FloorMapView2 floorMapView;
    private WaveLoadingView loadingView;
    private View zoomOutView, zoomInView, navigationView, clearView, button12View;
    private IconView searchBackIcon;
    private EditText searchEdit;
    //切换楼层Controls
    private TextView floorTextView;
    private ListView floorListView;
    private LocationButton locationButton;
    private IconView searchBackButton;

    private TextView titleView;
    private Toolbar toolbar;
    private TouchSlideView slideView;
    private MapLabel selectedLabel; //选中要素的Label
    private MapMarker locationMarker;
    private Bitmap compassBitmap;
    private Bitmap bubbleBitmap,bubblesBitmap;

    FloorMapManager mapManager;
    /**
     * Holds only the current search-result markers. They also sit inside mapManager.getMarkers(),
     * and this list is how the next search finds and removes exactly those.
     */
    private ArrayList<MapMarker> markers = new ArrayList<MapMarker>();
    /**
     * Holds at most the one label of the selected room polygon; resetMapView, clear and
     * search-back empty it and redraw.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();

    private MainActivity mainActivity;
    public LocationUtils locationUtils;

    /**
     * Read only in onResume, where location updates start only while it is false.
     */
    public boolean hidden = true;


    private int zoneId;

    private String filePath;

    /**
     * Set by switchFloor to the list position plus one and used only to build the floor button
     * text.
     */
    private int floor = 1;

    private double[] defaultLocation = {104.12014, 30.61308};
    private double[] fallbackLocation = {104.12014, 30.61308};

    /**
     * Set by onFloorsLoaded; until then the floor button shows a wait toast and GPS fixes do not
     * switch floors.
     */
    private boolean floorReady = false;
    /**
     * Set by onLoaded; until then the search box shows a wait toast, GPS fixes are ignored and
     * progress messages still update the loading view.
     */
    private boolean mapReady = false;
    /**
     * Last key reported by onDataKeyLoaded; loadPopupBubbles reads its third comma-separated
     * field.
     */
    private String dataKey;

    /**
     * Longitude then latitude of the latest GPS fix, written on every fix even before the map is
     * ready, and passed to SearchResultFragment as bdLocation.
     */
    private double[] location = new double[2];

    /**
     * One-shot request from the location button. The next fix clears it: inside the campus it pans
     * the map there, outside it shows the out-of-range toast.
     */
    private boolean locateRequested = false;

    /**
     * Shrinks the floor list from the free height between the navigation button and the zoom-out
     * button down to 40dp over one second, then swaps it back for the floor text.
     */
    private void collapseListView(final ListView listView) {
        // Example: zoom-out top 900px, navigation bottom 300px, 20dp at density 2 equals 40px, so
        // end is 560 and the list animates from 560 to 80px.
        int end = zoomOutView.getTop() - navigationView.getBottom() - DensityUtil2.dip2px(getContext(), 20);
        ValueAnimator animator = ValueAnimator.ofInt(end, DensityUtil2.dip2px(getContext(), 40));
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is swapped only at the end, so the list stays visible while it
                // shrinks.
                floorTextView.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                listView.getLayoutParams().height = value;
                listView.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Switches the manager to the given data key and shows that key's DataInfo name as the floor
     * label.
     */
    private void showFloor(final String dataKey) {
        mapManager.onChangeDataKeys(dataKey);
        Log.i("info", "floor==" + mapManager.getDataInfoByKey(dataKey).name);
        floorTextView.setText(mapManager.getDataInfoByKey(dataKey).name);
    }

    /**
     * Replaces the previous search markers with one marker per result that has a location. Only
     * the first entry moves the camera and switches the floor.
     */
    private void showSearchResults(List<SearchBean> locs) {
        clearView.setVisibility(View.VISIBLE);

        // The old markers are removed only when all of them are still in the manager's list; the
        // local list is cleared either way.
        if (mapManager.getMarkers().containsAll(markers)) {
            mapManager.getMarkers().removeAll(markers);
        }
        markers.clear();
        // 把所有坐标转为地图坐标，并在地图上标记出来
        for (int i = 0; i < locs.size(); i++) {
            // Entries without a location get no marker. If index 0 is such an entry, neither the
            // camera nor the floor changes.
            if (locs.get(i).getLocation() == null)
                continue;
            //切换楼层
            float[] worldloc = new float[2];
            if (i == 0) {
                floorMapView.getLMap().animateToLonlat(locs.get(i).getLocation());
                mapManager.onChangeDataKeys(mapManager.getDataInfoById(locs.get(i).getId()).dataKeys);
                floorTextView.setText(mapManager.getDataInfoById(locs.get(i).getId()).name);
            }
            // Converts the entry's location into the world coordinates that MapMarker takes.
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(locs.get(i).getLocation(), worldloc);
            //加点
            MapMarker marker = (new MapMarker(worldloc, Utils.getInstance().stringToBitMap("bz1", "drawable", getContext()), DateUtil.getMarkerOffset(getActivity(), 15, 35, 15, 0)));
            markers.add(marker);
        }
        // Markers are added to the shared list first, then redrawn, and only then is the map
        // refreshed, so the new set is drawn together.
        mapManager.getMarkers().addAll(markers);
        floorMapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
        floorMapView.getLMap().refreshMapAsync();
    }

    /**
     * Grows the list from 0 to the same free height that collapseListView starts from, so an
     * expand followed by a collapse returns to the full height before shrinking.
     */
    private void expandListView(final ListView listView) {
        int end = zoomOutView.getTop() - navigationView.getBottom() - DensityUtil2.dip2px(getContext(), 20);
        ValueAnimator animator = ValueAnimator.ofInt(0, end);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                listView.getLayoutParams().height = value;
                listView.requestLayout();
            }
        });
        animator.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        //获取MainActivity
        mainActivity = (MainActivity) getActivtiy();
        locationUtils = LocationUtils.getInstance();
        /**
         * 获取父控件传递过来的值
         */
        zoneId = Integer.parseInt(getArguments().getString("zoneid"));
        filePath = getArguments().getString("filePath");
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        ((TextView) mView.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the toolbar at once, without animation. onSlideEnd reads the measured
                // height of 0 to know the toolbar is already hidden.
                toolbar.getLayoutParams().height = 0;
                resetMapView();
            }
        });
        titleView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleView.setText("详情");

        slideView = (TouchSlideView) mView.findViewById(R.id.touchSlideView);
        slideView.setOnSlideListener(this);


        searchBackIcon = (IconView) mView.findViewById(R.id.map_search_back);

        zoomOutView = mView.findViewById(R.id.zoom_out);
        zoomInView = mView.findViewById(R.id.zoom_in);


        locationButton = (LocationButton) mView.findViewById(R.id.location);
        navigationView = mView.findViewById(R.id.navigation);

        button12View = mView.findViewById(R.id.button12);
        clearView = mView.findViewById(R.id.clear);

        loadingView = (WaveLoadingView) mView.findViewById(R.id.waveLoading);

        // The spinner stays hidden until the location button sets locateRequested, and the next
        // fix handled after loading hides it again.
        locationButton.hideProgress();


        locationButton.setOnClickListener(this);
        navigationView.setOnClickListener(this);
        searchBackIcon.setOnClickListener(this);
        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        button12View.setOnClickListener(this);


        //切换楼层Controls
        floorTextView = (TextView) mView.findViewById(R.id.floor);
        floorTextView.setOnClickListener(this);
        floorListView = (ListView) mView.findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);


        searchEdit = (EditText) mView.findViewById(R.id.edit_search);
        searchEdit.setOnTouchListener(this);

        searchBackButton = (IconView) mView.findViewById(R.id.map_search_back);
        searchBackButton.setOnClickListener(this);


        /*************************************设置地图****************************************/

        floorMapView = (FloorMapView2) mView.findViewById(R.id.floorMapView);

        //设置点击效果委托
        floorMapView.getLMap().setOnMapClickListener(this);


        // 设置指南针图标
        compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        bubblesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubbles);
        // 隐藏自带楼层控制控件
        floorMapView.getFloorView().setVisibility(View.GONE);
        // 去掉内部的地图缩放控件
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        // 设置指南针
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 65);
        // 禁止显示内部的进度条
        floorMapView.getLMap().showProgressAsync(false);
        // 显示比例尺
        floorMapView.getLMap().showMeasure(true, 0, 0);

        // 地图管理类，管理多个楼层的切换
        mapManager = new FloorMapManager(mapListener, floorMapView, zoneClickListener, roomClickListener, true);

        CarParkDataList.SinglePark carpark = new CarParkDataList.SinglePark();
        carpark.carparkid = zoneId;
        // For zoneId 7 this requests keys "ALL,7" and "ALL,7,710".
        mapManager.loadCarPark(carpark, "ALL," + zoneId, "ALL," + zoneId + "," + zoneId + "10");


    }

    private FloorMapManager.CarParkCallback mapListener = new FloorMapManager.CarParkCallback() {
        @Override
        public void onLoadEnd() {

        }

        @Override
        public void onLoaded(FloorMapManager.CarParkLoadResult result) {
            // mapReady is set before the message is posted, so onProgress stops posting from this
            // point.
            mapReady = true;
            handler.sendMessage(handler.obtainMessage(2, result));
        }

        @Override
        public void onFloorsLoaded() {
            floorReady = true;

        }


        @Override
        public void onDataKeyLoaded(String dataKey) {
            Data2DMapFragment.this.dataKey = dataKey;
            // Every loaded key starts a new bubble request. Each successful response replaces the
            // whole bubble set, so the last response to arrive wins.
            loadPopupBubbles();
        }

        @Override
        public void onProgress(int per) {
            if (!mapReady) {
                handler.sendMessage(handler.obtainMessage(1, per, 0));
            }
        }

        @Override
        public void onLoadStart() {

        }
    };

    private MapPolygon.OnClickListener roomClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] mapLoc, float[] windowPos, double[] lonlatLoc) {
            // Above scale 50 a polygon tap opens room details; zoneClickListener handles scales
            // below 50, so at exactly 50 neither reacts.
            if (floorMapView.getLMap().getMapScale() > 50.0F) {
                //获取mapPolygon传递得来的键值
                CarBerthData carBerthData = (CarBerthData) mapPolygon.obj;

                MapRoomDetailFragment fragment = new MapRoomDetailFragment();
                //传递Id过去
                String ID = carBerthData.id+"";
                String block = getString(R.string.hhxy_zoneid_2d);
                // Drops the first digit of the berth id and puts the resource string in front. For
                // id 31005 that gives the resource string plus "1005". parseLong then needs the
                // whole result to be digits.
                String islandIDcreate = block + ID.substring(1, ID.length());
                Bundle bundle = new Bundle();
                bundle.putLong("polygonid", Long.parseLong(islandIDcreate));
                bundle.putDoubleArray("map", lonlatLoc);
                fragment.setArguments(bundle);
                //View重绘
                slideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slideView.reset();

                slideView.setMaxHeight(DensityUtil2.dip2px(getContext(), 170));
                slideView.setContentViewHeight(DensityUtil2.dip2px(getContext(), 170));
                slideView.setContentView((FragmentActivity) getActivtiy(), fragment);

                //要素高亮显示
                selectedLabel = new MapLabel(carBerthData.name, windowPos, DensityUtil2.dip2px(getContext(), 15), Color.BLACK, Color.WHITE);

                // Clearing first keeps only the newest selection highlighted.
                labels.clear();
                labels.add(selectedLabel);

                floorMapView.getLMap().refreshMapLabelsAsync(labels);
                floorMapView.getLMap().animateToLonlat(lonlatLoc);

            }
        }
    };
    private MapPolygon.OnClickListener zoneClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] mapLoc, float[] windowPos, double[] lonlatLoc) {
            // Zone taps keep the slide panel's scroll state and allow it to grow to the map height
            // minus 80dp, starting at 190dp.
            if (floorMapView.getLMap().getMapScale() < 50.0F) {
                CarBerthData carBerthData = (CarBerthData) mapPolygon.obj;
                titleView.setText(carBerthData.name);
                String ID = carBerthData.id + "";
                String islandIDcreate = getString(R.string.hhxy_zoneid_2d)+ ID.substring(1, ID.length());
                Bundle bundle = new Bundle();
                bundle.putLong("polygonid", Long.parseLong(islandIDcreate));
                bundle.putDoubleArray("map", lonlatLoc);
                MessageInteractionFragment fragment = new MessageInteractionFragment();
                fragment.setArguments(bundle);
                slideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slideView.setContentView((FragmentActivity) getActivtiy(), fragment);

                slideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil2.dip2px(getContext(), 80));
                slideView.setContentViewHeight(DensityUtil2.dip2px(getContext(), 190));
            }
        }
    };

    //从服务器获取气泡数据并添加到地图上
    public void loadPopupBubbles() {
        // Uses the third comma field of dataKey; a key with fewer than three fields makes
        // split()[2] throw before any request is sent.
        String url = mContext.getString(R.string.base_url2) + "service/localBook!getPopup?polygonid=" +dataKey.split(",")[2];
        RequestParams params = new RequestParams(url);
        // The request is skipped while the fragment has no activity, since the callback needs a
        // context and views.
        if (getActivtiy() != null) {
            HttpClient.getInstance().request(getContext(), params, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        BaseStateBean response = JSON.parseObject(json, new TypeReference<BaseStateBean<RoomBubbleBean>>() {
                        });
                        // Bubbles are replaced only when the status string equals "true"; any
                        // other status leaves the current bubbles in place.
                        if (response.getStatus().equals("true")) {
                            //移除原先气泡
                            if (mapManager.getMarkers().containsAll(mapManager.getBubbleMarkers())) {
                                mapManager.getMarkers().removeAll(mapManager.getBubbleMarkers());
                            }
                            mapManager.getBubbleMarkers().clear();

                            for (final RoomBubbleBean bubble : (List<RoomBubbleBean>) response.getData()) {
                                //构造气泡Marker
                                MapMarker bubbleMarker = new MapMarker(DateUtil.lonLatToWorld(floorMapView.getLMap(), bubble.getLon(), bubble.getLat()),
                                        bubbleBitmap, DateUtil.getDefaultMarkerOffset(getActivity()));
                                bubbleMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                                    @Override
                                    public void onClick(MapMarker mapMarker) {
                                        titleView.setText(bubble.getName());
                                        MapRoomInteractionFragment fragment = new MapRoomInteractionFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("polygonid", Long.parseLong(bubble.getPolygonid()));
                                        // This array is ordered latitude then longitude.
                                        bundle.putDoubleArray("map", new double[]{Double.parseDouble(bubble.getLat()), Double.parseDouble(bubble.getLon())});
                                        bundle.putString("name", bubble.getName());
                                        fragment.setArguments(bundle);
                                        slideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        slideView.setContentView((FragmentActivity) getActivtiy(), fragment);

                                        slideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil2.dip2px(getContext(), 80));
                                        slideView.setContentViewHeight(DensityUtil2.dip2px(getContext(), 190));
                                    }
                                },bubblesBitmap);
                                mapManager.getBubbleMarkers().add(bubbleMarker);
                            }
                            //加载气泡Markers
                            mapManager.refreshMarkers();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                }
            });
        }
    }

    //切换楼层
    public void showFloorList() {
        // Builds the list from mapManager.getDataInfos in order, so a list position is also the
        // index that onItemClick uses to pick the DataInfo.
        floorTextView.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> floorNames = new ArrayList<>();
        for (int i = 0; i < mapManager.getDataInfos().size(); i++) {
            floorNames.add(((MapDataUtil20.DataInfo) mapManager.getDataInfos().get(i)).name);
        }
        CommonAdapter2 floorAdapter = new CommonAdapter2(getContext(), R.layout.floor_list_item, floorNames) {
            protected void bindText(ViewHolder holder, String item) {
                holder.setText(R.id.floor_name, item);
            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindText(holder, (String) item);
            }
        };
        floorListView.setAdapter(floorAdapter);
        expandListView(floorListView);
    }

    @Override
    public void onSlide(Fragment fromFragment, int toFragment) {
    }

    /**
     * Only collapses the list and sets the label: position 0 shows "1F", position 2 shows "3F".
     * The data switch itself happens in onItemClick after this call.
     */
    public void switchFloor(final int position) {
        collapseListView(floorListView);
        floor = position + 1;
        floorTextView.setText(floor + "F");
    }

    //当收到Gps数据的回调
    public void onGpsReceived(Gps gps) {
        location[0] = gps.getWgLon();
        location[1] = gps.getWgLat();

                if (mapReady) {
                    if (Utils.getInstance().isInSchool(location)) {
                        updateLocation(gps);
                    }
                    else {
                        // The out-of-range toast appears only for a fix that answers a button
                        // press; routine fixes outside the campus are silently ignored.
                        if (locateRequested) {
                            locateRequested = false;
                            ToastUtil2.show(getContext(), "您不在校园范围内!");
                        }
                    }
                    // Runs for every fix once the map is ready, whether or not the fix was inside
                    // the campus.
                    locationButton.hideProgress();
                }

    }

    //指定位置
    private void updateLocation(Gps gps) {
        try {
            float[] mapLoc = new float[2];
            //指定位置
            if (locateRequested) {
                floorMapView.getLMap().animateToLonlat(location);
                locateRequested = false;
            }
            //指定楼层
            if (floorReady && !(gps.getKey() == null)) {
                showFloor(gps.getKey());
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(location, mapLoc);
            // Removing the previous marker before adding the new one keeps exactly one location
            // marker in the shared list.
            if (mapManager.getMarkers().contains(locationMarker)) {
                mapManager.getMarkers().remove(locationMarker);
            }
            locationMarker = new MapMarker(mapLoc,
                    Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext()),
                    DateUtil.getMarkerOffset(getActivity(), 20, 20, 20, 20));
            mapManager.getMarkers().add(locationMarker);
            floorMapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
            floorMapView.getLMap().refreshMapAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 carries the search results; 102/103 a place to plan a route to. Other
        // results, including from navigation, are ignored here.
        if (resultCode == 102 || resultCode == 103) {
            startActivity(NavigationOptionsActivity.toPlace(getContext(), data, "" + zoneId));
        }
        if (resultCode == 100) {
            // showSearchResults runs before the size check, so an empty result still clears the
            // old search markers and shows the clear button.
            List<SearchBean> locs = (List<SearchBean>) data.getSerializableExtra("SearchBeans");

            slideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            slideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil2.dip2px(getContext(), 80));
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SearchBeans", (Serializable) locs);
            bundle.putDoubleArray("bdLocation", location);
            fragment.setArguments(bundle);
            slideView.setContentView((FragmentActivity) getActivtiy(), fragment);
            slideView.setContentViewHeight(DensityUtil2.dip2px(getContext(), 80));

            showSearchResults(locs);
            if (locs.size() != 0) {
                searchEdit.setText(locs.get(0).getName());
                searchBackIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.floor:
                // The floor list needs the DataInfos that exist only after onFloorsLoaded.
                if (floorReady) {
                    showFloorList();
                } else {
                    ToastUtil2.show(getContext(), "地图未初始化完成,请稍后...");
                }
                break;
            case R.id.location:
                // The map moves only when a later GPS fix arrives and updateLocation consumes this
                // flag.
                locateRequested = true;
                locationButton.showProgress();
                break;

            case R.id.button12:
                Intent intent = new Intent(getContext(), SanWeiActivity.class);
                startActivity(intent);
                break;

            case R.id.navigation:
                Intent intentDaoHang = new Intent(getContext(), NavigationOptionsActivity.class);
                intentDaoHang.putExtra("zoneid",zoneId+"");
                // The navigation screen's result returns through onActivityResult, where codes 102
                // and 103 open route options.
                startActivityForResult(intentDaoHang, 1);
                break;

            // Same reset as the clear button: empties search text, labels and all overlays,
            // removes the panel content and shrinks the panel to 1px.
            case R.id.map_search_back:
                searchEdit.setText("");
                searchBackIcon.setVisibility(View.GONE);
                labels.clear();
                mapManager.clearOverlays();
                searchEdit.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);
                clearView.setVisibility(View.GONE);
                slideView.removeContentView((FragmentActivity) getActivtiy());
                slideView.getLayoutParams().height = 1;
                slideView.requestLayout();
                break;

            case R.id.clear:
                labels.clear();
                mapManager.clearOverlays();
                searchEdit.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);
                slideView.removeContentView((FragmentActivity) getActivtiy());
                slideView.getLayoutParams().height = 1;
                slideView.requestLayout();
                searchBackIcon.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_2d_map;
    }


    @Override
    public void onPause() {
        // Location updates stop only when the main pager is on item 1; onResume restarts them
        // under the same condition, and only while hidden is false.
        if (mainActivity.viewPager.getCurrentItem() == 1) {
            locationUtils.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!hidden && mainActivity.viewPager.getCurrentItem() == 1) {
            locationUtils.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parentId, View view, int position, long id) {

        switch (parentId.getId()) {
            case R.id.floor_listview:
                switchFloor(position);
                // Relies on the list order from showFloorList matching getDataInfos, so the tapped
                // row selects the matching DataInfo's keys.
                mapManager.onChangeDataKeys(((MapDataUtil20.DataInfo) mapManager.getDataInfos().get(position)).dataKeys);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.edit_search:
                // Acts only on ACTION_UP, so one tap opens search once rather than on every move
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mapReady) {
                        startActivityForResult(new Intent(getContext(), MapSearchActivity.class).putExtra("zoneid", zoneId+""), 0);
                    } else {
                        ToastUtil2.show(getContext(), "地图未初始化完成,请稍后...");
                    }
                }
                break;
        }
        // Returning true consumes every touch, so the EditText never runs its own touch handling
        // and works only as a button that opens MapSearchActivity.
        return true;
    }

    @Override
    public void onClick(MapController mapController, float[] mapLoc, float[] windowPos, double[] lonlatLoc) {
        // A tap on empty map closes the detail panel; polygon taps go to the polygon listeners
        // instead.
        resetMapView();
    }

    /**
     * Closes the slide panel down to 1px, shows every map control again and removes the selection
     * label. Search markers and bubbles stay on the map.
     */
    private void resetMapView() {
        slideView.close();
        slideView.setContentViewHeight(1);
        slideView.getLayoutParams().height = 1;
        slideView.requestLayout();

        locationButton.setVisibility(View.VISIBLE);
        zoomInView.setVisibility(View.VISIBLE);
        zoomOutView.setVisibility(View.VISIBLE);
        floorTextView.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.VISIBLE);

        labels.clear();

        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }


    /**
     * 根据菜单状态显示或隐藏标题栏，并通过EventBus发送菜单状态
     *
     * @param menuCode 1：显示标题栏 2、3：隐藏标题栏
     */
    @Override
    public void onSlideEnd(Fragment fragment, final int menuCode) {
        // Each branch returns early if the toolbar is already in the target state, so a repeated
        // code does not restart the animation or change the controls.
        if (menuCode == 1) {
            if (toolbar.getMeasuredHeight() != 0) {
                return;
            }
            ValueAnimator va = ValueAnimator.ofInt(0, DensityUtil2.dip2px(getContext(), 55));
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbar.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    toolbar.requestLayout();
                }
            });
            va.setDuration(500);
            va.start();
            locationButton.setVisibility(View.GONE);
            zoomInView.setVisibility(View.GONE);
            zoomOutView.setVisibility(View.GONE);
            floorTextView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            floorListView.setVisibility(View.GONE);
        } else if (menuCode == 2 || menuCode == 3) {
            if (toolbar.getMeasuredHeight() == 0) {
                return;
            }
            ValueAnimator va = ValueAnimator.ofInt(DensityUtil2.dip2px(getContext(), 55), 0);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbar.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    toolbar.requestLayout();
                }
            });
            va.setDuration(500);
            va.start();
            locationButton.setVisibility(View.VISIBLE);
            zoomInView.setVisibility(View.VISIBLE);
            zoomOutView.setVisibility(View.VISIBLE);
            floorTextView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        }


        // The EventBus message is posted for every code, including codes other than 1 to 3 and the
        // early returns above do not block it only when the toolbar state already matched; those
        // returns skip it.
        Message msg = Message.obtain();
        msg.getData().putString("message", "menuStatus");
        msg.what = menuCode;
        EventBus.getDefault().post(msg);
    }

}
