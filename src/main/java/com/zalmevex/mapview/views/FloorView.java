/*
 * Shows a map one floor at a time inside a RelativeLayout that holds a sliding floor-list strip
 * with a toggle button beneath it. showMap and each floor change call getData, which passes the
 * request and mapDataRecvListener to callGetDataListener. The receiver stores the floor list in
 * onRecvList and picks the first floor to show, builds polygons, models and texts from raw buffers
 * in refreshMapUnitAsync, and relabels the button in onRecvData. When a custom receive listener is
 * set, it takes over most callbacks. Only the two-argument constructor calls init, which creates
 * the list and button that the other methods use.
 */
package com.zalmevex.mapview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.util.datautil.MapDataUtil;
import com.zalmevex.mapview.util.utils.DrawableUtil;
import com.zalmevex.mapview.util.utils.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

public class FloorView extends RelativeLayout {
    @SuppressLint("UseSparseArrays")
    private ArrayList<MapDataUtil.DataInfo> infos = new ArrayList<>();
    private Button floorChangeButton;
    private FloorListView floorListView;
    private MapView.LMap lMap;
    /**
     * Per-floor labels and lines that callers add; they are pushed to the map in onRecvData only
     * when useFloorItems is true.
     */
    FloorItem floorItems;
    private MapDataUtil.DataInfo currentDataInfo;

    private FloorMapViewCallGetData callGetDataListener;
    /**
     * Set by showMap and cleared after the first floor change, so the "hide when only one floor"
     * check runs once per showMap.
     */
    private boolean first = false;
    /**
     * Compared case-insensitively with each entry's dataKeys in onRecvList; null means the floor
     * with the lowest third key field is chosen instead.
     */
    private String defaultDataKeys = null;
    private boolean useFloorItems = false;
    /**
     * Centre applied when floor data arrives; showMap and the one-argument showDataKeys reset it
     * to null so an earlier centre is not reused.
     */
    double[] startLonlat;

    /**
     * 自定义数据接收方法
     */
    MapDataUtil.OnRecvDataLitener customerMapDataReciveListener;

    /**
     * Without this listener getData does nothing, so no data is ever requested.
     */
    void setCallGetDataListener(FloorMapViewCallGetData callGetDataListener) {
        this.callGetDataListener = callGetDataListener;
    }

    void setUseFloorItems(boolean useFloorItems) {
        this.useFloorItems = useFloorItems;
    }

    /**
     * 设置地图数据接收监听器
     *
     * @param customerMapDataReciveListener 自定义的地图数据接收器
     */
    void setRecvDatListener(MapDataUtil.OnRecvDataLitener customerMapDataReciveListener) {
        this.customerMapDataReciveListener = customerMapDataReciveListener;
    }

    /**
     * 显示地图
     *
     * @param dataKeys        请求的数据键
     * @param defaultDataKeys 默认显示的楼层数据键
     */
    void showMap(String dataKeys, String defaultDataKeys) {
        this.defaultDataKeys = defaultDataKeys;
        this.first = true;
        startLonlat = null;
        getData(dataKeys);
    }

    boolean isVisible() {
        return floorListView.getVisibility() == VISIBLE;
    }

    void show() {
        floorListView.setVisibility(VISIBLE);
        // Slides from one strip-height above into place; the same animation runs on both the list
        // and the button so they move together.
        TranslateAnimation at = new TranslateAnimation(0, 0, -floorListView.getHeight(), 0);
        at.setDuration(100);
        floorListView.startAnimation(at);
        floorChangeButton.startAnimation(at);
    }

