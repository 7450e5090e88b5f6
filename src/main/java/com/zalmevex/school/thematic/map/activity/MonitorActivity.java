/*
 * Shows a multi-floor map on this screen and loads it through a MarkerLayer, whose callbacks
 * report load progress, completion and floor data. Monitoring points fetched by MonitorPresenter
 * are drawn on the map as clickable markers. Progress and completion reach the views through the
 * handler, which fills the wave loading view and then frames the map. onFloorsReady fills the
 * floor list, requests the first floor's points and sets floorsLoaded, which gates the floor
 * button, onScale and onSelected. After that, zooming in or changing floor requests points for the
 * selected floor's keys, while zooming out strips this screen's markers; each marker's dialog
 * leads to a details screen or a video screen, chosen by the isShowInfo extra.
 */
package com.zalmevex.school.thematic.map.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.lorsavan.libs.GuideView;
import com.github.taltanor.commons.utils.DensityUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorPointBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;
import com.zalmevex.school.thematic.map.presenter.MonitorPresenter;
import com.zalmevex.school.thematic.map.util.MapUtils;
import com.zalmevex.school.thematic.map.util.MarkerLayer;
import com.zalmevex.school.thematic.map.contract.MonitorView;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;

import org.cache.local.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the intent extras TITLE, ID, MAP_2D_ID, MAP_PATH and isShowInfo. ID is dereferenced
 * unconditionally in initView, so it must be present.
 */
public class MonitorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MapController.OnClickListener, MapController.OnScaleListener, MonitorView {
    private LinearLayout mapRoot;
    private FloorMapView2 mapView;
    private View zoomInButton, zoomOutButton, searchButton, legendButton;
    private TextView backButton;
    private LocationButton locationButton;
    private TextView floorText;
    private MarkerLayer markerLayer;
    /**
     * Taken from the isShowInfo extra. When true, a marker tap offers the device-details screen;
     * when false, it offers the video screen.
     */
    private boolean showInfo = false;
    private ListView floorList;
    private int floorCount = 0;
    /**
     * One-based number shown on the floor button; setFloor sets it to the list position plus one.
     */
    private int floorIndex = 1;
    /**
     * Set only at the end of onFloorsReady. Until then the floor button shows a toast, and onScale
     * and onSelected only record state.
     */
    private boolean floorsLoaded = false;
    /**
     * Markers created by refreshMarkers, kept so they can be removed from the layer's shared
     * marker list without touching other markers in it. Markers made by addMarker are not recorded
     * here.
     */
    private ArrayList<MapMarker> markers = new ArrayList<>();
    /**
     * Last flag reported by onScale; onSelected reads it to choose between loading points and
     * removing them.
     */
    private boolean zoomedIn = false;
    private MonitorPresenter monitorPresenter;
    /**
     * The keys of the floor shown: the first floor once onFloorsReady has run, then each floor
     * onSelected reports.
     */
    private String selectedCode = "";
    private ImageView searchChangeButton;
    private TextView titleText;
    /**
     * Parsed from the MAP_2D_ID extra, so a non-integer value makes parseInt throw in initMap.
     */
    private int mapId;
    private String mapPath;
    int pendingMarkers = 0;
    private ArrayList<MapLabel> labels = new ArrayList<>();
    private GuideView searchGuide, legendGuide, floorGuide;
    private WaveLoadingView loadingView;

    private boolean loadDone = false;//地图是否加载完毕

    private double[] center = new double[2];

    @Override
    public int getLayout() {
        return R.layout.activity_monitor;
    }

    @Override
    public Presenter initData() {
        // The presenter gets this activity as its MonitorView and pushes points back through
        // addMarkers or refreshMarkers.
        monitorPresenter = new MonitorPresenter(this);
        CacheManager aCache = CacheManager.get(getApplicationContext());
        return monitorPresenter;
    }

