/*
 * Shows one zone as a tiled MapView and layers clickable polygons, category markers and a single
 * info label on it. initView reads map geometry and zone settings from the fragment arguments and
 * calls initMap, which sets tile sources and starts an async MapDataUtil20 load whose callbacks
 * add polygons and move the map to centerPoint. initData asks Data3DPresenter for categories,
 * which return through showCategories to fill categoryMarkers and the left menu. Menu taps add or
 * remove a category's markers in selectedMarkers, using each PointBean's background color as its
 * selected flag, and search results come back through onActivityResult into the shared labels
 * list.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.library.touchslide.DensityUtil;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.mapview.MapBackgroundTexture;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.GeometryBean;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.presenter.Data3DPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.view.Data3DView;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 3D地图的fragment
 */
public class Data3DMapFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MapDataUtil20.OnRecvDataLitener, Data3DView {

    private View zoomInButton;//缩放ZoomIn控件
    private View zoomOutButton;//缩放ZoomOut控件
    private MapView mapView;//3d地图的View
    private MapView.LMap lMap;//3d地图
    private Data3DPresenter presenter;
    private LinearLayout leftMenu;//左侧分类的菜单
    private ListView leftListView;//左侧分类的LisView
    private IconView searchButton;//搜索的按钮
    private View taggingButton;//分类的按钮
    private View schoolButton;//校区按钮
    private LinearLayout clearAllLayout;//清除所有选择
    /**
     * Loaded by resource name in initView and used as both images of every label's right button.
     */
    private Bitmap labelButtonBitmap;
    /**
     * Map bounds, resolution, ratio, level range and start center, all read from the fragment
     * arguments in initView.
     */
    private double[] mapRegion;
    private double maxResolution;
    private float ratio;
    private int[] levelRegion;
    private Toolbar toolbar;
    /**
     * Pushed to the map as a whole by the handler's message 2.
     */
    private ArrayList<MapMarker> markers = new ArrayList<>();
    /**
     * Markers currently drawn: the union of the marker lists of every category selected in the
     * left menu.
     */
    private ArrayList<MapMarker> selectedMarkers = new ArrayList<>();
    /**
     * Filled by addPolygons and passed to the map in one refresh after the loop.
     */
    private ArrayList<MapPolygon> polygons = new ArrayList<>();
    private boolean searchVisible = true;
    /**
     * Category name to its markers, built once per showCategories call; a later category with the
     * same name replaces the earlier list.
     */
    private Map<String, ArrayList<MapMarker>> categoryMarkers = new HashMap<>();
    /**
     * Set from the "zoneid" argument and reused in the category request, tile URLs, data request
     * and search intent.
     */
    private String zoneId;
    private double[] centerPoint;
    private String filePath;
    private boolean flag = false;

