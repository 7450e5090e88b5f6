/*
 * Shows a 2D map for the zone whose id comes from the fragment arguments, with its own zoom,
 * floor, location, navigation and search controls. LoadMapDataUtil loads the map and reports
 * progress through loadMapDataListener, which forwards it to handler to drive the wave loading
 * view and then center the map. Gps events from EventBus place a single location marker, and
 * search results returned by MapSearchActivity open a slide-up result panel and drop markers.
 * Location markers and search markers share the marker list owned by loadmaputil. The two
 * load-finished flags decide which controls respond.
 */
package com.zalmevex.yb.welcome.map.map2D;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.map.data3D.SanWeiActivity;
import com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.welcome.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.welcome.map.search.activity.SearchResultFragment;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for button clicks, floor list item clicks, the slide panel and taps on the
 * map itself.
 */
public class Data2DMapFragment extends BaseFragment implements View.OnClickListener, Data2DInterface, AdapterView.OnItemClickListener, OnSlideListener, MapController.OnClickListener {
    private TextView ViewFloor;
    private View ViewZoomOut;
    private View btnNavigation;
    private View ViewZoomIn;
    private LocationButton btnLocation;
    /**
     * 1-based: setFloor stores the clicked list position plus one.
     */
    private int nowFloor = 1;
    private TouchSlideView touchSlideView;
    private RelativeLayout resultBar;
    private ListView floorListView;
    private View btnChangeSchool;
    private Bitmap compassBitmap;
    private Bitmap bubBitMap;
    private Bitmap bubBitMaps;
    private Bitmap gpsLocation;
    private MapMarker locationMarker;
    /**
     * Markers from the latest search are kept here so they can be taken back out of loadmaputil's
     * shared marker list before the next search or when the panel closes.
     */
    private ArrayList<MapMarker> serchMakerList = new ArrayList<>();
    private double[] startLonlat = {104.12014, 30.61308};
    private double[] endLonlat = {104.12014, 30.61308};
    /**
     * Set by onLoadMapEnd; only the floor picker waits for it.
     */
    private boolean isLoadMapFinish = false;
    /**
     * Set by onLoadMapFristEnd; it gates search, the handling of location fixes, and whether
     * progress is still shown.
     */
    private boolean isLoadMapFristFinish = false;
    private WaveLoadingView mWaveLoadingView;
    private Gson gson;
    /**
     * Holds longitude at index 0 and latitude at index 1. It is passed to the search result
     * fragment as "bdLocation".
     */
    private double[] locLanlat = new double[2];
    /**
     * Set by the location button so that the next fix either recenters the map or shows the
     * out-of-area toast once, then is reset.
     */
    private boolean isLocation = false;
    private MapLabel roomLabel;
    private ArrayList<MapLabel> labels = new ArrayList<>();
    private String newDataKeys;
    public boolean isFristInit = true;
    public LocationUtils mLocationClient;
    private IconView search;
    private int carparkid;


    FloorMapView2 floorMapView;
    LoadMapDataUtil loadmaputil;
    private String Filepath;


