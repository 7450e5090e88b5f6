/*
 * Turns one floor's MapData into drawable map objects: 3D models, filled and line polygons, text
 * labels and icon markers, sorted into the public lists the map draws from. prepare sets the map's
 * region and move bound from the data. The constructor converts every record into world
 * coordinates through the map's calculator and reports progress to a handler as it goes. Polygons
 * are collected in a TreeMap keyed by each record's first extra byte and flattened at the end, so
 * the order of polygons is the draw order. Marker icons are fetched over the network inside the
 * constructor.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.util.utils.URLUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 旧版 MapView 的一层楼：由地图数据生成的面、模型、文字与标注。
 * texts 为道路名，fixedTexts 为楼栋名（常显），detailTexts 为房间名（放大后显示）；
 * markers 为气泡、地标（常显），detailMarkers 为全部标注（放大后显示）
 */
public class FloorLayer {
    public ArrayList<MapPolygon> polygons = new ArrayList<>();
    public ArrayList<MapModel> models = new ArrayList<>();
    public ArrayList<MapText> texts = new ArrayList<>();
    public ArrayList<MapText> fixedTexts = new ArrayList<>();
    public ArrayList<MapText> detailTexts = new ArrayList<>();
    public ArrayList<MapMarker> markers = new ArrayList<>();
    public ArrayList<MapMarker> detailMarkers = new ArrayList<>();

    /** 按地图数据的范围初始化地图 */
    public static void prepare(MapData mapData, MapView.LMap lMap) {
        // Starts from the map's default init struct, so only the region and the move bound differ
        // from the defaults.
        MapController.MapInitStruct info = lMap.createDefaultInitStruct();
        info.mapRegion = mapData.mapRegion;
        info.mapMoveBound = mapData.mapBound;
        lMap.initMapView(info);
    }

