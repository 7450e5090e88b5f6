/*
 * Hosts a 3D map fragment whose setup values come from the server when possible. The constructor
 * fills in a default map region, center, resolution and zoom range. On a fresh start, onCreate
 * calls loadMapConfig, which requests the zone's config and, if its status is true, overwrites
 * those defaults with the parsed values. Whether the request succeeds or fails, showMapFragment
 * then packs the current field values into a Bundle and adds the fragment. The three arrays and
 * the resolution are shared by the constructor, the callback and showMapFragment.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.Map3DInitBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/**
 * 三维地图Activity
 */
public class SanWeiActivity extends FragmentActivity {

    private double  maxResolution;
    /**
     * Bounds ordered as left-bottom lon, left-bottom lat, right-top lon, right-top lat, the same
     * order loadMapConfig writes them.
     */
    private double[] mapRegion = new double[4];
    /**
     * Initial center as lon, lat.
     */
    private double[] centerPoint = new double[2];
    /**
     * Passed to the fragment unchanged; nothing here modifies it.
     */
    private float ratio = 0.1f;
    /**
     * Zoom range as min, max; defaults are 0 and 3.
     */
    private int[] levelRegion = new int[2];


    /**
     * Defaults stay in effect when the config request fails or reports a false status.
     */
    public SanWeiActivity() {
        this.maxResolution = 6.77289736E-5d;
        this.mapRegion[0] = 114.1584d;
        this.mapRegion[1] = 33.6598999997d;
        this.mapRegion[2] = 114.293400777d;
        this.mapRegion[3] = 33.721d;
        this.centerPoint[0] = 114.221392d;
        this.centerPoint[1] = 33.690721d;
        this.levelRegion[0] = 0;//地图放大的最小级别
        this.levelRegion[1] = 3;//地图放大的最大级别
    }


    public void loadMapConfig() {
        // The base URL and zone id both come from string resources. The same zone id is later
        // handed to the fragment.
        String url = getResources().getString(R.string.base_url3)+"map3D_getMapConfig?zoneid="+getString(R.string.hhxy_zoneid_3d);
        RequestParams params = new RequestParams(url);
        HttpClient.getInstance().request(getApplicationContext(), params, new HttpCallback(){
            @Override
            public void onSuccess(String result) {
                Map3DInitBean config = JSON.parseObject(result, Map3DInitBean.class);
                // On a false status the defaults are kept, but the fragment is still shown below.
                if (config.isStatus()) {

                    // Each value arrives as a string and is parsed into the array slot the
                    // constructor set, in the same index order.
                    SanWeiActivity.this.mapRegion[0] = Double.parseDouble(config.getLeftBottomLon());
                    SanWeiActivity.this.mapRegion[1] = Double.parseDouble(config.getLeftBottomLat());
                    SanWeiActivity.this.mapRegion[2] = Double.parseDouble(config.getRightTopLon());
                    SanWeiActivity.this.mapRegion[3] = Double.parseDouble(config.getRightTopLat());
                    SanWeiActivity.this.centerPoint[0] = Double.parseDouble(config.getCenterLon());
                    SanWeiActivity.this.centerPoint[1] = Double.parseDouble(config.getCenterLat());
                    SanWeiActivity.this.maxResolution = Double.parseDouble(config.getMaxResolution());
                    SanWeiActivity.this.levelRegion[0] = Integer.parseInt(config.getMinZoom());
                    SanWeiActivity.this.levelRegion[1] = Integer.parseInt(config.getMaxZoom());
                }
                // Called after the if, so the map appears whether or not the config was applied.
                SanWeiActivity.this.showMapFragment();
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // A failed request still shows the map, using the constructor's defaults.
                showMapFragment();

            }
        });
    }


    public void showMapFragment() {
        Bundle bundle = new Bundle();
        // The arrays are stored as they stand at this moment, after any config values were
        // applied.
        bundle.putDoubleArray("mapRegion", this.mapRegion);
        bundle.putDouble("maxResolution", this.maxResolution);
        bundle.putFloat("ratio", this.ratio);
        bundle.putIntArray("levelRegion", this.levelRegion);
        bundle.putDoubleArray("centerPoint", this.centerPoint);
        bundle.putString("zoneid", getString(R.string.hhxy_zoneid_3d));
        bundle.putString("filePath", "zksf3D");


        Data3DMapFragment main = new Data3DMapFragment();
        main.setArguments(bundle);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, main);
        // commitAllowingStateLoss lets the commit proceed even if the network callback arrives
        // after the activity's state was saved. In that case the transaction may not survive a
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_3d_map);
        // After recreation the fragment manager restores the existing fragment. Config is
        // therefore loaded, and a fragment added, only when the frame is empty.
        if (this.getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            this.loadMapConfig();
        }
    }

    @Override
    protected void onPause() {
        try{
            JPushInterface.onPause(getApplicationContext());
            MobclickAgent.onPause(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try{
            JPushInterface.onResume(getApplicationContext());
            MobclickAgent.onResume(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }
}
