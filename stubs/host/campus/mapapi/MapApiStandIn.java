// Stands in for libMapAPI, the map engine's native renderer: Robolectric shadows of the natives whose values the Java side reads back.
package campus.mapapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapGuidRoadGroup;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapObject;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Nothing is drawn. Each native object is a record kept under its int handle. World coordinates
 * are metres from the map region's lower-left corner (one degree = 111320 m on both axes); the
 * screen shows the map bound across the view width at scale 1, centred on the map centre, y up.
 * A tap (touch down and up without moving) goes to the topmost label button, marker or polygon
 * with a listener under it, else to the map's click listener. Floor data files are JSON in the
 * format described in campus.server.MapRoutes; the road network is version.txt plus roads.txt
 * (one floor key per line), and a route is the straight line between the two points asked.
 */
public class MapApiStandIn {
    static final double M = 111320;
    static final AtomicInteger NEXT = new AtomicInteger(1);
    static final Map<Integer, Object> HANDLES = new ConcurrentHashMap<>();
    static volatile Engine current;

    static int put(Object o) {
        int h = NEXT.getAndIncrement();
        HANDLES.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(int h) {
        return (T) HANDLES.get(h);
    }

    /** The screen point of a longitude/latitude on the map of this controller (for tests). */
    public static float[] toScreen(MapController controller, double[] lonlat) {
        Engine e = get((Integer) ReflectionHelpers.getField(controller, "objectPtr"));
        return e.screen(e.world(lonlat[0], lonlat[1]));
    }

    /** One map: region, view and the handles it shows. */
    static class Engine {
        final MapController real;
        double[] region = {-180, -90, 180, 270};
        double[] bound = region;
        float cx, cy, scale = 1, w = 480, h = 800, rotateX, rotateZ;
        int[] polygons = {}, labels = {}, markers = {};
        float[] levels = {};
        boolean[] above = {};
        float[] down, last;
        boolean moved;

        Engine(MapController real) {
            this.real = real;
        }

        float[] world(double lon, double lat) {
            return new float[] {(float) ((lon - region[0]) * M), (float) ((lat - region[1]) * M)};
        }

        double[] lonlat(float x, float y) {
            return new double[] {region[0] + x / M, region[1] + y / M};
        }

        float worldPerPx() {
            return (float) ((bound[2] - bound[0]) * M / w);
        }

        float[] screen(float[] world) {
            float k = scale / worldPerPx();
            return new float[] {w / 2 + (world[0] - cx) * k, h / 2 - (world[1] - cy) * k};
        }

        float[] worldOf(float sx, float sy) {
            float k = scale / worldPerPx();
            return new float[] {cx + (sx - w / 2) / k, cy - (sy - h / 2) / k};
        }

        void setScale(float s) {
            scale = s;
            for (int i = 0; i < levels.length; i++) {
                boolean now = scale > levels[i];
                if (now != above[i]) {
                    above[i] = now;
                    ReflectionHelpers.callStaticMethod(MapController.class, "onScale",
                            ClassParameter.from(MapController.class, real),
                            ClassParameter.from(float.class, scale), ClassParameter.from(boolean.class, now));
                }
            }
        }

        void touch(float[] p) {
            if (p.length == 0) {
                if (down != null && !moved) {
                    click(down[0], down[1]);
                }
                down = null;
            } else if (down == null) {
                down = p;
                last = p;
                moved = false;
            } else if (p.length == 4 && last.length == 4) {
                moved = true;
                setScale(scale * dist(p) / Math.max(1, dist(last)));
                last = p;
            } else if (p.length == 2 && last.length == 2) {
                moved |= Math.hypot(p[0] - down[0], p[1] - down[1]) > 8;
                if (moved) {
                    float k = scale / worldPerPx();
                    cx -= (p[0] - last[0]) / k;
                    cy += (p[1] - last[1]) / k;
                }
                last = p;
            } else {
                last = p;
            }
        }

        static float dist(float[] p) {
            return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        }

        void click(float sx, float sy) {
            float[] screen = {sx, sy};
            float[] world = worldOf(sx, sy);
            double[] lonlat = lonlat(world[0], world[1]);
            for (int i = labels.length - 1; i >= 0; i--) {
                Label l = get(labels[i]);
                float[][] r = l.regions(this);
                String[] names = {"left", "center", "right"};
                for (int b : new int[] {0, 2, 1}) {
                    if (l.buttons[b] && inside(r[b], sx, sy)) {
                        ReflectionHelpers.callStaticMethod(MapLabel.class, "nativeOnClick",
                                ClassParameter.from(MapController.class, real), ClassParameter.from(int.class, i),
                                ClassParameter.from(String.class, names[b]));
                        return;
                    }
                }
            }
            for (int i = markers.length - 1; i >= 0; i--) {
                Marker m = get(markers[i]);
                if (m.clickable && inside(m.screenRegion(this), sx, sy)) {
                    ReflectionHelpers.callStaticMethod(MapMarker.class, "nativeOnClick",
                            ClassParameter.from(MapController.class, real), ClassParameter.from(int.class, i));
                    return;
                }
            }
            for (int i = polygons.length - 1; i >= 0; i--) {
                Shape s = get(polygons[i]);
                if (s.clickable && s.contains(world)) {
                    ReflectionHelpers.callStaticMethod(MapPolygon.class, "nativeOnClick",
                            ClassParameter.from(MapController.class, real), ClassParameter.from(int.class, i),
                            ClassParameter.from(float[].class, screen), ClassParameter.from(float[].class, world),
                            ClassParameter.from(double[].class, lonlat));
                    return;
                }
            }
            ReflectionHelpers.callStaticMethod(MapController.class, "onClick",
                    ClassParameter.from(MapController.class, real), ClassParameter.from(float[].class, screen),
                    ClassParameter.from(float[].class, world), ClassParameter.from(double[].class, lonlat));
        }

        static boolean inside(float[] r, float x, float y) {
            return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
        }
    }

    /** Engine of a calculator or controller handle; texts, markers and labels use the last map. */
    static Engine engine(int handle) {
        Object o = get(handle);
        return o instanceof Engine ? (Engine) o : current;
    }

    /** A polygon, line or model: its points in world coordinates. */
    static class Shape {
        float[] world;
        boolean line, clickable;
        int color;

        Shape(ByteBuffer buffer, Engine e, boolean line) {
            this.line = line;
            buffer.order(ByteOrder.nativeOrder());
            int n = buffer.capacity() / 16;
            world = new float[n * 2];
            for (int i = 0; i < n; i++) {
                float[] p = e.world(buffer.getDouble(i * 16), buffer.getDouble(i * 16 + 8));
                world[i * 2] = p[0];
                world[i * 2 + 1] = p[1];
            }
        }

        boolean valid() {
            return world.length / 2 >= (line ? 2 : 3);
        }

        float[] center() {
            float x = 0, y = 0;
            int n = Math.max(1, world.length / 2);
            for (int i = 0; i < world.length; i += 2) {
                x += world[i];
                y += world[i + 1];
            }
            return new float[] {x / n, y / n};
        }

        boolean contains(float[] p) {
            boolean in = false;
            int n = world.length / 2;
            for (int i = 0, j = n - 1; i < n; j = i++) {
                float xi = world[i * 2], yi = world[i * 2 + 1], xj = world[j * 2], yj = world[j * 2 + 1];
                if ((yi > p[1]) != (yj > p[1]) && p[0] < (xj - xi) * (p[1] - yi) / (yj - yi) + xi) {
                    in = !in;
                }
            }
            return !line && in;
        }
    }

    static class Marker {
        float[] world, region;
        boolean clickable;

        float[] screenRegion(Engine e) {
            float[] s = e.screen(world);
            return new float[] {s[0] + region[0], s[1] + region[1], s[0] + region[2], s[1] + region[3]};
        }
    }

    static class Label {
        float[] world;
        float arrowHeight, labelHeight, labelWidth;
        boolean[] buttons = new boolean[3];

        /** Left button, centre (the body), right button, then the whole label. */
        float[][] regions(Engine e) {
            float[] s = e.screen(world);
            float top = s[1] - arrowHeight - labelHeight, bottom = s[1] - arrowHeight;
            float left = s[0] - labelWidth / 2, right = s[0] + labelWidth / 2;
            return new float[][] {{left, top, left + labelHeight, bottom}, {left, top, right, bottom},
                    {right - labelHeight, top, right, bottom}, {left, top, right, s[1]}};
        }
    }

    @Implements(MapController.class)
    public static class ShadowMapController {
        @RealObject MapController real;

        @Implementation
        protected int newObject(int[] objectsPtr) {
            for (int i = 0; i < objectsPtr.length; i++) {
                objectsPtr[i] = put(new Object());
            }
            ReflectionHelpers.setField(real, "needRefresh", ByteBuffer.allocate(1));
            ReflectionHelpers.setField(real, "rotateAble", ByteBuffer.allocate(1));
            ReflectionHelpers.setField(real, "skewAble", ByteBuffer.allocate(1));
            ReflectionHelpers.setField(real, "skewRegion", ByteBuffer.allocate(8));
            return put(new Engine(real));
        }

        @Implementation
        protected void init(int ptr, float ratio, double[] mapRegion, double[] mapMoveBound, double maxResolution,
                int[] levelRegion, float density) {
            Engine e = get(ptr);
            e.region = mapRegion.clone();
            e.bound = mapMoveBound.clone();
            float[] c = e.world((e.bound[0] + e.bound[2]) / 2, (e.bound[1] + e.bound[3]) / 2);
            e.cx = c[0];
            e.cy = c[1];
            current = e;
        }

        @Implementation
        protected MapController.MapCalculator getMapCaculator(int ptr) {
            MapController.MapCalculator c = real.new MapCalculator();
            ReflectionHelpers.setField(c, "calculatorPtr", ptr);
            ReflectionHelpers.setField(c, "level", ByteBuffer.allocate(4));
            c.underMostImages = new ArrayList<>();
            return c;
        }

        @Implementation
        protected void refreshMapPolygons(int ptr, int[] ptrs) {
            ((Engine) get(ptr)).polygons = ptrs;
        }

        @Implementation
        protected void refreshMapLabels(int ptr, int[] ptrs) {
            ((Engine) get(ptr)).labels = ptrs;
        }

        @Implementation
        protected void refreshMapMarkers(int ptr, int[] ptrs) {
            ((Engine) get(ptr)).markers = ptrs;
        }

        /** Every text, label, line or marker set is shown; the Java lists keep the handle order. */
        @Implementation
        protected int[] getShowMapOverlaysIndices(int ptr, int type) {
            String[] lists = {"mapTexts", "mapLabels", "mapLines", "mapMarkers"};
            int[] all = new int[((List<?>) ReflectionHelpers.getField(real, lists[type])).size()];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }

        @Implementation
        protected void animateZoomIn(int ptr) {
            ((Engine) get(ptr)).setScale(((Engine) get(ptr)).scale * 2);
        }

        @Implementation
        protected void animateZoomOut(int ptr) {
            ((Engine) get(ptr)).setScale(((Engine) get(ptr)).scale / 2);
        }

        @Implementation
        protected void animateToLonlat(int ptr, double[] center) {
            setCenter(ptr, center);
        }

        @Implementation
        protected void animateToRotate(int ptr, float rotateZ) {
            ((Engine) get(ptr)).rotateZ = rotateZ;
        }

        @Implementation
        protected void animateToSkew(int ptr, float skewX) {
            ((Engine) get(ptr)).rotateX = skewX;
        }

        @Implementation
        protected void animateToNormal(int ptr) {
            ((Engine) get(ptr)).rotateX = 0;
            ((Engine) get(ptr)).rotateZ = 0;
        }

        @Implementation
        protected float getWorldPerPx(int ptr) {
            return ((Engine) get(ptr)).worldPerPx();
        }

        @Implementation
        protected float getRotateX(int ptr) {
            return ((Engine) get(ptr)).rotateX;
        }

        @Implementation
        protected float getRotateZ(int ptr) {
            return ((Engine) get(ptr)).rotateZ;
        }

        @Implementation
        protected void setRotateX(int ptr, float v) {
            ((Engine) get(ptr)).rotateX = v;
        }

        @Implementation
        protected void setRotateZ(int ptr, float v) {
            ((Engine) get(ptr)).rotateZ = v;
        }

        @Implementation
        protected float getScale(int ptr) {
            return ((Engine) get(ptr)).scale;
        }

        @Implementation
        protected void setScale(int ptr, float scale) {
            ((Engine) get(ptr)).setScale(scale);
        }

        @Implementation
        protected void setCenter(int ptr, double[] center) {
            Engine e = get(ptr);
            float[] c = e.world(center[0], center[1]);
            e.cx = c[0];
            e.cy = c[1];
        }

        @Implementation
        protected void onTouch(int ptr, float[] touchPoints) {
            ((Engine) get(ptr)).touch(touchPoints);
        }

        @Implementation
        protected void setOnScaleListener(int ptr, float[] levels, MapController.OnScaleListener listener) {
            Engine e = get(ptr);
            e.levels = levels == null ? new float[0] : levels.clone();
            e.above = new boolean[e.levels.length];
            for (int i = 0; i < e.levels.length; i++) {
                e.above[i] = e.scale > e.levels[i];
            }
        }

        @Implementation
        protected void screenChange(int ptr, float w, float h) {
            if (w > 0 && h > 0) {
                ((Engine) get(ptr)).w = w;
                ((Engine) get(ptr)).h = h;
            }
        }
    }

    @Implements(MapController.MapCalculator.class)
    public static class ShadowMapCalculator {
        @Implementation
        protected void transformMapToWorld2f(int ptr, double[] d, float[] f) {
            Engine e = engine(ptr);
            for (int i = 0; i + 1 < d.length && i + 1 < f.length; i += 2) {
                float[] p = e.world(d[i], d[i + 1]);
                f[i] = p[0];
                f[i + 1] = p[1];
            }
        }

        @Implementation
        protected void transformWorld2fToMap(int ptr, float[] f, double[] d) {
            Engine e = engine(ptr);
            for (int i = 0; i + 1 < d.length && i + 1 < f.length; i += 2) {
                double[] p = e.lonlat(f[i], f[i + 1]);
                d[i] = p[0];
                d[i + 1] = p[1];
            }
        }

        @Implementation
        protected float getMeterFromWorld(int ptr, float v) {
            return v;
        }

        @Implementation
        protected float getWorldFromMeter(int ptr, float v) {
            return v;
        }
    }

    @Implements(MapObject.class)
    public static class ShadowMapObject {
        @RealObject MapObject real;

        @Implementation
        protected void initialize(int ptr) {
            ReflectionHelpers.setField(MapObject.class, real, "centerWorld3F", ByteBuffer.allocateDirect(12));
            ReflectionHelpers.setField(MapObject.class, real, "color", ByteBuffer.allocateDirect(16));
            ReflectionHelpers.setField(MapObject.class, real, "borderColor", ByteBuffer.allocateDirect(16));
        }
    }

    @Implements(MapPolygon.class)
    public static class ShadowMapPolygon extends ShadowMapObject {
        @RealObject MapPolygon polygon;

        @Implementation
        protected int newLinePolygon(ByteBuffer buffer, int calculatorPtr, int color, int unused, float width) {
            Shape s = new Shape(buffer, engine(calculatorPtr), true);
            s.color = color;
            polygon.centerWorld = s.center();
            return put(s);
        }

        @Implementation
        protected int newPolygonPolygon(ByteBuffer buffer, int calculatorPtr, int color, int borderColor) {
            Shape s = new Shape(buffer, engine(calculatorPtr), false);
            s.color = color;
            polygon.centerWorld = s.center();
            return put(s);
        }

        @Implementation
        protected boolean isPolygonValid(int ptr) {
            return ((Shape) get(ptr)).valid();
        }

        @Implementation
        protected void setOnClickListener(int ptr, int color, int borderColor, MapPolygon.OnClickListener listener) {
            ((Shape) get(ptr)).clickable = listener != null;
        }

        @Implementation
        protected void setColor(int ptr, int index, int color) {
            ((Shape) get(ptr)).color = color;
        }
    }

    @Implements(MapModel.class)
    public static class ShadowMapModel extends ShadowMapObject {
        @RealObject MapModel model;

        @Implementation
        protected int newModel(ByteBuffer buffer, int calculatorPtr, int color, int borderColor, float height) {
            Shape s = new Shape(buffer, engine(calculatorPtr), false);
            s.color = color;
            model.centerWorld = s.center();
            return put(s);
        }

        @Implementation
        protected boolean isModelValid(int ptr) {
            return ((Shape) get(ptr)).valid();
        }
    }

    @Implements(MapText.class)
    public static class ShadowMapText {
        @Implementation
        protected int newText(float[] world, float[] offset) {
            return put(world);
        }

        @Implementation
        protected void getScreenPoint(int ptr, float[] screenPoint) {
            float[] s = current.screen((float[]) get(ptr));
            screenPoint[0] = s[0];
            screenPoint[1] = s[1];
        }
    }

    @Implements(MapMarker.class)
    public static class ShadowMapMarker {
        @Implementation
        protected int newMarker(float[] world, float[] region) {
            Marker m = new Marker();
            m.world = world;
            m.region = region;
            return put(m);
        }

        @Implementation
        protected void setClickListener(int ptr, MapMarker.OnMarkerClickListener listener) {
            ((Marker) get(ptr)).clickable = listener != null;
        }

        @Implementation
        protected boolean getScreenRegion(int ptr, float[] region) {
            System.arraycopy(((Marker) get(ptr)).screenRegion(current), 0, region, 0, 4);
            return false;
        }
    }

    @Implements(MapLabel.class)
    public static class ShadowMapLabel {
        @Implementation
        protected int newLabel(float[] world, float arrowHeight, float labelHeight, float labelWidth) {
            Label l = new Label();
            l.world = world;
            l.arrowHeight = arrowHeight;
            l.labelHeight = labelHeight;
            l.labelWidth = labelWidth;
            return put(l);
        }

        @Implementation
        protected void setOnClickListener(int ptr, int buttonIndex, MapLabel.OnLabelButtonClickListener listener) {
            ((Label) get(ptr)).buttons[buttonIndex] = listener != null;
        }

        @Implementation
        protected void getScreenPoints(int ptr, float[] position, float[] screenRegion, float[] left, float[] center,
                float[] right, boolean[] pressed) {
            float[][] r = ((Label) get(ptr)).regions(current);
            float[] s = current.screen(((Label) get(ptr)).world);
            System.arraycopy(s, 0, position, 0, 2);
            System.arraycopy(r[3], 0, screenRegion, 0, 4);
            System.arraycopy(r[0], 0, left, 0, 4);
            System.arraycopy(r[1], 0, center, 0, 4);
            System.arraycopy(r[2], 0, right, 0, 4);
        }
    }

    @Implements(MapLine.class)
    public static class ShadowMapLine {
        @Implementation
        protected int newLine(float[] points) {
            return put(points.clone());
        }

        @Implementation
        protected void getScreenPoints(int ptr, float[] points) {
            float[] world = get(ptr);
            for (int i = 0; i + 1 < world.length; i += 2) {
                float[] s = current.screen(new float[] {world[i], world[i + 1]});
                points[i] = s[0];
                points[i + 1] = s[1];
            }
        }
    }

    /** Reads a floor data file; its records are handed out by getSingleDatas. */
    @Implements(MapData.class)
    public static class ShadowMapData {
        @RealObject MapData real;
        JsonObject floor;

        @Implementation
        protected boolean formatData(int ptr, byte[] path) {
            try {
                File file = new File(new String(path, 0, path.length - 1));
                floor = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
                real.mapRegion = doubles(floor.getAsJsonArray("region"));
                real.mapBound = floor.has("bound") ? doubles(floor.getAsJsonArray("bound")) : real.mapRegion;
                real.version = floor.get("version").getAsLong();
                return true;
            } catch (Exception e) {
                floor = null;
                return false;
            }
        }

        @Implementation
        protected int getSingleDatas(int ptr, ArrayList<MapData.SingleData> list, int type, int count) {
            String key = type == 0 ? "polygons" : type == 1 ? "lines" : type == 2 ? "points" : type == 3 ? "models" : "unknown";
            JsonArray records = floor == null || !floor.has(key) ? new JsonArray() : floor.getAsJsonArray(key);
            for (int i = count; i < records.size(); i++) {
                list.add(single(records.get(i).getAsJsonObject(), type));
            }
            return Math.max(0, records.size() - count);
        }

        MapData.SingleData single(JsonObject r, int type) {
            MapData.SingleData sd = real.new SingleData();
            sd.type = type;
            sd.id = r.has("id") ? r.get("id").getAsInt() : 0;
            sd.name = ByteBuffer.wrap(r.has("name") ? r.get("name").getAsString().getBytes(StandardCharsets.UTF_8) : new byte[0]);
            sd.height = r.has("height") ? r.get("height").getAsFloat() : 0;
            sd.width = r.has("width") ? r.get("width").getAsFloat() : 1;
            int fill = color(r, "color", 0xFFDDDDDD), border = color(r, "border", 0xFF888888);
            sd.color = ByteBuffer.allocate(16).order(ByteOrder.nativeOrder()).putInt(fill).putInt(border).putInt(fill).putInt(border);
            sd.color.position(0);
            if (type == 2) {
                byte[] icon = r.has("icon") ? r.get("icon").getAsString().getBytes(StandardCharsets.UTF_8) : new byte[0];
                sd.other = ByteBuffer.allocate(8 + icon.length).order(ByteOrder.nativeOrder());
                sd.other.putInt(r.has("type") ? r.get("type").getAsInt() : 1).putInt(icon.length).put(icon).position(0);
                sd.pointData = ByteBuffer.allocate(16).order(ByteOrder.nativeOrder());
                sd.pointData.putDouble(r.get("lon").getAsDouble()).putDouble(r.get("lat").getAsDouble()).position(0);
                return sd;
            }
            if (r.has("gid")) {
                sd.other = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0, r.get("gid").getAsLong());
            } else if (r.has("group")) {
                sd.other = ByteBuffer.wrap(new byte[] {(byte) r.get("group").getAsString().charAt(0),
                        (byte) (r.has("room") && r.get("room").getAsBoolean() ? 99 : 0)});
            } else {
                sd.other = ByteBuffer.allocate(0);
            }
            JsonArray points = r.getAsJsonArray("points");
            sd.pointData = ByteBuffer.allocate(points.size() * 16).order(ByteOrder.nativeOrder());
            for (JsonElement p : points) {
                sd.pointData.putDouble(p.getAsJsonArray().get(0).getAsDouble()).putDouble(p.getAsJsonArray().get(1).getAsDouble());
            }
            sd.pointData.position(0);
            return sd;
        }

        static int color(JsonObject r, String key, int dflt) {
            return r.has(key) ? (int) Long.parseLong(r.get(key).getAsString().substring(1), 16) : dflt;
        }

        static double[] doubles(JsonArray a) {
            double[] d = new double[a.size()];
            for (int i = 0; i < d.length; i++) {
                d[i] = a.get(i).getAsDouble();
            }
            return d;
        }
    }