    /**
     * Only what == 2 acts: it sends the markers list to the map and redraws; every other message
     * is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    lMap.refreshMapMarkersAsync(markers);
                    lMap.refreshMapAsync();
                default:
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_3d_map;
    }

    @Override
    public void initData() {
        getActivtiy().getIntent();
        presenter = new Data3DPresenter(this);
        // zoneId is assigned in initView; if it is still null here the concatenation sends the
        // text "null".
        presenter.loadCategories("" + zoneId);
    }

    @Override
    public void initView() {

        // These fields must be set before initMap below, which copies them into the map's init
        // struct.
        mapRegion = (double[]) getArguments().getDoubleArray("mapRegion");
        maxResolution = getArguments().getDouble("maxResolution");
        ratio = getArguments().getFloat("ratio");
        levelRegion = (int[]) getArguments().getIntArray("levelRegion");
        centerPoint = (double[]) getArguments().getDoubleArray("centerPoint");
        zoneId = (String) getArguments().getString("zoneid");
        filePath = (String) getArguments().getString("filePath");
        // A failure while setting up the map is printed and swallowed, so the toolbar and buttons
        // below are still wired.
        try {
            mapView = (MapView) mView.findViewById(R.id.main_mmv_map3d);
            lMap = mapView.getLMap();
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        zoomInButton = mView.findViewById(R.id.zoom_in);
        zoomOutButton = mView.findViewById(R.id.zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);

        searchButton = (IconView) mView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        schoolButton = mView.findViewById(R.id.school);
        clearAllLayout = (LinearLayout) mView.findViewById(R.id.clear_all);
        leftMenu = (LinearLayout) mView.findViewById(R.id.left_menu);
        leftListView = (ListView) mView.findViewById(R.id.left_listview);
        taggingButton = mView.findViewById(R.id.tagging);
        taggingButton.setOnClickListener(this);
        leftListView.setOnItemClickListener(this);
        clearAllLayout.setOnClickListener(this);
        labelButtonBitmap = Utils.getInstance().stringToBitMap("sanwei_map_left_xiangqing", "drawable", getContext());
        schoolButton.setOnClickListener(this);
        // searchVisible starts true and is only checked here, so the search button is hidden only
        // if the flag was changed before initView runs.
        if (!searchVisible) {
            searchButton.setVisibility(View.GONE);
        }
    }




    /**
     * 初始化地图
     */
    private void initMap() {
        // Starts from the library's default settings and overrides the region, bounds, resolution,
        // ratio and level range; panning is kept inside the same region the map covers.
        final MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
        mapInitStruct.mapRegion = mapRegion;
        mapInitStruct.mapMoveBound = mapRegion;
        mapInitStruct.maxResolution = maxResolution;
        mapInitStruct.ratio = 0.1f;
        mapInitStruct.levelRegion = levelRegion;
        lMap.initMapView(mapInitStruct);
        lMap.setSkewAble(false);
        lMap.setRotateAble(false);
        lMap.setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            // Runs when the drawing surface appears: the map is redrawn, the base texture is
            // created with 512, and R.drawable.loding is passed to
            // setMapBackgroundTextureUnknowImage.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                lMap.refreshMapAsync();
                lMap.createUndermostTexture(512);
                lMap.setMapBackgroundTextureUnknowImage(BitmapFactory.decodeResource(getResources(), R.drawable.loding));
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        lMap.setMapBackgroundTexture(new MapBackgroundTexture() {
            // Local cache path for a tile: the external files dir named by filePath plus
            // "zoom-column-row" with no extension, e.g. zoom 3, column 5, row 2 gives ".../3-5-2".
            @Override
            public String getImageFilePath(int zoom, int column, int row) {
                return getContext().getExternalFilesDir(filePath).toString() + "/" + zoom + "-" + column + "-" + row;
            }

            // Download address for the same tile: zoom 3, column 5, row 2 gives rootURL +
            // "data/<zoneId>/mobile/3/5/2.jpg".
            @Override
            public String getImageURL(int zoom, int column, int row) {
                return URLUtil.rootURL + "data/" + zoneId + "/mobile/" + zoom + "/" + column + "/" + row + ".jpg";
            }
        });

        /*
         * 单击地图时清除标签
         */
        lMap.setOnMapClickListener(new MapController.OnClickListener() {
            // Passing null to refreshMapLabelsAsync removes the shown label, so a map tap clears
            // it; the shared labels list itself is left as is.
            @Override
            public void onClick(MapController mapController, float[] mapPosition, float[] windowPosition, double coord[]) {
                lMap.refreshMapLabelsAsync(null);
            }
        });

        // Vector data is cached in its own external dir, filePath + "Map", apart from the tile
        // images.
        String dataDir = getContext().getExternalFilesDir(filePath + "Map").getAbsolutePath();
        String dataURL = URLUtil.rootURL + "appMap_getMapData?";
        ArrayList<String> dataInfoList = new ArrayList<String>();
        // One request entry per data set; zoneId "7" gives "ALL,7,3D".
        dataInfoList.add("ALL,"+zoneId+",3D");
        // Results come back to this fragment's OnRecvDataLitener methods: asyncRecvData draws the
        // polygons and onRecvEnd recenters the map.
        MapDataUtil20.asyncGetMapData(this, dataDir, dataURL, "xiaoyuan", dataInfoList);
    }


