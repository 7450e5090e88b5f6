/*
 * Lets the user either pick a start or end point on a campus map, or view a planned route between
 * two points, depending on the intent extras. onCreate runs initView and then initData, which
 * reads the mode and zone id and asks LoadMapDataUtil to load the map. Load progress and
 * first-load completion come back through the listener callbacks and are forwarded to the handler
 * as messages 1 and 2. In pick mode a map tap places a marker, and the confirm button posts a
 * LocationBean on EventBus and closes the screen. In navigation mode, first-load completion calls
 * startRoad, and CarParkGuidUtil reports back so refreshFloorItems can draw the markers and the
 * route.
 */
package com.zalmevex.yb.welcome.map.navigation.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.status.StatusController;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;
import com.zalmevex.yb.welcome.map.map2D.Data2DInterface;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.zalmevex.zutils.CarParkGuidUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity implements the click, list, map-loading and map-tap listener interfaces itself, so
 * every callback lands in the methods below and shares their fields.
 */
public class ChooseLocationActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        Data2DInterface,LoadMapDataUtil.LoadMapDataListener, MapPolygon.OnClickListener, MapController.OnClickListener {

    private FloorMapView2 floorMapView;
    /**
     * Set to true once, in onLoadMapFristEnd. Until then progress messages update the loading
     * view, and GPS fixes are stored but not drawn.
     */
    private boolean isLoadMapFristFinish;
    private TextView ViewFloor;
    private ListView floorListView;
    private ArrayList<MapLabel> labels = new ArrayList<>();
    /**
     * The start and end markers are kept in fields so that refreshFloorItems can remove the
     * previous pair from the shared marker list before adding new ones.
     */
    private MapMarker startMaker;
    private MapMarker endMaker;
    private TextView back;
    private View ViewZoomOut;
    private View ViewZoomIn;
    private Bitmap compassBitmap;
    private CarParkGuidUtil guidutil;
    /**
     * These arrays hold longitude at index 0 and latitude at index 1, which is why Utils.isInArea
     * is called with [1] first and [0] second.
     */
    private double[] startLonlat = null,endLonlat = null;
    /**
     * isStart chooses the start or end marker, label and button text in pick mode. isNaviga turns
     * on route display and makes map taps do nothing.
     */
    private boolean isStart,isNaviga;
    private View chooseLocationBar;
    private TextView LocationName;
    private Button setLocation;
    private FloorMapView2.FloorItemsManager floorItemsManager;
    private LoadMapDataUtil loadmaputil;
    //当前楼层
    private int nowFloor = 1;
    /**
     * Read from the intent and parsed with Integer.parseInt in initData. A missing or non-numeric
     * value throws there, and onCreate's catch leaves the screen without map data or a route
     * helper.
     */
    private String zoneid;
    /**
     * Removes every pending copy of the self-rescheduling location runnable; without this the
     * 3-second polling would keep running after the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        try{
            handler.removeCallbacks(runnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes to titleTxt and setLocation,
        // which initView looks up. Any exception is only printed, so a failure leaves a partly
        // built screen.
        try {
            setContentView(R.layout.activity_choose_location);
            initView();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private RelativeLayout titleLayout;
    public void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
        // button12 and navigation are header views that this screen hides.
        button12 = findViewById(R.id.button12);
        navigation = findViewById(R.id.navigation);
        titleTxt = (TextView) findViewById(R.id.toolbar_title);
        back = (TextView) findViewById(R.id.black_tv);
        //隐藏搜索栏
        button12.setVisibility(View.GONE);
        navigation.setVisibility(View.GONE);
        //设置标题
        titleTxt.setText("地图选点");
        back.setOnClickListener(this);

        floorMapView = (FloorMapView2) findViewById(R.id.floorMapView);
        floorItemsManager = floorMapView.getFloorItemManager();
        // The bar holding the point name and the confirm button is inflated and added to the
        // framelayout container at full size. Map taps in pick mode make it visible.
        chooseLocationBar = View.inflate(getBaseContext(),R.layout.map_choose_location,null);
        chooseLocationBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        LocationName = (TextView) chooseLocationBar.findViewById(R.id.title);
        setLocation = (Button) chooseLocationBar.findViewById(R.id.yesBtn);
        ((RelativeLayout)findViewById(R.id.framelayout)).addView(chooseLocationBar);
        chooseLocationBar.findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lanlat is the lon-first array saved by the last map tap, so the bean gets
                // lanlat[1] before lanlat[0]. The label is start or end according to isStart.
                if(isStart){
                    EventBus.getDefault().post(new LocationBean("起点",lanlat[1],lanlat[0],isStart));
                }else {
                    EventBus.getDefault().post(new LocationBean("终点",lanlat[1],lanlat[0],isStart));
                }
                finish();
            }
        });
        btnLocation = (LocationButton) findViewById(R.id.location);
        btnLocation.hideProgress();
        btnLocation.setOnClickListener(this);
        ViewZoomOut = findViewById(R.id.zoom_out);
        ViewZoomIn = findViewById(R.id.zoom_in);
        ViewFloor = (TextView) findViewById(R.id.floor);
        ViewFloor.setOnClickListener(this);
        floorListView = (ListView) findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);

        ViewZoomIn.setOnClickListener(this);
        ViewZoomOut.setOnClickListener(this);

        // Hides the map's own floor view; floors are switched through ViewFloor and floorListView
        // instead.
        floorMapView.getFloorView().setVisibility(View.GONE);
        compassBitmap = Utils.stringToBitMap("zhinanzhen","drawable",getApplicationContext());
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 15);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        // Map taps arrive in onClick(MapController, ...) below.
        floorMapView.getLMap().setOnMapClickListener(this);
    }
    public void initData(){
        Intent intent = getIntent();
        isNaviga = intent.getBooleanExtra("isNaviga",false);
        // Modes are checked in priority order. A raw sLonlat array forces navigation with the
        // eLonlat array. Otherwise the isNaviga flag with a NavigationBean gives navigation.
        // Otherwise the screen is in pick mode.
        if(getIntent().getDoubleArrayExtra("sLonlat") != null){
            isNaviga = true;
            titleTxt.setText("地图导航");
            startLonlat = getIntent().getDoubleArrayExtra("sLonlat");
            endLonlat = getIntent().getDoubleArrayExtra("eLonlat");
        }else if(isNaviga){
            titleTxt.setText("地图导航");
            navigationBean = (NavigationBean) intent.getSerializableExtra("NavigationBean");
            // The bean's start and end locations are repacked into the same lon-first layout as
            // the raw arrays.
            startLonlat = new double[]{navigationBean.getStartLocation().getLon(),navigationBean.getStartLocation().getLat()};
            endLonlat = new double[]{navigationBean.getEndLocation().getLon(),navigationBean.getEndLocation().getLat()};
        }else {
            titleTxt.setText("地图选点");
            isStart = intent.getBooleanExtra("isStart",false);
            if(isStart){
                setLocation.setText("设为起点");
            }else {
                setLocation.setText("设为终点");
            }
        }
        zoneid = intent.getStringExtra("zoneid");
        //刷新地图数据
        loadmaputil = new LoadMapDataUtil(this,floorMapView,this,true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = Integer.parseInt(zoneid);
        // The data keys are built by string concatenation. For example, zoneid "5" gives "ALL,5"
        // and "ALL,5,510", since "5" + "10" is "510".
        loadmaputil.showMap(singlePark,"ALL,"+zoneid, "ALL,"+zoneid+","+zoneid+"10");
        // When the route search finishes, the progress dialog opened by handler message 2 is
        // dismissed. The markers and lines are redrawn only on success; on failure a toast is
        // shown.
        guidutil = new CarParkGuidUtil(this, new CarParkGuidUtil.GuidRoadListener(){
            @Override
            public void onSearchRoadEnd(boolean isSuccess) {
                CustomProgressDialog.disMissDialog();
                if(isSuccess){
                    refreshFloorItems();
                }else{
                    ToastUtil.showShort(getContext(),"导航失败!");
                }
            }
            @Override
            public void onGuidEndSelected() {

            }
        }, floorMapView,zoneid);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zoom_in) {
            floorMapView.getLMap().animateZoomOut();
        } else if (view.getId() == R.id.zoom_out) {
            floorMapView.getLMap().animateZoomIn();
        } else if (view.getId() == R.id.floor) {
            // Opens the floor list that showAllFloor builds and animates in.
            showAllFloor();
        }else if(view.getId() == R.id.location){
            //定位
            isLocation = true;
            handler.postDelayed(runnable,3000);
            btnLocation.showProgress();
        }else if(view.getId() == R.id.black_tv){
            finish();
        }
    }

    private LocationButton btnLocation;
    private boolean isLocation;
    private double[] locLanlat;
    /**
     * Reads the device location through Utils.getLocLonLat every 3 seconds and hands it to
     * getLonLat.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getLonLat(Utils.getLocLonLat(getBaseContext()));
            handler.postDelayed(runnable,3000);
        }
    };

    /**
     * Converts the Gps WGS values to a lon-first array. Fixes that arrive before the first map
     * load are kept in locLanlat but neither drawn nor allowed to stop the button's progress. An
     * out-of-area fix shows the toast only once per button press, because isLocation is cleared
     * here.
     */
    public void getLonLat(Gps gps){
        locLanlat = new double[]{gps.getWgLon(),gps.getWgLat()};
        if(isLoadMapFristFinish){
            if(Utils.isInArea(locLanlat[1],locLanlat[0])){
                getGPS(locLanlat);
            }else {
                if(isLocation){
                    isLocation = false;
                    ToastUtil.showShort(getBaseContext(),"您不在校园范围内!");
                }
            }
            btnLocation.hideProgress();
        }
    }
    /**
     * Converts lon/lat to world coordinates in fa and swaps the single location marker in
     * LoadMapDataUtil's shared marker list. Only the first fix after a button press animates the
     * map to the position.
     */
    private void getGPS(double lonlat[]){
        try {
            float[] fa = new float[2];
            if (isLocation) {
                //初次定位，地图移动到中心
                floorMapView.getLMap().animateToLonlat(lonlat);
                isLocation = false;
            }
            //定位
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, fa);
            // Removing the previous marker first keeps at most one location marker on the map.
            if (loadmaputil.getMarkers().contains(locationMarker)) {
                loadmaputil.getMarkers().remove(locationMarker);
            }
            locationMarker = new MapMarker(fa, Utils.stringToBitMap("gps_location","drawable",getContext()), ZMapUtil.getRectF(getActivity()));
            loadmaputil.getMarkers().add(locationMarker);
            floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            floorMapView.getLMap().refreshMapAsync();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private View navigation;

    /*
     *
     * 规划起点到终点的路线
     */
    public void startRoad(){
        // An endpoint outside the area is replaced by LoadMapDataUtil.initLonlat, with a toast.
        // Both ends are then searched on the same data key, after the previous route items are
        // cleared.
        if (!Utils.isInArea(startLonlat[1],startLonlat[0])) {
            startLonlat = LoadMapDataUtil.initLonlat;
            ToastUtil.showShort(getBaseContext(),"您不在学校范围内，起点默认为校门口");
        }
        if (!Utils.isInArea(endLonlat[1],endLonlat[0])) {
            endLonlat = LoadMapDataUtil.initLonlat;
            ToastUtil.showShort(getBaseContext(),"您不在学校范围内，终点默认为校门口");
        }
        floorItemsManager.clear();
        CustomProgressDialog.disMissDialog();
        guidutil.startSearchRoad("ALL,"+zoneid+","+zoneid+"10", startLonlat,"ALL,"+zoneid+","+zoneid+"10", endLonlat);
    }

    public void onLoadMapEnd() {

    }

    public void onLoadMapStart() {

    }

    /**
     * InitInfos goes to the handler as message 2, so its scale and centre are applied there. The
     * floor info for the zone's key is set before a route search can start.
     */
    public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos event) {
        isLoadMapFristFinish = true;
        handler.sendMessage(handler.obtainMessage(2,event));
        floorItemsManager.setCurrentDataInfo(loadmaputil.getFloorInfo("ALL,"+zoneid+","+zoneid+"10"));
        if(isNaviga){
            startRoad();
        }
    }