    /** Road network: roads.txt lists the floor keys; a route goes straight from start to end. */
    @Implements(MapGuidRoadGroup.class)
    public static class ShadowMapGuidRoadGroup {
        static final Charset GBK = Charset.forName("GBK");
        File dir;
        List<String> keys = new ArrayList<>();
        int start, end;
        double[] endPoint;

        @Implementation
        protected int newMapGuidRoadGroup(String inputBinPath, String d2ndMapPath) {
            dir = new File(d2ndMapPath);
            return put(this);
        }

        @Implementation
        protected boolean readFromFile(int ptr) {
            try {
                keys = Files.readAllLines(new File(dir, "roads.txt").toPath(), StandardCharsets.UTF_8);
                keys.removeIf(String::isEmpty);
                return !keys.isEmpty();
            } catch (Exception e) {
                return false;
            }
        }

        @Implementation
        protected int getGuidRoadIndex(int ptr, String id) {
            return keys.indexOf(id);
        }

        @Implementation
        protected boolean calculateResultTabelWithStartPoint(int ptr, int startIndex, double[] startPoint) {
            start = startIndex;
            return startPoint != null && startPoint.length >= 2;
        }

        @Implementation
        protected boolean inflateResultWithEndPoint(int ptr, int endIndex, double[] point) {
            end = endIndex;
            endPoint = point;
            return point != null && point.length >= 2;
        }

        @Implementation
        protected int[] getResultGuidRoadIndices(int ptr) {
            return start == end ? new int[] {start} : new int[] {start, end};
        }

        /** The first road of a two-floor route runs to the end point's position, where the floor changes. */
        @Implementation
        protected int[] getReusltPointIndicesWithResultIndex(int ptr, int i) {
            return start == end ? new int[0] : new int[] {0};
        }

        @Implementation
        protected boolean getPointsByIndices(int ptr, double[] out, int startCount, int road, int[] indices) {
            for (int i = 0; i < indices.length; i++) {
                out[startCount + i * 2] = endPoint[0];
                out[startCount + i * 2 + 1] = endPoint[1];
            }
            return true;
        }

        @Implementation
        protected byte[] getDataKeysByMapGuidRoadIndex(int ptr, int road) {
            return keys.get(road).getBytes(GBK);
        }

        @Implementation
        protected byte[] getReusltGuidRoadActionWithResultIndex(int ptr, int i) {
            return start != end && i == 0 ? "换层".getBytes(GBK) : null;
        }
    }
}