    /**
     * The list is set to GONE only in onAnimationEnd, so it stays visible while sliding out; the
     * button slides too but is never hidden.
     */
    void disapear() {
        TranslateAnimation at = new TranslateAnimation(0, 0, 0, -floorListView.getHeight());
        at.setDuration(100);
        floorListView.startAnimation(at);
        floorChangeButton.startAnimation(at);
        at.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floorListView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    MapDataUtil.DataInfo getCurrentDataInfo() {
        return currentDataInfo;
    }

    /**
     * The centre is stored before the list switches floors, so onRecvData can apply it when that
     * floor's data arrives; the result is whatever the floor list returns.
     */
    boolean showDataKeys(String dataKeys, double[] startLonlat) {
        this.startLonlat = startLonlat;
        return floorListView.showDataKeys(dataKeys);
    }

    boolean showDataKeys(String dataKeys) {
        startLonlat = null;
        return floorListView.showDataKeys(dataKeys);
    }

    public FloorView(Context context) {
        super(context);
    }

    public FloorView(Context context, MapView.LMap lMap) {
        super(context);
        this.lMap = lMap;

        init();
    }

    private void init() {
        floorItems = new FloorItem();

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        //add listview
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * dm.density));
        layoutParams.alignWithParent = true;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;

        floorListView = new FloorListView(getContext());
        // A fixed id lets the button's BELOW rule refer to the list.
        floorListView.setId(10);
        floorListView.setLayoutParams(layoutParams);
        floorListView
                .setOnFloorChangeListener(new FloorListView.OnFloorChangeListener() {
                    @Override
                    public void onFloorChange(int currentIndex) {
                        // Turns the selected index into that floor's data keys and requests them,
                        // showing progress until the receiver hides it.
                        lMap.showProgressAsync(true);
                        MapDataUtil.DataInfo dataInfo = infos.get(currentIndex);
                        getData(dataInfo.dataKeys);
                        if (first) {
                            // 没有楼层时隐藏掉控件
                            if (floorListView.infos.size() <= 1) {
                                disapear();
                            }
                            first = false;
                        }

                    }
                });
        addView(floorListView);

        //create change floor button
        int btnWidth = (int) (80 * dm.density);
        Bitmap b = ImageUtil.createTopTextBitmap("...", Color.BLUE, (0xEEEEEEEE), btnWidth, btnWidth / 4);
        floorChangeButton = new Button(getContext());
        floorChangeButton.setBackgroundDrawable(DrawableUtil.createDrawable(b, b));
        LayoutParams buttonLayoutParam = new LayoutParams(btnWidth, btnWidth / 2);
        buttonLayoutParam.addRule(RelativeLayout.BELOW, floorListView.getId());
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        buttonLayoutParam.addRule(CENTER_HORIZONTAL, -1);
        floorChangeButton.setLayoutParams(buttonLayoutParam);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(floorChangeButton);

