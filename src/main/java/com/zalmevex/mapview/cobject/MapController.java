/*
 * Wraps a native map engine object held as an int handle. The constructor creates it, initailize
 * configures it from a MapInitStruct built by createMapInitStruct, and finalize deletes it. Most
 * public methods only forward to a private native method along with that handle. Overlays are
 * replaced wholesale through the refreshMap methods, which keep Java copies of the lists.
 * refreshShowOverlaysExceptTexts and refreshShowTexts then fetch the visible entries as indices
 * into those copies and fill the public show lists. The private static onClick and onScale only
 * forward to the listeners stored by their setters.
 */
package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class MapController extends MapCObject {

    public static class MapInitStruct {
        public float ratio;
        public double[] mapRegion;
        public double[] mapMoveBound;
        public double maxResolution;
        public int[] levelRegion;
        public float density;
    }

    public static MapInitStruct createMapInitStruct(float viewWidth, float viewHeight,
            float pixelDensity, double[] mapRegion, double[] mapMoveBound) {
        // The level range {0, 9} and maxResolution 5.625 / 4 = 1.40625 are fixed. Only the region
        // arrays, the ratio and the density depend on the arguments.
        MapInitStruct mapInitStruct = new MapInitStruct();
        // A null region or move bound gets the default four values. A non-null array is stored by
        // reference, so later changes by the caller show through.
        if (null == mapRegion) {
            mapInitStruct.mapRegion = new double[] {
                    -180, -90, 180, 270
            };
        } else {
            mapInitStruct.mapRegion = mapRegion;
        }
        if (null == mapMoveBound) {
            mapInitStruct.mapMoveBound = new double[] {
                    -180, -90, 180, 270
            };
        } else {
            mapInitStruct.mapMoveBound = mapMoveBound;
        }
        mapInitStruct.levelRegion = new int[] {
                0, 9
        };
        mapInitStruct.maxResolution = 5.625 / 4;
        // The ratio is the longer view side divided by 800, then by the density when it is not 1,
        // then multiplied by 1.3. For example, 1920 x 1080 at density 3 gives 1920 / 800 = 2.4,
        // then 0.8, then 1.04.
        float map_size = viewWidth > viewHeight ? viewWidth : viewHeight; // 取大边
        map_size /= 800;
        if (pixelDensity != 1) {
            map_size /= pixelDensity;
        }
        map_size *= 1.3f;
        mapInitStruct.ratio = map_size;
        mapInitStruct.density = pixelDensity;
        return mapInitStruct;
    }

    /**
     * Stays null until initailize runs.
     */
    public MapCalculator map;

    /**
     * Handle returned by newObject and passed to every native call on this controller.
     */
    int objectPtr;
    /**
     * These flag buffers are only written, at fixed byte offsets, by the setters below, so each
     * must be non-null before its setter is called.
     */
    private ByteBuffer needRefresh;
    private ByteBuffer rotateAble;
    private ByteBuffer skewAble;
    private ByteBuffer skewRegion;

    public interface OnClickListener {
        void onClick(MapController mapController, float[] screenPos, float[] worldPos, double[] mapPos);
    }

    /**
     * Kept in Java so that the static onClick can reach it through the controller.
     */
    private OnClickListener clickListener;

    public interface OnScaleListener {
        void onScale(MapController mapController, float nowScale, boolean changeEnd);
    }

    private OnScaleListener scaleListener;

    public static class UndermostImageNeed {
        public int level;
        public int x;
        public int y;
        public float fromXCoord;
        public float fromYCoord;
        public float toXCoord;
        public float toYCoord;
    }

    /**
     * Coordinate helper tied to calculatorPtr, obtained from the native side in initailize. Each
     * transform writes its result into the output array the caller passes in.
     */
    public class MapCalculator {
        int calculatorPtr;

        public int getCurrentLevel() {
            // Reads a four-byte int at offset 0. initailize sets the buffer to native byte order
            // first, because a ByteBuffer defaults to big-endian.
            return level.getInt(0);
        }

        ByteBuffer level;
        public ByteBuffer underMostVertext;
        public ArrayList<UndermostImageNeed> underMostImages;

        public void transformMapToWorld2f(double[] d, float[] f) {
            transformMapToWorld2f(calculatorPtr, d, f);
        }

        public void transformWorld2fToMap(float[] f, double[] d) {
            transformWorld2fToMap(calculatorPtr, f, d);
        }

        public float getMeterFromWorld(float v) {
            return getMeterFromWorld(calculatorPtr, v);
        }

        public float getWorldFromMeter(float v) {
            return getWorldFromMeter(calculatorPtr, v);
        }

        private native void transformMapToWorld2f(int calculatorPtr, double[] d, float[] f);

        private native void transformWorld2fToMap(int calculatorPtr, float[] f, double[] d);

        private native float getMeterFromWorld(int calculatorPtr, float v);

        private native float getWorldFromMeter(int calculatorPtr, float v);
    }

    /**
     * The show lists hold only the entries the native side reports as visible, refilled by the
     * refreshShow methods.
     */
    public ArrayList<MapText> showTexts = new ArrayList<MapText>();
    public ArrayList<MapLabel> showLabels = new ArrayList<MapLabel>();
    public ArrayList<MapLine> showLines = new ArrayList<MapLine>();
    public ArrayList<MapMarker> showMarkers = new ArrayList<MapMarker>();
    public MapObjects showPolygons = new MapObjects();
    public MapObjects showModels = new MapObjects();
    public MapObjects showPolygonsTranslateOnly_single_char = new MapObjects();

    /**
     * These lists hold everything last passed to each refresh method. The visible-index arrays
     * from getShowMapOverlaysIndices are positions in these lists.
     */
    ArrayList<MapPolygon> mapPolygons = new ArrayList<MapPolygon>();
    ArrayList<MapModel> mapModels = new ArrayList<MapModel>();
    ArrayList<MapText> mapTexts = new ArrayList<MapText>();
    ArrayList<MapLabel> mapLabels = new ArrayList<MapLabel>();
    ArrayList<MapLine> mapLines = new ArrayList<MapLine>();
    ArrayList<MapMarker> mapMarkers = new ArrayList<MapMarker>();

    /**
     * objectsPtr is filled by the MapController constructor from the array that newObject writes.
     */
    public class MapObjects {
        int objectsPtr;

        public void changeColor4F(MapObject object, int color4i, int indice) {
            changeColor4F(objectsPtr, object.objectPtr, color4i, indice);
        }

        public void changeVertex3F(MapObject object, float[] v3f) {
            changeVertex3F(objectsPtr, object.objectPtr, v3f);
        }

        private native void changeColor4F(int objectsPtr, int objectPtr, int color4i, int indice);

        private native void changeVertex3F(int objectsPtr, int objectPtr, float[] v3f);
    }

    public MapController() {
        // newObject writes three sub-handles, assigned in order to showPolygons, showModels and
        // showPolygonsTranslateOnly_single_char.
        int[] objectsPtr = new int[3];
        objectPtr = newObject(objectsPtr);
        showPolygons.objectsPtr = objectsPtr[0];
        showModels.objectsPtr = objectsPtr[1];
        showPolygonsTranslateOnly_single_char.objectsPtr = objectsPtr[2];
    }

    /**
     * Must run once before map or the level readout is used, since map is only assigned here.
     */
    public void initailize(MapInitStruct mapInitStruct) {
        init(objectPtr, mapInitStruct.ratio, mapInitStruct.mapRegion,
                mapInitStruct.mapMoveBound, mapInitStruct.maxResolution,
                mapInitStruct.levelRegion, mapInitStruct.density);

        map = getMapCaculator(objectPtr);
        // Sets native order so that getCurrentLevel reads the int the same way it was written.
        map.level.order(ByteOrder.nativeOrder());
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object when the garbage collector finalizes this controller. After that
        // the handle must not be used again.
        deleteObject(objectPtr);
        super.finalize();
    }

    public void setNeedsRefresh() {
        // Writes the flag into byte 0. Nothing here resets it.
        needRefresh.put(0, (byte) 1);
    }

    public void setRotateAble(boolean rotate) {
        if (rotate) {
            rotateAble.put(0, (byte) 1);
        } else {
            rotateAble.put(0, (byte) 0);
        }
    }

    public void setSkewAble(boolean skew) {
        if (skew) {
            skewAble.put(0, (byte) 1);
        } else {
            skewAble.put(0, (byte) 0);
        }
    }

    public void setSkewRegion(float[] skewRegion) {
        // A null array or one with fewer than two values is ignored, leaving the previous region
        // in place.
        if (null == skewRegion || skewRegion.length < 2) {
            return;
        }
        // The two floats go to byte offsets 0 and 4 in native order, and the order is reapplied on
        // every call.
        this.skewRegion.order(ByteOrder.nativeOrder());
        this.skewRegion.putFloat(0, skewRegion[0]);
        this.skewRegion.putFloat(4, skewRegion[1]);
    }

    /**
     * Replaces the whole polygon set and returns a copy of the previous one. For example, with [A,
     * B] stored and [C] passed, the stored list becomes [C], the native side receives
     * [C.objectPtr], and [A, B] is returned. A null list clears the set.
     */
    public ArrayList<MapPolygon> refreshMapPolygons(ArrayList<MapPolygon> list) {
        ArrayList<MapPolygon> older = new ArrayList<MapPolygon>();
        older.addAll(mapPolygons);
        mapPolygons.clear();
        if (list != null) {
            mapPolygons.addAll(list);
        }
        int[] objectPtrs = new int[mapPolygons.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapPolygons.get(i).objectPtr;
        }
        refreshMapPolygons(objectPtr, objectPtrs);
        return older;
    }

    /**
     * Same swap as refreshMapPolygons, applied to models and their objectPtr handles.
     */
    public ArrayList<MapModel> refreshMapModels(ArrayList<MapModel> list) {
        ArrayList<MapModel> older = new ArrayList<MapModel>();
        older.addAll(mapModels);
        mapModels.clear();
        if (list != null) {
            mapModels.addAll(list);
        }
        int[] objectPtrs = new int[mapModels.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapModels.get(i).objectPtr;
        }
        refreshMapModels(objectPtr, objectPtrs);
        return older;
    }

    public boolean animateActive() {
        return animateActive(objectPtr);
    }

    public void animateToNormal() {
        animateToNormal(objectPtr);
    }

    public void animateZoomOut() {
        animateZoomOut(objectPtr);
    }

    public void animateZoomIn() {
        animateZoomIn(objectPtr);
    }

    /**
     * Forwards to animateToLonlat, so center is a map position in the same form setCenter takes.
     */
    public void animateToCenter(double[] center) {
        animateToLonlat(objectPtr, center);
    }

    public void animateToRotate(float rotateZ) {
        animateToRotate(objectPtr, rotateZ);
    }

    public void animateToSkew(float skewX) {
        animateToSkew(objectPtr, skewX);
    }

    public float getWorldPerPx() {
        return getWorldPerPx(objectPtr);
    }

    public float getRotateX() {
        return getRotateX(objectPtr);
    }

    public float getRotateZ() {
        return getRotateZ(objectPtr);
    }

    public float getScale() {
        return getScale(objectPtr);
    }

    public void setCenter(double[] center) {
        setCenter(objectPtr, center);
    }

    public void setScale(float scale) {
        setScale(objectPtr, scale);
    }

    /**
     * The rotation angle maps to the native Z rotation, while setSkewAngle below maps to the X
     * rotation.
     */
    public void setRotateAngle(float angle) {
        setRotateZ(objectPtr, angle);
    }

    public void setSkewAngle(float angle) {
        setRotateX(objectPtr, angle);
    }

    public void onTouch(float[] touches) {
        // A null argument becomes an empty array, so the native side always receives an array.
        onTouch(objectPtr, touches == null ? new float[0] : touches);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is both stored for onClick and registered natively. Passing null clears the
        // stored one, and onClick then does nothing.
        this.clickListener = onClickListener;
        setOnClickListener(objectPtr, onClickListener);
    }

    /**
     * levelRegion is passed to the native side as its levels argument, alongside the listener.
     */
    public void setOnScaleListener(OnScaleListener onScaleListener, float[] levelRegion) {
        this.scaleListener = onScaleListener;
        setOnScaleListener(objectPtr, levelRegion, onScaleListener);
    }

    /**
     * Same swap as refreshMapPolygons, except that each entry contributes its textPtr rather than
     * an objectPtr.
     */
    public ArrayList<MapText> refreshMapTexts(ArrayList<MapText> list) {
        ArrayList<MapText> older = new ArrayList<MapText>();
        older.addAll(mapTexts);
        mapTexts.clear();
        if (list != null) {
            mapTexts.addAll(list);
        }
        int[] objectPtrs = new int[mapTexts.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapTexts.get(i).textPtr;
        }
        refreshMapTexts(objectPtr, objectPtrs);
        return older;
    }

    /**
     * Same swap, using each label's labelPtr.
     */
    public ArrayList<MapLabel> refreshMapLabels(ArrayList<MapLabel> list) {
        ArrayList<MapLabel> older = new ArrayList<MapLabel>();
        older.addAll(mapLabels);
        mapLabels.clear();
        if (list != null) {
            mapLabels.addAll(list);
        }
        int[] objectPtrs = new int[mapLabels.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapLabels.get(i).labelPtr;
        }
        refreshMapLabels(objectPtr, objectPtrs);
        return older;
    }

    /**
     * Same swap, using each line's linePtr.
     */
    public ArrayList<MapLine> refreshMapLines(ArrayList<MapLine> list) {
        ArrayList<MapLine> older = new ArrayList<MapLine>();
        older.addAll(mapLines);
        mapLines.clear();
        if (list != null) {
            mapLines.addAll(list);
        }
        int[] objectPtrs = new int[mapLines.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapLines.get(i).linePtr;
        }
        refreshMapLines(objectPtr, objectPtrs);
        return older;
    }

    /**
     * Same swap, using each marker's markerPtr.
     */
    public ArrayList<MapMarker> refreshMapMarkers(ArrayList<MapMarker> list) {
        ArrayList<MapMarker> older = new ArrayList<MapMarker>();
        older.addAll(mapMarkers);
        mapMarkers.clear();
        if (list != null) {
            mapMarkers.addAll(list);
        }
        int[] objectPtrs = new int[mapMarkers.size()];
        for (int i = 0; i < objectPtrs.length; ++i) {
            objectPtrs[i] = mapMarkers.get(i).markerPtr;
        }
        refreshMapMarkers(objectPtr, objectPtrs);
        return older;
    }

    public void refreshShowOverlaysExceptTexts() {
        // The native visibility pass must run before the index queries. Each index is a position
        // in the list last given to the matching refresh method, so those lists must not change in
        // between. Type 1 means labels, 2 lines and 3 markers. For example, label indices {2, 0}
        // give showLabels [mapLabels[2], mapLabels[0]].
        refreshShowOverlaysExceptTexts(objectPtr);
        showLabels.clear();
        showLines.clear();
        showMarkers.clear();
        int[] labelIndices = getShowMapOverlaysIndices(objectPtr, 1);
        int[] lineIndices = getShowMapOverlaysIndices(objectPtr, 2);
        int[] markerIndices = getShowMapOverlaysIndices(objectPtr, 3);
        for (int i = 0; i < labelIndices.length; ++i) {
            showLabels.add(mapLabels.get(labelIndices[i]));
        }
        for (int i = 0; i < lineIndices.length; ++i) {
            showLines.add(mapLines.get(lineIndices[i]));
        }
        for (int i = 0; i < markerIndices.length; ++i) {
            showMarkers.add(mapMarkers.get(markerIndices[i]));
        }
    }

    public void refreshShowTexts() {
        // Texts are refreshed separately from the other overlays and queried with type 0.
        refreshShowTexts(objectPtr);
        showTexts.clear();
        int[] textIndices = getShowMapOverlaysIndices(objectPtr, 0);
        for (int i = 0; i < textIndices.length; ++i) {
            showTexts.add(mapTexts.get(textIndices[i]));
        }
    }

    public void screenChange(float layoutWidth, float layoutHeight) {
        screenChange(objectPtr, layoutWidth, layoutHeight);
    }

    public void setLightPosition(float x, float y, float z) {
        setLightPosition(objectPtr, x, y, z);
    }

    private native int newObject(int[] objectsPtr);

    private native void deleteObject(int objectPtr);

    private native void init(int objectPtr, float ratio, double[] mapRegion, double[] mapMoveBound,
            double maxResolution, int[] levelRegion, float density);

    private native MapCalculator getMapCaculator(int objectPtr);

    private native void refreshMapPolygons(int objectPtr, int[] objectPtrs);

    private native void refreshMapModels(int objectPtr, int[] objectPtrs);

    private native boolean animateActive(int objectPtr);

    private native void animateToNormal(int objectPtr);

    private native void animateZoomOut(int objectPtr);

    private native void animateZoomIn(int objectPtr);

    private native void animateToLonlat(int objectPtr, double[] mapCenter);

    private native void animateToRotate(int objectPtr, float rotateZ);

    private native void animateToSkew(int objectPtr, float skewX);

    private native float getWorldPerPx(int objectPtr);

    private native float getRotateX(int objectPtr);

    private native float getRotateZ(int objectPtr);

    private native float getScale(int objectPtr);

    private native void setCenter(int objectPtr, double[] centerMap);

    private native void setScale(int objectPtr, float scale);

    private native void setRotateX(int objectPtr, float rotateX);

    private native void setRotateZ(int objectPtr, float rotateZ);

    private native void onTouch(int objectPtr, float[] touchPoints);

    /**
     * Static, so it takes the controller explicitly. It does nothing when no click listener is
     * set.
     */
    private static void onClick(MapController controller, float[] screenPos, float[] worldPos,
            double[] mapPos) {
        if (null != controller.clickListener) {
            controller.clickListener.onClick(controller, screenPos, worldPos, mapPos);
        }
    }

    private native void setOnClickListener(int objectPtr, OnClickListener onClickListener);

    /**
     * Forwards nowScale and changeEnd to the stored scale listener, and does nothing when none is
     * set.
     */
    private static void onScale(MapController controller, float nowScale, boolean changeEnd) {
        if (null != controller.scaleListener) {
            controller.scaleListener.onScale(controller, nowScale, changeEnd);
        }
    }

    private native void setOnScaleListener(int objectPtr, float[] levels,
            OnScaleListener onScaleListener);

    private native void refreshMapTexts(int objectPtr, int[] objectPtrs);

    private native void refreshMapLabels(int objectPtr, int[] objectPtrs);

    private native void refreshMapLines(int objectPtr, int[] objectPtrs);

    private native void refreshMapMarkers(int objectPtr, int[] objectPtrs);

    private native void refreshShowOverlaysExceptTexts(int objectPtr);

    /**
     * type selects the overlay kind as used above: 0 texts, 1 labels, 2 lines, 3 markers.
     */
    private native int[] getShowMapOverlaysIndices(int objectPtr, int type);

    private native void refreshShowTexts(int objectPtr);

    private native void screenChange(int objectPtr, float layoutWidth, float layoutHeight);

    private native void setLightPosition(int objectPtr, float x, float y, float z);
}
