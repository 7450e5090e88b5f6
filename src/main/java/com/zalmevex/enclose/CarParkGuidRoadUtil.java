/*
 * Plans an indoor route between two points on a floor map and draws it. A two-step selection flow
 * works through temporary labels: prepareStart, then prepareSetWorld or prepareSetEndLabel to fix
 * an end, then a confirmed start label. The start label calls startSearchRoad, which covers
 * disableRootView with a touch-blocking overlay and runs SearchRoadTask. That task learns the
 * remote road-data version if unknown, downloads and unzips the road data when the local copy is
 * older or unreadable, then calculates the segments. onPostExecute passes them to addGuidRoads,
 * which draws lines and step labels through floorItemsManager and reports the outcome to the
 * listener.
 */
package com.zalmevex.enclose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapGuidRoadGroup;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.util.utils.ZipFilesUtil;
import com.zalmevex.mapview.views.FloorMapView2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Holds the selection state (isguid and the two labels), the overlay view, and the fields shared
 * between the background tasks and the UI thread (dataKeys, netGuidRoadVersion).
 */
public class CarParkGuidRoadUtil {
    private MapView.LMap lMap;
    private FloorMapView2 floorMapView;
    private FloorMapView2.FloorItemsManager floorItemsManager;
    private Context context;
    private ViewGroup disableRootView;
    private SearchRoadListener listener;