        // Toggles the floor strip, using GONE as the hidden state that disapear sets.
        floorChangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floorListView.getVisibility() == GONE) {
                    show();
                } else {
                    disapear();
                }
            }
        });

    }

    @SuppressLint("UseSparseArrays")
    private void refreshMapUnitAsync(MapData units, MapDataUtil.DataInfo dataInfo) {
        MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
        mapInitStruct.mapRegion = units.mapRegion;
        mapInitStruct.mapMoveBound = units.mapBound;
        // Zoom levels are limited to 1 through 7, and skew to the range -45 to 0.
        int[] levelRegion = {1, 7};
        mapInitStruct.levelRegion = levelRegion;
        lMap.setSkewRegion(new float[]{-45, 0});
        lMap.showProgressAsync(true);
        lMap.initMapView(mapInitStruct);
        MapController.MapCalculator mapCalculator = lMap.getMapCalculator();

        Paint textNormalPaint = new Paint();
        textNormalPaint.setColor(0xFF5566EE);

        Paint textBigPaint = new Paint();
        textBigPaint.setColor(0xFFFF77FF);

        textNormalPaint.setTextSize(lMap.getDensity() * 12f);
        textBigPaint.setTextSize(lMap.getDensity() * 15f);
        int totalLen = units.lineDatas.size() + units.polygonDatas.size() + units.modelDatas.size() + units.pointDatas.size();
        int currentProgress = 0;
        ArrayList<MapPolygon> polygons = new ArrayList<>();
        ArrayList<MapModel> models = new ArrayList<>();
        ArrayList<MapText> texts = new ArrayList<>();

        HashMap<Byte, ArrayList<MapPolygon>> polygonsGroups = new HashMap<>();

        byte groupLevel;

        MapPolygon polygon;
        for (int i = 0; i < units.polygonDatas.size(); i++) {

            currentProgress++;
            lMap.setProgressAsync((float) currentProgress / (float) totalLen);

            MapData.SingleData singleData = units.polygonDatas.get(i);
            // The colour buffer holds two ints, at offsets 0 and 4, read in native byte order;
            // polygons and models pass both ints to their constructors.
            singleData.color.order(ByteOrder.nativeOrder());
            polygon = new MapPolygon(
                    singleData.pointData,
                    mapCalculator,
                    singleData.color.getInt(0), singleData.color.getInt(4)
            );

            // getByteBufferString returns the text "null" when no name exists, so the string
            // comparison is what skips unnamed items.
            String name = getByteBufferString(singleData.name, "utf-8");
            if (name != null && !name.equalsIgnoreCase("null")) {
                texts.add(new MapText(name, polygon.centerWorld, textNormalPaint));
            }

            // A non-empty other buffer carries a group byte in its first position. Ungrouped
            // polygons go straight into the list in data order, and grouped ones are appended
            // later by group.
            if (singleData.other == null || singleData.other.capacity() <= 0) {
                polygons.add(polygon);
            } else {
                groupLevel = singleData.other.get(0);
                if (!polygonsGroups.containsKey(groupLevel)) {
                    polygonsGroups.put(groupLevel, new ArrayList<MapPolygon>());
                }
                polygonsGroups.get(groupLevel).add(polygon);
            }
        }

        MapModel model;
        for (int i = 0; i < units.modelDatas.size(); i++) {
            currentProgress++;
            lMap.setProgressAsync((float) currentProgress / (float) totalLen);

            MapData.SingleData singleData = units.modelDatas.get(i);
            singleData.color.order(ByteOrder.nativeOrder());

            model = new MapModel(
                    singleData.pointData,
                    mapCalculator,
                    singleData.color.getInt(0), singleData.color.getInt(4),
                    singleData.height > 1 ? singleData.height : 1
            );
            models.add(model);
        }

        for (int i = 0; i < units.lineDatas.size(); i++) {
            currentProgress++;
            lMap.setProgressAsync((float) currentProgress / (float) totalLen);

            MapData.SingleData singleData = units.lineDatas.get(i);
            singleData.color.order(ByteOrder.nativeOrder());
            // A line becomes a MapPolygon from its points, first colour int and width, with 0 as
            // the second colour argument.
            polygon = new MapPolygon(
                    singleData.pointData,
                    mapCalculator,
                    singleData.color.getInt(0), 0, singleData.width
            );

            // A line is drawn only when it carries a group byte; without one, only its name is
            // turned into a label.
            if (singleData.other != null && singleData.other.capacity() > 0) {
                groupLevel = singleData.other.get(0);
                if (!polygonsGroups.containsKey(groupLevel)) {
                    polygonsGroups.put(groupLevel, new ArrayList<MapPolygon>());
                }
                polygonsGroups.get(groupLevel).add(polygon);
            }

            String name = getByteBufferString(singleData.name, "utf-8");
            if (name != null && !name.equalsIgnoreCase("null")) {
                texts.add(new MapText(name, polygon.centerWorld, textBigPaint));
            }

        }

        double[] centerLonLat;
        float[] coord;

        for (int i = 0; i < units.pointDatas.size(); i++) {
            currentProgress++;
            lMap.setProgressAsync((float) currentProgress / (float) totalLen);

            MapData.SingleData singleData = units.pointDatas.get(i);
            if (singleData.other != null) {
                singleData.other.order(ByteOrder.nativeOrder());
            }
            coord = new float[2];

            centerLonLat = new double[2];
            // A point's buffer holds two doubles, at offsets 0 and 8, converted from map to world
            // coordinates for its label position.
            singleData.pointData.order(ByteOrder.nativeOrder());
            centerLonLat[0] = singleData.pointData.getDouble(0);
            centerLonLat[1] = singleData.pointData.getDouble(8);

            mapCalculator.transformMapToWorld2f(centerLonLat, coord);

            String name = getByteBufferString(singleData.name, "utf-8");
            if (name != null && !name.equalsIgnoreCase("null")) {
                texts.add(new MapText(name, coord, textNormalPaint));
            }
        }

        // 分组的多边形按组标识 'A'..'Z' 的顺序追加
        for (byte i = 'A'; i <= 'Z'; i++) {
            if (polygonsGroups.containsKey(i)) {
                polygons.addAll(polygonsGroups.get(i));
            }
        }

        // Polygons, models and texts are pushed only after every list has been built, then the
        // progress display is hidden.
        lMap.refreshMapPolygonsAsync(polygons);
        lMap.refreshMapModelsAsync(models);
        lMap.refreshMapTextsAsync(texts);

        lMap.showProgressAsync(false);

    }

    /**
     * Copies the whole capacity, ignoring the limit, and resets the position to 0 before and
     * after, so repeated calls read the same bytes. Appending "" turns a null result, from a
     * missing or empty buffer or an unsupported charset, into the text "null".
     */
    private String getByteBufferString(ByteBuffer bb, String charsetName) {
        //judge invalid
        String result = null;
        if (bb != null && bb.capacity() > 0) {
            byte[] tempBytes = new byte[bb.capacity()];
            bb.position(0);
            bb.get(tempBytes);
            bb.position(0);
            try {
                result = new String(tempBytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result + "";
    }


    /**
     * The receiver passed here is always mapDataRecvListener, so every response goes through
     * FloorView before any custom listener.
     */
    private void getData(String paramString) {
        if (callGetDataListener != null)
            callGetDataListener.callGetData(mapDataRecvListener, paramString);
    }

    /**
     * 地图数据接收器
     */
    MapDataUtil.OnRecvDataLitener mapDataRecvListener = new MapDataUtil.OnRecvDataLitener() {

        @Override
        public void onRecvList(final MapDataUtil.DataInfo dataInfo, ArrayList<MapDataUtil.DataInfo> infos) {
            FloorView.this.infos = infos;
            int firstShowFloor = 0;
            if (defaultDataKeys == null) {
                if (infos.size() > 1) {
                    try {
                        firstShowFloor = 0;
                        // The third comma-separated field is parsed as an integer and the smallest
                        // wins; keys ending in 3, -1 and 2 select index 1. A missing or
                        // non-numeric field stops the search and keeps the best index found so
                        // far.
                        int firstShowFloorMin = Integer.valueOf(infos.get(firstShowFloor).dataKeys.split(",")[2]);
                        for (int i = 1; i < infos.size(); i++) {
                            int temp = Integer.valueOf(infos.get(i).dataKeys.split(",")[2]);
                            if (temp < firstShowFloorMin) {
                                firstShowFloor = i;
                                firstShowFloorMin = temp;
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败时保留已找到的楼层
                    }
                }
            } else {
                // If no entry matches the default keys, index 0 stays selected.
                for (int i = 0; i < infos.size(); i++) {
                    if (defaultDataKeys.equalsIgnoreCase(infos.get(i).dataKeys)) {
                        firstShowFloor = i;
                        break;
                    }
                }
            }
            floorListView.refreshFloors(infos, firstShowFloor);
            if (customerMapDataReciveListener != null) {
                customerMapDataReciveListener.onRecvList(dataInfo, infos);
            }
        }

        @Override
        public void onRecvEnd(final String info, final int infoCode) {
            if (customerMapDataReciveListener != null) {
                customerMapDataReciveListener.onRecvEnd(info, infoCode);
            } else {
                lMap.showProgressAsync(false);
            }

        }

        @Override
        public void onRecvData(final MapDataUtil.DataInfo info, final Object logData) {
            if (startLonlat != null && startLonlat.length >= 2) {
                lMap.setMapCenter(startLonlat);
            }
            currentDataInfo = info;
            float buttonWidth = FloorView.this.floorChangeButton.getWidth();
            Bitmap b = ImageUtil.createTopTextBitmap(info.name, Color.BLUE, (0xEEEEEEEE), buttonWidth, buttonWidth / 4);
            FloorView.this.floorChangeButton.setBackgroundDrawable(DrawableUtil.createDrawable(b, b));
            if (useFloorItems) {
                lMap.refreshMapLabelsAsync(floorItems.getLabels(info.dataKeys));
                lMap.refreshMapLinesAsync(floorItems.getLines(info.dataKeys));
            }
            if (customerMapDataReciveListener != null) {
                customerMapDataReciveListener.onRecvData(info, logData);
            }

        }

        @Override
        public void asyncStringMessage(final String msg) {
            if (customerMapDataReciveListener != null) {
                customerMapDataReciveListener.asyncStringMessage(msg);
            } else {
                lMap.setProgressMessageAsync(msg);
            }

        }

        @Override
        public Object asyncRecvData(final MapDataUtil.DataInfo info, final MapData logData) {
            if (customerMapDataReciveListener != null) {
                return customerMapDataReciveListener.asyncRecvData(info, logData);
            } else {
                refreshMapUnitAsync(logData, info);
            }

            return null;
        }

        @Override
        public void asyncProgress(final float progress) {
            if (customerMapDataReciveListener != null) {
                customerMapDataReciveListener.asyncProgress(progress);
            } else {
                lMap.setProgressAsync(progress);
            }
        }
    };


    /**
     * Labels and lines are stored in two levels, floor key then group key, so one group on one
     * floor can be cleared without touching the others.
     */
    class FloorItem {
        HashMap<String, HashMap<String, ArrayList<MapLabel>>> labels;
        HashMap<String, HashMap<String, ArrayList<MapLine>>> lines;

        FloorItem() {
            labels = new HashMap<>();
            lines = new HashMap<>();

        }

        void clearLabels() {
            labels.clear();
        }

        void clearLabels(String floor) {
            if (labels.containsKey(floor)) {
                labels.remove(floor);
            }
        }

        /**
         * Removes only the named group's list; the floor's map stays even if it becomes empty.
         */
        void clearLabels(String floor, String group) {
            if (labels.containsKey(floor) && labels.get(floor).containsKey(group)) {
                labels.get(floor).remove(group);
            }
        }

        void clearLines() {
            lines.clear();
        }

        void clearLines(String floor) {
            if (lines.containsKey(floor)) {
                lines.remove(floor);
            }
        }

        void clearLines(String floor, String group) {
            if (lines.containsKey(floor) && lines.get(floor).containsKey(group)) {
                lines.get(floor).remove(group);
            }
        }

        /**
         * Null arguments are ignored, and the floor and group containers are created the first
         * time they are needed.
         */
        void addLabel(String floor, String group, MapLabel label) {
            if (label == null || floor == null || group == null) {
                return;
            }

            if (!this.labels.containsKey(floor)) {
                this.labels.put(floor, new HashMap<String, ArrayList<MapLabel>>());
            }

            if (!this.labels.get(floor).containsKey(group)) {
                this.labels.get(floor).put(group, new ArrayList<MapLabel>());
            }

            this.labels.get(floor).get(group).add(label);
        }

        void addLine(String floor, String group, MapLine line) {
            if (line == null || floor == null || group == null) {
                return;
            }
            if (!this.lines.containsKey(floor)) {
                this.lines.put(floor, new HashMap<String, ArrayList<MapLine>>());
            }
            if (!this.lines.get(floor).containsKey(group)) {
                this.lines.get(floor).put(group, new ArrayList<MapLine>());
            }

            this.lines.get(floor).get(group).add(line);
        }

        /**
         * Returns a new list that merges every group of the floor in HashMap iteration order, so
         * group order is not fixed; an unknown floor gives an empty list.
         */
        ArrayList<MapLabel> getLabels(String floor) {
            ArrayList<MapLabel> result = new ArrayList<>();
            if (this.labels.containsKey(floor)) {
                HashMap<String, ArrayList<MapLabel>> data = this.labels.get(floor);
                for (String group : data.keySet()) {
                    result.addAll(data.get(group));
                }
            }

            return result;
        }

        /**
         * Works like getLabels but for lines: groups are merged in HashMap order, and an unknown
         * floor gives an empty list.
         */
        ArrayList<MapLine> getLines(String floor) {
            ArrayList<MapLine> result = new ArrayList<>();
            if (this.lines.containsKey(floor)) {
                HashMap<String, ArrayList<MapLine>> data = this.lines.get(floor);
                for (String group : data.keySet()
                ) {
                    result.addAll(data.get(group));
                }
            }

            return result;
        }
    }
}
