/*
 * Hosts a campus floor map used either to pick a start or end point or to show a walking or
 * driving route between two points. `readIntentExtras` chooses the mode from the launching intent
 * and starts `FloorMapManager` loading the zone's map. The manager's callbacks post messages to
 * `uiHandler`, which drives the wave loading view and then applies the loaded scale and centre. In
 * navigation mode, `onLoaded` starts a `CarParkGuidUtil` route search, and its result callback
 * calls `drawRoute`. In picking mode, a map tap places a single pin, and the confirm button posts
 * a `LocationBean` on `EventBus` and closes. `onCreate` must run `initViews` before
 * `readIntentExtras`, because the latter uses `titleLayout`, `confirmButton` and `mapView`.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.FloorMapManager;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.view.main.child.FragmentMenuListener;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.zksf.view.push.ExampleApplication;
import com.zalmevex.zutils.CarParkGuidUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener, MapController.OnClickListener, MapPolygon.OnClickListener, FloorMapManager.CarParkCallback, FragmentMenuListener  {
  private FloorMapView2 mapView;
  private View chooseLocationView;
  private View navButton;
  private View navigationView;
  private Button confirmButton;
  private TextView titleView;
  /**
   * True when the user is picking the start point rather than the end point; it selects both the
   * pin image and the label posted on confirm.
   */
  private boolean isStart;
  private ArrayList<MapLabel> labels = new ArrayList();
  /**
   * Holds the geographic coordinates from the last map tap; the confirm handler passes element 1
   * before element 0 to `LocationBean`.
   */
  private double[] selectedLonlat;
  private FloorMapManager mapManager;
  private WaveLoadingView loadingView;
  private View zoomOutView;
  private View zoomInView;
  private IconView walkIcon;
  private IconView driveIcon;
  /**
   * Set from the "isNaviga" extra, or forced on when "sLonlat" is present. When true it turns off
   * tap-to-pick and starts a route search once the map has loaded.
   */
  private boolean isNavigation;
  private NavigationBean navigationBean;
  /**
   * Decides whether `drawRoute` puts a car icon or a pedestrian icon at the start point.
   */
  private boolean isDriveMode = false;
  private TextView floorText;
  /**
   * The four route markers are kept in fields so that `drawRoute` can remove the previous
   * instances from the shared marker list before adding new ones.
   */
  private MapMarker startMarker;
  private MapMarker middleMarker;
  private MapMarker carMarker;
  private MapMarker walkMarker;
  private ListView floorListView;
  private CarParkGuidUtil guidUtil;
  /**
   * Route end points; on the `NavigationBean` path each is built as longitude then latitude.
   */
  private double[] startPoint = null;
  private double[] endPoint = null;
  private RelativeLayout titleLayout;
  private LocationButton locationButton;
  private String zoneId;
  /**
   * Set in `onLoaded`; until then progress updates are shown, and GPS fixes are stored but not
   * drawn.
   */
  private boolean mapLoaded;
  private FloorMapView2.FloorItemsManager itemsManager;
  private Bitmap compassBitmap;
  private int currentFloor = 1;
  private ProgressDialog progressDialog;
  private double[] gpsLonlat;
  private MapMarker locationMarker;
  /**
   * Set by the location button. The first fix inside the campus pans the map and clears it, and a
   * fix outside the campus shows one toast and clears it.
   */
  private boolean locating;
  private TextView blackTextView;

  /**
   * Created during activity construction, so it runs on the main looper and lets map-manager
   * callbacks reach the views. Message 1 carries a percent in arg1, and message 2 carries a
   * `CarParkLoadResult` in obj.
   */
  Handler uiHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // Progress messages that arrive after loading has finished are ignored.
          if (!mapLoaded) {
            loadingView.setPercent(msg.arg1);
          }
          break;
        case 2:
          if (isNavigation && (progressDialog != null) && (!progressDialog.isShowing())) {
            progressDialog.show();
          }
          loadingView.setVisibility(View.GONE);
          // Message 2 comes from `onLoaded`; the load result supplies the initial scale and centre
          // of the map.
          FloorMapManager.CarParkLoadResult result = (FloorMapManager.CarParkLoadResult) msg.obj;
          mapView.getLMap().setMapScale(result.scale);
          mapView.getLMap().setMapCenter(result.center);
          break;
      }
      return true;
    }
  });

  /**
   * Shrinks the floor list from 250dp to 40dp over one second. Only when the animation ends does
   * it hide the list and show the floor label again, which undoes `showFloorList`.
   */
  private void collapseFloorList(final ListView listView) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil2.dip2px(getContext(), 250), DensityUtil2.dip2px(getContext(), 40));
    valueAnimator.setDuration(1000);
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        floorText.setVisibility(View.VISIBLE); //楼层标签可见
        listView.setVisibility(View.GONE); //楼层列表不可见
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
        // `ofInt` yields Integer values, so the cast is safe; each frame sets the height and
        // requests a new layout.
        int animatedValue = (int) animation.getAnimatedValue();
        listView.getLayoutParams().height = animatedValue;
        listView.requestLayout();
      }
    });
    valueAnimator.start();
  }

  /**
   * Converts a lon/lat pair to world coordinates and swaps the old location marker for a new one
   * in the shared marker list. Any exception is swallowed, so a failed conversion leaves the
   * previous marker in place.
   */
  private void showLocationMarker(double[] lonlat) {
    try {
      float[] worldIds = new float[2];
      // Only the first fix after the location button is pressed recentres the map; later polled
      // fixes move the marker without panning.
      if (locating) {
        mapView.getLMap().animateToLonlat(lonlat);
        locating = false;
      }
      mapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, worldIds);
      if (mapManager.getMarkers().contains(locationMarker)) {
        mapManager.getMarkers().remove(locationMarker);
      }
      locationMarker = new MapMarker(worldIds, Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext()), DateUtil.getDefaultMarkerRect(getActivity()));
      mapManager.getMarkers().add(locationMarker);
      mapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
      mapView.getLMap().refreshMapAsync();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Grows the list from zero to 250dp; `showFloorList` has already made it visible, so the growth
   * is seen.
   */
  private void expandFloorList(final ListView listView) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtil2.dip2px(getContext(), 250));//listview的高度
    valueAnimator.setDuration(1000);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//Tag:ValueAnimator的更新监听，每次值改变都会执行onAnimationUpdate方法
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        listView.getLayoutParams().height = animatedValue;//设置listView的高度
        listView.requestLayout();
      }
    });
    valueAnimator.start();
  }

  /**
   * Runs from the route-search success callback and may run again each time the mode is switched.
   * The earlier start, end, car and walk markers are removed first so that they don't pile up.
   */
  private void drawRoute() {
    if (mapManager.getMarkers().contains(startMarker)) {
      mapManager.getMarkers().remove(startMarker);
    }
    if (mapManager.getMarkers().contains(middleMarker)) {
      mapManager.getMarkers().remove(middleMarker);
    }
    if (mapManager.getMarkers().contains(carMarker)) {
      mapManager.getMarkers().remove(carMarker);
    }
    if (mapManager.getMarkers().contains(walkMarker)) {
      mapManager.getMarkers().remove(walkMarker);
    }
    // The route lines are taken from the map's item manager and handed back to the map for
    // redrawing.
    ArrayList<MapLine> lines = itemsManager.getLines();
    if ((labels != null) && (labels.size() > 0)) {
      labels.addAll(labels);
    }
    float[] startWorld = new float[2];
    float[] middleWorld = new float[2];
    mapView.getLMap().getMapCalculator().transformMapToWorld2f(startPoint, startWorld);
    mapView.getLMap().getMapCalculator().transformMapToWorld2f(endPoint, middleWorld);
    // The start and end pins use a larger rectangle than the small mode icon.
    RectF rectF = DateUtil.getMarkerRect(getActivity(), 15, 20, 15, 20);
    RectF iconRect = DateUtil.getMarkerRect(getActivity(), 10, 10, 10, 10); //设置小icon的大小
    startMarker =
        new MapMarker(startWorld, Utils.getInstance().stringToBitMap("qidian", "drawable", getActivity()), rectF);
    middleMarker =
        new MapMarker(middleWorld, Utils.getInstance().stringToBitMap("zhongdian", "drawable", getActivity()), rectF);
    mapManager.getMarkers().add(startMarker);
    mapManager.getMarkers().add(middleMarker);
    // The mode icon shares the start marker's world position. White text marks the active mode,
    // and the other mode uses the navigation colour.
    if (isDriveMode) {
      driveIcon.setTextColor(getResources().getColor(R.color.white));
      walkIcon.setTextColor(getResources().getColor(R.color.navigation_color));
      carMarker = new MapMarker(startWorld, Utils.getInstance().stringToBitMap("che", "drawable", getActivity()), iconRect);
      mapManager.getMarkers().add(carMarker);
    } else {
      driveIcon.setTextColor(getResources().getColor(R.color.navigation_color));
      walkIcon.setTextColor(getResources().getColor(R.color.white));
      walkMarker = new MapMarker(startWorld, Utils.getInstance().stringToBitMap("xingren", "drawable", getActivity()), iconRect);
      mapManager.getMarkers().add(walkMarker);
    }
    mapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
    mapView.getLMap().refreshMapLinesAsync(lines);
  }

  @Override
  public void onLoadStart() {
  }

  @Override
  public void onProgress(int percent) {
    if (!mapLoaded) {
      // Forwards the percent as arg1 of message 1 so the loading view is updated on the main
      // thread.
      uiHandler.sendMessage(uiHandler.obtainMessage(1, percent, 0));
    }
  }

  // Shows the GPS position once the map is loaded; outside the campus only a hint is given.
  public void onGpsLocation(Gps gps) {
    gpsLonlat = new double[] { gps.getWgLon(), gps.getWgLat() };
    // Fixes that arrive before the map has loaded only update `gpsLonlat`.
    if (mapLoaded) {
      if (Utils.getInstance().isInSchool(gpsLonlat)) {
        showLocationMarker(gpsLonlat);
      } else if (locating) {
        locating = false;
        ToastUtil.showShort(getContext(), "您不在校园范围内!");
      }
      // The button's spinner is hidden after every fix once the map has loaded, whether or not the
      // fix was inside the campus.
      locationButton.hideProgress();
    }
  }

  @Override
  public void onLoaded(FloorMapManager.CarParkLoadResult loadResult) {
    // Set before the message is posted so that later progress callbacks are dropped.
    mapLoaded = true;
    uiHandler.sendMessage(uiHandler.obtainMessage(2, loadResult));
    // A route search needs the zone map, so navigation starts automatically only at this point.
    if (isNavigation) {
      startRouteSearch();
    }
  }

  @Override
  public void onDataKeyLoaded(String dataKey) {
  }

  /**
   * Converts a zero-based list position into a one-based floor label; for example, position 2
   * shows "3F". The map data itself is switched by `onItemClick`.
   */
  public void onFloorSelected(int index) {
    collapseFloorList(floorListView);
    currentFloor = (index + 1);
    floorText.setText(currentFloor + "F");
  }

  @Override
  public void onLoadEnd() {
  }

  @Override
  public void onFloorsLoaded() {
  }

  @Override
  public Activity getActivtiy() {
    return null;
  }

  @Override
  public Handler getHanler() {
    return null;
  }

  public void initViews() {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.requestWindowFeature(1);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("路径规划中...");
    walkIcon = (IconView) findViewById(R.id.walk_img);
    driveIcon = (IconView) findViewById(R.id.drive_img);
    blackTextView = (TextView) findViewById(R.id.black_tv);
    titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
    loadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
    navButton = findViewById(R.id.button12);
    navigationView = findViewById(R.id.navigation);
    // The navigation button and the navigation panel start hidden in every mode.
    navButton.setVisibility(View.GONE);
    navigationView.setVisibility(View.GONE);
    setTitleText("地图选点");
    walkIcon.setOnClickListener(this);
    blackTextView.setOnClickListener(this);
    driveIcon.setOnClickListener(this);
    mapView = ((FloorMapView2) findViewById(R.id.floorMapView));
    itemsManager = mapView.getFloorItemManager();
    // The choose-location overlay, which holds the title and the confirm button, is inflated and
    // stretched over the map frame.
    chooseLocationView = View.inflate(getContext(), R.layout.map_choose_location, null);
    chooseLocationView.setLayoutParams(
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    titleView = (TextView) chooseLocationView.findViewById(R.id.title);
    confirmButton = (Button) chooseLocationView.findViewById(R.id.yesBtn);
    ((RelativeLayout) findViewById(R.id.framelayout)).addView(chooseLocationView);
    // Posting on the default `EventBus` delivers the choice to any registered receiver; it is
    // labelled start or end according to `isStart`, and the activity then closes.
    chooseLocationView.findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isStart) {
          org.greenrobot.eventbus.EventBus.getDefault().post(new LocationBean("起点", selectedLonlat[1], selectedLonlat[0], isStart));
        } else {
          org.greenrobot.eventbus.EventBus.getDefault().post(new LocationBean("终点", selectedLonlat[1], selectedLonlat[0], isStart));
        }
        finish();
      }
    });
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

    // The map's built-in floor view is hidden in favour of this screen's floor label and list.
    mapView.getFloorView().setVisibility(View.GONE);
    compassBitmap = Utils.getInstance().stringToBitMap("zhinanzhen", "drawable", getApplicationContext());
    // The same bitmap is passed for both compass images, with an offset of 15,15.
    mapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 15);
    mapView.getLMap().showZoomView(false, null, null, null, null);
    // Map taps are routed to `onClick(MapController, ...)`.
    mapView.getLMap().setOnMapClickListener(this);
  }

  public void readIntentExtras() {
    Intent intent = getIntent();
    isNavigation = intent.getBooleanExtra("isNaviga", false); //导航？
    // A start-coordinate extra forces navigation mode and takes both points directly; on this path
    // the title layout stays visible.
    if (getIntent().getDoubleArrayExtra("sLonlat") != null) {
      isNavigation = true;
      setTitleText("地图导航");
      startPoint = getIntent().getDoubleArrayExtra("sLonlat");
      endPoint = getIntent().getDoubleArrayExtra("eLonlat");
    } else if (isNavigation) {
      setTitleText("地图导航");
      titleLayout.setVisibility(View.GONE);
      navigationBean = (NavigationBean) intent.getSerializableExtra("NavigationBean");
      isDriveMode = navigationBean.isCarNagrtive();
      startPoint = new double[] { navigationBean.getStartLocation().getLon(), navigationBean.getStartLocation().getLat() };
      endPoint = new double[] { navigationBean.getEndLocation().getLon(), navigationBean.getEndLocation().getLat() };
    } else {
      titleLayout.setVisibility(View.GONE);
      isStart = intent.getBooleanExtra("isStart", false); //起点
      if (isStart) {
        confirmButton.setText("设为起点");
      } else {
        confirmButton.setText("设为终点");
      }
    }
    // The zone id must be a numeric string. `parseInt` throws on null or non-numeric input;
    // `onCreate` catches that, and the map is never loaded.
    zoneId = intent.getStringExtra("zoneid");
    mapManager = new FloorMapManager(this, mapView, this, true);
    CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
    singlePark.carparkid = Integer.parseInt(zoneId);
    // The data keys are built from the zone id; for example, zone "5" gives "ALL,5" and
    // "ALL,5,510".
    mapManager.loadCarPark(singlePark, "ALL," + zoneId, "ALL," + zoneId + "," + zoneId + "10");
    // The guide utility is created after loading has started. Its callback draws the route on
    // success or shows a failure toast.
    guidUtil = new CarParkGuidUtil(this, new CarParkGuidUtil.GuidRoadListener() {
      @Override
      public void onSearchRoadEnd(boolean isSuccess) {
        if (isSuccess) {
          drawRoute();
        } else {
          ToastUtil.showShort(getContext(), "导航失败!");
        }
      }

      @Override
      public void onGuidEndSelected() {
      }
    }, mapView, zoneId);
  }

  /**
   * Both end points are checked separately, so each can fall back to the default location with its
   * own toast.
   */
  public void startRouteSearch() {
    if (!Utils.getInstance().isInSchool(startPoint)) {
      startPoint = ExampleApplication.defaultLocation;
      ToastUtil.showShort(getContext(), "您不在学校范围内，起点默认为校门口");
    }
    if (!Utils.getInstance().isInSchool(endPoint)) {
      endPoint = ExampleApplication.defaultLocation;
      ToastUtil.showShort(getContext(), "您不在学校范围内，终点默认为校门口");
    }
    // Previous route items are cleared before the new search so that old lines don't stay drawn.
    itemsManager.clear();
    if ((progressDialog != null) && (progressDialog.isShowing())) {
      progressDialog.dismiss();
    }
    // The start and the end use the same "ALL,<zone>,<zone>10" key.
    guidUtil.startSearchRoad("ALL," + zoneId + "," + zoneId + "10", startPoint, "ALL," + zoneId + "," + zoneId + "10",
        endPoint);
  }

  /**
   * Rebuilds the name list and the adapter from the manager's floor list on every open, then
   * animates the list open.
   */
  public void showFloorList() {
    floorText.setVisibility(View.GONE);
    floorListView.setVisibility(View.VISIBLE);
    List<String> list = new ArrayList();
    for (int i = 0; i < mapManager.getFloorList().size(); i++) {
      list.add(((MapDataUtil20.DataInfo) mapManager.getFloorList().get(i)).name);
    }
    CommonAdapter2<String> floorAdapter = new CommonAdapter2<String>(getContext(), R.layout.floor_list_item, list) {
      @Override
      protected void convert(ViewHolder holder, String s) {
        holder.setText(R.id.floor_name, s);
      }
    };
    floorListView.setAdapter(floorAdapter);
    expandFloorList(floorListView);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.black_tv:
        finish();
        break;
      case R.id.walk_img:
        // Disabling the selected mode's icon prevents a repeat search in the same mode; the other
        // icon is re-enabled.
        walkIcon.setClickable(false);
        driveIcon.setClickable(true);
        driveIcon.setTextColor(getResources().getColor(R.color.navigation_color));
        walkIcon.setTextColor(getResources().getColor(R.color.white));
        isDriveMode = false;
        startRouteSearch();
        break;
      case R.id.drive_img:
        driveIcon.setClickable(false);
        walkIcon.setClickable(true);
        driveIcon.setTextColor(getResources().getColor(R.color.white));
        walkIcon.setTextColor(getResources().getColor(R.color.navigation_color));
        isDriveMode = true;
        startRouteSearch();
        break;
      case R.id.zoom_in:
        mapView.getLMap().animateZoomOut();
        break;
      case R.id.zoom_out:
        mapView.getLMap().animateZoomIn();
        break;
      case R.id.floor:
        showFloorList();
        break;
      case R.id.location:
        // Starts `GPS` polling after a 3 second delay; `locateRunnable` reposts itself until
        // `onDestroy` removes it.
        locating = true;
        uiHandler.postDelayed(locateRunnable, 3 * 1000);
        locationButton.showProgress();
        break;
    }
  }

  /**
   * The list position indexes the same floor list that was used to build the names, so the label
   * and the data keys stay matched.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
      case R.id.floor_listview:
        onFloorSelected(position);
        mapManager.onChangeDataKeys(((MapDataUtil20.DataInfo) mapManager.getFloorList().get(position)).dataKeys);
        break;
    }
  }

  /**
   * Active only in picking mode. All markers are cleared, so at most one pin exists. The pin's
   * rectangle is 50 by 56 dp around the point; at density 2 it spans -50..50 by -56..56 pixels.
   */
  @Override
  public void onClick(MapController controller, float[] worldIds, float[] mapIds, double[] lQuat) {
    if (!isNavigation) {
      mapManager.getMarkers().clear();
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      float density = dm.density;
      RectF rect = new RectF(-25.0F * density, -28.0F * density, 25.0F * density, density * 28.0F);
      selectedLonlat = lQuat;
      if (isStart) {
        MapMarker marker =
            new MapMarker(mapIds, BitmapFactory.decodeResource(getResources(), R.drawable.qidian), rect);
        mapManager.getMarkers().add(marker);
        mapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
        // The confirm overlay becomes visible once a point has been tapped.
        chooseLocationView.setVisibility(View.VISIBLE);
      } else {
        MapMarker marker =
            new MapMarker(mapIds, BitmapFactory.decodeResource(getResources(), R.drawable.zhongdian), rect);
        mapManager.getMarkers().add(marker);
        mapView.getLMap().refreshMapMarkersAsync(mapManager.getMarkers());
        chooseLocationView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onClick(MapPolygon polygon, float[] worldIds, float[] mapIds, double[] lQuat) {
  }

  // Polls the current GPS position every 3 seconds.
  Runnable locateRunnable = new Runnable() {
    @Override
    public void run() {
      // `GeoUtil`'s position is fed through the same path as any other fix, on the main thread.
      ChooseLocationActivity.this.onGpsLocation(GeoUtil.getGps(getContext()));
      uiHandler.postDelayed(this, 3 * 1000);
    }
  };

  /**
   * Layout inflation, view setup and intent reading run in that order; any exception is only
   * printed, and the screen stays partly set up.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      inflateContentLayout(R.layout.activity_choose_location);
      initViews();
      readIntentExtras();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removing the runnable stops the GPS polling loop. With the dialog nulled, a late message 2 no
   * longer tries to show it.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    try {
      progressDialog = null;
      uiHandler.removeCallbacks(locateRunnable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
