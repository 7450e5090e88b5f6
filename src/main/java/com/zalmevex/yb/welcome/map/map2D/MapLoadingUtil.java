/*
 * Turns the four data lists of a MapData (lines, models, polygons, points) into drawable map
 * objects, processed in that order: outline polygons, 3D models, text labels sorted into road,
 * room and building lists, and image markers. Each constructor fills the public lists once and
 * posts a percentage to a Handler after each item it takes up. Marker bitmaps come from a static
 * URL-keyed cache shared by every instance; on a miss the image is read from a local file or
 * downloaded into it first. clear() empties the lists and that shared cache, and the static
 * setMapSetting configures the view from the same MapData.
 */
package com.zalmevex.yb.welcome.map.map2D;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.util.utils.StringUtil;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;
import com.zalmevex.yb.welcome.dormitory.RoomListEntity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 建立多边形，模型，文字
 */
public class MapLoadingUtil {

    /**
     * Decoded, density-scaled marker bitmaps keyed by image URL; static, so every instance reads
     * and fills the same map, and clear() on any instance empties it for all.
     */
    private static HashMap<String, Bitmap> markerImages = new HashMap<String, Bitmap>();
    /**
     * Placeholder "?" bitmap, created lazily on the first getBitmap call and kept even after
     * clear(); it is returned when no real image is available and is never stored in markerImages.
     */
    private static Bitmap unkonwBitmap;
    public MapData mapData;
    public ArrayList<MapPolygon> polygons = new ArrayList<MapPolygon>();
    public ArrayList<MapModel> models = new ArrayList<MapModel>();
    public ArrayList<MapText> roadTexts = new ArrayList<MapText>();
    public ArrayList<MapText> roomTexts = new ArrayList<MapText>();
    public ArrayList<MapText> buildingTexts = new ArrayList<MapText>();
    public ArrayList<MapMarker> alwaysMarkers = new ArrayList<MapMarker>();
    public ArrayList<MapMarker> markers = new ArrayList<MapMarker>();
    MapView.LMap lMap;
    Context context;
    /**
     * Handler that does nothing; the two-argument-shorter constructor attaches it to every valid
     * named polygon, so they respond to clicks (with the highlight colors) without further action.
     */
    MapPolygon.OnClickListener listener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon polygon, float[] pos, float[] rPos,
                            double[] lonlat) {
        }
    };

    /**
     * In this variant, polygons whose extra string is "cw" become clickable through clickListener
     * and turn red when their id matches a bed id in roomList; drawFallRange is not read.
     */
    public MapLoadingUtil(
            Context context,
            MapView.LMap lMap, MapData mapData, Paint textPaint, int drawFallRange,
            Handler mainHandler
             ,ArrayList<RoomListEntity> roomList,
            MapPolygon.OnClickListener clickListener) {
        this.lMap = lMap;
        this.context = context;
        this.mapData = mapData;

        lMap.setProgressMessageAsync("加载数据中...");
        // Total item count across all four lists, used as the denominator of the progress
        // percentage; if every list is empty no loop runs, so no division happens.
        int all = mapData.lineDatas.size() + mapData.polygonDatas.size() + mapData.modelDatas.size()
                + mapData.pointDatas.size();
        // k is a float so k / all is a real division; with all = 200, after the 50th item tmp =
        // (int)(50 / 200f * 100) = 25.
        float k = 0;
        int tmp = 0;
        for (int i = 0; i < mapData.lineDatas.size(); i++) {


            MapData.SingleData d = mapData.lineDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                // Message 457 carries the percentage in arg1; it is sent before the item is
                // parsed, so a failing item still advances progress.
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));

                // The color buffer is read with absolute getInt, so only its byte order matters
                // here, not its position; lines use the first int as color, white as second color
                // and d.width as line width.
                d.color.order(ByteOrder.nativeOrder());
                MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                        d.color.getInt(0), Color.WHITE, d.width);
                if (po.isPolygonValid()) {
                    polygons.add(po);
                    if (d.name != null) {
                        // Copies all name bytes and then rewinds the buffer, so the same
                        // SingleData can be decoded again later.
                        byte[] bb = new byte[d.name != null ? d.name.capacity() : 0];
                        d.name.get(bb);
                        d.name.position(0);
                        String label = new String(bb, "utf-8");
                        // Labels that contain the text "null" anywhere are skipped; the label is
                        // placed at the polygon's world center.
                        if (!label.contains("null")) {
                            MapText t = new MapText(label, po.centerWorld, textPaint);
                            roadTexts.add(t);
                        }
                    }
                }


            } catch (Exception e) {
                // Any failure skips only this item; loading continues with the next one.
                e.printStackTrace();
            }

        }

        for (int i = 0; i < mapData.modelDatas.size(); i++) {
            MapData.SingleData d = mapData.modelDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));
                d.color.order(ByteOrder.nativeOrder());
                // Models use two colors, the ints at byte offsets 0 and 4, plus d.height for
                // extrusion.
                MapModel model = new MapModel(
                        d.pointData, lMap.getMapCalculator(), d.color.getInt(0),
                        d.color.getInt(4), d.height);
                models.add(model);
                // A model gets a flat polygon and a building label only when it has a non-empty
                // name buffer; the label sits at the model's center rather than the polygon's.
                int ll = d.name != null ? d.name.capacity() : 0;
                if (ll != 0) {
                    MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                            d.color.getInt(0), d.color.getInt(4));
                    d.other.position(0);
                    if (po.isPolygonValid()) {
                        polygons.add(po);
                        byte[] bb = new byte[ll];
                        d.name.get(bb);
                        d.name.position(0);
                        String label = new String(bb, "utf-8");
                        if (!label.contains("null")) {
                            MapText t = new MapText(label, model.centerWorld,
                                    textPaint);
                            buildingTexts.add(t);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < mapData.polygonDatas.size(); i++) {
            MapData.SingleData d = mapData.polygonDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {

                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));


                d.color.order(ByteOrder.nativeOrder());
                MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                        d.color.getInt(0), d.color.getInt(4));

                d.other.position(0);

                if (po.isPolygonValid()) {
                    polygons.add(po);
                    // Unlike the other loops, name is used without a null check; a null name
                    // throws, is caught, and leaves the already added polygon without label or
                    // click data.
                    int ll = d.name.capacity();
                    if (ll != 0) {
                        byte[] b = new byte[ll];
                        d.name.get(b);
                        d.name.position(0);
                        String label = new String(b, "utf-8");
                        d.other.position(0);
                        // The whole extra buffer is decoded as a short tag string that decides
                        // click behavior and which label list is used.
                        byte[] bb = new byte[d.other.capacity()];
                        d.other.get(bb);
                        String strPosition = new String(bb, "utf-8");

                        if (strPosition.equalsIgnoreCase("cw")) {
                            // beds already in the room list are drawn red
                            for (int j = 0; j < roomList.size(); j++) {
                                // bedid is parsed with Integer.valueOf; a non-numeric value throws
                                // and the outer catch drops the rest of this polygon's setup,
                                // though it stays in polygons.
                                if (d.id == Integer.valueOf(roomList.get(j).getBedid())) {
                                    po.setColor(0XFFFF0000, 0XFFFF0000);
                                }
                            }
                            // Applied to every "cw" polygon after the color loop, so matching beds
                            // are red and still clickable.
                            po.setOnClickListener(clickListener, 0x80BFB084, 0xffff0000);

                        }

                        // Here only a label equal to "null" exactly is skipped, while the line and
                        // model loops skip any label containing it.
                        if (!label.equals("null")) {
                            MapText t = new MapText(label, po.centerWorld, textPaint);
                            d.other.position(0);
                            // Labels are kept only when the tag has at least two bytes: "cr" or
                            // "cw" (any case) go to roomTexts, every other tag to buildingTexts.
                            if (d.other.capacity() >= 2) {
                                if (strPosition.equalsIgnoreCase("cr") || strPosition.equalsIgnoreCase("cw")) {
                                    roomTexts.add(t);
                                } else {
                                    buildingTexts.add(t);
                                }
                            }
                        }
                        // The polygon carries [label, id] so click handlers can tell which room or
                        // building was tapped.
                        ArrayList<Object> objs = new ArrayList<Object>();
                        objs.add(label);
                        objs.add(d.id);
                        po.obj = objs;

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < mapData.pointDatas.size(); i++) {
            MapData.SingleData d = mapData.pointDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));
                // Point buffers hold two doubles (lon, lat); the extra buffer holds an int URL
                // length at offset 0, the URL bytes from offset 4, then an int text length and the
                // text bytes.
                d.pointData.position(0);
                d.other.order(ByteOrder.nativeOrder());
                byte[] bb = new byte[d.other.getInt(0)];
                // After reading the URL the buffer position is 4 + URL length, which is where the
                // relative getInt further down finds the text length.
                d.other.position(4);
                d.other.get(bb);
                String url = new String(bb, "UTF-8");
                // A null bitmap skips the point entirely; the placeholder counts as non-null, so
                // unresolved images still become markers.
                Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    d.pointData.order(ByteOrder.nativeOrder());
                    double lonlat[] = new double[2];
                    // Longitude is read relative from the rewound position 0, latitude absolutely
                    // at byte 8; both are converted to world coordinates before the marker is
                    // built.
                    lonlat[0] = d.pointData.getDouble();
                    lonlat[1] = d.pointData.getDouble(8);
                    float xy[] = new float[2];
                    lMap.getMapCalculator().transformMapToWorld2f(lonlat, xy);

                    int size = d.other.getInt();
                    byte[] bb2 = new byte[size];
                    d.other.get(bb2);
                    String strText = new String(bb2, "UTF-8");
                    String ss[] = url.split("images/");
                    // The file name is whatever follows the last "images/" in the URL, or the
                    // whole URL when it has none.
                    String name = ss[ss.length - 1];
                    // The context is cast to Activity; any other Context type throws and the point
                    // is skipped by the catch.
                    MapMarker mm = new MapMarker(xy, bitmap, ZMapUtil.getRectF((Activity) context));
                    // Substring test against a space-separated list: "xzl.png" matches and so does
                    // any fragment of the list such as "png"; matching markers go to both lists,
                    // others only to markers.
                    if ("yinhang.png gongjiaopoint.png chaoshinew.png tingchechang.png xzl.png".contains(name)) {
                        alwaysMarkers.add(mm);
                    }
                    markers.add(mm);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same parsing as the constructor above, except polygon clicks use the no-op listener and "cw"
     * polygons are kept out of both polygons and roomTexts.
     */
    public MapLoadingUtil(
            Context context,
            MapView.LMap lMap, MapData mapData, Paint textPaint, int drawFallRange,
            Handler mainHandler) {
        this.lMap = lMap;
        this.context = context;
        this.mapData = mapData;
        lMap.setProgressMessageAsync("加载数据中...");
        int all = mapData.lineDatas.size() + mapData.polygonDatas.size() + mapData.modelDatas.size()
                + mapData.pointDatas.size();
        float k = 0;
        int tmp = 0;
        for (int i = 0; i < mapData.lineDatas.size(); i++) {
            MapData.SingleData d = mapData.lineDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));

                d.color.order(ByteOrder.nativeOrder());
                MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                        d.color.getInt(0), Color.WHITE, d.width);
                if (po.isPolygonValid()) {
                    polygons.add(po);
                    if (d.name != null) {
                        byte[] bb = new byte[d.name != null ? d.name.capacity() : 0];
                        d.name.get(bb);
                        d.name.position(0);
                        String label = new String(bb, "utf-8");
                        if (!label.contains("null")) {
                            MapText t = new MapText(label, po.centerWorld, textPaint);
                            roadTexts.add(t);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < mapData.modelDatas.size(); i++) {
            MapData.SingleData d = mapData.modelDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));

                d.color.order(ByteOrder.nativeOrder());
                MapModel model = new MapModel(
                        d.pointData, lMap.getMapCalculator(), d.color.getInt(0),
                        d.color.getInt(4), d.height);
                models.add(model);
                int ll = d.name != null ? d.name.capacity() : 0;
                if (ll != 0) {
                    MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                            d.color.getInt(0), d.color.getInt(4));
                    d.other.position(0);
                    if (po.isPolygonValid()) {
                        polygons.add(po);
                        byte[] bb = new byte[ll];
                        d.name.get(bb);
                        d.name.position(0);
                        String label = new String(bb, "utf-8");
                        if (!label.contains("null")) {
                            MapText t = new MapText(label, model.centerWorld,
                                    textPaint);
                            buildingTexts.add(t);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < mapData.polygonDatas.size(); i++) {
            MapData.SingleData d = mapData.polygonDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));
                d.color.order(ByteOrder.nativeOrder());
                MapPolygon po = new MapPolygon(d.pointData, lMap.getMapCalculator(),
                        d.color.getInt(0), d.color.getInt(4));

                d.other.position(0);

                if (po.isPolygonValid()) {
                    byte[] bb = new byte[d.other.capacity()];
                    d.other.get(bb);
                    String strPosition = new String(bb, "utf-8");
                    // Polygons tagged "cw" are built but not added, so they are never drawn; they
                    // still receive obj and the listener below.
                    if (!strPosition.equalsIgnoreCase("cw")) {
                        polygons.add(po);
                    }
                    int ll = d.name != null ? d.name.capacity() : 0;
                    if (ll != 0) {
                        byte[] b = new byte[ll];
                        d.name.get(b);
                        d.name.position(0);

                        String label = new String(b, "utf-8");
                        d.other.position(0);
                        if (!label.equals("null")) {
                            MapText t = new MapText(label, po.centerWorld, textPaint);
                            if (d.other.capacity() >= 2) {
                                if (strPosition.equalsIgnoreCase("cr") || strPosition.equalsIgnoreCase("cw")) {
                                    // Within the "cr"/"cw" branch only "cr" reaches roomTexts, so
                                    // "cw" labels are dropped rather than moved to buildingTexts.
                                    if (!strPosition.equalsIgnoreCase("cw")) {
                                        roomTexts.add(t);
                                    }
                                } else {
                                    buildingTexts.add(t);
                                }
                            }
                        }
                        ArrayList<Object> objs = new ArrayList<Object>();
                        objs.add(label);
                        objs.add(d.id);
                        po.obj = objs;
                        // Every valid polygon with a non-empty name gets the no-op listener with
                        // the same highlight colors the other constructor uses.
                        po.setOnClickListener(listener, 0x80BFB084, 0xffff0000);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < mapData.pointDatas.size(); i++) {
            MapData.SingleData d = mapData.pointDatas.get(i);
            k++;
            tmp = (int) (k / all * 100);
            try {
                mainHandler.sendMessage(mainHandler.obtainMessage(457, tmp, 0));

                d.pointData.position(0);
                d.other.order(ByteOrder.nativeOrder());
                byte[] bb = new byte[d.other.getInt(0)];
                d.other.position(4);
                d.other.get(bb);
                String url = new String(bb, "UTF-8");
                Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    d.pointData.order(ByteOrder.nativeOrder());
                    double lonlat[] = new double[2];
                    lonlat[0] = d.pointData.getDouble();
                    lonlat[1] = d.pointData.getDouble(8);
                    float xy[] = new float[2];
                    lMap.getMapCalculator().transformMapToWorld2f(lonlat, xy);
                    int size = d.other.getInt();
                    byte[] bb2 = new byte[size];
                    d.other.get(bb2);
                    String strText = new String(bb2, "UTF-8");
                    String ss[] = url.split("images/");
                    String name = ss[ss.length - 1];

                    MapMarker mm = new MapMarker(xy, bitmap, ZMapUtil.getRectF((Activity) context));
                    if ("yinhang.png gongjiaopoint.png chaoshinew.png tingchechang.png xzl.png".contains(name)) {
                        alwaysMarkers.add(mm);
                    }
                    markers.add(mm);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Takes the default init struct, copies the map region and move bound from mapData, sets the
     * level range to {2, 12}, initializes the view, then sets the skew range to {-90, 0}; the skew
     * is set only after initMapView.
     */
    public static void setMapSetting(MapData mapData, MapView.LMap lMap) {

        MapController.MapInitStruct info = lMap.createDefaultInitStruct();
        info.mapRegion = mapData.mapRegion;
        info.mapMoveBound = mapData.mapBound;
        info.levelRegion = new int[]{2, 12};
        lMap.initMapView(info);
        lMap.setSkewRegion(new float[]{-90, 0});
    }

    /**
     * Resolves a marker bitmap in three steps: the shared cache, then a local file derived from
     * the URL, then a download into that file; each successful decode is scaled by screen density
     * and cached by URL.
     */
    private Bitmap getBitmap(String url) {
        if (unkonwBitmap == null) {
            // Placeholder is 40 by 20 times the density, so on a density of 2 it is 80 by 40
            // pixels.
            unkonwBitmap = ImageUtil.createRectTextBitmap("?",
                    Color.BLUE, 0XAAFF8888, 40f * lMap.getDensity(),
                    20f * lMap.getDensity());
        }
        Bitmap bitmap = unkonwBitmap;
        if (markerImages.containsKey(url)) {
            bitmap = markerImages.get(url);
        } else {
            File lf = new File(StringUtil.getImageURLLocalFile(context, url));
            if (lf.exists()) {
                try {
                    // If decodeFile returns null, the getWidth call throws, the catch logs it, and
                    // null is returned, so the caller skips this point.
                    bitmap = BitmapFactory.decodeFile(lf.toString());
                    bitmap = ImageUtil.resizeBitmap(bitmap, bitmap.getWidth() * lMap.getDensity(),
                            bitmap.getHeight() * lMap.getDensity());
                    markerImages.put(url, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                InputStream in = null;
                OutputStream out = null;
                try {
                    URL fromUrl = new URL(url);
                    in = fromUrl.openStream();
                    // The download is written straight to the local file, so a later call finds it
                    // through lf.exists() without hitting the network again.
                    out = new FileOutputStream(lf);
                    byte buf[] = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; data is copied in 1
                    // KB chunks.
                    while ((len = in.read(buf)) > 0)
                        out.write(buf, 0, len);
                    in.close();
                    out.close();
                    bitmap = BitmapFactory.decodeFile(lf.toString());
                    if (bitmap != null) {
                        bitmap = ImageUtil.resizeBitmap(
                                bitmap, bitmap.getWidth() * lMap.getDensity(),
                                bitmap.getHeight() * lMap.getDensity());
                        markerImages.put(url, bitmap);
                    } else {
                        // An undecodable download yields the placeholder, which is not cached; the
                        // file stays on disk and the next call tries to decode it.
                        bitmap = unkonwBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Streams are closed here only on failure and the partly written file is
                    // deleted so a later call downloads it afresh; bitmap is still the placeholder
                    // unless the failure came after decoding.
                    closeQuietly(in);
                    closeQuietly(out);
                    lf.delete();
                }
            }
        }
        return bitmap;
    }

    /**
     * Closes a stream if it is non-null and logs rather than propagates any error from close, so
     * cleanup in a catch block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the instance's result lists and the static bitmap cache; the placeholder and mapData
     * stay, and nothing refills the lists afterwards except a new instance.
     */
    public void clear() {
        polygons.clear();
        models.clear();
        roadTexts.clear();
        roomTexts.clear();
        buildingTexts.clear();
        alwaysMarkers.clear();
        markers.clear();
        markerImages.clear();
    }


}
