/*
 * Shows a tiled 3D map of one zone, draws clickable polygons from downloaded map data, and
 * overlays category markers and search-result labels on it. initView reads the zone arguments and
 * configures the map engine, whose tile URLs and cache paths are built from the zone id plus
 * level, column and row. MapDataUtil20 fetches the zone's map data and hands it back through
 * asyncRecvData, which builds the polygons, and then onRecvEnd, which centres the map. initData
 * asks the presenter for categories, which come back through setCategory; it builds one marker
 * list per category in tagmap and fills the side list. Taps on that list add or remove a
 * category's markers in the shared markers list, and search results returned to onActivityResult
 * become labels in the single-entry labels list.
 */
package com.zalmevex.yb.welcome.map.data3D;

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
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.mapview.MapBackgroundTexture;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.GeometryBean;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.bean.PointBean;
import com.zalmevex.yb.welcome.map.data3D.presenter.Data3dPresenter;
import com.zalmevex.yb.welcome.map.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.welcome.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as four listeners at once: side-list item clicks, map-data download callbacks, button
 * clicks, and the presenter's view interface that delivers categories.
 */
public class Data3DMapFragment extends BaseFragment implements AdapterView.OnItemClickListener, MapDataUtil20.OnRecvDataLitener, View.OnClickListener, Data3dInterface {