    @Override
    public void initView(View view) {
        hideToolBar();
        initBackButton();
        initMap();
        zoomInButton = findViewById(R.id.zoom_in);
        zoomOutButton = findViewById(R.id.zoom_out);
        floorText = (TextView) findViewById(R.id.floor);
        floorList = (ListView) findViewById(R.id.floor_listview);
        locationButton = (LocationButton) findViewById(R.id.location);
        searchButton = findViewById(R.id.search);
        searchChangeButton = (ImageView) findViewById(R.id.monitor_search_change);

        legendButton = findViewById(R.id.legend);
        titleText = (TextView) findViewById(R.id.monitor_title);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        floorText.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchChangeButton.setOnClickListener(this);
        floorList.setOnItemClickListener(this);
        legendButton.setOnClickListener(this);

        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("TITLE"));
        // equals is called on the ID extra directly. Only these two IDs reveal the button that
        // opens the marker list.
        if (intent.getStringExtra("ID").equals("302") || intent.getStringExtra("ID").equals("100")) {
            searchChangeButton.setVisibility(View.VISIBLE);
        }
        // Runs after every button is found, because each guide anchors to one of those views.
        showGuides();
    }

    /**
     * Builds three guide overlays that are chained by taps: search first, then legend, then floor.
     * All three are built before searchGuide.show(). The tap callbacks read legendGuide and
     * floorGuide only when tapped, so by then those fields are assigned.
     */
    private void showGuides() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.monitor_guide6);
        searchGuide = GuideView.Builder.newInstance(this).setTargetView(searchButton)
                .setWidthHight(DensityUtils.dp2px(getContext(), 160), DensityUtils.dp2px(getContext(), 90))
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(5)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        searchGuide.hide();
                        legendGuide.show();
                    }
                }).build();

        ImageView imageView5 = new ImageView(this);
        imageView5.setImageResource(R.drawable.monitor_guide5);
        legendGuide = GuideView.Builder.newInstance(this).setTargetView(legendButton)
                .setWidthHight(DensityUtils.dp2px(getContext(), 150), DensityUtils.dp2px(getContext(), 108))
                .setCustomGuideView(imageView5)
                .setOffset(0, DensityUtils.dp2px(getContext(), -20))
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(5)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        legendGuide.hide();
                        floorGuide.show();
                    }
                }).build();

        ImageView imageView8 = new ImageView(this);
        imageView8.setImageResource(R.drawable.monitor_guide8);
        floorGuide = GuideView.Builder.newInstance(this).setTargetView(floorText)
                .setWidthHight(DensityUtils.dp2px(getContext(), 150), DensityUtils.dp2px(getContext(), 108))
                .setCustomGuideView(imageView8)
                .setDirction(GuideView.Direction.LEFT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setRadius(DensityUtils.dp2px(getContext(), 20))
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        floorGuide.hide();
                        searchGuide.showOnce();
                        legendGuide.showOnce();
                        floorGuide.showOnce();
                    }
                }).build();
        searchGuide.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Only 100 is handled, and its data carries the
        // SearchBeans list from the search screen that onClick starts.
        switch (resultCode) {
            case 100:
                List<SearchBean> searchBeans = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
                // Labels from an earlier search are dropped, so only the latest results are
                // labelled.
                labels.clear();
                for (SearchBean searchBean : searchBeans) {
                    MapLabel label = new MapLabel(searchBean.getName(), MapUtils.toMapPoint(mapView.getLMap(), searchBean.getLocation()),
                            DensityUtil.dip2px(getContext(), 17), Color.BLACK, Color.WHITE);
                    // Every result moves the map and switches the floor. With several results, the
                    // last one's location and floor remain on screen, while all of them get
                    // labels.
                    mapView.getLMap().animateToLonlat(searchBean.getLocation());
                    markerLayer.onChangeDataKeys(markerLayer.findFloor(searchBean.getId()).dataKeys);
                    floorText.setText(markerLayer.findFloor(searchBean.getId()).name);
                    labels.add(label);
                }
                // A single refresh after the loop draws all labels at once.
                mapView.getLMap().refreshMapLabelsAsync(labels);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.zoom_in) {
            mapView.getLMap().animateZoomOut();
        } else if (i == R.id.zoom_out) {
            mapView.getLMap().animateZoomIn();
        } else if (i == R.id.location) {
        } else if (i == R.id.search) {
            // Uses request code 0, with the map id as zoneid. The answer is handled in
            // onActivityResult by its result code.
            startActivityForResult(new Intent(getApplicationContext(), MapSearchActivity.class).putExtra("zoneid", "" + mapId).putExtra("isShowDepartment", true), 0);

        } else if (i == R.id.monitor_search_change) {
            String monitorType = getIntent().getStringExtra("ID");
            // MID carries this activity's ID extra, so the list screen shows the same monitor
            // type.
            startActivity(new Intent(getApplicationContext(), MonitorMarkListActivity.class).putExtra("ZONEID", "" + mapId).putExtra("MID", monitorType));
        } else if (i == R.id.floor) {
            // The list only opens once onFloorsReady has filled its adapter.
            if (floorsLoaded) {
                expandList(floorList);
            } else {
                ToastUtil.showShort(getContext(), "地图未加载完毕，请稍等!");
            }
        } else if (i == R.id.legend) {
            startActivity(new Intent(getContext(), MonitorLegendActivity.class).putExtra("ID", getIntent().getStringExtra("ID")));
        }
    }

    /**
     * Grows the list from zero to the gap between the legend's bottom and the zoom-out button's
     * top, less 20 dp, over one second. For example, legend bottom 300 px, zoom-out top 900 px and
     * 20 dp = 40 px at density 2 give 560 px. The floor text is hidden first, and the height is
     * written into the LayoutParams with a requestLayout on every frame.
     */
    private void expandList(ListView listView) {
        floorText.setVisibility(View.GONE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, zoomOutButton.getTop() - legendButton.getBottom() - DensityUtils.dp2px(getApplicationContext(), 20));
        valueAnimator.setDuration(1000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                listView.getLayoutParams().height = y;
                listView.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Shrinks from the list's current measured height to zero over one second. The floor text
     * reappears only in onAnimationEnd, once the list is fully collapsed.
     */
    private void collapseList(ListView listView) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(listView.getMeasuredHeight(), 0);
        valueAnimator.setDuration(1000L);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floorText.setVisibility(View.VISIBLE);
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
                int y = (int) animation.getAnimatedValue();
                listView.getLayoutParams().height = y;
                listView.requestLayout();
            }
        });
        valueAnimator.start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes both the adapter and markerLayer.getFloors(), because onFloorsReady
        // built the adapter from that list in the same order.
        if (parent.getId() == R.id.floor_listview) {
            setFloor(position);
            markerLayer.onChangeDataKeys(((MapDataUtil20.DataInfo) markerLayer.getFloors().get(position)).dataKeys);
        }
    }

    /**
     * showInfo is read before the early return, so it is set even when no map is built.
     */
    private void initMap() {
        showInfo = getIntent().getBooleanExtra("isShowInfo", false);

        // Without either extra nothing else is created. mapView and markerLayer stay null, no load
        // callbacks fire and floorsLoaded stays false.
        if (getIntent().getStringExtra("MAP_2D_ID") == null || getIntent().getStringExtra("MAP_PATH") == null) {
            return;
        }
        mapId = Integer.parseInt(getIntent().getStringExtra("MAP_2D_ID"));
        mapPath = getIntent().getStringExtra("MAP_PATH");
        loadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
        mapRoot = (LinearLayout) findViewById(R.id.map_root);
        // The map view is built in code and added to map_root, filling it.
        mapView = new FloorMapView2(getActivity());
        mapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mapRoot.addView(mapView);
        Bitmap zhinanRed = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        mapView.getLMap().setOnMapClickListener(this);
        // The map's own floor view and zoom view are hidden; this screen's floor button and zoom
        // buttons take those roles.
        mapView.getFloorView().setVisibility(View.GONE);
        mapView.getLMap().showZoomView(false, null, null, null, null);
        mapView.getLMap().showCompass(true, zhinanRed, zhinanRed, 20, 20);
        mapView.getLMap().showProgressAsync(false);
        mapView.getLMap().showMeasure(true, 0, 0);
        // mapCallback receives the load and floor events. The two empty polygon listeners go to
        // the layer for polygon and area taps.
        markerLayer = new MarkerLayer(mapCallback, mapView, polygonClickListener, areaClickListener, true);
        markerLayer.setCallback(this);
        CarParkDataList.SinglePark mapInfo = new CarParkDataList.SinglePark();
        mapInfo.carparkid = mapId;
        // This field is static, so it is assigned before loadPark and shared by every MarkerLayer.
        MarkerLayer.mapPath = mapPath;
        // String concatenation, not arithmetic. For example, mapId 12 gives "ALL,12" and
        // "ALL,12,1210".
        markerLayer.loadPark(mapInfo, "ALL," + mapId, "ALL," + mapId + "," + mapId + "10");
    }

    /**
     * Progress and completion are passed to the handler as messages. Floor selection and floor
     * data drive the presenter and the floor list directly.
     */
    private MarkerLayer.Callback mapCallback = new MarkerLayer.Callback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int i) {
            //更新加载进度
            if (!loadDone) {
                // what 1 carries the percent in arg1.
                handler.sendMessage(handler.obtainMessage(1, i, 0));
            }
        }

        @Override
        public void onLoaded(MarkerLayer.MarkerInfo markerInfo) {
            //更新地图缩放可见区域
            loadDone = true;
            // what 2 carries the MarkerInfo whose position the map is centred on.
            handler.sendMessage(handler.obtainMessage(2, markerInfo));
        }

        @Override
        public void onSelected(String s) {
            // Recorded even before the floors load, so a later onScale uses the latest floor.
            selectedCode = s;
            if (floorsLoaded) {
                if (zoomedIn) {
                    Intent intent = getIntent();
                    // Sends the last six characters of the keys, so keys ending "123456" send
                    // "123456". A key shorter than six characters makes substring throw.
                    String monitorType = s.substring(s.length() - 6, s.length());
                    monitorPresenter.loadMonitorPoints(monitorType, intent.getStringExtra("ID"));
                } else {
                    // Zoomed out: only markers tracked in markers leave the shared list, and the
                    // map is redrawn from what remains.
                    markerLayer.getMarkers().removeAll(markers);
                    mapView.getLMap().refreshMapMarkersAsync(markerLayer.getMarkers());
                }
            }
        }

        @Override
        public void onFloorsReady() {
            //设置楼层栏数据
            String floorCode = ((MapDataUtil20.DataInfo) markerLayer.getFloors().get(0)).dataKeys;
            selectedCode = floorCode;
            //默认加载第一层标注
            Intent intent = getIntent();
            // Replaces the last two of the six characters with "00". For example, keys ending
            // "123456" give "123400", while zoomed-in requests send the full "123456".
            String monitorType = floorCode.substring(floorCode.length() - 6, floorCode.length() - 2) + "00";
            monitorPresenter.loadMonitorPoints(monitorType, intent.getStringExtra("ID"));
            List<String> floorData = new ArrayList<String>();
            // Names are added in floor order, so list positions match getFloors indexes.
            for (int i = 0; i < markerLayer.getFloors().size(); i++) {
                floorData.add(((MapDataUtil20.DataInfo) markerLayer.getFloors().get(i)).name);
            }
            QuickAdapter<String> adapter = new QuickAdapter<String>(getApplicationContext(), R.layout.floor_list_item, floorData) {
                @Override
                protected void convert(BaseAdapterHelper holder, String s) {
                    holder.setText(R.id.floor_name, s);
                }
            };
            floorList.setAdapter(adapter);
            // Set last, after the adapter is attached, so the floor button only ever opens a
            // populated list.
            floorsLoaded = true;
        }

        @Override
        public void onEnd() {

        }
    };
    /**
     * Created in a field initializer on the thread that builds the activity, the main thread, so
     * loading messages are handled there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Progress messages still queued when onLoaded runs are dropped once loadDone
                    // is set.
                    if (!loadDone) {
                        loadingView.setPercent(message.arg1);
                    }
                    break;
                case 2:
                    loadingView.setVisibility(View.GONE);
                    MarkerLayer.MarkerInfo info = (MarkerLayer.MarkerInfo) message.obj;
                    // A fixed scale of 10 is applied before centring on the loaded position.
                    mapView.getLMap().setMapScale(10f);
                    mapView.getLMap().setMapCenter(info.position);
                    break;
            }
            return true;
        }
    });
    private MapPolygon.OnClickListener polygonClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon polygon, float[] x, float[] y, double[] lonlat) {
        }
    };
    private MapPolygon.OnClickListener areaClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon polygon, float[] x, float[] y, double[] lonlat) {
        }
    };

    /**
     * The button shows a label based on position, not the floor's name. Position 0 shows "1F" and
     * position 2 shows "3F"; by contrast, onActivityResult uses the floor's name.
     */
    public void setFloor(int index) {
        collapseList(floorList);
        floorIndex = index + 1;
        floorText.setText("" + floorIndex + "F");
    }

    @Override
    public void onClick(MapController mapController, float[] x, float[] y, double[] lonlat) {
    }


    @Override
    public void onScale(MapController mapController, float v, boolean b) {
        // The flag is stored before the floorsLoaded check, so a zoom made before the floors are
        // ready still counts for onSelected.
        zoomedIn = b;
        if (floorsLoaded) {
            if (b) {
                Intent intent = getIntent();
                // Same six-character derivation as onSelected, applied to the floor recorded in
                // selectedCode.
                String monitorType = selectedCode.substring(selectedCode.length() - 6, selectedCode.length());
                monitorPresenter.loadMonitorPoints(monitorType, intent.getStringExtra("ID"));
            } else {
                markerLayer.getMarkers().removeAll(markers);
                mapView.getLMap().refreshMapMarkersAsync(markerLayer.getMarkers());
            }
        }
    }

    @Override
    public void addMarkers(List<MonitorPointBean> monitorPointBeans) {
        // Only appends markers; nothing is removed. These markers are not tracked in markers, so
        // zooming out leaves them on the map.
        for (final MonitorPointBean monitorPointBean : monitorPointBeans) {
            addMarker(monitorPointBean);
        }
    }

    @Override
    public void refreshMarkers(final List<MonitorPointBean> monitorPointBeans) {

        // Markers from the previous refresh leave the shared list, and tracking is cleared, before
        // new icons are requested.
        markerLayer.getMarkers().removeAll(markers);
        markers.clear();
        for (final MonitorPointBean monitorPointBean : monitorPointBeans) {
            // Icons load asynchronously. Each marker is built and pushed only once its bitmap
            // arrives.
            Glide.with(mContext).load(URLUtil.rootURL + "zhuantitu/" + monitorPointBean.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {


                    // Coordinate entries 0 and 1 form the two-value point passed to
                    // MapUtils.toMapPoint, the same form used for search locations.
                    double[] loc = {monitorPointBean.getCoordinate().getDoubleValue(0), monitorPointBean.getCoordinate().getDoubleValue(1)};
                    MapMarker mapMarker = new MapMarker(MapUtils.toMapPoint(mapView.getLMap(), loc), bitmap, MapUtils.markerOffset(getActivity(), 0, 0, 20, 50));
                    mapMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                        @Override
                        public void onClick(MapMarker marker) {
                            // showInfo decides which screen the dialog offers.
                            if (showInfo) {
                                new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(monitorPointBean.getName())
                                        .setMessage("是否查看设备详情？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The details screen gets the point id as ID and
                                                // this activity's ID extra as TYPE.
                                                startActivity(new Intent(getContext(), MonitorInfoActivity.class).putExtra("ID", "" + monitorPointBean.getPointid()).putExtra("TYPE", getIntent().getStringExtra("ID")));
                                            }
                                        }).create().show();
                            } else {
                                new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(monitorPointBean.getName())
                                        .setMessage("是否查看监控画面？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The video screen receives only the point id.
                                                Intent intent = new Intent(getContext(), MonitorVideoActivity.class);
                                                intent.putExtra("ID", "" + monitorPointBean.getPointid());
                                                startActivity(intent);
                                            }
                                        }).create().show();
                            }
                        }
                    }, bitmap);
                    markers.add(mapMarker);
                    // Each marker goes on the layer as its icon arrives.
                    markerLayer.getMarkers().add(mapMarker);
                    mapView.getLMap().refreshMapMarkersAsync(markerLayer.getMarkers());
                    if (monitorPointBeans.indexOf(monitorPointBean) == pendingMarkers - 1) {
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed icon leaves that point without a marker.
                    pendingMarkers -= 1;
                }
            });

        }
        // Runs as soon as the requests are issued, before any icon arrives, so old markers
        // disappear at once. Each arriving icon triggers another refresh.
        mapView.getLMap().refreshMapMarkersAsync(markerLayer.getMarkers());
    }

    /**
     * Builds the same marker and dialog as refreshMarkers, but the marker goes only into the
     * layer's list and not into markers.
     */
    private void addMarker(final MonitorPointBean monitorPointBean) {
        Glide.with(mContext).load(URLUtil.rootURL + "zhuantitu/" + monitorPointBean.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {


                double[] loc = {monitorPointBean.getCoordinate().getDoubleValue(0), monitorPointBean.getCoordinate().getDoubleValue(1)};
                MapMarker mapMarker = new MapMarker(MapUtils.toMapPoint(mapView.getLMap(), loc), bitmap, MapUtils.markerOffset(getActivity(), 0, 0, 20, 50));
                mapMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                    @Override
                    public void onClick(MapMarker marker) {
                        Intent intent = getIntent();
                        if (showInfo) {
                            new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(monitorPointBean.getName())
                                    .setMessage("是否查看设备详情？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getContext(), MonitorInfoActivity.class).putExtra("ID", "" + monitorPointBean.getPointid()).putExtra("TYPE", getIntent().getStringExtra("ID")));
                                        }
                                    }).create().show();
                        } else {
                            new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(monitorPointBean.getName())
                                    .setMessage("是否查看监控画面？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getContext(), MonitorVideoActivity.class);
                                            intent.putExtra("ID", "" + monitorPointBean.getPointid());
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        }
                    }
                }, bitmap);
                // The whole shared list is redrawn for each icon, so markers appear one by one in
                // the order their downloads finish.
                markerLayer.getMarkers().add(mapMarker);
                mapView.getLMap().refreshMapMarkersAsync(markerLayer.getMarkers());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // No marker is made for a failed icon; the failure is only passed on to
                // SimpleTarget.
                super.onLoadFailed(e, errorDrawable);
            }
        });

    }

    /**
     * The back view finishes this activity.
     */
    private void initBackButton() {
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