    @Override
    public int getLayout() {
        return R.layout.fragment_2d_map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        gson = new Gson();
        mLocationClient = LocationUtils.getInstance();
        // The "zoneid" argument must be a decimal integer string, or parseInt throws; MapActivity
        // supplies it from a string resource.
        carparkid = Integer.parseInt(getArguments().getString("zoneid"));
        Filepath = getArguments().getString("filePath");
        search = (IconView) mView.findViewById(R.id.search);
        search.setOnClickListener(Data2DMapFragment.this);
        ((IconView)mView.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        touchSlideView = (TouchSlideView) mView.findViewById(R.id.touchSlideView);
        touchSlideView.setOnSlideListener(this);
        ViewZoomOut = mView.findViewById(R.id.zoom_out);
        ViewZoomIn = mView.findViewById(R.id.zoom_in);
        btnLocation = (LocationButton) mView.findViewById(R.id.location);
        btnNavigation = mView.findViewById(R.id.navigation);
        btnChangeSchool = mView.findViewById(R.id.button12);
        mWaveLoadingView = (WaveLoadingView) mView.findViewById(R.id.waveLoading);
        btnLocation.hideProgress();
        btnLocation.setOnClickListener(Data2DMapFragment.this);
        btnNavigation.setOnClickListener(Data2DMapFragment.this);
        ViewZoomIn.setOnClickListener(Data2DMapFragment.this);
        ViewZoomOut.setOnClickListener(Data2DMapFragment.this);
        btnChangeSchool.setOnClickListener(Data2DMapFragment.this);

        ViewFloor = (TextView) mView.findViewById(R.id.floor);
        ViewFloor.setOnClickListener(Data2DMapFragment.this);
        floorListView = (ListView) mView.findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(Data2DMapFragment.this);

        floorMapView = (FloorMapView2) mView.findViewById(R.id.floorMapView);
        // Taps on the map reach onClick(MapController, ...), which closes the search panel.
        floorMapView.getLMap().setOnMapClickListener(this);

        compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        bubBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        bubBitMaps = BitmapFactory.decodeResource(getResources(), R.drawable.bubbles);
        gpsLocation = BitmapFactory.decodeResource(getResources(), R.drawable.gps_location);
        // The built-in floor view and zoom view are hidden because this fragment drives floors and
        // zoom with its own controls.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 65);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);
        // The three listener fields are set by field initializers, which run before initView, so
        // none is null here.
        loadmaputil = new LoadMapDataUtil(loadMapDataListener,floorMapView,modelClickListener,carberthListener,true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = carparkid;
        // The carparkid is joined as text, not added: for carparkid 5 the keys are "ALL,5" and
        // "ALL,5,510".
        loadmaputil.showMap(singlePark,"ALL,"+carparkid,"ALL,"+carparkid+","+carparkid+"10");
    }

    @Override
    public void onResume() {

        // Seeds the position from the last known location so a search opened before any Gps event
        // still has coordinates.
        if (LocationUtils.getBdlocation() !=null) {
            locLanlat[0] = LocationUtils.getBdlocation().getLongitude();
            locLanlat[1] = LocationUtils.getBdlocation().getLatitude();
        }
        // Registering here and unregistering in onPause keeps the calls balanced, so Gps events
        // arrive only while the fragment is resumed.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    /**
     * Delivered on the main thread because it changes views and map markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(Gps gps) {
        locLanlat[0] = gps.getWgLon();
        locLanlat[1] = gps.getWgLat();
        // Until the first load has finished, a fix only updates locLanlat and the button keeps its
        // progress indicator.
        if (isLoadMapFristFinish) {
            // isInArea takes latitude first and longitude second, the reverse of locLanlat's
            // order.
            if (Utils.isInArea(locLanlat[1], locLanlat[0])) {
                getGPS(gps);
            } else {
                if (isLocation) {
                    isLocation = false;
                    ToastUtil.showShort(getContext(), "您不在校园范围内!");
                }
            }
            btnLocation.hideProgress();
        }
    }

    /**
     * Converts the fix to world coordinates and swaps the old location marker for a new one in the
     * shared list, so at most one location marker is shown. Any exception is only printed.
     */
    private void getGPS(Gps gps) {
        try {
            float[] screenXY = new float[2];
            if (isLocation) {
                // Recenters only when the user pressed the location button; passive fixes just
                // move the marker.
                floorMapView.getLMap().animateToLonlat(locLanlat);
                isLocation = false;
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(locLanlat, screenXY);
            if (loadmaputil.getMarkers().contains(locationMarker)) {
                loadmaputil.getMarkers().remove(locationMarker);
            }
            locationMarker = new MapMarker(screenXY, gpsLocation, ZMapUtil.pointRectF(getActivity(), 20, 20, 20, 20));
            loadmaputil.getMarkers().add(locationMarker);
            // Markers are pushed first, then the map is redrawn.
            floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            floorMapView.getLMap().refreshMapAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button12:
                startActivity(new Intent(getContext(), SanWeiActivity.class));
                break;
            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.floor:
                // The floor list reads getDataInfoList, which is only used once the full load has
                // ended.
                if (isLoadMapFinish) {
                    showAllFloor();
                } else {
                    ToastUtil.showShort(getContext(), "地图未初始化完成,请稍后...");
                }
                break;
            case R.id.navigation:
                // Request codes are 0 for search and 1 for navigation. onActivityResult acts on
                // resultCodes 100, 102 and 103 and ignores the request code.
                startActivityForResult(new Intent(getContext(), NavigationOptionsActivity.class).putExtra("zoneid",""+carparkid),1);
                break;
            case R.id.location:
                // The next Gps event sees isLocation and animates the map to the fix.
                mLocationClient.start();
                isLocation = true;
                btnLocation.showProgress();
                break;
            case R.id.search:
                if (isLoadMapFristFinish) {
                    startActivityForResult(new Intent(getContext(), MapSearchActivity.class).putExtra("zoneid",""+carparkid),0);
                } else {
                    ToastUtil.showShort(getContext(), "地图未初始化完成,请稍后...");
                }
                break;
        }
    }

    @Override
    public void showAllFloor() {
        ViewFloor.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        // The list positions match getDataInfoList indices, and onItemClick relies on that to map
        // a clicked row back to its dataKeys.
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            list.add(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).name);
        }

        QuickAdapter bleDeviceAdapter = new QuickAdapter<String>(getContext(),R.layout.floor_list_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final String item) {
                helper.setText(R.id.floor_name,item);
            }
        };
        floorListView.setAdapter(bleDeviceAdapter);
        // The floor label is already hidden above, so the list can open without an end listener.
        ListShow(floorListView);
    }

    /**
     * Shrinks the floor list from its open height to 40dp over one second, then swaps the list
     * back for the floor label. Example: zoom-out top 900px, navigation bottom 300px, density 2
     * gives 900 - 300 - 40 = 560, animating from 560 to 80.
     */
    private void ListHide(final ListView listView){
        int start = ViewZoomOut.getTop() - btnNavigation.getBottom()- DensityUtil.dip2px(getContext(),20);
        int end = DensityUtil.dip2px(getContext(),40);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start,end);
        valueAnimator.setDuration(1000);//设置动画的播放时间
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewFloor.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //animation.getAnimatedValue()返回动画进行到这一帧值的进度，是个动态的值
                int h = (int)animation.getAnimatedValue();
                // Changing the layout params alone does not resize the view; requestLayout makes
                // each frame's height take effect.
                listView.getLayoutParams().height = h;
                listView.requestLayout();
            }
        });
        valueAnimator.start();//执行动画
    }

    /**
     * Opens the list from 0 to the space between the navigation button and the zoom-out button,
     * minus 20dp, which is the same height ListHide starts from.
     */
    private void ListShow(final ListView listView){
        int start = 0;
        int end = ViewZoomOut.getTop() - btnNavigation.getBottom()- DensityUtil.dip2px(getContext(),20);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start,end);
        valueAnimator.setDuration(1000);//设置动画的播放时间
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //animation.getAnimatedValue()返回动画进行到这一帧值的进度，是个动态的值
                int h = (int)animation.getAnimatedValue();
                listView.getLayoutParams().height = h;
                listView.requestLayout();
            }
        });
        valueAnimator.start();//执行动画
    }

    @Override
    public void setFloor(int i) {
        ListHide(floorListView);
        // List position 0 is shown as "1F"; the label uses this number, not the data info name.
        nowFloor = i + 1;
        ViewFloor.setText(nowFloor + "F");
    }

    private LoadMapDataUtil.LoadMapDataListener loadMapDataListener = new LoadMapDataUtil.LoadMapDataListener() {
        @Override
        public void onLoadMapStart() {
        }

        @Override
        public void onProgress(int progress) {
            // Posted through handler, which was built without a Looper and so runs on the thread
            // that created the fragment.
            if (!isLoadMapFristFinish) {
                handler.sendMessage(handler.obtainMessage(1,progress,0));
            }
        }

        @Override
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfo) {
            // The flag is set before the message is sent, so any later progress callbacks are
            // dropped.
            isLoadMapFristFinish = true;
            handler.sendMessage(handler.obtainMessage(2,initInfo));
            // Location starts only once the map can place markers.
            mLocationClient.start();
        }

        @Override
        public void onLoadMapEnd() {
            isLoadMapFinish = true;
        }

        @Override
        public void onDataKeysChangeStart() {

        }

        @Override
        public void onDataKeysChangeEnd(String s) {
            newDataKeys = s;
        }
    };


    /**
     * what 1 carries progress in arg1; what 2 carries the InitInfos from the first load in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Checked again because progress messages queued before the flag flipped can
                    // still arrive afterwards.
                    if (!isLoadMapFristFinish)
                    mWaveLoadingView.setPercent(msg.arg1);
                    break;
                case 2:
                    mWaveLoadingView.setVisibility(View.GONE);
                    LoadMapDataUtil.InitInfos initInfo = (LoadMapDataUtil.InitInfos)msg.obj;

                    // Fixes the starting zoom, then centers the map on the world point reported by
                    // the first load.
                    floorMapView.getLMap().setMapScale(10);
                    floorMapView.getLMap().setMapCenter(initInfo.centerWorld);
                    break;
            }
            // Returning true for every message means Handler.handleMessage is never consulted.
            return true;
        }
    });


    private MapPolygon.OnClickListener carberthListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] fxy, float[] floatxy, double[] doublexy) {
            // A berth name is shown only when zoomed in past CHANGE_SCALE. mapPolygon.obj must be
            // a CarBerthData, and clearing labels first keeps a single label on the map.
            if (floorMapView.getLMap().getMapScale() >loadmaputil.CHANGE_SCALE) {
                CarBerthData carBerthData = (CarBerthData)mapPolygon.obj;
                roomLabel = new MapLabel(carBerthData.name, floatxy, DensityUtil.dip2px(getContext(), 15), Color.BLACK, Color.WHITE);
                labels.clear();
                labels.add(roomLabel);
                floorMapView.getLMap().refreshMapLabelsAsync(labels);
                // animateToLonlat receives the tap's lon/lat array, not the float coordinates used
                // for the label.
                floorMapView.getLMap().animateToLonlat(doublexy);
            }
        }
    };


    /**
     * Model clicks are accepted but do nothing.
     */
    private MapPolygon.OnClickListener modelClickListener = (mapPolygon, fxy, floatxy, doublexy) -> {
    };


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.floor_listview:
                setFloor(i);
                // Switches the displayed data to the clicked floor, using the same index i that
                // built the list.
                loadmaputil.onChangeDataKeys(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).dataKeys);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102/103: a place to plan a route to
        if (resultCode == 102 || resultCode == 103) {
            startActivity(com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity
                    .toPlace(getContext(), data, "" + carparkid).setClass(getContext(), NavigationOptionsActivity.class));
        }
        // 100 means search results: the intent must carry a "SearchBeans" list. The panel shows at
        // 80dp, can grow to the map height minus 75dp, and a marker is added for each result.
        if (resultCode==100){
            List<SearchBean> searchBeans = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
            touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil.dip2px(getContext(),75));
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SearchBeans", (Serializable) searchBeans);
            // Passed as longitude then latitude.
            bundle.putDoubleArray("bdLocation",locLanlat);
            searchResultFragment.setArguments(bundle);
            touchSlideView.setContentView(getActivity(), searchResultFragment);
            touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 80));
            setMapMaker(searchBeans);
        }
    }


    /**
     * Switches to the floor identified by keys and shows that floor's name, rather than a number,
     * on the floor label.
     */
    private void setChangeData(String keys) {
        loadmaputil.onChangeDataKeys(keys);
        Log.i("info", "floor==" + loadmaputil.getFloorInfo(keys).name);
        ViewFloor.setText(loadmaputil.getFloorInfo(keys).name);
    }

    /**
     * Replaces the previous search markers with one marker per result. The first result also moves
     * the camera and switches the map to its floor.
     */
    private void setMapMaker(List<SearchBean> searchBeans) {
        //添加点覆盖物
        if (loadmaputil.getMarkers().containsAll(serchMakerList)) {
            loadmaputil.getMarkers().removeAll(serchMakerList);
        }
        serchMakerList.clear();
        for (int i = 0; i < searchBeans.size(); i++) {
            float[] screenXY = new float[2];
            if (i == 0) {
                floorMapView.getLMap().animateToLonlat(searchBeans.get(i).getLocation());
                // The floor is found by passing the first result's id to stringToFloorInfo.
                loadmaputil.onChangeDataKeys(loadmaputil.stringToFloorInfo(searchBeans.get(i).getId()).dataKeys);
                ViewFloor.setText(loadmaputil.stringToFloorInfo(searchBeans.get(i).getId()).name);
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(searchBeans.get(i).getLocation(), screenXY);
            Bitmap bitmap =Utils.stringToBitMap("bz1","drawable",getContext());
            MapMarker serchMarker = new MapMarker(screenXY, bitmap, ZMapUtil.pointRectF(getActivity(), 15, 35, 15, 0));
            serchMakerList.add(serchMarker);
        }
        // All new markers go in at once, followed by a single marker refresh and map redraw.
        loadmaputil.getMarkers().addAll(serchMakerList);
        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
        floorMapView.getLMap().refreshMapAsync();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the client that was started by the location button or at the end of the first
        // load.
        mLocationClient.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSlide(Fragment fragment, int type) {

    }

    @Override
    public void onSlideEnd(Fragment fragment, int type) {
        // Type 1 hides the map controls and the floor list. Types 2 and 3 bring back the controls
        // and the floor label, but not the list.
        if (type == 1) {
            ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 55));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
            animator.setDuration(500);
            animator.start();
            btnLocation.setVisibility(View.GONE);
            ViewZoomIn.setVisibility(View.GONE);
            ViewZoomOut.setVisibility(View.GONE);
            ViewFloor.setVisibility(View.GONE);
            floorListView.setVisibility(View.GONE);

        } else if (type == 2 || type == 3) {
            ValueAnimator animator = ValueAnimator.ofInt(DensityUtil.dip2px(getContext(), 55), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
            animator.setDuration(500);
            animator.start();
            btnLocation.setVisibility(View.VISIBLE);
            ViewZoomIn.setVisibility(View.VISIBLE);
            ViewZoomOut.setVisibility(View.VISIBLE);
            ViewFloor.setVisibility(View.VISIBLE);
        }
        // Other EventBus subscribers receive the slide type as what, tagged "menuStatus" under the
        // "message" key.
        Message message = Message.obtain();
        message.getData().putString("message", "menuStatus");
        message.what = type;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onClick(MapController mapController, float[] floats, float[] floats1, double[] doubles) {
        closeMenu();

    }

    /**
     * Collapses the slide panel to 1px, restores the controls, and removes the search markers and
     * any berth label. serchMakerList keeps its entries until the next setMapMaker clears it.
     */
    private void closeMenu() {
        touchSlideView.showTouchView();
        touchSlideView.setContentViewHeight(1);
        touchSlideView.getLayoutParams().height = 1;
        touchSlideView.requestLayout();
        btnLocation.setVisibility(View.VISIBLE);
        ViewZoomIn.setVisibility(View.VISIBLE);
        ViewZoomOut.setVisibility(View.VISIBLE);
        ViewFloor.setVisibility(View.VISIBLE);
        if (serchMakerList.size() > 0) {
            loadmaputil.getMarkers().removeAll(serchMakerList);
            floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
        }
        labels.clear();
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }
}
