/*
 * Shows a car park floor map where the user can place a parking marker and save its coordinates.
 * onCreate inflates the layout, initViews wires the controls, and loadCarPark asks a
 * FloorMapManager to load the park, with this activity as its callback. Loading progress arrives
 * through onProgress and onLoaded, which post messages to the handler; the handler updates the
 * wave loader, then centres the map and starts location. While the activity is resumed, a Gps
 * event tagged "location" places the user marker and the stop marker at the fix if it falls within
 * the school area. A map tap moves the stop marker instead, and tapping the stop marker caches the
 * last coordinates.
 */
package com.zalmevex.yb.zksf.view.main.remenbercar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.FloorMapManager;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.view.main.child.FragmentMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.cache.local.CacheManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记忆车位
 */
public class RemenberCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MapController.OnClickListener, MapPolygon.OnClickListener, FloorMapManager.CarParkCallback, FragmentMenuListener {
    private RelativeLayout titleLayout;
    private TextView blackTv;
    private WaveLoadingView waveLoading;
    private FloorMapView2 mapView;
    private LocationButton locationButton;
    private View zoomInView, zoomOutView;

    private ListView floorListView;
    private TextView floorText;
    private View navigationView;//路线规划
    private View sideButtonView;//侧边按钮
    private ArrayList<MapLabel> labels = new ArrayList<>();

    /**
     * One-based floor number shown on the floor button; list position 0 becomes 1 and is displayed
     * as "1F".
     */
    private int currentFloor = 1;
    private FloorMapManager carParkMapHelper;
    private String zoneId;
    /**
     * Set only by the location button, so the "not in school" toast appears for a requested fix
     * and not for the automatic one after loading.
     */
    private boolean waitingLocation;

    private Bitmap compassIcon;
    /**
     * Becomes true in onLoaded; it stops progress messages and lets GPS fixes be drawn on the map.
     */
    private boolean loaded;

    public LocationUtils locationUtils;
    private MapMarker userMarker;
    private double[] wgsLonLat;
    /**
     * Coordinates saved when the stop marker is tapped; overwritten by each GPS fix and each map
     * tap.
     */
    private double[] lastLonLat;

    MapMarker stopMarker;





    /**
     * Receives the loading callbacks' messages on the looper of the thread that built the
     * activity, so the views are only touched there: what 1 carries a percent in arg1 and what 2
     * carries the load result in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int arg1 = msg.arg1;
                    // Checked again here because a progress message queued just before onLoaded
                    // can be handled after loading ended.
                    if (!loaded)
                        waveLoading.setPercent(arg1);
                    break;
                case 2:
                    waveLoading.setVisibility(View.GONE);
                    FloorMapManager.CarParkLoadResult result = (FloorMapManager.CarParkLoadResult) msg.obj;
                    // Each finished load opens at scale 10, centred on the centre point reported
                    // in the load result.
                    mapView.getLMap().setMapScale(10f);
                    mapView.getLMap().setMapCenter(result.center);
                    // The first location request starts only once the map is ready to draw
                    // markers.
                    locationUtils.start();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure is printed and swallowed, leaving the activity open without a loaded
        // map.
        try {
            inflateContentLayout(R.layout.activity_choose_location);
            initViews();
            loadCarPark();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        locationUtils = LocationUtils.getInstance();
        blackTv = (TextView) findViewById(R.id.black_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        waveLoading = (WaveLoadingView) findViewById(R.id.waveLoading);
        sideButtonView = findViewById(R.id.button12);
        navigationView = findViewById(R.id.navigation);
        sideButtonView.setVisibility(View.GONE);
        navigationView.setVisibility(View.GONE);
        setTitleText("记忆车位");
        blackTv.setOnClickListener(this);
        mapView = (FloorMapView2) findViewById(R.id.floorMapView);
        locationButton = (LocationButton) findViewById(R.id.location);
        locationButton.hideProgress();
        locationButton.setOnClickListener(this);
        zoomOutView = findViewById(R.id.zoom_out);
        zoomInView = findViewById(R.id.zoom_in);
        floorText = (TextView) findViewById(R.id.floor);
        floorText.setOnClickListener(this);
        floorListView = (ListView) findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);

        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);


        mapView.getFloorView().setVisibility(View.GONE);

        compassIcon = Utils.getInstance().stringToBitMap("zhinanzhen", "drawable", getApplicationContext());
        mapView.getLMap().showCompass(true, compassIcon, compassIcon, 15, 15);
        // The map's own zoom buttons are hidden; the layout's zoom views call the animated zoom
        // methods in onClick instead.
        mapView.getLMap().showZoomView(false, null, null, null, null);
        // Map taps go to onClick(MapController, ...), which moves the stop marker to the tapped
        // point.
        mapView.getLMap().setOnMapClickListener(this);

    }

    public void loadCarPark() {
        // The zone id must be a numeric string: Integer.parseInt throws on null or text, and
        // onCreate catches the exception before any load starts.
        zoneId = getIntent().getStringExtra("zoneid");
        carParkMapHelper = new FloorMapManager(this, mapView, this, true);
        CarParkDataList.SinglePark singleCarPark = new CarParkDataList.SinglePark();
        singleCarPark.carparkid = Integer.parseInt(zoneId);
        // For zone id "7", dataKeys is "ALL,7" and fileName is "ALL,7,710".
        String dataKeys = "ALL," + zoneId;
        String fileName = "ALL," + zoneId + "," + zoneId + "10";
        carParkMapHelper.loadCarPark(singleCarPark, dataKeys, fileName);
    }

    /**
     * Names are copied in the manager's floor-list order, so a list position in onItemClick
     * indexes the same floor.
     */
    public void showFloorList() {
        floorText.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);