    public void onDataKeysChangeEnd(String dataKeys) {

    }

    public void onDataKeysChangeStart() {

    }

    /**
     * The percent is sent in arg1 of message 1, and only until the first load has finished.
     */
    public void onProgress(int percent) {
        if(!isLoadMapFristFinish){
            handler.sendMessage(handler.obtainMessage(1,percent,0));
        }
    }
    //定位点marker
    private MapMarker locationMarker;
    private NavigationBean navigationBean;
    //地图上选中的点
    private double[] lanlat;
    /**
     * Pick mode only. Clearing the marker list also drops the GPS location marker, so only one
     * chosen point is drawn. The rect is centred on the point: at density 2 it is RectF(-50, -56,
     * 50, 56) pixels.
     */
    public void onClick(MapController mapController, float[] screen, float[] world, double[] lonlat) {
        if(!isNaviga) {
            loadmaputil.getMarkers().clear();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            float f1 = -25 * density;
            float f2 = -28 * density;
            float f3 = 25 * density;
            float f4 = 28 * density;
            RectF r = new RectF(f1, f2, f3, f4);
            // The lonlat array passed by the map is kept as is and read later by the confirm
            // button.
            lanlat = lonlat;
            if (isStart) {
                MapMarker qidian = new MapMarker(world, BitmapFactory.decodeResource(getResources(),
                        R.drawable.qidian), r);
                loadmaputil.getMarkers().add(qidian);
                floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
                chooseLocationBar.setVisibility(View.VISIBLE);
            }else {
                MapMarker lc = new MapMarker(world, BitmapFactory.decodeResource(getResources(),
                        R.drawable.zhongdian), r);
                loadmaputil.getMarkers().add(lc);
                floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
                chooseLocationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onClick(MapPolygon mapPolygon, float[] screen, float[] world, double[] lonlat) {
    }

    /**
     * Returns the base context, which the route callback's toast and the location marker helper
     * use.
     */
    public Context getContext() {
        return getBaseContext();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Returns null because this screen has no status controller.
     */
    public StatusController getStatusController() {
        return null;
    }

    /**
     * 刷新起点、终点标记和路线
     */
    private void refreshFloorItems() {
        // Removes the previous start and end markers so that repeated searches do not stack them.
        if (loadmaputil.getMarkers().contains(startMaker)) loadmaputil.getMarkers().remove(startMaker);
        if (loadmaputil.getMarkers().contains(endMaker)) loadmaputil.getMarkers().remove(endMaker);

        // The route lines come from floorItemsManager, which the guide helper fills during the
        // search that startRoad began.
        ArrayList<MapLine> lines = floorItemsManager.getLines();

        if (labels != null && labels.size() > 0) {
            ArrayList<MapLabel> rlabels = labels;
            rlabels.addAll(labels);
        }

        float worldStart[] = new float[2];
        float worldEnd[] = new float[2];
        // Uses the possibly substituted startLonlat and endLonlat from startRoad, so a replaced
        // endpoint is drawn at initLonlat.
        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(startLonlat, worldStart);
        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(endLonlat, worldEnd);
        RectF labelRect = ZMapUtil.pointRectF(getActivity(), 15, 20, 15, 20);
        RectF bitmapRect = ZMapUtil.pointRectF(getActivity(), 10, 10, 10, 10);
        startMaker = new MapMarker(worldStart, Utils.stringToBitMap("qidian","drawable",getActivity()), labelRect);

        endMaker = new MapMarker(worldEnd, Utils.stringToBitMap("zhongdian","drawable",getActivity()), labelRect);

        loadmaputil.getMarkers().add(startMaker);
        loadmaputil.getMarkers().add(endMaker);
        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
        floorMapView.getLMap().refreshMapLinesAsync(lines);
    }



    /**
     * Rebuilds the floor-name list from getDataInfoList on each open, in the same order as that
     * list. Then it swaps the floor label for the list and animates the list open.
     */
    public void showAllFloor() {
        ViewFloor.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            list.add(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).name);
        }
        // Each list row shows one DataInfo name; the row position is later reused as the index
        // into getDataInfoList.
        QuickAdapter mAdapter = new QuickAdapter<String>(getBaseContext(), R.layout.floor_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.floor_name, item);
            }
        };
        floorListView.setAdapter(mAdapter);
        ListShow(floorListView);
    }

