/*
 * Shows an AMap navigation view that guides the user from a start coordinate to a destination
 * taken from the launching intent, converting each coordinate with PositionUtil before use. When
 * the navigator reports successful initialisation, a driving route is calculated. Two tabs switch
 * between driving and walking routes, and every successful calculation starts real navigation. On
 * arrival a popup runs a five-second countdown, then hands dLonlat and eLonlat to
 * Utils.startNaviga and closes the activity. The isWalk flag, the countdown field i and the shared
 * handler and runnable tie these callbacks together.
 */
package com.zalmevex.yb.welcome.Amap;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.commons.utils.location.PositionUtil;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.view.ProPopWindow;

/**
 * 根据起点、终点坐标计算驾车或步行导航线路
 * 需要使用AMapNaviView
 */

public class WalkRouteCalculateActivity extends BaseAmapActivity{
    TextView carText,  walkText,textView1,textView2;
    /**
     * Raw coordinate arrays from the intent: start, end and an optional destination that takes
     * precedence over the end point.
     */
    private double [] sLonlat,eLonlat,dLonlat;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler handler=new Handler();
    private Runnable runnable;
    //true时规划驾车路线，false时规划步行路线
    private boolean isWalk=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Coordinates are read before super.onCreate, so mStartLatlng and mEndLatlng are
            // already set when the base class's onCreate runs.
            getIntentData(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_navi);
            carText= (TextView) findViewById(R.id.car_txt);
            walkText= (TextView) findViewById(R.id.walk_txt);
            textView1= (TextView) findViewById(R.id.textView1);
            textView2= (TextView) findViewById(R.id.textView2);
            mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
            mAMapNaviView.onCreate(savedInstanceState);
            mAMapNaviView.setAMapNaviViewListener(this);
            AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
            // A tilt of 0 keeps the navigation map flat.
            viewOptions.setTilt(0);
            mAMapNaviView.setViewOptions(viewOptions);
            setOnClick();
        }catch (Exception e){
            e.printStackTrace();
            if (mTts == null) {
                // The error came before super.onCreate, which an activity must still call.
                super.onCreate(savedInstanceState);
            }
            finish();
        }
    }

    private void setOnClick() {
        carText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current guidance is stopped before a new route is requested. Despite the
                // name, carText sets isWalk to true, and chageTextColor then plans a driving
                // route.
                mAMapNavi.stopNavi();
                isWalk=true;
                chageTextColor();
            }
        });
        walkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAMapNavi.stopNavi();
                isWalk=false;
                chageTextColor();
            }
        });


    }

    /**
     * Highlights the chosen tab, swaps textView1 and textView2, and starts a route calculation
     * whose result arrives in onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private void chageTextColor() {
        if(isWalk){
            carText.setTextColor(getResources().getColor(R.color.blue5));
            walkText.setTextColor(getResources().getColor(R.color.white));
            textView1.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            int strategy=0;
            // If strategyConvert throws, strategy stays 0 and the driving route is still
            // requested.
            try {
                strategy=mAMapNavi.strategyConvert(true,false,false,false,false);
            }catch (Exception e){
                e.printStackTrace();
            }
            mAMapNavi.calculateDriveRoute(eList,mWayPointList,strategy);
        }else {
            carText.setTextColor(getResources().getColor(R.color.white));
            walkText.setTextColor(getResources().getColor(R.color.blue5));
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            mAMapNavi.calculateWalkRoute(mEndLatlng);
        }
    }

    //导航描点出初始化
    public void  getIntentData(Bundle savedInstanceState) {
        // dLonlat is assigned only when the extra is present, so it stays null when no destination
        // is given.
        if (getIntent().getDoubleArrayExtra("dLonLat") != null) {
            dLonlat = getIntent().getDoubleArrayExtra("dLonLat");
        }
        eLonlat = getIntent().getDoubleArrayExtra("eLonLat");
        sLonlat = getIntent().getDoubleArrayExtra("sLonLat");
        // Without sLonLat, neither mStartLatlng nor mEndLatlng is set.
        if (sLonlat != null) {
            mStartLatlng = coorCoverter(sLonlat);
            if (dLonlat == null) {
                // If eLonLat is also missing, coorCoverter throws here, and the catch in onCreate
                // finishes the activity.
                mEndLatlng = coorCoverter(eLonlat);
            } else {
                mEndLatlng = coorCoverter(dLonlat);
            }
        }
    }



    // startNavi(1) is real (GPS) navigation, which ends in onArriveDestination, not onEndEmulatorNavi
    @Override
    public void onArriveDestination() {
        super.onArriveDestination();
        showPop();
    }

    /**
     * Countdown in seconds shared by showPop and its runnable; it starts at 5 and drops by one
     * each tick.
     */
    int i=5;
    /**
     * The bar shows 5, and after each 1000 ms tick it shows one less. Five ticks later i reaches
     * 0, the second navigation screen starts and this activity finishes.
     */
    private void showPop() {
        ProPopWindow pop=new ProPopWindow(this);
        pop.showPopupWindow(mAMapNaviView);
        pop.progressBar.setProgress(i);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup cancels the pending tick, so the countdown stops and no
                // handoff happens.
                handler.removeCallbacks(runnable);
            }
        });
        runnable =new Runnable() {
            @Override
            public void run() {
                i--;
                pop.progressBar.setProgress(i);
                pop.textView.setText(i+"s后将自动为你提供校内导航");
                if(i==0){
                    Utils.startNaviga(WalkRouteCalculateActivity.this,dLonlat,eLonlat);
                    finish();
                    handler.removeCallbacks(this);
                }else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Centres the map on the start point even though no route could be drawn.
        if (null != mStartLatlng) {
            mAMapNaviView.getMap().moveCamera(
                    CameraUpdateFactory.newLatLng(new LatLng(mStartLatlng.getLatitude(), mStartLatlng.getLongitude())));
        }
        // Code 20 is treated as walking distance exceeded. The dialog button switches to driving
        // exactly as the car tab does.
        if(i==20){

            DialogUtils.showDialog(this,"步行导航超过距离限制,请使用驾车导航!", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismissDialog();
                    mAMapNavi.stopNavi();
                    isWalk=true;
                    chageTextColor();
                }
            });

        }else {
            ToastUtil.showShort(getBaseContext(), "路径规划失败,请重试!");
        }

    }

    @Override
    public void onInitNaviFailure() {
        super.onInitNaviFailure();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so startNaviga and finish never run after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Skips route planning when onCreate already called finish after an error.
        if (isFinishing()) {
            return;
        }
        isWalk=true;
        chageTextColor();
    }

    /**
     * Index 1 is passed first and index 0 second, so {120.1, 30.2} yields latitude 30.2 and
     * longitude 120.1. An array shorter than two elements throws.
     */
    public  NaviLatLng coorCoverter(double []lng){

        Gps gps = PositionUtil
                .gps84_To_Gcj02(lng[1], lng[0]);
        NaviLatLng navi = new NaviLatLng();
        navi.setLatitude(gps.getWgLat());
        navi.setLongitude(gps.getWgLon());

        return navi;
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        //选择模拟导航还是实时导航，1为实时导航
        mAMapNavi.startNavi(1);

    }

}