        List<String> floors = new ArrayList<>();
        for (int i = 0; i < carParkMapHelper.getFloorList().size(); i++) {
            String floor = ((MapDataUtil20.DataInfo) carParkMapHelper.getFloorList().get(i)).name;
            floors.add(floor);
        }

        CommonAdapter2 adapter = new CommonAdapter2(getContext(), R.layout.floor_list_item, floors) {

            protected void bindFloorName(ViewHolder holder, String s) {
                holder.setText(R.id.floor_name, s);
            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindFloorName(holder, (String) item);
            }

        };
        floorListView.setAdapter(adapter);
        // The list grows from 0 to 250 dp over one second.
        expandFloorList(floorListView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.black_tv://返回
                finish();
                break;
            case R.id.zoom_out://放大
                mapView.getLMap().animateZoomIn();
                break;
            case R.id.zoom_in://缩小
                mapView.getLMap().animateZoomOut();
                break;
            case R.id.location://定位
                // The progress spinner stays on until onGpsLocated runs after loading ends.
                waitingLocation = true;
                locationButton.showProgress();
                locationUtils.start();
                break;
            case R.id.floor://楼层切换按钮
                showFloorList();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.floor_listview:
                // The label changes first, then the manager switches to the data keys of the floor
                // at the same position.
                selectFloor(position);
                carParkMapHelper.onChangeDataKeys(((MapDataUtil20.DataInfo) carParkMapHelper.getFloorList().get(position)).dataKeys);
                break;
            default:
                break;
        }
    }

    /**
     * 缩回楼层选择
     */
    private void collapseFloorList(final ListView listView) {
        // Shrinks from 250 dp to 40 dp over one second; the list is swapped for the floor button
        // only when the animation ends.
        int expandedHeight = DensityUtil2.dip2px(getContext(), 250);
        int collapsedHeight = DensityUtil2.dip2px(getContext(), 40);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
        valueAnimator.setDuration(1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The visibility swap waits for the end so the list stays visible while it
                // shrinks.
                floorText.setVisibility(View.VISIBLE);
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
                int value = (Integer) animation.getAnimatedValue();
                // Each frame writes the animated height into the list's existing layout params and
                // asks for a new layout pass.
                ViewGroup.LayoutParams params2 = listView.getLayoutParams();
                params2.height = value;
                listView.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * 展开楼层列表
     */
    private void expandFloorList(final ListView listView) {
        int expandedHeight = DensityUtil2.dip2px(getContext(), 250);
        // Expanding always restarts at 0, not at the 40 dp where a collapse stops.
        int collapsedHeight = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params2 = listView.getLayoutParams();
                params2.height = value;
                listView.requestLayout();
            }
        });
        valueAnimator.start();
    }

    public void selectFloor(int currentFloorPosition) {
        collapseFloorList(floorListView);
        // For example, position 2 gives currentFloor 3 and the label "3F".
        currentFloor = currentFloorPosition + 1;
        floorText.setText(currentFloor + "F");
    }


    /**
     * 初始化停车场开始
     */
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onProgress(int progress) {
        if (!loaded) {
            // The progress value travels in arg1; the handler's case 1 reads it.
            handler.sendMessage(handler.obtainMessage(1, progress, 0));
        }
    }

    @Override
    public void onFloorsLoaded() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onLoaded(FloorMapManager.CarParkLoadResult result) {
        // Set before posting, so later onProgress calls stop queueing messages at once.
        loaded = true;
        handler.sendMessage(handler.obtainMessage(2, result));
    }

    @Override
    public void onDataKeyLoaded(String msg) {

    }

    @Override
    public Activity getActivtiy() {
        return null;
    }


    @Override
    public Handler getHanler() {
        return null;
    }

    /**
     * gps回调
     */
    public void onGpsLocated(Gps gps) {
        //wgs经纬度
        wgsLonLat = new double[]{gps.getWgLon(), gps.getWgLat()};
        // Both fields share the same array.
        lastLonLat = wgsLonLat;
        // A fix that arrives before the map has loaded is only recorded, and the spinner stays
        // visible.
        if (loaded) {
            boolean located = Utils.getInstance().isInSchool(wgsLonLat);
            if (located) {
                showUserLocation(wgsLonLat);
            } else if (waitingLocation) {
                waitingLocation = false;
                ToastUtil.showShort(getContext(), "您不在校园范围内!");
            }
            // The spinner is hidden whether or not the fix was inside the school area.
            locationButton.hideProgress();
        }
    }

    /**
     * 显示当前位置
     *
     * @param lonlat 经纬度数组（经度在前，纬度在后）
     */
    private void showUserLocation(double[] lonlat) {
        try {
            float[] xy = new float[2];
            if (waitingLocation) {
                waitingLocation = false;
            }
            mapView.getLMap().animateToLonlat(lonlat);
            // Converts the lon/lat pair into map world coordinates in xy, which then positions
            // both markers.
            mapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, xy);
            // The previous user marker is removed so the shared marker list holds at most one.
            if (carParkMapHelper.getMarkers().contains(userMarker)) {
                carParkMapHelper.getMarkers().remove(userMarker);
            }
            userMarker = new MapMarker(xy, Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext()), DateUtil.getDefaultMarkerRect(getActivity()));
            carParkMapHelper.getMarkers().add(userMarker);
            // The stop marker starts at the user's position; a later map tap can move it.
            showStopMarker(xy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示停车marker
     */
    private void showStopMarker(float[] xy) {
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        float density = display.density;

        float width = 30;   // 单位dp
        float height = 40;  // 单位dp

        // At density 2 the rect is (-60, -80, 60, 10) px: 60 dp wide, reaching 40 dp above the
        // anchor point and 5 dp below it.
        RectF rect = new RectF(-width * density, -height * density, width * density, density * 5.0f);

        // Replaces the earlier stop marker so only one remains in the list.
        if (carParkMapHelper.getMarkers().contains(stopMarker))
            carParkMapHelper.getMarkers().remove(stopMarker);
        stopMarker = new MapMarker(xy, BitmapFactory.decodeResource(getResources(), R.drawable.stop), rect);
        stopMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
            @Override
            public void onClick(MapMarker marker) {
                // Stores lastLonLat under the key "lanlat", so what is saved is whichever GPS fix
                // or map tap came last.
                CacheManager.get(getContext()).put("lanlat", lastLonLat);
                ToastUtil.showShortTrue(getContext(), "记忆成功");
            }
        }, BitmapFactory.decodeResource(getResources(), R.drawable.stop));
        carParkMapHelper.getMarkers().add(stopMarker);
        // Redraws the whole shared marker list; showUserLocation also relies on this call to draw
        // its new user marker.
        mapView.getLMap().refreshMapMarkersAsync(carParkMapHelper.getMarkers());

    }

    @Override
    public void onClick(MapController mapController, float[] floats, float[] floats1, double[] doubles) {
        // The double array is kept as the tap's coordinates, and the second float array is passed
        // on as the marker position.
        lastLonLat = doubles;
        showStopMarker(floats1);
    }

    @Override
    public void onClick(MapPolygon mapPolygon, float[] floats, float[] floats1, double[] doubles) {
    }

    /**
     * EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(Gps object) {
        // Only events tagged "location" are handled; any other tag is ignored.
        switch (object.getTag()) {

            case "location":
                // Location is stopped after one fix, so each start gives a single update; the
                // location button starts it again.
                locationUtils.stop();
                onGpsLocated(object);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //反注册EventBus（解除订阅）
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        //注册EventBus（订阅）
        EventBus.getDefault().register(this);
        super.onResume();
    }
}