    /**
     * List that the REFLUSH_MAP message pushes to the map as its marker set.
     */
    private ArrayList<MapMarker> showMarkers = new ArrayList<>();
    /**
     * Markers currently on the map: the combined lists, taken from tagmap, of every selected
     * category; emptied by the clear-all button and by the "清除" row.
     */
    private ArrayList<MapMarker> markers = new ArrayList<>();
    /**
     * Every polygon built in initMap, handed to the map in one call once the loop ends.
     */
    private ArrayList<MapPolygon> polygons = new ArrayList<>();
    /**
     * mapRegion is also used as the pan bound; centerPoint is the lon/lat the map animates to once
     * the data has loaded.
     */
    private double[] mapRegion, centerPoint;
    private int[] levelRegion;
    private float ratio;
    private double maxResolution;
    private MapView mapView;
    private MapView.LMap lMap;
    private String carkParkId,FilePath;
    private View btnSchool, btnZoomIn, btnZoomOut;
    private IconView btnSearch;
    private boolean isShowSearch = true;
    private Data3dPresenter presenter;
    private ListView leftListView;
    private LinearLayout clearAll;
    private View Tagging;
    private LinearLayout leftMenu;
    /**
     * Category name to the markers built for it in setCategory; onItemClick adds and removes these
     * same instances in markers.
     */
    private Map<String, ArrayList<MapMarker>> tagmap = new HashMap<String, ArrayList<MapMarker>>();
    private boolean isRefreshMap = false;
    /**
     * Message codes for handler; on receipt INI_IS_SUCCESS does nothing, while REFLUSH_MAP redraws
     * showMarkers.
     */
    static final int INI_IS_SUCCESS = 1;
    static final int REFLUSH_MAP = 2;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFLUSH_MAP:
                    // Markers are queued first and the full map refresh follows, so the new marker
                    // set is included in the redraw.
                    lMap.refreshMapMarkersAsync(showMarkers);
                    lMap.refreshMapAsync();
                    break;
                case INI_IS_SUCCESS:
                    break;
            }
        }
    };
    /**
     * Reused label list that holds at most one label; it is cleared before each new label, so only
     * the latest stays on the map.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    public int getLayout() {
        return R.layout.fragment_3d_map;
    }

    @Override
    public void initView(View view) {
        // Every value comes from the fragment arguments; a missing key yields null for arrays and
        // strings and 0 for numbers, and getArguments() itself must not be null.
        mapRegion = getArguments().getDoubleArray("mapRegion");
        maxResolution = getArguments().getDouble("maxResolution");
        ratio = getArguments().getFloat("ratio");
        levelRegion = getArguments().getIntArray("levelRegion");
        centerPoint = getArguments().getDoubleArray("centerPoint");
        // The zone id feeds the tile URLs, the map-data request key, the presenter request and the
        // search screen.
        carkParkId = getArguments().getString("zoneid");
        FilePath = getArguments().getString("filePath");

        // Map setup runs inside try, so if it throws, the stack trace is printed and the toolbar
        // and buttons below are still wired.
        try {
            mapView = (MapView) mView.findViewById(R.id.main_mmv_map3d);
            lMap = mapView.getLMap();
            initMapViewWithImageBackground();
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
        btnZoomIn = mView.findViewById(R.id.zoom_in);
        btnZoomOut = mView.findViewById(R.id.zoom_out);
        btnZoomOut.setOnClickListener(this);
        btnZoomIn.setOnClickListener(this);
        btnSearch = (IconView) mView.findViewById(R.id.search);
        btnSearch.setOnClickListener(this);
        btnSchool = mView.findViewById(R.id.school);
        clearAll = (LinearLayout) mView.findViewById(R.id.clear_all);
        leftMenu = (LinearLayout) mView.findViewById(R.id.left_menu);
        leftListView = (ListView) mView.findViewById(R.id.left_listview);
        Tagging = mView.findViewById(R.id.tagging);
        Tagging.setOnClickListener(this);
        leftListView.setOnItemClickListener(this);
        clearAll.setOnClickListener(this);
        // Image used for both button states on every label's right-hand button; it is loaded here,
        // before any label can be created.
        bmLeft = Utils.stringToBitMap("sanwei_map_left_xiangqing", "drawable", getContext());
        btnSchool.setOnClickListener(this);
        // isShowSearch is read only here, so hideSearch must be called before initView for the
        // search button to be hidden.
        if (!isShowSearch) {
            btnSearch.setVisibility(View.GONE);
        }
    }

    private void initMapViewWithImageBackground() {
        MapController.MapInitStruct initStruct = lMap.createDefaultInitStruct();
        // The same region serves as the map extent and the move bound, so panning is limited to
        // the map's own area.
        initStruct.mapRegion = mapRegion;
        initStruct.mapMoveBound = mapRegion;
        initStruct.maxResolution = maxResolution;
        initStruct.ratio = 0.1f;
        initStruct.levelRegion = levelRegion;
        lMap.initMapView(initStruct);
        // Tilt and rotation gestures are turned off; only pan and zoom stay enabled.
        lMap.setSkewAble(false);
        lMap.setRotateAble(false);
        lMap.setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                // When the surface is ready, the map is refreshed, a 512 undermost texture is
                // created, and the loding drawable is handed to
                // setMapBackgroundTextureUnknowImage.
                lMap.refreshMapAsync();
                lMap.createUndermostTexture(512);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loding);
                lMap.setMapBackgroundTextureUnknowImage(bitmap);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        lMap.setMapBackgroundTexture(new MapBackgroundTexture() {
            @Override
            public String getImageURL(int level, int column, int row) {
                // For zone Z, level 3, column 5 and row 7 the URL is rootURL +
                // "data/Z/mobile/3/5/7.jpg".
                String rootUrl = URLUtil.rootURL + "data/" + carkParkId + "/mobile/" + level + "/" + column + "/" + row + ".jpg";
                return rootUrl;
            }

            @Override
            public String getImageFilePath(int level, int column, int row) {
                // The local tile name for the same tile is "3-5-7" inside the external files
                // directory named by FilePath, with no extension, unlike the URL.
                String filePath = getContext().getExternalFilesDir(FilePath).toString();
                return filePath + "/" + level + "-" + column + "-" + row;
            }


        });

        lMap.setOnMapClickListener(new MapController.OnClickListener() {

            @Override
            public void onClick(MapController map, float[] xy,
                                float[] txy, double[] lonlat) {
                // A tap on the map clears the labels by passing null, which removes any label
                // shown from a polygon or a search.
                lMap.refreshMapLabelsAsync(null);
            }
        });

        //异步绘制地图
        String filePath = getContext().getExternalFilesDir(FilePath + "Map").getAbsolutePath();
        // Map data is cached in a separate external directory, FilePath + "Map", so it is kept
        // apart from the tile images.
        String url = URLUtil.rootURL + "appMap_getMapData?";
        ArrayList<String> arrayMap = new ArrayList<String>();
        // The request key is "ALL,<zone>,3D"; for zone 12 it becomes "ALL,12,3D", and the list
        // holds only this one entry.
        StringBuffer mapBuffer = new StringBuffer("ALL");
        mapBuffer.append(",")
                .append(carkParkId)
                .append(",")
                .append(3 + "D");
        arrayMap.add(mapBuffer.toString());
        // Results come back to this fragment through asyncRecvData and then onRecvEnd.
        MapDataUtil20.asyncGetMapData(this, filePath, url, "xiaoyuan", arrayMap);
    }

    /**
     * Set in initView; shared by the labels made in initMap and setLable.
     */
    private Bitmap bmLeft;

    /**
     * 绘制地图
     *
     * @param mapData
     */
    private void initMap(MapData mapData) {

        // Each polygon record becomes one MapPolygon whose obj string carries "id/name" for the
        // click handler.
        for (int i = 0; i < mapData.polygonDatas.size(); i++) {//绘制面的函数
            //每一行绘制一个面
            MapData.SingleData pd = mapData.polygonDatas.get(i);
            try {
                // Only the byte order of the colour buffer is set here; the polygon's fill is not
                // taken from this buffer in this method.
                pd.color.order(ByteOrder.nativeOrder());

                MapPolygon polygon = new MapPolygon(pd.pointData, lMap.getMapCalculator(), 0, 0);
                polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                    @Override
                    public void onClick(MapPolygon clickedPolygon, float[] xy, float[] txy, double[] lonlat) {
                        // obj has the form "id/name", so split("/")[1] is the name and [0] the id;
                        // for "42/Hall" the label reads "Hall" and the detail screen gets id "42".
                        MapLabel label = new MapLabel(clickedPolygon.obj.toString().split("/")[1], txy, (ZMapUtil.font_size(lMap)), Color.rgb(51, 102, 153), -1);
                        label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {

                            @Override
                            public void onClick(MapLabel label) {
                                // The label's right button opens DeliteActivity with the polygon's
                                // name and id and an empty "delite" extra.
                                startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title",clickedPolygon.obj.toString().split("/")[1])
                                .putExtra("id",clickedPolygon.obj.toString().split("/")[0]).putExtra("delite",""));

                            }
                        }, bmLeft, bmLeft);
                        // The old label is replaced, so clicking a second polygon moves the label
                        // rather than adding another.
                        labels.clear();
                        labels.add(label);
                        lMap.refreshMapLabelsAsync(labels);
                        lMap.refreshMapAsync();
                    }

                }, Color.argb(150, 0, 240, 20), 0);
                polygons.add(polygon);
                // The id is the first 8 bytes of the other buffer read as a little-endian long;
                // getLong(0) is an absolute read, so the buffer position does not move.
                pd.other.order(ByteOrder.LITTLE_ENDIAN);
                polygon.obj = pd.other.getLong(0) + "/";


                //读取名字
                byte[] b = new byte[pd.name.capacity()];
                pd.name.get(b);
                ((Buffer) pd.name).position(0);
                String namestring = new String(b, "utf-8");
                polygon.obj = polygon.obj + namestring;
            } catch (Exception e) {
                // A record that throws is printed and skipped, and the loop moves on to the next
                // polygon.
                e.printStackTrace();
            }
        }
        // All polygons go to the map in one call after the loop, not one by one.
        lMap.refreshMapPolygonsAsync(polygons);

    }

    @Override
    public void initData() {

        Intent intent = getActivity().getIntent();
        presenter = new Data3dPresenter(this);
        // The presenter's answer arrives in setCategory; carkParkId must already have been read by
        // initView.
        presenter.requestCategoryAndPoint("" + carkParkId);

    }

    //地图数据加载完成
    @Override
    public void onRecvEnd(ArrayList<String> urls, int count) {
        // Once all data has arrived, the map animates to the centre point passed in the arguments.
        handler.sendEmptyMessage(INI_IS_SUCCESS);
        lMap.animateToLonlat(centerPoint);

    }

    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> aInfo, Object data) {

    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> data2, ArrayList<ArrayList<MapDataUtil20.DataInfo>> data) {

    }

    //地图数据加载
    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> urls, ArrayList<MapData> data) {
        // An empty result builds nothing; when there are several results, only the first MapData
        // is drawn.
        if (data.size() < 1) return null;
        initMap(data.get(0));
        return null;
    }

    @Override
    public void asyncProgress(float p) {
    }

    @Override
    public void asyncStringMessage(String s) {

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.search) {
            Intent intent = new Intent(getContext(), MapSearchActivity.class);
            // Request code 0; the search screen reports back through onActivityResult, which looks
            // only at the result code.
            startActivityForResult(intent.putExtra("zoneid", "" + carkParkId), 0);
        } else if (v.getId() == R.id.tagging) {
            // The menu counts as hidden only at width 0, so a tap during the opening animation
            // starts the closing one.
            if (leftMenu.getLayoutParams().width == 0) {
                showLeftMenu();
            } else {
                hideLeftMenu();
            }
        } else if (v.getId() == R.id.clear_all) {
            // The markers are cleared and every row goes back to the unselected colors.
            markers.clear();
            lMap.refreshMapMarkersAsync(markers);
            // The adapter is null until setCategory has run, and then there are no row colours to
            // reset.
            if (leftListView.getAdapter() != null) {
                QuickAdapter<PointBean> adapter = (QuickAdapter<PointBean>) leftListView.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    PointBean item = adapter.getItem(i);
                    // The rows store colour resource ids, not colour values; convert resolves them
                    // when the list redraws.
                    item.setTextColor(R.color.grey7);
                    item.setBackgroudColor(R.color.touming);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.zoom_in) {
            lMap.animateZoomOut();
        } else if (v.getId() == R.id.zoom_out) {
            lMap.animateZoomIn();
        }
    }

    private void showLeftMenu() {
        // The width animates from 0 to 150 dp in pixels over 200 ms, and each frame writes the
        // layout width directly.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 150));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftMenu.getLayoutParams().width = (int) animation.getAnimatedValue();
                // requestLayout is needed because changing the layout params alone does not
                // re-measure the view.
                leftMenu.requestLayout();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    private void hideLeftMenu() {
        // Mirror of showLeftMenu, animating from 150 dp back to 0, which is the width onClick
        // treats as closed.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 means the search screen returned a serializable list under
        // "SearchBeans"; 102/103 a place to plan a route to on the 2D map.
        if (resultCode == 100) {
            // Unchecked cast; the list must hold SearchBean objects, or iterating it in setLable
            // throws ClassCastException.
            List<SearchBean> beans = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
            setLable(beans);
        }
        if (resultCode == 102 || resultCode == 103) {
            // The intent is built by toPlace of the other package's NavigationOptionsActivity with
            // the 2D zone id, then setClass points it at this package's NavigationOptionsActivity
            // while keeping its extras.
            startActivity(com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity
                    .toPlace(getContext(), data, getString(R.string.hhxy_zoneid_2d))
                    .setClass(getContext(), com.zalmevex.yb.welcome.map.navigation.activity.NavigationOptionsActivity.class));
        }
    }

    private void setLable(List<SearchBean> beans) {
        // Labels are cleared on every pass, so with three results only the third label stays on
        // the map and the camera ends at the third location.
        for (int i = 0; i < beans.size(); i++) {
            // The bean's lon/lat is converted to map world coordinates by ZMapUtil.map2World2f
            // before the label is placed.
            MapLabel label = new MapLabel(beans.get(i).getName(), ZMapUtil.map2World2f(lMap, beans.get(i).getLocation()), (ZMapUtil.font_size(lMap)), Color.BLACK, -1);
            // Copied into final locals so the anonymous listener below can capture this bean's
            // values.
            final String Intro = beans.get(i).getContent();
            final String title = beans.get(i).getName();
            label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {

                @Override
                public void onClick(MapLabel label) {
                    // A result with no content shows the "暂无详情" toast instead of opening the
                    // detail screen; otherwise the content is passed as "delite" with id "0".
                    if (TextUtils.isEmpty(Intro)){
                        ToastUtil.showShort(getContext(),"暂无详情");
                    }else {
                        startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title", title)
                                .putExtra("id", "0").putExtra("delite", Intro));
                    }
                }
            }, bmLeft, bmLeft);

            lMap.animateToLonlat(beans.get(i).getLocation());
            labels.clear();
            labels.add(label);
            lMap.refreshMapLabelsAsync(labels);
        }
    }

    /**
     * Only affects the search button if called before initView reads the flag.
     */
    public void hideSearch() {
        isShowSearch = false;
    }

    @Override
    public void setCategory(List<PointBean> beans) {
        // The "全景点" category is left out of both the side list and tagmap.
        List<PointBean> categories = new ArrayList<>();
        for (PointBean bean : beans) {
            if (!bean.getName().equals("全景点")) {
                categories.add(bean);
            }
        }

        for (PointBean bean : categories) {
            ArrayList<MapMarker> showmarkers = new ArrayList<>();
            for (GeometryBean borderbean : bean.getGeometry()) {
                // A coordinate such as "[113.5,34.8]" loses its brackets and splits into lon 113.5
                // and lat 34.8; values after the second are ignored, and non-numeric text throws
                // NumberFormatException, which this method does not catch.
                String[] strings = borderbean.getCoordinate().replace("[", "").replace("]", "").split(",");
                double[] lonlat = new double[]{Double.parseDouble(strings[0]), Double.parseDouble(strings[1])};
                float[] Dot = ZMapUtil.map2World2f(lMap, lonlat);
                // Default marker image; names that match none of the cases below keep it.
                MapMarker marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), ZMapUtil.getRectF(getActivity()));
                String type = bean.getName();
                int drawableId = -1;
                // The category name is first mapped to an index, and the index then picks the
                // marker image.
                switch (type) {
                    case "清除":
                        drawableId = 0;
                        break;
                    case "餐饮":
                        drawableId = 1;
                        break;
                    case "住宿":
                        drawableId = 2;
                        break;
                    case "出行":
                        drawableId = 3;
                        break;
                    case "文体娱乐":
                        drawableId = 4;
                        break;
                    case "金融服务":
                        drawableId = 5;
                        break;
                    case "生活服务":
                        drawableId = 6;
                        break;
                    case "教育":
                        drawableId = 7;
                        break;
                    case "医疗":
                        drawableId = 8;
                        break;
                    case "旅游":
                        drawableId = 9;
                        break;
                    case "公共服务设施":
                        drawableId = 10;
                        break;
                    case "购物":
                        drawableId = 11;
                        break;
                    case "全景点":
                        drawableId = 12;
                        break;
                }
                switch (drawableId) {
                    case 0:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 1:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_food), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 2:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shusu), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 3:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_chuxing), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 4:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_wenti), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 5:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_atm), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 6:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shenghuo), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 7:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_jiaoyu), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 8:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_yiliao), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 9:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_lvyou), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 10:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_gonggong), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 11:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), ZMapUtil.getRectF(getActivity()));
                        break;
                    case 12:
                        marker = new MapMarker(Dot, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), ZMapUtil.getRectF(getActivity()));
                        break;
                }
                showmarkers.add(marker);
            }
            // A category name that appears twice keeps only the markers built for its last
            // occurrence, since put replaces the earlier list.
            tagmap.put(bean.getName(), showmarkers);
        }
        // The list shows the filtered categories, with one map3d_left_item row each.
        QuickAdapter<PointBean> adapter = new QuickAdapter<PointBean>(getContext(), R.layout.map3d_left_item, categories) {
            @Override
            protected void convert(BaseAdapterHelper helper, PointBean item) {
                helper.setText(R.id.type_name, item.getName());
                // Row colours come from the item's stored resource ids, so onItemClick changes
                // them on the bean and calls notifyDataSetChanged to redraw.
                helper.getView().setBackgroundColor(getResources().getColor(item.getBackgroudColor()));
                helper.setTextColor(R.id.type_name, getResources().getColor(item.getTextColor()));
                // The row icon uses the same name-to-index mapping as the markers; names with no
                // case keep the layout's own image.
                int drawableId = -1;
                switch (item.getName()) {
                    case "清除":
                        drawableId = 0;
                        break;
                    case "餐饮":
                        drawableId = 1;
                        break;
                    case "住宿":
                        drawableId = 2;
                        break;
                    case "出行":
                        drawableId = 3;
                        break;
                    case "文体娱乐":
                        drawableId = 4;
                        break;
                    case "金融服务":
                        drawableId = 5;
                        break;
                    case "生活服务":
                        drawableId = 6;
                        break;
                    case "教育":
                        drawableId = 7;
                        break;
                    case "医疗":
                        drawableId = 8;
                        break;
                    case "旅游":
                        drawableId = 9;
                        break;
                    case "公共服务设施":
                        drawableId = 10;
                        break;
                    case "购物":
                        drawableId = 11;
                        break;
                    case "全景点":
                        drawableId = 12;
                        break;
                }
                switch (drawableId) {
                    case 0:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_clear);
                        break;
                    case 1:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_food);
                        break;
                    case 2:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shusu);
                        break;
                    case 3:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_chuxing);
                        break;
                    case 4:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_wenti);
                        break;
                    case 5:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_atm);
                        break;
                    case 6:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shenghuo);
                        break;
                    case 7:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_jiaoyu);
                        break;
                    case 8:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_yiliao);
                        break;
                    case 9:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_lvyou);
                        break;
                    case 10:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_gonggong);
                        break;
                    case 11:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shopping);
                        break;
                    case 12:
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shusu);
                        break;
                }
            }
        };
        leftListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuickAdapter<PointBean> adapter = (QuickAdapter<PointBean>) parent.getAdapter();
        PointBean item = adapter.getItem(position);
        // The "清除" row does the same reset as the clear-all button and returns without toggling
        // itself.
        if (item.getName().equals("清除")) {
            markers.clear();
            lMap.refreshMapMarkersAsync(markers);
            for (int i = 0; i < adapter.getCount(); i++) {
                PointBean item1 = adapter.getItem(i);
                item1.setTextColor(R.color.grey7);
                item1.setBackgroudColor(R.color.touming);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Selection state lives in the bean's background colour: touming means unselected, so a
        // click selects it, and otherwise it deselects.
        if (item.getBackgroudColor() == R.color.touming) {
            item.setTextColor(R.color.white);
            item.setBackgroudColor(R.color.colorPrimary);
            // Categories with no markers still change colour, but the map refresh is skipped.
            if (tagmap.get(item.getName()).size() != 0) {
                markers.addAll(tagmap.get(item.getName()));
                lMap.refreshMapMarkersAsync(markers);
            }
        } else {
            item.setTextColor(R.color.grey7);
            item.setBackgroudColor(R.color.touming);
            if (tagmap.get(item.getName()).size() != 0) {
                // removeAll drops the entries that equal this category's markers, leaving other
                // selected categories on the map.
                markers.removeAll(tagmap.get(item.getName()));
                lMap.refreshMapMarkersAsync(markers);
            }

        }
        // Redraws the rows so the new colour of the clicked row is shown.
        adapter.notifyDataSetChanged();
    }

}
