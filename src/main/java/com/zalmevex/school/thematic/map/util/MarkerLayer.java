/*
 * Adapts LoadMapDataUtil for the monitor map. The constructor turns each load-listener event into
 * a call on the simpler Callback interface. It also sets the floor view's data listener to fetch
 * map data through MapDataUtil20, with files kept under mapPath. The other methods pass straight
 * through to the base class.
 */
package com.zalmevex.school.thematic.map.util;

import android.content.Context;

import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;

import java.util.ArrayList;

/**
 * 监控地图的加载层：即 LoadMapDataUtil, 以监控模块的名称使用; 地图缓存在 mapPath 目录
 */
public class MarkerLayer extends LoadMapDataUtil {
    /**
     * Public and static. The data listener reads it each time it fetches, so changing it affects
     * every later fetch by every instance.
     */
    public static String mapPath = mapFilePath;

    public MarkerLayer(final Callback callback, FloorMapView2 floorMapView, MapPolygon.OnClickListener polygonClickListener,
                       MapPolygon.OnClickListener areaClickListener, boolean isAllLoadMapData) {
        super(new LoadMapDataListener() {
            @Override
            public void onLoadMapStart() {
                callback.onStart();
            }

            @Override
            public void onLoadMapEnd() {
                callback.onFloorsReady();
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onLoadMapFristEnd(InitInfos infos) {
                // Only the world-space center of the first loaded map is passed on. The other
                // fields of InitInfos are dropped.
                MarkerInfo markerInfo = new MarkerInfo();
                markerInfo.position = infos.centerWorld;
                callback.onLoaded(markerInfo);
            }

            @Override
            public void onDataKeysChangeStart() {
                // Note the mapping: the start of a data-key change calls onEnd, and its end calls
                // onSelected with the new keys.
                callback.onEnd();
            }

            @Override
            public void onDataKeysChangeEnd(String urlsDataKeys) {
                callback.onSelected(urlsDataKeys);
            }
        }, floorMapView, polygonClickListener, areaClickListener, isAllLoadMapData);
        // The context is taken once here. The file path for map data is worked out again on each
        // request.
        final Context context = floorMapView.getContext();
        // Each data request goes to appMap_getMapData, passing the cache path, the requested data
        // keys and the skey parameter.
        floorMapView.setCallGetDataListener((litener, dataKeys) -> MapDataUtil20.asyncGetMapData(litener, MapDataUtil20.getFilePath(context, mapPath),
                URLUtil.rootURL + "appMap_getMapData?", "xiaoyuan", dataKeys, "&" + URLUtil.getSkeyParam()));
    }

    /**
     * Despite the name, this only registers a scale listener on the base class.
     */
    public void setCallback(MapController.OnScaleListener onScaleListener) {
        addScalaListener(onScaleListener);
    }

    public void loadPark(CarParkDataList.SinglePark park, String rootDataKeys, String dataKeys) {
        showMap(park, rootDataKeys, dataKeys);
    }

    public ArrayList<MapDataUtil20.DataInfo> getFloors() {
        return getDataInfoList();
    }

    /**
     * 搜索结果 id 的前六位是所在楼层
     */
    public MapDataUtil20.DataInfo findFloor(String id) {
        // Passes the id to the base class's floor lookup and returns whatever DataInfo it gives
        // back.
        return stringToFloorInfo(id);
    }

    /**
     * 首层地图的中心(世界坐标)
     */
    public static class MarkerInfo {
        public float[] position;
    }

    public interface Callback {
        void onStart();

        void onProgress(int progress);

        void onLoaded(MarkerInfo markerInfo);

        void onSelected(String dataKeys);

        void onFloorsReady();

        void onEnd();
    }
}