    /**
     * 添加多边形区域
     *
     * @param mapData 地图数据
     */
    private void addPolygons(MapData mapData) {
        // Each polygon's obj becomes "<id>/<name>", and the click handlers split it on "/": index
        // 0 is the id and index 1 is the name. A name containing "/" is cut at the first slash.
        // An empty name, or the text "null", leaves "<id>/"; split with limit -1 keeps the empty
        // name part, so the label is blank.
        for (int i = 0; i < mapData.polygonDatas.size(); i++) {
            MapData.SingleData polygonData = mapData.polygonDatas.get(i);
            // Each polygon is handled in its own try, so a bad entry is printed and the loop goes
            // on with the next one.
            try {
                polygonData.color.order(ByteOrder.nativeOrder());//颜色数据按本机字节序读取
                MapPolygon polygon = new MapPolygon(polygonData.pointData, lMap.getMapCalculator(), 0, 0);
                // The click handler reads polygon.obj only at click time, so it sees the
                // "<id>/<name>" text set further down even though the listener is attached first.
                polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                    @Override
                    public void onClick(MapPolygon polygon, float[] mapPosition, float[] windowPosition, double[] coord) {

                        // The label is placed at the tapped window position and shows the name
                        // part of obj.
                        MapLabel label = new MapLabel(polygon.obj.toString().split("/", -1)[1], windowPosition, DateUtil.getLabelSize(lMap), Color.rgb(51, 102, 153), Color.WHITE);
                        /*
                            为地点标签设置右边按钮的单击事件
                         */

                        label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                            @Override
                            public void onClick(MapLabel label) {
                                // The detail screen gets the name as title, the id part of obj,
                                // and an empty "delite" text.
                                startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title", polygon.obj.toString().split("/", -1)[1]).putExtra("id", polygon.obj.toString().split("/")[0]).putExtra("delite", ""));
                            }
                        }, labelButtonBitmap, labelButtonBitmap);
                        // Clearing before adding keeps at most one label on screen, shared with
                        // showSearchResults.
                        labels.clear();
                        labels.add(label);
                        lMap.refreshMapLabelsAsync(labels);
                        lMap.refreshMapAsync();
                    }
                }, Color.argb(150, 0, 240, 20), 0);
                polygons.add(polygon);
                // The first 8 bytes of other are read as a little-endian long at absolute index 0,
                // so the buffer position does not move.
                polygonData.other.order(ByteOrder.LITTLE_ENDIAN);
                polygon.obj = polygonData.other.getLong(0) + "/";
                // The whole capacity is copied, which needs the buffer's position at 0; resetting
                // it afterwards lets the same buffer be read again later.
                byte tempName[] = new byte[polygonData.name.capacity()];
                polygonData.name.get(tempName);
                polygonData.name.position(0);
                String name = new String(tempName, "utf-8");
                if (name != null && !name.equals("null")) {
                    polygon.obj = polygon.obj + name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One refresh for the whole list after the loop, rather than one per polygon.
        lMap.refreshMapPolygonsAsync(polygons);//刷新多边形
    }

    /**
     * Animates the left menu width from 0 to 150 dp (in pixels from DensityUtil) over 200 ms,
     * setting the width and requesting layout on each frame.
     */
    private void expandMenu() {
        //左侧菜单展开动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 150));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftMenu.getLayoutParams().width = (int) animation.getAnimatedValue();
                leftMenu.requestLayout();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Labels shown on the map; both polygon taps and search results clear it first, so it holds at
     * most one label.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();

    /**
     * 展示查询结果
     *
     * @param searchBeanList 查询结果
     */
    private void showSearchResults(List<SearchBean> searchBeanList) {
        /*
            定义 显示 标签
         */


        for (int i = 0; i < searchBeanList.size(); i++) {
            // Each result is placed at its lon/lat converted to map coordinates by
            // DateUtil.lonlatToMap.
            MapLabel label = new MapLabel(searchBeanList.get(i).getName(), DateUtil.lonlatToMap(lMap,searchBeanList.get(i).getLocation()), DateUtil.getLabelSize(lMap), Color.BLACK, Color.WHITE);
            /*
                为地点标签设置右边按钮的单击事件
             */
            final String content = searchBeanList.get(i).getContent();
            // content and name are copied into finals so the button handler uses this result's
            // values rather than the loop index.
            final String name = searchBeanList.get(i).getName();
            label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                @Override
                public void onClick(MapLabel label) {
                    // Empty or null content shows a short toast instead of opening the detail
                    // screen; otherwise the detail gets id "0" and the content text.
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.showShort(getContext(), "暂无详情" );
                    }else{
                        startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title", name).putExtra("id", "0").putExtra("delite", content));
                    }
                }
            }, labelButtonBitmap, labelButtonBitmap);

            // Every result moves the map, so with several results the last call is the final
            // target.
            lMap.animateToLonlat(searchBeanList.get(i).getLocation());

            // Because the list is cleared on each pass, only the last result's label stays; an
            // empty result list changes nothing.
            labels.clear();
            labels.add(label);
            lMap.refreshMapLabelsAsync(labels);
        }
    }

    /**
     * Mirror of expandMenu: the width always starts from the full 150 dp, even if a tap lands
     * mid-animation.
     */
    private void collapseMenu() {


        //左侧菜单折叠动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(getContext(), 150), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftMenu.getLayoutParams().width = (int) animation.getAnimatedValue();
                leftMenu.requestLayout();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();

    }

    @Override
    public void showCategories(List<PointBean> pointBeen) {

        List<PointBean> categories = new ArrayList<>();

        // The category named "全景点" is dropped here, so it gets neither markers nor a menu row.
        for (PointBean point : pointBeen) {
            if (!point.getName().equals("全景点")) {
                categories.add(point);
            }
        }

        for (PointBean pointBean : categories) {
            // This local list shadows the markers field; each category gets its own list that goes
            // into categoryMarkers.
            ArrayList<MapMarker> markers = new ArrayList<>();
            for (GeometryBean bean : pointBean.getGeometry()) {
                //获取标注点的坐标
                String coordinate = bean.getCoordinate();
                // Coordinates come as "[lon,lat]" text: "[113.5,34.8]" becomes "113.5,34.8" and
                // then {113.5, 34.8}; text without a comma or with non-numbers throws out of this
                // method.
                String replace = coordinate.replace("[", "").replace("]", "");
                String[] split = replace.split(",");

                double[] doubles = {Double.parseDouble(split[0]),Double.parseDouble(split[1])};
                float[] ds = DateUtil.lonlatToMap(lMap, doubles);//将经纬度转换为地图坐标

                // The clear icon is the default, kept for any category name the switch does not
                // list.
                MapMarker marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), DateUtil.getMarkerSize(getActivtiy()));

                switch (pointBean.getName()) {
                    case "清除":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "餐饮":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_food), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "住宿":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shusu), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "出行":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_chuxing), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "文体娱乐":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_wenti), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "金融服务":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_atm), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "生活服务":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shenghuo), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "教育":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_jiaoyu), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "医疗":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_yiliao), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "旅游":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_lvyou), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "公共服务设施":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_gonggong), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "购物":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    case "全景点":
                        marker = new MapMarker(ds, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), DateUtil.getMarkerSize(getActivtiy()));
                        break;
                    default:
                        break;
                }

                markers.add(marker);
            }

            // Stored by category name, the key onItemClick uses to find a tapped row's markers.
            categoryMarkers.put(pointBean.getName(), markers);
        }

        // Each row takes its background and text colors from the PointBean's color resource ids,
        // so changing those fields and calling notifyDataSetChanged is how selection shows.
        CommonAdapter2<PointBean> adapter = new CommonAdapter2<PointBean>(getContext(), R.layout.map3d_left_item, categories) {
            @Override
            protected void convert(ViewHolder holder, PointBean item) {
                holder.setText(R.id.type_name, item.getName());
                holder.getConvertView().setBackgroundColor(Data3DMapFragment.this.getResources().getColor(item.getBackgroudColor()));
                holder.setTextColor(R.id.type_name, Data3DMapFragment.this.getResources().getColor(item.getTextColor()));
                // Row icons follow the same name switch as the markers; names not listed keep
                // whatever icon the row's layout or a recycled view already has.
                switch (item.getName()) {
                    case "清除":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_clear);
                        break;
                    case "餐饮":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_food);
                        break;
                    case "住宿":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_shusu);
                        break;
                    case "出行":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_chuxing);
                        break;
                    case "文体娱乐":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_wenti);
                        break;
                    case "金融服务":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_atm);
                        break;
                    case "生活服务":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_shenghuo);
                        break;
                    case "教育":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_jiaoyu);
                        break;
                    case "医疗":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_yiliao);
                        break;
                    case "旅游":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_lvyou);
                        break;
                    case "公共服务设施":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_gonggong);
                        break;
                    case "购物":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_shopping);
                        break;
                    case "全景点":
                        holder.setImageResource(R.id.image, R.drawable.hhxy_shusu);
                        break;
                    default:
                        break;
                }
            }
        };
        leftListView.setAdapter(adapter);
    }

    @Override
    public void asyncProgress(float v) {

    }

    @Override
    public void asyncStringMessage(String s) {

    }

    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> arrayList, ArrayList<MapData> arrayList1) {
        // Only the first MapData in the result is drawn; an empty result adds nothing, and null is
        // returned in every case.
        if (arrayList1.size() >= 1) {
            addPolygons(arrayList1.get(0));
        }
        return null;
    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> arrayList, ArrayList<ArrayList<MapDataUtil20.DataInfo>> arrayLists) {

    }

    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> arrayList, Object o) {

    }

    @Override
    public void onRecvEnd(ArrayList<String> arrayList, int i) {
        handler.sendEmptyMessage(1);
        // Once loading ends the map is moved to the centerPoint argument.
        lMap.animateToLonlat(centerPoint);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the search screen's resultCode, not by requestCode: 100 brings
        // the results in the "SearchBeans" extra, 102/103 a place to plan a route to.
        switch (resultCode) {
            case 100:
                showSearchResults((List<SearchBean>) data.getSerializableExtra("SearchBeans"));
                break;
            case 102:
            case 103:
                // Route requests pass the returned data with the hhxy_zoneid_2d string resource as
                // the zone.
                startActivity(NavigationOptionsActivity.toPlace(getContext(), data, getString(R.string.hhxy_zoneid_2d)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // Passes the current zoneId to the search screen; its answer comes back to
                // onActivityResult.
                startActivityForResult(new Intent(getContext(), MapSearchActivity.class).putExtra("zoneid", "" + zoneId), 0);
                break;
            case R.id.zoom_in:
                lMap.animateZoomOut();
                break;
            case R.id.zoom_out:
                lMap.animateZoomIn();
                break;
            case R.id.tagging:
                // A width of exactly 0 means collapsed; any other width, including one
                // mid-animation, collapses.
                if (leftMenu.getLayoutParams().width == 0) {
                    expandMenu();
                } else {
                    collapseMenu();
                }
                break;
            case R.id.clear_all:
                // An empty list is pushed so no category markers stay drawn.
                selectedMarkers.clear();
                lMap.refreshMapMarkersAsync(selectedMarkers);
                // The adapter is only set once showCategories has run, so it can be null before
                // the categories arrive.
                if (leftListView.getAdapter() != null) {
                    CommonAdapter2<PointBean> adapter = (CommonAdapter2<PointBean>) leftListView.getAdapter();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        PointBean item = (PointBean) adapter.getItem(i);
                        // grey7 text on a touming background is the unselected state that
                        // onItemClick tests for.
                        item.setTextColor(R.color.grey7);
                        item.setBackgroudColor(R.color.touming);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonAdapter2<PointBean> adapter = (CommonAdapter2<PointBean>) parent.getAdapter();
        PointBean pointBean = (PointBean) adapter.getItem(position);
        // The "清除" row works like the clear-all button: every marker is removed and every row is
        // reset to unselected.
        if (pointBean.getName().equals("清除")) {
            selectedMarkers.clear();
            lMap.refreshMapMarkersAsync(selectedMarkers);
            for (int i = 0; i < adapter.getCount(); i++) {
                PointBean item = (PointBean) adapter.getItem(i);
                item.setTextColor(R.color.grey7);
                item.setBackgroudColor(R.color.touming);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Selection lives in the row's background color: touming means unselected, so a tap
            // selects and adds the category's markers, otherwise it deselects and removes them.
            if (pointBean.getBackgroudColor() == R.color.touming) {
                pointBean.setTextColor(R.color.white);
                pointBean.setBackgroudColor(R.color.colorPrimary);
                // Every row came from showCategories and was put into categoryMarkers, so get
                // returns a list; an empty one only flips the colors and leaves the map alone.
                if (categoryMarkers.get(pointBean.getName()).size() != 0) {
                    selectedMarkers.addAll(categoryMarkers.get(pointBean.getName()));
                    lMap.refreshMapMarkersAsync(selectedMarkers);
                }
            } else {
                pointBean.setTextColor(R.color.grey7);
                pointBean.setBackgroudColor(R.color.touming);
                if (categoryMarkers.get(pointBean.getName()).size() != 0) {
                    // removeAll takes out the entries equal to this category's markers, which are
                    // the same objects addAll put in.
                    selectedMarkers.removeAll(categoryMarkers.get(pointBean.getName()));
                    lMap.refreshMapMarkersAsync(selectedMarkers);
                }
            }
            // Redraws the rows so the flipped colors show.
            adapter.notifyDataSetChanged();
        }
    }
}
