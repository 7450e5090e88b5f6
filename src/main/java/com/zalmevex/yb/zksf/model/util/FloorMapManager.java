/*
 * Subclass of LoadMapDataUtil that lets screens drive multi-floor map loading through a single
 * CarParkCallback. Each constructor wraps the callback in a Listener passed to the superclass,
 * which turns its load events into callback calls. It also keeps the callback so it can report
 * onLoadEnd after onRecvEnd. The other methods only rename inherited calls.
 */
package com.zalmevex.yb.zksf.model.util;

import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 多楼层地图管理：即 LoadMapDataUtil，用主版本各界面所用的名字和回调
 */
public class FloorMapManager extends LoadMapDataUtil {
    /**
     * This is the same object the Listener holds; it is used here only for onLoadEnd.
     */
    private final CarParkCallback callback;

    public FloorMapManager(CarParkCallback callback, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener zoneClickListener,
                           MapPolygon.OnClickListener roomClickListener, boolean isAllLoadMapData) {
        super(new Listener(callback), floorMapView, zoneClickListener, roomClickListener, isAllLoadMapData);
        this.callback = callback;
    }

    public FloorMapManager(CarParkCallback callback, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener roomClickListener, boolean isAllLoadMapData) {
        super(new Listener(callback), floorMapView, roomClickListener, isAllLoadMapData);
        this.callback = callback;
    }

    /** 加载一个区域: rootKeys 为 "ALL,区域id", keys 为先显示的楼层 */
    public void loadCarPark(CarParkDataList.SinglePark park, String rootKeys, String keys) {
        showMap(park, rootKeys, keys);
    }

    public ArrayList<MapMarker> getBubbleMarkers() {
        return getbubbleMakers();
    }

    public void clearOverlays() {
        clearMakers();
    }

    /**
     * getDataInfos and getFloorList both return the same inherited getDataInfoList result.
     */
    public List getDataInfos() {
        return getDataInfoList();
    }

    public List getFloorList() {
        return getDataInfoList();
    }

    public MapDataUtil20.DataInfo getDataInfoByKey(String dataKeys) {
        return getFloorInfo(dataKeys);
    }

    /** 按地点 id（前六位为楼层）找楼层 */
    public MapDataUtil20.DataInfo getDataInfoById(String id) {
        return stringToFloorInfo(id);
    }

    /**
     * super.onRecvEnd returns before onLoadEnd is called, and onLoadEnd fires whatever
     * recvErrorFlag holds.
     */
    @Override
    public void onRecvEnd(ArrayList<String> urlsDataKeys, int recvErrorFlag) {
        super.onRecvEnd(urlsDataKeys, recvErrorFlag);
        callback.onLoadEnd();
    }

    /** 第一层显示后的缩放与中心（世界坐标） */
    public static class CarParkLoadResult {
        public float scale;
        /**
         * Refers to the same array as the superclass's centerWorld, not a copy, so writing into it
         * changes that array too.
         */
        public float[] center;
    }

    public interface CarParkCallback {
        void onLoadStart();

        void onProgress(int percent);

        /** 第一层已显示 */
        void onLoaded(CarParkLoadResult result);

        /** 所有楼层已加载，可切换楼层 */
        void onFloorsLoaded();

        /** 已切换到该楼层 */
        void onDataKeyLoaded(String dataKey);

        /** 数据接收结束（成功或失败） */
        void onLoadEnd();
    }

    /**
     * Adapts LoadMapDataListener to CarParkCallback: start, progress, first floor shown, all
     * floors loaded and floor switched each map to one callback method, while the start of a floor
     * switch is dropped.
     */
    private static class Listener implements LoadMapDataListener {
        private final CarParkCallback callback;

        Listener(CarParkCallback callback) {
            this.callback = callback;
        }

        public void onLoadMapStart() {
            callback.onLoadStart();
        }

        public void onLoadMapEnd() {
            callback.onFloorsLoaded();
        }

        public void onProgress(int progress) {
            callback.onProgress(progress);
        }

        /**
         * Copies the scale and world center from the first floor's InitInfos into a new
         * CarParkLoadResult.
         */
        public void onLoadMapFristEnd(InitInfos infos) {
            CarParkLoadResult result = new CarParkLoadResult();
            result.scale = infos.scale;
            result.center = infos.centerWorld;
            callback.onLoaded(result);
        }

        public void onDataKeysChangeStart() {
        }

        public void onDataKeysChangeEnd(String dataKeys) {
            callback.onDataKeyLoaded(dataKeys);
        }
    }
}
