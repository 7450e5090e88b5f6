/*
 * Shows a 2D floor map and marks one location on it, taken from intent extras. onCreate loads the
 * map for the zone read from a string resource. When the first load finishes, the listener
 * callback projects the lon/lat to world coordinates, places a name label there and animates the
 * camera to it. The other listener callbacks are empty.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;

import java.util.ArrayList;

/**
 * 在二维地图上标出一个位置：extra floor 为楼层数据键的第三段，map 为 {经度, 纬度}，name 为名称
 */
public class seeLocationActivity extends BaseActivity implements LoadMapDataUtil.LoadMapDataListener {

    private FloorMapView2 floorMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 地图视图需要 Activity 作上下文，布局由本 Activity 填充
        inflateContentLayout(R.layout.activity_see_location);
        setTitleText(getIntent().getStringExtra("name"));
        floorMapView = (FloorMapView2) findViewById(R.id.floorMapView);
        String zone = getString(R.string.hhxy_zoneid_2d);
        LoadMapDataUtil mapDataUtil = new LoadMapDataUtil(this, floorMapView, null, null, true);
        // The second key adds the floor extra as the third comma-separated segment after ALL and
        // the zone. If the extra is missing, the segment becomes the text null.
        mapDataUtil.showMap(new CarParkDataList.SinglePark(), "ALL," + zone, "ALL," + zone + "," + getIntent().getStringExtra("floor"));
    }

    @Override
    public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos infos) {
        // 楼层显示后在该点放名称标签并移到该点
        MapView.LMap lMap = floorMapView.getLMap();
        double[] lonlat = getIntent().getDoubleArrayExtra("map");
        float[] world = new float[2];
        // Labels are positioned in world coordinates, so the lon/lat pair is projected first. The
        // label size is 14 multiplied by the screen density, for example 42 at density 3.
        lMap.getMapCalculator().transformMapToWorld2f(lonlat, world);
        ArrayList<MapLabel> labels = new ArrayList<>();
        labels.add(new MapLabel(getIntent().getStringExtra("name"), world, 14 * lMap.getDensity(), Color.BLACK, Color.WHITE));
        lMap.refreshMapLabelsAsync(labels);
        lMap.animateToLonlat(lonlat);
    }

    @Override
    public void onLoadMapStart() {
    }

    @Override
    public void onLoadMapEnd() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDataKeysChangeStart() {
    }

    @Override
    public void onDataKeysChangeEnd(String urlsDataKeys) {
    }
}