    /** 生成时向 handler 发送 457，arg1 为进度百分比 */
    public FloorLayer(Context context, MapView.LMap lMap, MapData mapData, Paint textPaint, int floorNo, Handler handler) {
        MapController.MapCalculator mc = lMap.getMapCalculator();
        // total counts the records of all four kinds, so progress reaches 100 on the last one.
        // With no records at all, the loops never run and the division never happens.
        int total = mapData.lineDatas.size() + mapData.polygonDatas.size() + mapData.modelDatas.size() + mapData.pointDatas.size();
        int done = 0;
        // 面按第一个附加字节（绘制顺序）排列
        TreeMap<Byte, ArrayList<MapPolygon>> ordered = new TreeMap<>();
        for (MapData.SingleData sd : mapData.modelDatas) {
            // Progress is done * 100 / total in integer math, so the 50th of 200 records sends
            // arg1 25. Each message carries what 457 and arg2 0.
            handler.obtainMessage(457, ++done * 100 / total, 0).sendToTarget();
            // The colour bytes are read in native byte order as two ints, at offsets 0 and 4.
            sd.color.order(ByteOrder.nativeOrder());
            // Heights of 1 or less, including 0 and negative values, become 1.
            MapModel model = new MapModel(sd.pointData, mc, sd.color.getInt(0), sd.color.getInt(4), sd.height > 1 ? sd.height : 1);
            models.add(model);
            addText(fixedTexts, sd.name, model.centerWorld, textPaint);
        }
        for (MapData.SingleData sd : mapData.polygonDatas) {
            handler.obtainMessage(457, ++done * 100 / total, 0).sendToTarget();
            sd.color.order(ByteOrder.nativeOrder());
            MapPolygon polygon = new MapPolygon(sd.pointData, mc, sd.color.getInt(0), sd.color.getInt(4));
            // Invalid shapes and records with no extra bytes are skipped, since the first extra
            // byte is the draw order; they still count toward progress.
            if (!polygon.isPolygonValid() || sd.other.capacity() == 0) continue;
            add(ordered, sd.other.get(0), polygon);
            // A second extra byte of 99 files the name under detailTexts; otherwise, or when there
            // is only one extra byte, it goes under fixedTexts.
            boolean room = sd.other.capacity() > 1 && sd.other.get(1) == (byte) 99;
            addText(room ? detailTexts : fixedTexts, sd.name, polygon.centerWorld, textPaint);
        }
        for (MapData.SingleData sd : mapData.lineDatas) {
            handler.obtainMessage(457, ++done * 100 / total, 0).sendToTarget();
            sd.color.order(ByteOrder.nativeOrder());
            // Lines become polygons of the record's width, with the second colour fixed to 0, and
            // share the same draw-order map as the area polygons. Within one order value, area
            // polygons come before lines because they are added first.
            MapPolygon polygon = new MapPolygon(sd.pointData, mc, sd.color.getInt(0), 0, sd.width);
            if (!polygon.isPolygonValid() || sd.other.capacity() == 0) continue;
            add(ordered, sd.other.get(0), polygon);
            addText(texts, sd.name, polygon.centerWorld, textPaint);
        }
        for (MapData.SingleData sd : mapData.pointDatas) {
            handler.obtainMessage(457, ++done * 100 / total, 0).sendToTarget();
            sd.other.order(ByteOrder.nativeOrder());
            sd.pointData.order(ByteOrder.nativeOrder());
            // The extra bytes here hold an int type at offset 0, an int icon-path length at 4 and
            // the path's UTF-8 bytes from 8. The position is reset to 0 afterwards so the buffer
            // reads the same way next time.
            int type = sd.other.getInt(0);
            byte[] icon = new byte[sd.other.getInt(4)];
            sd.other.position(8);
            sd.other.get(icon);
            sd.other.position(0);
            // The icon path is resolved against URLUtil.rootURL; a point whose icon cannot be
            // loaded is dropped entirely.
            Bitmap bitmap = loadIcon(URLUtil.rootURL + new String(icon, StandardCharsets.UTF_8));
            if (bitmap == null) continue;
            float[] world = new float[2];
            // The two doubles at offsets 0 and 8 of pointData are map coordinates, converted here
            // to a world position.
            mc.transformMapToWorld2f(new double[]{sd.pointData.getDouble(0), sd.pointData.getDouble(8)}, world);
            float w = bitmap.getWidth() / 2f, h = bitmap.getHeight();
            // These bounds put the anchor at the icon's bottom centre, so a 40×60 icon gets (-20,
            // -60, 20, 0).
            MapMarker marker = new MapMarker(world, bitmap, new RectF(-w, -h, w, 0));
            // Types 2 and below are also kept in markers, which are always shown; every loaded
            // marker goes into detailMarkers.
            if (type <= 2) {
                markers.add(marker);
            }
            detailMarkers.add(marker);
        }
        // The TreeMap iterates byte keys in signed order, so order -1 is appended before 0, and 0
        // before 5.
        for (Map.Entry<Byte, ArrayList<MapPolygon>> e : ordered.entrySet()) {
            polygons.addAll(e.getValue());
        }
    }

    /**
     * Each draw-order value gets its own list on first use, which keeps insertion order within
     * that value.
     */
    private static void add(TreeMap<Byte, ArrayList<MapPolygon>> ordered, byte order, MapPolygon polygon) {
        if (!ordered.containsKey(order)) {
            ordered.put(order, new ArrayList<MapPolygon>());
        }
        ordered.get(order).add(polygon);
    }

    private static void addText(ArrayList<MapText> list, ByteBuffer name, float[] world, Paint paint) {
        // Reads the whole buffer regardless of its current position and restores position 0. A
        // null or empty buffer, or a decoded name equal to "null" in any letter case, adds no
        // label.
        if (name == null || name.capacity() == 0) return;
        byte[] b = new byte[name.capacity()];
        name.position(0);
        name.get(b);
        name.position(0);
        String text = new String(b, StandardCharsets.UTF_8);
        if (!text.equalsIgnoreCase("null")) {
            list.add(new MapText(text, world, paint));
        }
    }

    private static Bitmap loadIcon(String url) {
        // Opens and decodes synchronously on the calling thread. Any exception is printed and
        // yields null, and decodeStream can itself return null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
