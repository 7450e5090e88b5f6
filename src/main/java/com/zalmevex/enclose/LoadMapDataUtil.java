/*
 * Builds drawable map layers for a FloorMapView2 and switches between them by floor. A constructor
 * registers the object as the view's data and floor-change listener and routes the view's data
 * requests to MapDataUtil20.asyncGetMapData. showMap starts a load, and asyncRecvData turns each
 * received MapData into a fixed-order list of texts, markers, polygons and models, stored in
 * floorUnits by dataKeys. refleshData pushes one such list to the map and installs a scale
 * listener that swaps models, texts and markers at CHANGE_SCALE. Marker images come from a static
 * cache, then a local file, then the network.
 */
package com.zalmevex.enclose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Toast;

import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.util.utils.StringUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.mapview.views.FloorMapViewCallGetData2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both constructors read getLMap() and getContext() from the view once and keep them, so the view
 * must be ready when it is passed in; all later rendering goes through that lMap.
 */
public class LoadMapDataUtil
        implements MapDataUtil20.OnRecvDataLitener, FloorMapView2.OnChangeDataKeysListener {

    /**
     * Scale threshold given to the map's scale listener and compared with getMapScale() in
     * refleshData: above it, berth labels and markers show; at or below it, 3D models and their
     * labels show.
     */
    public final int CHANGE_SCALE = 50;
    /**
     * Static, so decoded, density-scaled marker images keyed by full URL are shared by every
     * instance and survive reloads; only successful decodes are stored, so a failed download is
     * tried again on the next lookup.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<String, Bitmap> markerImages = new HashMap<>();
    public MapPolygon.OnClickListener modelClickListener;
    /**
     * Attached to named car-berth polygons, with the colors read at offsets 8 and 12 of their
     * color buffer.
     */
    public MapPolygon.OnClickListener carbertchClickListener;
    private List<MapController.OnScaleListener> onScaleListeners = new ArrayList<>();
    ArrayList<MapText> roadTexts = new ArrayList<>();
    /**
     * List the map draws as markers; refreshMarkers adds or removes the current floor's markers
     * here and passes the whole list to refreshMapMarkersAsync.
     */
    public ArrayList<MapMarker> markers = new ArrayList<>();
    private ArrayList<MapMarker> bubbleMakers = new ArrayList<>();
    ArrayList<MapPolygon> polygons = new ArrayList<>();
    ArrayList<MapModel> models = new ArrayList<>();
    ArrayList<MapText> textList = new ArrayList<>();
    private ArrayList<MapDataUtil20.DataInfo> allDataInfo;
    /**
     * Markers of the floor on screen, taken from position 2 of that floor's list by refleshData.
     */
    private ArrayList<MapMarker> currentMarkers = new ArrayList<>();
    public ArrayList<MapText> roomTexts = new ArrayList<>();
    ArrayList<MapText> buildTexts = new ArrayList<>();
    /**
     * Maps each floor's dataKeys to the eight-entry list built by refreshMapUnitAsync; it stays
     * null until asyncRecvData finishes, so onChangeDataKeys does nothing before then.
     */
    public HashMap<String, Object> floorUnits;
    private String currentDataKeys;
    private String currentRootDataKeys;
    public boolean isShowMarker = false;
    /**
     * Set by showMap before a new load; onRecvList writes the first floor's name into it, so it
     * must be set first.
     */
    private CarParkDataList.SinglePark currentPark;
    /**
     * When false, asyncRecvData builds only the first floor and stops.
     */
    private boolean isAllLoadMapData = true;
    private MapView.LMap lMap;
    private Context context;
    private FloorMapView2 floorMapView;
    private LoadMapDataListener listener;
    /**
     * Folder name passed to MapDataUtil20.getFilePath for the local map data location.
     */
    public static final String mapFilePath = "zksf";

    public static final double[] initLonlat = new double[]{114.678148, 33.638056};
    private static Bitmap unkonwBitmap;

    public LoadMapDataUtil(LoadMapDataListener listener, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener modelClickListener,
                           MapPolygon.OnClickListener carbertchClickListener,
                           boolean isAllLoadMapData) {
        super();
        this.lMap = floorMapView.getLMap();
        this.context = floorMapView.getContext();
        floorMapView.setOnRecvDataListener(this);
        floorMapView.setOnChangeDataKeysListener(this);
        this.modelClickListener = modelClickListener;
        this.carbertchClickListener = carbertchClickListener;
        this.isAllLoadMapData = isAllLoadMapData;
        this.floorMapView = floorMapView;
        this.listener = listener;
        // floorMapView的一些databean需要加载数据,getMapData就是自定义callGetData(),即将callGetData转移到LoadMapData方便处理事件
        floorMapView.setCallGetDataListener(new FloorMapViewCallGetData2() {
            @Override
            public void callGetData(MapDataUtil20.OnRecvDataLitener litener, ArrayList<String> dataKeys){
                MapDataUtil20.asyncGetMapData(litener,MapDataUtil20.getFilePath(context,mapFilePath),
                        URLUtil.rootURL+"appMap_getMapData?","xiaoyuan",dataKeys,"&"+URLUtil.getSkeyParam());
            }
        });
    }

    /**
     * Same as the other constructor except that modelClickListener stays null, and that null is
     * passed on to every model polygon built later.
     */
    public LoadMapDataUtil(LoadMapDataListener listener, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener carbertchClickListener,
                           boolean isAllLoadMapData) {
        super();
        this.lMap = floorMapView.getLMap();
        this.context = floorMapView.getContext();
        floorMapView.setOnRecvDataListener(this);
        floorMapView.setOnChangeDataKeysListener(this);
        this.carbertchClickListener = carbertchClickListener;
        this.isAllLoadMapData = isAllLoadMapData;
        this.floorMapView = floorMapView;
        this.listener = listener;
        // floorMapView的一些databean需要加载数据,getMapData就是自定义callGetData(),即将callGetData转移到LoadMapData方便处理事件
        floorMapView.setCallGetDataListener(new FloorMapViewCallGetData2() {
            @Override
            public void callGetData(MapDataUtil20.OnRecvDataLitener litener, ArrayList<String> dataKeys){
                MapDataUtil20.asyncGetMapData(litener,MapDataUtil20.getFilePath(context,mapFilePath),
                        URLUtil.rootURL+"appMap_getMapData?","xiaoyuan",dataKeys,"&"+URLUtil.getSkeyParam());
            }
        });
    }

    public Object getSearchResourse() {
        return searchResourse;
    }

    private Object searchResourse;

    public ArrayList<MapPolygon> getPolygons() {
        return polygons;
    }

    public ArrayList<MapText> getTextList() {
        return textList;
    }

    public ArrayList<MapMarker> getbubbleMakers() {
        return bubbleMakers;
    }

    public ArrayList<MapMarker> getMarkers() {
        return markers;
    }

    /**
     * Resets the marker list to the current floor's markers alone, dropping anything else added to
     * it.
     */
    public void clearMakers() {
        markers.clear();
        markers.addAll(currentMarkers);
    }

    public ArrayList<MapDataUtil20.DataInfo> getDataInfoList() {
        return allDataInfo;
    }

    /**
     * Compares the first six characters of projectDataKeys with the third comma-separated field of
     * each DataInfo.dataKeys and returns the first match; "ABCDEF01" matches dataKeys
     * "x,y,ABCDEF". Keys of six characters or fewer, no match, or any exception (a null key, a
     * dataKeys with fewer than three fields) fall back to the first entry, so allDataInfo must
     * hold at least one entry.
     */
    public MapDataUtil20.DataInfo stringToFloorInfo(String projectDataKeys) {
        try {
            if (projectDataKeys.length() > 6) {
                for (int i = 0; i < allDataInfo.size(); i++) {
                    if (projectDataKeys.substring(0, 6).equals(allDataInfo.get(i).dataKeys.split(",")[2])) {
                        return allDataInfo.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDataInfo.get(0);
    }

    /**
     * Exact match on the whole dataKeys, with the same first-entry fallback as stringToFloorInfo;
     * a null argument throws inside the try and also falls back.
     */
    public MapDataUtil20.DataInfo getFloorInfo(String dataKeys) {
        try {
            for (int i = 0; i < allDataInfo.size(); i++) {
                if (dataKeys.equals(allDataInfo.get(i).dataKeys)) {
                    return allDataInfo.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDataInfo.get(0);
    }

    /**
     * Skips reloading when the root keys equal the loaded ones, ignoring case, and only switches
     * floor. On the first call currentRootDataKeys is null, so the comparison is false and a load
     * starts.
     */
    public void showMap(CarParkDataList.SinglePark currentPark, String rootDataKeys, String dataKeys) {
        //keys相同不需要重新获取数据
        if (rootDataKeys.equalsIgnoreCase(currentRootDataKeys)) {
            listener.onLoadMapEnd();
            if (dataKeys != null) {
                onChangeDataKeys(dataKeys);
            }
        } else {
            // Both are stored before floorMapView.showMap so the receive callbacks, which read
            // currentPark, see the new park.
            this.currentRootDataKeys = rootDataKeys;
            this.currentPark = currentPark;
            floorMapView.showMap(rootDataKeys, dataKeys);
        }
    }

    /**
     * When markers are enabled both marker groups are appended to markers, otherwise all their
     * occurrences are removed; the result is sent to the map in both cases.
     */
    public void refreshMarkers() {
        if (isShowMarker && currentMarkers != null) {
            markers.addAll(bubbleMakers);
            markers.addAll(currentMarkers);
        } else {
            markers.removeAll(bubbleMakers);
            markers.removeAll(currentMarkers);
        }
        lMap.refreshMapMarkersAsync(markers);
    }


    /**
     * Turns one floor's MapData into render objects returned at fixed positions: 0 car-berth
     * polygons, 1 general texts, 2 markers, 3 InitInfos, 4 polygons sorted by priority byte, 5
     * models, 6 car-berth texts, 7 model texts. It also reinitialises lMap to this floor's region
     * and bounds, so it changes shared map state while building.
     */
    @SuppressLint("UseSparseArrays")
    private Object refreshMapUnitAsync(MapData data, MapDataUtil20.DataInfo di) {
        MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
        mapInitStruct.mapRegion = data.mapRegion;
        mapInitStruct.mapMoveBound = data.mapBound;
        mapInitStruct.levelRegion = new int[]{1, 8};
        lMap.setSkewRegion(new float[]{-45, 0});
        // Chosen so the bound width divided by it is 512, the same size passed to
        // createUndermostTexture below; a bound 2048 units wide gives 4.
        mapInitStruct.maxResolution = (data.mapBound[2] - data.mapBound[0]) / 512;
        lMap.initMapView(mapInitStruct);
        lMap.createUndermostTexture(512);

        MapController.MapCalculator mc = lMap.getMapCalculator();
        ArrayList<MapPolygon> carBerths = new ArrayList<>();
        ArrayList<MapModel> models = new ArrayList<>();
        ArrayList<MapMarker> markers = new ArrayList<>();
        ArrayList<MapText> mtexts = new ArrayList<>();
        ArrayList<MapText> carTexts = new ArrayList<>();
        ArrayList<MapText> modeTexts = new ArrayList<>();
        Paint whitePaint = new Paint();
        Paint yellowPaint = new Paint();
        whitePaint.setColor(0xFF5566EE);
        yellowPaint.setColor(0xFFFF77FF);
        whitePaint.setTextSize(12 * lMap.getDensity());
        yellowPaint.setTextSize(15 * lMap.getDensity());

        // Progress counts the items of all four groups; with 200 items, the 50th gives
        // (float)50/200*100 = 25. When total is 0 every loop is empty, so the division never runs.
        int total = data.lineDatas.size() + data.polygonDatas.size() + data.modelDatas.size() + data.pointDatas.size();
        int runCount = 0;
        // Starts inverted so the first berth center replaces all four values; if no berth is
        // found, range[2] stays below range[0], which the scale step checks.
        float[] range = {9999999, 9999999, -9999999, -9999999};
        float[] mapBoundW = new float[4];
        lMap.getMapCalculator().transformMapToWorld2f(data.mapBound, mapBoundW);
        // Groups polygons by a priority byte; only keys from 'A' to 'Z' are copied into the final
        // polygon list, so polygons with other keys are built but left out of it.
        HashMap<Byte, ArrayList<MapPolygon>> ois = new HashMap<>();
        for (int n = 0; n < data.modelDatas.size(); n++) {
            runCount++;
            listener.onProgress((int) ((float) runCount / total * 100));
            MapData.SingleData sd = data.modelDatas.get(n);
            // The color buffer is read with absolute getInt calls, so its byte order must be set
            // first; the ints at offsets 0 and 4 give the two colors.
            sd.color.order(ByteOrder.nativeOrder());


            // 绘制
            MapModel model = new MapModel(sd.pointData, mc, sd.color.getInt(0), sd.color.getInt(4), sd.height > 1 ? sd.height : 1);
            // The model above clamps height to at least 1, so 0.5 becomes 1. A name that decodes
            // to "null", which is also what an empty name buffer gives, gets no label; labels are
            // kept even for invalid models.
            String name = getByteBufferString(sd.name, "utf-8");
            if (!name.equalsIgnoreCase("null")) { // 去除"null"
                modeTexts.add(new MapText(name, model.centerWorld, whitePaint));
            }
            // Each valid model also gets a flat polygon over the same points carrying a
            // CarBerthData and modelClickListener, so taps on the footprint reach that listener.
            if (model.isModelValid()) {
                models.add(model);
                // 车位绘制
                MapPolygon mapPolygon = new MapPolygon(sd.pointData, mc, sd.color.getInt(0), sd.color.getInt(4));
                mapPolygon.obj = new CarBerthData(name, sd.id);
                // 添加监听
                mapPolygon.setOnClickListener(modelClickListener, sd.color.getInt(0), sd.color.getInt(4));
                // 设置优先级用作数据排列
                if (mapPolygon.isPolygonValid()) {
                    // The fixed key 66 lies inside the 'A'..'Z' range walked later, so these
                    // footprints end up in the final polygon list.
                    byte zindex = (byte) 66;
                    if (!ois.containsKey(zindex)) {
                        // 创建List
                        ArrayList<MapPolygon> mlist = new ArrayList<>();
                        ois.put(zindex, mlist);
                    }
                    ois.get(zindex).add(mapPolygon); // 加入车位
                }
            }
        }

        for (int n = 0; n < data.polygonDatas.size(); n++) {
            runCount++;
            listener.onProgress((int) ((float) runCount / total * 100));
            MapData.SingleData sd = data.polygonDatas.get(n);
            // Same byte-order requirement as for models; berths also read colors at offsets 8 and
            // 12 for their click listener.
            sd.color.order(ByteOrder.nativeOrder());
            // 绘制
            MapPolygon polygon = new MapPolygon(sd.pointData, mc, sd.color.getInt(0), sd.color.getInt(4));
            String name = getByteBufferString(sd.name, "utf-8");
            MapText mapText = null;
            if (!name.equalsIgnoreCase("null")) { // 去除"null"
                mapText = new MapText(name, polygon.centerWorld, whitePaint);
            }
            // Only valid polygons with at least one byte in other are kept, and byte 0 is the
            // priority key; a polygon with an empty other buffer is dropped together with its
            // label.
            if (polygon.isPolygonValid()) {
                // 车位处理
                if (sd.other.capacity() > 0) {
                    byte ox = sd.other.get(0);
                    if (!ois.containsKey(ox)) {
                        // 创建List
                        ArrayList<MapPolygon> mlist = new ArrayList<>();
                        ois.put(ox, mlist);
                    }
                    ois.get(ox).add(polygon); // 加入车位
                    // A second byte of 99 marks a car berth, but it is treated as one only when
                    // named; an unnamed berth is still drawn through its priority bucket, without
                    // label, listener or range update.
                    if (sd.other.capacity() > 1 && sd.other.get(1) == (byte) 99) {
                        if (mapText != null) {
                            // 车位
                            // 调整地图范围
                            range[0] = polygon.centerWorld[0] < range[0] ? polygon.centerWorld[0] : range[0];
                            range[1] = polygon.centerWorld[1] < range[1] ? polygon.centerWorld[1] : range[1];
                            range[2] = polygon.centerWorld[0] > range[2] ? polygon.centerWorld[0] : range[2];
                            range[3] = polygon.centerWorld[1] > range[3] ? polygon.centerWorld[1] : range[3];
                            carBerths.add(polygon);
                            // 车位的infos
                            String polygonName;
                            polygonName = name;
                            polygon.obj = new CarBerthData(polygonName, sd.id);
                            // Label and polygon share one CarBerthData, so either object
                            // identifies the berth.
                            mapText.obj = polygon.obj;
                            carTexts.add(mapText);
                            // 添加监听
                            polygon.setOnClickListener(carbertchClickListener, sd.color.getInt(8), sd.color.getInt(12));
                        }
                    } else if (sd.other.capacity() > 0) {
                        // 普通面
                        if (mapText != null) {
                            mtexts.add(mapText);
                        }
                    }
                }
            }
        }
        for (int n = 0; n < data.lineDatas.size(); n++) {
            runCount++;
            listener.onProgress((int) ((float) runCount / total * 100));
            MapData.SingleData sd = data.lineDatas.get(n);
            sd.color.order(ByteOrder.nativeOrder());
            // Lines become MapPolygon outlines of width sd.width with a second color of 0; their
            // labels use the larger yellowPaint and are added even when the line is invalid or has
            // no priority byte.
            MapPolygon polygon = new MapPolygon(sd.pointData, mc, sd.color.getInt(0), 0, sd.width);
            String name = getByteBufferString(sd.name, "utf-8");
            if (!name.equalsIgnoreCase("null")) { // 去除"null"
                mtexts.add(new MapText(name, polygon.centerWorld, yellowPaint));
            }
            if (polygon.isPolygonValid()) {
                // 线路
                if (sd.other.capacity() > 0) {
                    byte ox = sd.other.get(0);
                    if (!ois.containsKey(ox)) {
                        // 创建List
                        ArrayList<MapPolygon> mlist = new ArrayList<>();
                        ois.put(ox, mlist);
                    }
                    ois.get(ox).add(polygon);
                }
            }
        }
        for (int n = 0; n < data.pointDatas.size(); n++) {
            runCount++;
            // Each point has its own try, so a malformed buffer or a failed image skips only that
            // point.
            try {
                listener.onProgress((int) ((float) runCount / total * 100));
                MapData.SingleData sd = data.pointDatas.get(n);
                // Relative reads follow: an int type, an int byte count, then that many UTF-8
                // bytes of a path appended to URLUtil.rootURL; they move the buffer position
                // forward.
                sd.other.order(ByteOrder.nativeOrder());
                int type = sd.other.getInt();
                byte[] url = new byte[sd.other.getInt()];
                sd.other.get(url);
                String urlStr = null;
                try {
                    urlStr = URLUtil.rootURL + new String(url, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches below add a marker only when a bitmap came back.
                Bitmap bitmap = getBitmap(urlStr);
                float[] pos = new float[2];
                double[] tmp = new double[2];
                sd.pointData.order(ByteOrder.nativeOrder());
                // The point's map coordinates are two doubles at byte offsets 0 and 8, converted
                // to world coordinates for the marker and its label.
                tmp[0] = sd.pointData.getDouble(0);
                tmp[1] = sd.pointData.getDouble(8);
                mc.transformMapToWorld2f(tmp, pos);
                // Half sizes use integer division, so a 41x20 bitmap gives 20 and 10.
                float bimW = bitmap != null ? bitmap.getWidth() / 2 : 0;
                float bimH = bitmap != null ? bitmap.getHeight() / 2 : 0;
                // Types up to 2 put the image's bottom center on the point: half sizes 20 and 10
                // give the rect (-20,-20,20,0). Other types center it: (-20,-10,20,10).
                if (type <= 2) { // 气泡、地标Marker
                    if (bitmap != null) {
                        RectF rect = new RectF(-bimW, -bimH * 2, bimW, 0);
                        MapMarker mapMarker = new MapMarker(pos, bitmap, rect);
                        markers.add(mapMarker);
                    }
                } else {
                    if (bitmap != null) {
                        RectF rect = new RectF(-bimW, -bimH, bimW, bimH);
                        markers.add(new MapMarker(pos, bitmap, rect));
                    }
                }
                String tname = getByteBufferString(sd.name, "utf-8");
                if (!tname.equalsIgnoreCase("null")) {
                    // The half image width is passed to the label so it can allow for the marker's
                    // size; it is 0 when no image loaded.
                    mtexts.add(new MapText(tname, pos, bimW, whitePaint));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 调整比例
        if (range[2] < range[0]) { // 无车位时使用地图范围
            System.arraycopy(mapBoundW, 0, range, 0, 4);
        }
        // A single berth gives zero width and height, which would divide by zero; noSpan sets both
        // ratios to 1 instead.
        boolean noSpan = range[2] <= range[0] && range[3] <= range[1];
        // Example: a map bound of 1000 by 800 world units and a berth box of 200 by 100 give rx 5
        // and ry 8; the smaller, 5, keeps the whole box in view, and times 1.5 the start scale is
        // 7.5, centered on the box middle.
        float rx = noSpan ? 1 : (mapBoundW[2] - mapBoundW[0]) / (range[2] - range[0]);
        float ry = noSpan ? 1 : (mapBoundW[3] - mapBoundW[1]) / (range[3] - range[1]);
        InitInfos infos = new InitInfos();
        infos.scale = rx < ry ? rx : ry;
        infos.scale *= 1.5;
        infos.centerWorld = new float[]{(range[0] + range[2]) / 2,
                (range[1] + range[3]) / 2};
        ArrayList<MapPolygon> polygons = new ArrayList<>();
        // Walks keys 'A' through 'Z' in order, so lower-lettered buckets come first and are drawn
        // beneath later ones in list order; keys outside this range are never copied.
        for (byte i = 'A'; i <= 'Z'; i++) { // 按优先级调整数据顺序
            if (ois.containsKey(i)) {
                polygons.addAll(ois.get(i));
            }
        }
        // This order is the index contract read by refleshData and asyncRecvData; moving an entry
        // breaks both.
        ArrayList<Object> infosa = new ArrayList<>();
        infosa.add(carBerths);
        infosa.add(mtexts);
        infosa.add(markers);
        infosa.add(infos);
        infosa.add(polygons);
        infosa.add(models);
        infosa.add(carTexts);
        infosa.add(modeTexts);
        return infosa;
    }

    @Override
    public void onChangeDataKeys(String urlsDataKeys) {
        // Returns before any callback when no floors are loaded yet or the keys are unknown, so no
        // start or end event fires for them.
        if (floorUnits == null)
            return;
        Object tObj = floorUnits.get(urlsDataKeys);
        if (tObj == null)
            return;
        listener.onDataKeysChangeStart();
        currentDataKeys = urlsDataKeys;
        refleshData(tObj);
        listener.onDataKeysChangeEnd(urlsDataKeys);
    }

    public void refleshData(Object tObj) {
        // Removes the previous floor's markers only when all of them are present, leaving a partly
        // cleared list untouched.
        if (markers.containsAll(currentMarkers)) {
            markers.removeAll(currentMarkers);
        }
        // Reads positions 1, 2, 4, 5, 6 and 7 of the list built by refreshMapUnitAsync; berth
        // labels at 6 become roomTexts and model labels at 7 become buildTexts.
        ArrayList<Object> listArr = (ArrayList<Object>) tObj;
        roadTexts = (ArrayList<MapText>) listArr.get(1);
        currentMarkers = (ArrayList<MapMarker>) listArr.get(2);
        polygons = (ArrayList<MapPolygon>) listArr.get(4);
        models = (ArrayList<MapModel>) listArr.get(5);
        roomTexts = (ArrayList<MapText>) listArr.get(6);
        buildTexts = (ArrayList<MapText>) listArr.get(7);
        // Replaces any earlier scale listener; each event goes first to listeners added through
        // addScalaListener, then swaps layers. Zooming in past CHANGE_SCALE hides models and shows
        // berth labels and markers; zooming out shows models and their labels and hides markers.
        lMap.setOnScaleListener(new MapController.OnScaleListener() {
            @Override
            public void onScale(MapController mc, float ox, boolean inOut) {
                for (MapController.OnScaleListener ol : onScaleListeners) {
                    ol.onScale(mc, ox, inOut);
                }
                if (inOut) {
                    textList.clear();
                    lMap.refreshMapModelsAsync(null);
                    textList.addAll(roomTexts);
                    isShowMarker = true;
                } else {
                    textList.clear();
                    lMap.refreshMapModelsAsync(models);
                    textList.addAll(buildTexts);
                    isShowMarker = false;
                }
                // General texts are appended after the clear in both states, so they never double
                // up.
                textList.addAll(roadTexts);

                lMap.refreshMapPolygonsAsync(polygons);// 创建面

                lMap.refreshMapTextsAsync(textList);// 创建文字
                refreshMarkers();
            }
        }, new float[]{CHANGE_SCALE});
        // Applies the same choice once for the current scale, since the listener reacts to
        // crossings; markers are not refreshed here, which refreshFristMap does right after.
        if (lMap.getMapScale() > CHANGE_SCALE) {
            textList.clear();
            lMap.refreshMapModelsAsync(null);
            isShowMarker = true;
            textList.addAll(roomTexts);
        } else {
            textList.clear();
            lMap.refreshMapModelsAsync(models);
            textList.addAll(buildTexts);
            isShowMarker = false;
        }
        textList.addAll(roadTexts);
        lMap.refreshMapPolygonsAsync(polygons);
        lMap.refreshMapTextsAsync(textList);
    }

    @Override
    public void asyncStringMessage(String s) {
        lMap.setProgressMessageAsync(s);

    }

    public HashMap<String, Object> getFloorUnits() {
        return floorUnits;
    }

    public interface LoadMapDataListener {
        /**
         * 当需要开始加载数据时调用
         */
        void onLoadMapStart();

        /**
         * 当加载完数据后调用
         */
        void onLoadMapEnd();

        void onProgress(int progress);

        /**
         * 当第一楼层显示完毕时调用
         */

        void onLoadMapFristEnd(InitInfos infos);

        /**
         * 当切换楼层开始时调用
         */
        void onDataKeysChangeStart();

        /**
         * 当切换楼层完成时调用
         */
        void onDataKeysChangeEnd(String urlsDataKeys);
    }

    @Override
    public void asyncProgress(float f) {
        lMap.setProgressAsync(f);

    }

    @Override
    public void onRecvEnd(ArrayList<String> urlsDataKeys, int recvErrorFlag) {
        // The toast shows only when both flag bits 0x20 and 8 are set; the progress display is
        // hidden in every case.
        if ((recvErrorFlag & 0x20) != 0 && (recvErrorFlag & 8) != 0) {
            Toast.makeText(context, "未读取到数据", Toast.LENGTH_SHORT).show();
        }
        lMap.showProgressAsync(false);
    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> urlsDataInfo,
                           ArrayList<ArrayList<MapDataUtil20.DataInfo>> dis) {
        // urlsDataInfo must hold at least one entry and currentPark must be set by showMap, or
        // this throws.
        listener.onLoadMapStart();
        currentPark.name = urlsDataInfo.get(0).name;
    }

    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> urlsDataInfo, Object tobj) {
        listener.onLoadMapEnd();
    }

    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> urlsDataInfo, ArrayList<MapData> maps) {
        // Builds floors in received order, reading maps and urlsDataInfo by the same index, and
        // keys each result by its dataKeys. The first floor is shown as soon as it is built,
        // before the rest, and its InitInfos go to onLoadMapFristEnd.
        allDataInfo = urlsDataInfo;
        HashMap<String, Object> urlsRes = new HashMap<>();
        HashMap<MapDataUtil20.DataInfo, ArrayList<MapText>> tisMaps = new HashMap<>();
        for (int i = 0; i < urlsDataInfo.size(); i++) {
            Object tobj = refreshMapUnitAsync(maps.get(i), urlsDataInfo.get(i));// 耗时
            ArrayList<Object> listArr = (ArrayList<Object>) tobj;
            ArrayList<MapText> tisArr = (ArrayList<MapText>) listArr.get(1);
            tisMaps.put(urlsDataInfo.get(i), tisArr);
            urlsRes.put(urlsDataInfo.get(i).dataKeys, tobj);
            if (i == 0) {
                refreshFristMap(urlsRes.get(urlsDataInfo.get(i).dataKeys)); // 加载出现第一层的地图, 在这里refleshData()完后,先出现地图数据
                InitInfos mapInitInfos = (InitInfos) listArr.get(3);
                listener.onLoadMapFristEnd(mapInitInfos);
                // With partial loading, floorUnits ends up holding only the first floor, so
                // switching to any other floor is ignored by onChangeDataKeys.
                if (!isAllLoadMapData) {
                    break;
                }
            }
        }
        lMap.showProgressAsync(false);
        ArrayList<Object> setObj = new ArrayList<>();
        setObj.add(urlsRes); // 设置地图数据
        // Assigned only after the loop, so floor switches requested while floors are still being
        // built are ignored.
        floorUnits = urlsRes;
        // The returned list holds a single entry, the dataKeys-to-floor map.
        return setObj;
    }

    /**
     * Copies the whole buffer from position 0 whatever its current position and resets the
     * position to 0 afterwards. A null or empty buffer, or an unknown charset, yields the
     * four-letter text "null" rather than null, which is why callers compare names with "null".
     */
    private String getByteBufferString(ByteBuffer buf, String code) {
        String s = null;
        if (buf != null && buf.capacity() > 0) {
            byte[] b = new byte[buf.capacity()];
            buf.position(0);
            buf.get(b);
            buf.position(0);
            try {
                s = new String(b, code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s == null ? "" + s : s;
    }

    private Bitmap getBitmap(String urlStr) {
        // The placeholder is built once, static like the cache, sized 40 by 20 times density, and
        // returned when nothing better loads.
        if (unkonwBitmap == null) {
            unkonwBitmap = ImageUtil.createRectTextBitmap("?", Color.BLUE,
                    0xAAFF8888, 40 * lMap.getDensity(), 20 * lMap.getDensity());
        }
        Bitmap bitmap = unkonwBitmap;

        // Lookup order is memory cache, then the local file for this URL, then a download into
        // that file.
        if (markerImages.containsKey(urlStr)) {
            bitmap = markerImages.get(urlStr);
        } else {
            // 从本地获取
            File mediaFileName = new File(StringUtil.getImageURLLocalFile(context, urlStr));
            if (mediaFileName.exists()) { // 文件是否存在
                try {
                    bitmap = BitmapFactory.decodeFile(mediaFileName.toString());
                    // Scales by screen density, so a 24x24 file becomes 48x48 at density 2; the
                    // scaled bitmap is what gets cached.
                    bitmap = ImageUtil
                            .resizeBitmap(bitmap, bitmap.getWidth() * lMap.getDensity(),
                                    bitmap.getHeight() * lMap.getDensity());
                    markerImages.put(urlStr, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 从网络下载
                InputStream inStream = null;
                OutputStream outStream = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting is bounded at 6 seconds and each read at 8 seconds.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(8000);
                    inStream = conn.getInputStream();
                    // The body is written straight to the local file path, so the next lookup
                    // finds it on disk and skips the network.
                    outStream = new FileOutputStream(mediaFileName);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) > 0) {
                        outStream.write(buffer, 0, len); // 把下载的数据放到本地的临时文件里
                    }
                    inStream.close();
                    outStream.close();
                    bitmap = BitmapFactory.decodeFile(mediaFileName.toString());
                    if (bitmap != null) {
                        bitmap = ImageUtil.resizeBitmap(bitmap, bitmap.getWidth() * lMap.getDensity(),
                                bitmap.getHeight() * lMap.getDensity());
                        markerImages.put(urlStr, bitmap);
                    } else {
                        // A download that does not decode returns the placeholder and is not
                        // cached.
                        return unkonwBitmap;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file so a later call downloads again instead of
                    // decoding a broken one.
                    mediaFileName.delete();
                } finally {
                    // Covers the paths where an exception came before the explicit closes, and
                    // releases the connection in every case.
                    try {
                        if (inStream != null) inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (outStream != null) outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * Shows a built floor and then applies markers for the current zoom state; null is ignored.
     */
    public void refreshFristMap(Object tobj) {
        if (tobj == null)
            return;
        refleshData(tobj);
        refreshMarkers();
    }

    /**
     * 添加地图缩放回调方法
     */
    public void addScalaListener(MapController.OnScaleListener onscale) {
        onScaleListeners.add(onscale);

    }

    /**
     * Starting view for a floor: the scale and world-space center computed from the berth box in
     * refreshMapUnitAsync, delivered through onLoadMapFristEnd.
     */
    public class InitInfos {
        public float scale;
        public float[] centerWorld;
    }


}