    /**
     * Builds the overlay once so every search reuses the same view, then starts a background fetch
     * of the remote road version.
     */
    public  CarParkGuidRoadUtil(Context context, SearchRoadListener listener, ViewGroup disableRootView, FloorMapView2 floorMapView, FloorMapView2.FloorItemsManager floorItemsManager){
        this.context=context;
        this.floorMapView=floorMapView;
        this.listener=listener;
        lMap=floorMapView.getLMap();
        this.floorItemsManager=floorItemsManager;
        this.disableRootView=disableRootView;
        RelativeLayout relativeLayout=new RelativeLayout(disableRootView.getContext());
        // -1 is MATCH_PARENT in both directions, so the overlay spans disableRootView; colour 0
        // keeps it fully transparent apart from the text.
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        relativeLayout.setBackgroundColor(0);

        TextView textView=new TextView(disableRootView.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        textView.setGravity(Gravity.CENTER);
        textView.setText("正在路径规划...");
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(20);
        // Returning true consumes every touch, so the map underneath gets no input while a route
        // is being planned.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textView.setBackgroundColor(0);
        relativeLayout.addView(textView);
        relativeLayout.setGravity(Gravity.CENTER);
        searchRoadDisableView=relativeLayout;
        new UpateRoadTast().execute("");
    }

    /**
     * onGuidEndSelected fires when the user confirms an end label; onSearchRoadEnd fires once per
     * search with false on any failure or empty route.
     */
    public interface SearchRoadListener{
        void onGuidEndSelected();
        void onSearchRoadEnd(boolean ok);
    }

    /**
     * Start/end keys and lon/lat pairs stored by readlyGuid and replayed by the no-argument
     * startSearchRoad.
     */
    private double[] readlyGuidEndLonlat;
    private String readlyGuidEndDataKeys;
    private double[] readlyGuidStartLonlat;
    private String readlyGuidStartDataKeys;

    /**
     * guidUnknowLabel is the pending candidate the user may confirm; guidEndLabel is the confirmed
     * destination. Both are shown only while isguid is true.
     */
    private MapLabel guidUnknowLabel=null;
    private MapLabel guidEndLabel=null;
    private boolean isguid=false;

    /**
     * Must not be called again before the previous search finishes: the overlay is removed only in
     * addGuidRoads or in the null branch of onPostExecute, and adding a view that already has a
     * parent throws.
     */
    public void startSearchRoad(String startDataKeys,double[] startLonlat,String endDataKeys,double[] endLonlat){
        disableRootView.addView(searchRoadDisableView);
        // Argument order must match the positional casts at the top of
        // SearchRoadTask.doInBackground.
        new SearchRoadTask().execute(startDataKeys,startLonlat,endDataKeys,endLonlat);
    }

    public void startSearchRoad(){
        startSearchRoad(readlyGuidStartDataKeys, readlyGuidStartLonlat, readlyGuidEndDataKeys, readlyGuidEndLonlat);
    }

    private void readlyGuid(String startDataKeys,double[] startLonlat,String endDataKeys,double[] endLonlat){
        this.readlyGuidEndDataKeys=endDataKeys;
        this.readlyGuidEndLonlat=endLonlat;
        this.readlyGuidStartDataKeys=startDataKeys;
        this.readlyGuidStartLonlat=startLonlat;
    }

    public boolean isGuid(){
        return isguid;
    }

    /**
     * Clears any earlier selection before entering selection mode, so a new guide always starts
     * without an end label.
     */
    public void prepareStart(){
        prepareStop();
        isguid=true;
    }

    /**
     * Sets the destination directly, skipping the confirm step. It is ignored outside selection
     * mode and drops any pending candidate.
     */
    public void prepareSetEndLabel(float[] world,MapDataUtil20.DataInfo dataInfo){
        if (!isguid) return;
        // Text size scales with screen density, so 15 becomes 45 px at density 3.
        guidEndLabel=new MapLabel("终点-"+dataInfo.name,world,15.0f*lMap.getDensity(),0xFF0000FF,0xFFEEEEEE);
        guidEndLabel.obj=dataInfo;
        guidUnknowLabel=null;
    }

    private int guidRoadCount;

    /**
     * Tapping a point with no end chosen yet offers it as the end. Once an end exists, it offers
     * the point as the start; confirming that label starts the search immediately.
     */
    public void prepareSetWorld(float[] world, MapDataUtil20.DataInfo dataInfo){
        if (!isguid) return;
        if (guidEndLabel==null){
            guidUnknowLabel=new MapLabel("选为终点",world,15.0f*lMap.getDensity(),0xFF0000FF,0xFFEEEEEE);
            guidUnknowLabel.obj=dataInfo;
            guidUnknowLabel.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                @Override
                public void onClick(MapLabel label) {
                    guidEndLabel=new MapLabel("终点-"+((MapDataUtil20.DataInfo)label.obj).name,label.world,15.0f*lMap.getDensity(),0xFF0000FF,0xFFEEEEEE);
                    guidEndLabel.obj=label.obj;
                    guidUnknowLabel=null;
                    if (listener!=null){
                        listener.onGuidEndSelected();
                    }
                }
            },ImageUtil.createColorBitmap(0xFFEEEEEE),ImageUtil.createColorBitmap(0xFF888888));
        }else{
            guidUnknowLabel=new MapLabel("选为起点",world,15.0f*lMap.getDensity(),0xFF0000FF,0xFFEEEEEE);
            guidUnknowLabel.obj=dataInfo;
            guidUnknowLabel.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                @Override
                public void onClick(MapLabel label) {
                    double[] lonlatStart=new double[2];
                    double[] lonlatEnd=new double[2];
                    // Converts both labels' world coordinates back to map lon/lat, which is what
                    // SearchRoadTask and the road calculation expect.
                    lMap.getMapCalculator().transformWorld2fToMap(label.world,lonlatStart);
                    lMap.getMapCalculator().transformWorld2fToMap(guidEndLabel.world,lonlatEnd);
                    startSearchRoad(((MapDataUtil20.DataInfo)label.obj).dataKeys,lonlatStart,((MapDataUtil20.DataInfo)guidEndLabel.obj).dataKeys,lonlatEnd);
                }
            },ImageUtil.createColorBitmap(0xFFEEEEEE),ImageUtil.createColorBitmap(0xFF888888));
        }
    }

    public void prepareStop(){
        guidEndLabel=null;
        guidUnknowLabel=null;
        isguid=false;
    }

    /**
     * Returns the candidate first and the end second; the list is empty when neither exists.
     */
    public ArrayList<MapLabel> getGuidLabels(){
        ArrayList<MapLabel> guidLabels=new ArrayList<>();
        if (guidUnknowLabel!=null){
            guidLabels.add(guidUnknowLabel);
        }
        if (guidEndLabel!=null){
            guidLabels.add(guidEndLabel);
        }
        return guidLabels;
    }

    public MapLabel getGuidEndLabel(){
        return guidEndLabel;
    }

    /**
     * Comma-split parts of the start keys, set by SearchRoadTask. Parts 0 and 1 form the cache
     * key, and part 1 selects the download URLs.
     */
    private String[] dataKeys;

    /**
     * Restarts the colour sequence used by addGuidRoads.
     */
    public void resetGuidRoad(){
        guidRoadCount=0;
    }

    /**
     * Leaves selection mode and removes the overlay. Each segment is drawn on the floor map named
     * by its own dataKeys, so a route spanning floors appears piecewise.
     */
    private void addGuidRoads(ArrayList<MapGuidRoadGroup.Road> roads){
        prepareStop();
        disableRootView.removeView(searchRoadDisableView);
        try {
            String lastdataKeys=null;
            // The colour changes with each successful route. Count 0 gives rgb(164,0,0); count 1
            // gives rgb(328%256=72,56,128).
            int color=Color.rgb(((guidRoadCount+1)*164)%256,(guidRoadCount*56)%256,(guidRoadCount*128)%256);
            float linewidth=3.0f*lMap.getDensity();
            for (int i = 0; i < roads.size(); i++) {
                MapGuidRoadGroup.Road road=roads.get(i);
                // road.points holds flat lon/lat pairs, so the world array has the same length: 2n
                // values become n x/y points.
                float[] xy=new float[road.points.length];
                lMap.getMapCalculator().transformMapToWorld2f(road.points,xy);
                MapLine mapLine=new MapLine(xy,linewidth,color);
                floorItemsManager.addLine(road.dataKeys,"guidLine",mapLine);
                // From the second segment on, this adds a back-link at the segment's first point.
                // Clicking it shows the previous segment's map and centres on that segment's last
                // lon/lat pair.
                if (lastdataKeys!=null){
                    float[] xyl=new float[]{xy[0],xy[1]};
                    MapLabel label=new MapLabel("上一步-(第"+(i+1)+"步)",xyl,10*lMap.getDensity(),0xFFFFFFFF,color);
                    ArrayList<Object> arrayList=new ArrayList<>();
                    MapGuidRoadGroup.Road road0=roads.get(i-1);
                    arrayList.add(lastdataKeys);
                    arrayList.add(new double[]{road0.points[road0.points.length-2],road0.points[road0.points.length-1]});
                    label.obj=arrayList;
                    label.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                        @Override
                        public void onClick(MapLabel label) {
                            ArrayList<Object> arrayList=(ArrayList<Object>)label.obj;
                            String dataKeys=(String)arrayList.get(0);
                            floorMapView.showDataKeys(dataKeys);
                            lMap.setMapCenter((double[]) arrayList.get(1));
                        }
                    },ImageUtil.createColorBitmap(color),ImageUtil.createColorBitmap(0xFF888888));
                    floorItemsManager.addLabel(road.dataKeys,"guidLabel",label);
                }
                lastdataKeys=road.dataKeys;
                // The first segment gets the start label, and the camera animates along its
                // points. A one-segment route also gets the end label below.
                if (i==0){
                    float[] xyl=new float[]{xy[0],xy[1]};
                    MapLabel label=new MapLabel("起点",xyl,10*lMap.getDensity(),0xFFFFFFFF,color);
                    floorItemsManager.addLabel(road.dataKeys,"guidLabel",label);
                    lMap.animateToLonlat(road.points);
                }
                if (i==roads.size()-1){
                    float[] xyl=new float[]{xy[xy.length-2],xy[xy.length-1]};
                    MapLabel label=new MapLabel("终点",xyl,10*lMap.getDensity(),0xFFFFFFFF,color);
                    floorItemsManager.addLabel(road.dataKeys,"guidLabel",label);
                }
                // Adds a forward-link at the segment's end when it has an action and is not the
                // last segment. Clicking it switches to the next segment's map and centres on that
                // segment's first lon/lat pair.
                if (road.action!=null){
                    if (roads.size()>i+1){
                        String dataKeys=roads.get(i+1).dataKeys;
                        float[] xyl=new float[]{xy[xy.length-2],xy[xy.length-1]};
                        MapLabel label=new MapLabel(road.action+"-(第"+(i+1)+"步)",xyl,10*lMap.getDensity(),0xFFFFFFFF,color);
                        ArrayList<Object> arrayList=new ArrayList<>();
                        MapGuidRoadGroup.Road road0=roads.get(i+1);
                        arrayList.add(dataKeys);
                        arrayList.add(new double[]{road0.points[0],road0.points[1]});
                        label.obj=arrayList;
                        label.setOnCenterButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                            @Override
                            public void onClick(MapLabel label) {
                                ArrayList<Object> arrayList=(ArrayList<Object>)label.obj;
                                String dataKeys=(String)arrayList.get(0);
                                floorMapView.showDataKeys(dataKeys);
                                lMap.setMapCenter((double[]) arrayList.get(1));
                            }
                        },ImageUtil.createColorBitmap(color),ImageUtil.createColorBitmap(0xFF888888));
                        floorItemsManager.addLabel(road.dataKeys,"guidLabel",label);
                    }
                }
            }
            // Only a non-empty route counts as success and advances the colour. An exception
            // part-way leaves already-added lines and labels on the map but still reports false.
            if (roads.size()>0) {
                guidRoadCount++;
                if (listener!=null) listener.onSearchRoadEnd(true);
            }
            else if (listener!=null) listener.onSearchRoadEnd(false);
        } catch (Exception ex) {
            if (listener!=null) listener.onSearchRoadEnd(false);
            ex.printStackTrace();
        }
    }

    /**
     * -1 means the remote version is not known yet. It is written from background threads and read
     * in SearchRoadTask.
     */
    private long netGuidRoadVersion=-1;

    /**
     * Expects a single-line JSON body with a long "version". Any failure is only logged and leaves
     * netGuidRoadVersion unchanged.
     */
    class UpateRoadTast extends AsyncTask<String,Object,Object>{
        @Override
        protected Object doInBackground(String... strings) {
            try {
                HttpURLConnection urlConnection=(HttpURLConnection)new URL(URLUtil.getNavigationRoadVersionURL(dataKeys[1])).openConnection();
                urlConnection.setConnectTimeout(6000);
                urlConnection.setReadTimeout(8000);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                try {
                    JSONObject jsonObject=new JSONObject(bufferedReader.readLine());
                    netGuidRoadVersion=jsonObject.getLong("version");
                } finally {
                    bufferedReader.close();
                    urlConnection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    class SearchRoadTask extends AsyncTask<Object,String,ArrayList<MapGuidRoadGroup.Road> > {

        @Override
        protected ArrayList<MapGuidRoadGroup.Road> doInBackground(Object... args) {
            try {
                String startDataKeys =(String) args[0];
                double[] startLonlat = (double[]) args[1];
                String endDataKeys = (String) args[2];
                double[] endLonlat = (double[]) args[3];
                // Start keys need at least two comma-separated parts. With fewer, indexing throws,
                // the outer catch logs it, and the task returns null.
                dataKeys = startDataKeys.split(",");
                // Calling doInBackground directly runs the version fetch synchronously on this
                // worker thread, so the version is known before the local comparison below.
                if (netGuidRoadVersion<0) new UpateRoadTast().doInBackground(dataKeys[1]);

                // For start keys "a,b,c" the key is "a,b" and data is cached under <external
                // files>/guidRoad/a,b.
                String key=dataKeys[0]+","+dataKeys[1];
                String dir=context.getExternalFilesDir("guidRoad").toString();
                MapGuidRoadGroup roadGroup = new MapGuidRoadGroup(key, dir + "/" + key);

                File versionfile = new File(dir+"/"+key+"/version.txt");
                boolean needUpdate = false;
                // An update is forced only when version.txt exists and holds a number below the
                // remote one. While the remote version is still -1, any non-negative local version
                // counts as current; an unreadable file is logged and ignored.
                if (versionfile.exists()) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(versionfile)));
                        try {
                            long localversion = Long.parseLong(reader.readLine());
                            if (localversion < netGuidRoadVersion) needUpdate = true;
                        } finally {
                            reader.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Downloads when the data is outdated or the cache cannot be read. Download errors
                // are swallowed, so the second readFromFile decides the outcome.
                if (needUpdate || !roadGroup.readFromFile()) {
                    try {
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(URLUtil.getNavigationRoadURL(dataKeys[1])).openConnection();
                        urlConnection.setConnectTimeout(6000);
                        urlConnection.setReadTimeout(8000);
                        ZipInputStream inputStream = new ZipInputStream(urlConnection.getInputStream());
                        try {
                            ZipFilesUtil.unzipToPath(inputStream, dir + "/" + key);
                        } finally {
                            inputStream.close();
                            urlConnection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Re-reads after a possible unzip. Returning null makes onPostExecute remove the
                // overlay and report false.
                if (!roadGroup.readFromFile()) {
                    return null;
                }

                return roadGroup.calculate(startDataKeys, startLonlat, endDataKeys, endLonlat);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<MapGuidRoadGroup.Road> roads) {
            // Runs on the UI thread, so the map items and overlay can be changed here.
            if (roads != null) {
                addGuidRoads(roads);
            } else {
                disableRootView.removeView(searchRoadDisableView);
                if (listener!=null){
                    listener.onSearchRoadEnd(false);
                }
            }
            super.onPostExecute(roads);
        }
    }


    private View searchRoadDisableView;

}
