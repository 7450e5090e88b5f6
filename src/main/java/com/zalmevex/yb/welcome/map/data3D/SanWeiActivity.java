/*
 * Hosts the 3D map screen. On create it requests the zone's map config, and if the reply's status
 * is true it overwrites the fields holding region, center, resolution and zoom range. It then
 * builds a Data3DMapFragment from those fields. The field initial values are the defaults the map
 * uses when the request fails or the status is false. setBundle is called from both callbacks, so
 * the fragment is added whether or not the config loaded.
 */
package com.zalmevex.yb.welcome.map.data3D;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.google.gson.Gson;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.entity.Map3DInitBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SanWeiActivity extends FragmentActivity {
    /**
     * Default resolution, kept when the config response doesn't replace it.
     */
    private double maxResolution = 6.77289736E-5D;
    //华中区域
    private double[] mapRegion = {114.1584 ,33.6598999997, 114.2934007770, 33.721};
    /**
     * Center is stored as {longitude, latitude}, the same order the success handler writes it in.
     * The region above is {left-bottom lon, left-bottom lat, right-top lon, right-top lat}.
     */
    private double[] ceterLanlat = {114.221392,33.690721};
    //地图缩放比例
    private float ratio = 0.1f;
    //缩放级别范围
    private int[] levelRegion = {0, 3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_map);
        getMapInit();
    }

    /**
     * 初始化地图
     */
    public void getMapInit() {
        OkGo.get(URLUtil.rootURL + "map3D_getMapConfig?zoneid=" + getString(R.string.hhxy_zoneid_3d))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map3DInitBean map3DInitBean = new Gson().fromJson(s, Map3DInitBean.class);
                        // Every value arrives as a string and is parsed here. A value that doesn't
                        // parse throws partway through, leaving earlier fields already overwritten
                        // and setBundle unreached.
                        if (map3DInitBean.isStatus()) {
                            //区域范围
                            mapRegion[0] = Double.parseDouble(map3DInitBean.getLeftBottomLon());
                            mapRegion[1] = Double.parseDouble(map3DInitBean.getLeftBottomLat());
                            mapRegion[2] = Double.parseDouble(map3DInitBean.getRightTopLon());
                            mapRegion[3] = Double.parseDouble(map3DInitBean.getRightTopLat());
                            //地图中心点
                            ceterLanlat[0] = Double.parseDouble(map3DInitBean.getCenterLon());
                            ceterLanlat[1] = Double.parseDouble(map3DInitBean.getCenterLat());
                            //地图窗体分辩率
                            maxResolution = Double.parseDouble(map3DInitBean.getMaxResolution());
                            //地图显示缩放级别
                            levelRegion[0] = Integer.parseInt(map3DInitBean.getMinZoom());
                            levelRegion[1] = Integer.parseInt(map3DInitBean.getMaxZoom());

                        }
                        // This runs on both true and false status, so a false status still shows
                        // the map using the default fields.
                        setBundle();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error also falls back to the default fields instead of leaving
                        // the screen empty.
                        setBundle();
                    }
                });
    }

    /**
     * Builds the map fragment's arguments from the current field values and adds the fragment to
     * frameLayout unless one is already there. It runs once per config response.
     */
    public void setBundle() {
        // Guards against adding a second fragment on top of the first if setBundle is reached
        // again.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("mapRegion", mapRegion);
        bundle.putDouble("maxResolution", maxResolution);
        bundle.putFloat("ratio", ratio);
        bundle.putIntArray("levelRegion", levelRegion);
        bundle.putDoubleArray("centerPoint", ceterLanlat);
        bundle.putString("zoneid",getString(R.string.hhxy_zoneid_3d));
        bundle.putString("filePath","zksf3D");
        Data3DMapFragment dataMapFragment = new Data3DMapFragment();
        dataMapFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frameLayout, dataMapFragment);
        // The callback can arrive after the activity has saved its state, where a plain commit
        // would throw.
        ft.commitAllowingStateLoss();
    }
}
