/*
 * Builds multi-floor route guidance on a FloorMapView2. The constructor starts a background fetch
 * of the server route-data version. startSearchRoad runs SearchRoadTask, which loads a cached
 * route graph from external storage, re-downloads and unzips it when it is missing or older than
 * the server version, and computes a route. On the UI thread the resulting roads are drawn as
 * lines with per-floor labels through the floor items manager, and GuidRoadListener learns whether
 * the search succeeded. The version fetch and the search are separate AsyncTasks, so the version
 * comparison takes effect only once the fetch has finished.
 */
package com.zalmevex.zutils;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapGuidRoadGroup;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.util.utils.ZipFilesUtil;
import com.zalmevex.mapview.views.FloorMapView2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class CarParkGuidUtil {
    /**
     * Overwritten on each search with the comma-split start keys; it is not the constructor's
     * dataKeys argument.
     */
    public String[] dataKeys;
    Activity context;
    GuidRoadListener listener;
    FloorMapView2 floorMapView;
    MapView.LMap lMap;
    FloorMapView2.FloorItemsManager floorItemsManager;

    //地图引导下事件相关监听
    public interface GuidRoadListener {
        /**
         * Called with false when the route could not be loaded or computed, came back empty, or
         * drawing threw; true once all roads are on the map.
         */
        void onSearchRoadEnd(boolean status);

        void onGuidEndSelected();
    }

    /**
     * 初始化路径引导
     *
     * @param dataKeys  数据标识
     * @param listener  地图监听
     * @param floorMapView 楼层管理器
     */
    public CarParkGuidUtil(Activity activity, GuidRoadListener listener, FloorMapView2 floorMapView, String dataKeys) {
        this.context = activity;
        this.listener = listener;
        this.floorMapView = floorMapView;
        this.lMap = floorMapView.getLMap();
        this.floorItemsManager = floorMapView.getFloorItemManager();
        UpateRoadTast tast = new UpateRoadTast();
        // The whole dataKeys string is passed as the single parameter and used to build the
        // version URL.
        tast.execute(dataKeys);
    }

    /**
     * 开始搜索路径
     *
     * @param startDataKeys 起点数据标识
     * @param startPoint    起点坐标
     * @param endDataKeys   终点数据标识
     * @param endPoint      终点坐标
     */
    public void startSearchRoad(String startDataKeys, double[] startPoint, String endDataKeys, double[] endPoint) {
        // The parameter order must match the casts in SearchRoadTask.doInBackground.
        new SearchRoadTask().execute(startDataKeys, startPoint, endDataKeys, endPoint);
    }


    /**
     * Opaque red ARGB by default; read when lines and labels are built, so a change affects only
     * later searches.
     */
    private int color = 0xFFFF0000;

    /**
     * 设置引导线颜色
     *
     * @param color 颜色
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Stays -1 until UpateRoadTast succeeds; with -1 no non-negative local version counts as
     * outdated, so the cache is used as is.
     */
    private long netGuidRoadVersion = -1;

    class UpateRoadTast extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... params) {
            try {

                URL url = new URL(URLUtil.getNavigationRoadVersionURL(params[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(8000);
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    // Only the first response line is parsed as JSON; any failure leaves the
                    // version unchanged.
                    JSONObject jObject = new JSONObject(reader.readLine());
                    netGuidRoadVersion = jObject.getLong("version");
                } finally {
                    reader.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    class SearchRoadTask extends AsyncTask<Object, String, ArrayList<MapGuidRoadGroup.Road>> {

        @Override
        protected ArrayList<MapGuidRoadGroup.Road> doInBackground(Object... params) {
            try {

                String startDataKeys = (String) params[0];
                double[] startPoint = (double[]) params[1];
                String endDataKeys = (String) params[2];
                double[] endPoint = (double[]) params[3];

                // Needs at least two comma-separated parts; fewer throws inside the outer try and
                // the task returns null.
                dataKeys = startDataKeys.split(",");
                // Example: "b1,f2,zone" gives cache key "b1,f2", so all keys that share their
                // first two parts share one cached graph.
                String mDataKeys = dataKeys[0] + "," + dataKeys[1];
                // getExternalFilesDir returns null when external storage is unavailable; toString
                // then throws and the search ends with null.
                String filespath = context.getExternalFilesDir("guidRoad").toString();//路径文件自动下载到本地
                MapGuidRoadGroup guidRoadGroup = new MapGuidRoadGroup(mDataKeys, filespath + "/" + mDataKeys);
                boolean isObslete = false;
                File vFile = new File(filespath + "/" + mDataKeys + "/version.txt");
                // Example: a local version.txt holding 3 against a server version of 5 marks the
                // cache outdated; an unreadable or non-numeric file leaves it counted as current.
                if (vFile.exists()) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(vFile)));
                        try {
                            long version = Long.parseLong(reader.readLine());
                            //若本地版本低于服务器版。获取最新文件
                            isObslete = version < netGuidRoadVersion;
                        } finally {
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Because of the short-circuit, readFromFile is tried here only when the cache is
                // not known to be outdated; download errors are swallowed, so an older cache can
                // still be read below.
                if (isObslete || !guidRoadGroup.readFromFile()) {
                    try {
                        // Downloaded by the second key part alone, while the cache folder is named
                        // by the first two.
                        URL url = new URL(URLUtil.getNavigationRoadURL(dataKeys[1]));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(6000);
                        connection.setReadTimeout(8000);
                        ZipInputStream zipStream = new ZipInputStream(connection.getInputStream());
                        try {
                            ZipFilesUtil.unzipToPath(zipStream, filespath + "/" + mDataKeys);
                        } finally {
                            zipStream.close();
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Re-read after any download; a second failure means no usable graph.
                if (!guidRoadGroup.readFromFile()) {
                    return null;
                }

                // The full start and end keys are passed, not the shortened cache key.
                return guidRoadGroup.calculate(startDataKeys, startPoint, endDataKeys, endPoint);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<MapGuidRoadGroup.Road> roads) {
            // Runs on the UI thread, so all map items are added there.
            if (roads != null) {
                addGuidRoads(roads);
            } else if (listener != null)
                listener.onSearchRoadEnd(false);
            super.onPostExecute(roads);
        }

        private void addGuidRoads(ArrayList<MapGuidRoadGroup.Road> guidRoads) {

            try {
                String lastKey = null;
                // Lines are 3 density-scaled units wide; labels use 10.
                float width = 3 * lMap.getDensity();
                for (int i = 0; i < guidRoads.size(); i++) {
                    MapGuidRoadGroup.Road road = guidRoads.get(i);
                    // road.points holds interleaved x,y map coordinates, and the world copy keeps
                    // the same layout, so a point's x and y sit at indexes 2k and 2k+1.
                    float[] point = new float[road.points.length];
                    lMap.getMapCalculator().transformMapToWorld2f(road.points, point);
                    //在地图上添加路径
                    MapLine mapLine = new MapLine(point, width, color);
                    // Each line is stored under its own road's floor keys, so it shows only when
                    // that floor is displayed.
                    floorItemsManager.addLine(road.dataKeys, "guidLine", mapLine);
                    //非第一步时添加返回上一步的标签
                    if (lastKey != null) {
                        // Placed at the start of this road; a click switches to the previous
                        // road's floor and centres on that road's last point.
                        float[] location = new float[]{point[0], point[1]};
                        MapLabel label = new MapLabel("上一步-(第" + (i + 1) + "步)", location, 10 * lMap.getDensity(), Color.WHITE, color);

                        ArrayList data = new ArrayList();
                        MapGuidRoadGroup.Road lastRoad = guidRoads.get(i - 1);
                        data.add(lastKey);
                        // Stores the previous road's end in map coordinates, which the click
                        // handler passes unchanged to setMapCenter.
                        data.add(new double[]{lastRoad.points[lastRoad.points.length - 2], lastRoad.points[lastRoad.points.length - 1]});
                        label.obj = data;
                        label.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {

                                                                 @Override
                                                                 public void onClick(MapLabel label) {
                                                                     // label.obj holds the floor keys String followed by
                                                                     // the double[] centre, as filled above.
                                                                     ArrayList data = (ArrayList) label.obj;
                                                                     String tempKey = (String) data.get(0);
                                                                     floorMapView.showDataKeys(tempKey);
                                                                     lMap.setMapCenter((double[]) data.get(1));
                                                                 }
                                                             },
                                ImageUtil.createColorBitmap(color),
                                ImageUtil.createColorBitmap(Color.GRAY));
                        floorItemsManager.addLabel(road.dataKeys, "guidLabel", label);
                    }
                    lastKey = road.dataKeys;
                    //添加起始标签
                    if (i == 0) {
                        float[] location = new float[]{point[0], point[1]};
                        MapLabel label = new MapLabel("起点", location, 10 * lMap.getDensity(), Color.WHITE, color);
                        floorItemsManager.addLabel(road.dataKeys, "guidLabel", label);
                        // Moves the camera to the first road.
                        lMap.animateToLonlat(road.points);

                    }
                    //添加终点标签
                    if (i == guidRoads.size() - 1) {
                        float[] location = new float[]{point[point.length - 2], point[point.length - 1]};
                        MapLabel label = new MapLabel("终点", location, 10 * lMap.getDensity(), Color.WHITE, color);
                        floorItemsManager.addLabel(road.dataKeys, "guidLabel", label);

                    }
                    // Action labels need a following road, so the last road's action is never
                    // shown; a click moves to the next road's floor and its first point.
                    if (road.action != null && guidRoads.size() > i + 1) {
                        String lastKeys = guidRoads.get(i + 1).dataKeys;
                        float[] location = new float[]{point[point.length - 2], point[point.length - 1]};
                        MapLabel label = new MapLabel(road.action + "-(第" + (i + 1) + "步)", location, 10 * lMap.getDensity(), Color.WHITE, color);
                        ArrayList data = new ArrayList();
                        MapGuidRoadGroup.Road nextRoad = guidRoads.get(i + 1);
                        data.add(lastKeys);
                        data.add(new double[]{nextRoad.points[0], nextRoad.points[1]});
                        label.obj = data;
                        label.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {

                                                                 @Override
                                                                 public void onClick(MapLabel label) {
                                                                     ArrayList data = (ArrayList) label.obj;
                                                                     String tempKey = (String) data.get(0);
                                                                     floorMapView.showDataKeys(tempKey);
                                                                     lMap.setMapCenter((double[]) data.get(1));
                                                                 }
                                                             },
                                ImageUtil.createColorBitmap(color),
                                ImageUtil.createColorBitmap(Color.GRAY));
                        floorItemsManager.addLabel(road.dataKeys, "guidLabel", label);
                    }
                }
                // An empty list draws nothing and reports failure.
                if (guidRoads.size() <= 0) {
                    if (listener != null)
                        listener.onSearchRoadEnd(false);
                } else if (listener != null)
                    listener.onSearchRoadEnd(true);
            } catch (Exception e) {
                // Items added before the exception stay on the map.
                if (listener != null)
                    listener.onSearchRoadEnd(false);
                e.printStackTrace();
            }
        }
    }

}
