/*
 * Computes a route for a plain MapView on a single set of data keys. startSearchRoad runs
 * SeachRoad, which splits the constructor's keys and loads the cached route graph from external
 * storage, downloading and unzipping it when needed. It then calculates a route between two
 * points. Only the first resulting road is converted to world coordinates and handed to
 * MapViewGuidListener.onGuidEnd as a MapLine; any failure ends in onGuidError. Nothing is added to
 * the map here; what happens to the line is up to the listener.
 */
package com.zalmevex.zutils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapGuidRoadGroup;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.util.utils.ZipFilesUtil;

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

public class MapViewGuidUtil {
    /**
     * Defaults to 0 and is set only by UpateRoadTast or by callers; a local version.txt counts as
     * outdated only when its number is below this.
     */
    public long netGuidRoadVersion;
    Context context;
    MapView mapView;
    MapView.LMap lMap;
    /**
     * Assigned by SeachRoad; UpateRoadTast reads dataKeys[1] from it, so that task needs a search
     * to have run first.
     */
    private String[] dataKeys;
    private int color = 0xFFFF0000;

    //MapView模式下的下的精准定位导航
    public interface MapViewGuidListener {
        void onGuidError();

        void onGuidEnd(MapLine mapLine);
    }

    MapViewGuidListener listener;
    String MapViewdataKeys;

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Only stores the keys; nothing is loaded until startSearchRoad.
     */
    public MapViewGuidUtil(Context context, MapViewGuidListener listener, MapView mapView, String dataKeys) {
        this.listener = listener;
        this.context = context;
        this.mapView = mapView;
        this.lMap = mapView.getLMap();
        MapViewdataKeys = dataKeys;


    }

    /**
     * Both points are searched on the same keys that were given to the constructor.
     */
    public void startSearchRoad(double[] start, double[] end) {
        SeachRoad seachRoad = new SeachRoad();
        seachRoad.execute(start, end);
    }


    class UpateRoadTast extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... params) {
            try {

                URL url = new URL(URLUtil.getNavigationRoadVersionURL(dataKeys[1]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(8000);
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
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


    class SeachRoad extends AsyncTask<Object, String, ArrayList<MapGuidRoadGroup.Road>> {
        @Override
        protected ArrayList<MapGuidRoadGroup.Road> doInBackground(Object... params) {
            try {
                double[] start = (double[]) params[0];
                double[] end = (double[]) params[1];


                dataKeys = MapViewdataKeys.split(",");
                String mDataKeys = dataKeys[0] + "," + dataKeys[1];
                // context must be an Activity; otherwise the cast throws, the task returns null
                // and onGuidError follows.
                String filespath = ((Activity)context).getExternalFilesDir("guidRoad").toString();
                MapGuidRoadGroup guidRoadGroup = new MapGuidRoadGroup(mDataKeys, filespath + "/" + mDataKeys);

                boolean isObslete = false;
                File vFile = new File(filespath + "/" + mDataKeys + "/version.txt");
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

                // Same rule as CarParkGuidUtil: download when the cache is outdated or unreadable,
                // and ignore download errors so an older cache can still be read.
                if (isObslete || !guidRoadGroup.readFromFile()) {
                    try {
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

                if (!guidRoadGroup.readFromFile())
                    return null;
                // Start and end keys are the same string, so the route is calculated within one
                // set of keys.
                return guidRoadGroup.calculate(MapViewdataKeys, start, MapViewdataKeys, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<MapGuidRoadGroup.Road> roads) {
            // listener is called here without a null check, so it must be set; a null first road
            // is also treated as an error.
            if (roads == null || roads.isEmpty() || roads.get(0) == null) {
                listener.onGuidError();
            } else {
                // Lines are 3 density-scaled units wide, as in CarParkGuidUtil.
                float width = 3 * lMap.getDensity();
                // Only the first road is used; any further roads returned by calculate are
                // dropped.
                MapGuidRoadGroup.Road road = roads.get(0);
                float[] point = new float[road.points.length];
                lMap.getMapCalculator().transformMapToWorld2f(road.points, point);
                //生成路径线交给监听处理
                MapLine mapLine = new MapLine(point, width, color);
                listener.onGuidEnd(mapLine);
            }
        }

    }
}