    private void ListHide(final ListView listView) {
        // Shrinks the list from 250dp to 40dp over one second. Only when the animation ends is the
        // list hidden and the floor label shown again.
        ValueAnimator va = ValueAnimator.ofInt(DensityUtil.dip2px(getBaseContext(), 250), DensityUtil.dip2px(getBaseContext(), 40));
        va.setDuration(1000);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ViewFloor.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the layout params and requests a
                // layout, so the list visibly resizes.
                int h = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = h;
                listView.requestLayout();

            }
        });
        va.start();
    }

    private void ListShow(final ListView listView) {
        // Grows the list height from 0 to 250dp over one second.
        ValueAnimator va = ValueAnimator.ofInt(0, DensityUtil.dip2px(getBaseContext(), 250));
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = h;
                listView.requestLayout();
            }
        });
        va.start();
    }

    @Override
    public void setFloor(int floor) {
        ListHide(floorListView);
        nowFloor = floor + 1;
        ViewFloor.setText(nowFloor + "F");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView.getId() == R.id.floor_listview){
            // The same index selects the DataInfo whose dataKeys are loaded, which works because
            // showAllFloor built the list in getDataInfoList order.
            setFloor(i);
            loadmaputil.onChangeDataKeys(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).dataKeys);
        }
    }
    //地图加载进度与加载完成的处理
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    // Checked again because a progress message queued before the first load ended
                    // may be handled after it.
                    if(!isLoadMapFristFinish)
                        mWaveLoadingView.setPercent(message.arg1);
                    break;
                case 2:
                    // In navigation mode a planning dialog opens here and stays until
                    // onSearchRoadEnd dismisses it.
                    if(isNaviga){
                        //计算路线开起加载页
                        CustomProgressDialog.createDialog(getActivity(), "规划中");
                    }
                    mWaveLoadingView.setVisibility(View.GONE);
                    LoadMapDataUtil.InitInfos initInfos = (LoadMapDataUtil.InitInfos) message.obj;
                    // Applies the initial scale and centre computed by the loader once the map's
                    // data is first ready.
                    floorMapView.getLMap().setMapScale(initInfos.scale);
                    floorMapView.getLMap().setMapCenter(initInfos.centerWorld);
                    break;
            }
            return true;
        }
    });
    //loading动画
    private WaveLoadingView mWaveLoadingView;
    //toolbar标题
    private TextView titleTxt;
    private View button12;
}
