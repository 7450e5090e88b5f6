/*
 * Base activity for a turn-by-turn navigation screen built on the AMap navigation SDK. onCreate
 * starts speech output and puts mStartLatlng and mEndLatlng into sList and eList. It then marks
 * the privacy terms as shown and agreed, and registers this activity as the navigation listener.
 * Subclasses must set both points before calling super.onCreate, or the lists will hold null. A
 * subclass must also assign mAMapNaviView, and the lifecycle methods pass to it only once it is
 * set. Navigation text is spoken through the TTS, cancelling navigation finishes the activity, and
 * every other callback is empty so subclasses can override it.
 */
package com.zalmevex.yb.welcome.Amap;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德导航页基类：子类在 super.onCreate 之前给出起点、终点，
 * 这里建立导航对象、起终点列表和导航语音，并把导航视图的生命周期交给 AMapNaviView
 */
public class BaseAmapActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Null until a subclass assigns it. onResume, onPause and onDestroy skip it while it is null.
     */
    protected AMapNaviView mAMapNaviView;
    /**
     * Stays null if AMapNavi.getInstance throws in onCreate.
     */
    protected AMapNavi mAMapNavi;
    /**
     * Must be set before super.onCreate, because onCreate copies it into sList at that point.
     */
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * Each list receives exactly one point in onCreate: the start in sList and the end in eList.
     */
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    /**
     * Starts empty, and no code here adds to it.
     */
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();
    /**
     * Created in onCreate. onPause and onDestroy use it without a null check, so it must exist by
     * the time they run.
     */
    protected TTS mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, which is not tied to this activity's lifetime. init runs
        // before any text can arrive for speaking.
        mTts = new SystemTTS(getApplicationContext());
        mTts.init();
        // Copies the points as they are at this moment. Assigning new points after onCreate does
        // not change these lists.
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
        // the navi SDK refuses getInstance until the privacy terms are shown and agreed to
        NaviSetting.updatePrivacyShow(getApplicationContext(), true, true);
        NaviSetting.updatePrivacyAgree(getApplicationContext(), true);
        // If getInstance throws, the exception is only printed and mAMapNavi stays null. onDestroy
        // allows for this, and subclass code that uses it must allow for null too.
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            // This listener is removed again in onDestroy.
            mAMapNavi.addAMapNaviListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume to the navigation view only once a subclass has created it.
        if (mAMapNaviView != null) mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) mAMapNaviView.onPause();
        // Stops any prompt being spoken when the screen leaves the foreground.
        mTts.stopSpeak();
    }

    @Override
    protected void onDestroy() {
        // The activity's own teardown runs first, then the navigation view's, then the
        // navigator's.
        super.onDestroy();
        if (mAMapNaviView != null) mAMapNaviView.onDestroy();
        if (mAMapNavi != null) {
            // Stops any running navigation before removing the listener, so no later callbacks
            // reach this destroyed activity.
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
        }
        // Releases the speech engine last, after navigation has stopped and can no longer send
        // text.
        mTts.destroy();
    }

    //导航播报文字交给语音合成
    @Override
    public void onGetNavigationText(String text) {
        mTts.playText(text);
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // The type is ignored here; every kind of text is spoken the same way.
        mTts.playText(text);
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes the whole screen.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    /**
     * The rest of the listener callbacks do nothing here; subclasses override the ones they need.
     */
    @Override public void onInitNaviFailure() {}
    @Override public void onInitNaviSuccess() {}
    @Override public void onStartNavi(int type) {}
    @Override public void onTrafficStatusUpdate() {}
    @Override public void onLocationChange(AMapNaviLocation location) {}
    @Override public void onEndEmulatorNavi() {}
    @Override public void onArriveDestination() {}
    @Override public void onCalculateRouteFailure(int errorInfo) {}
    @Override public void onReCalculateRouteForYaw() {}
    @Override public void onReCalculateRouteForTrafficJam() {}
    @Override public void onArrivedWayPoint(int wayID) {}
    @Override public void onGpsOpenStatus(boolean enabled) {}
    @Override public void onNaviInfoUpdate(NaviInfo naviInfo) {}
    @Override public void updateCameraInfo(AMapNaviCameraInfo[] infos) {}
    @Override public void updateIntervalCameraInfo(AMapNaviCameraInfo a, AMapNaviCameraInfo b, int status) {}
    @Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}
    @Override public void showCross(AMapNaviCross cross) {}
    @Override public void hideCross() {}
    @Override public void showModeCross(AMapModelCross cross) {}
    @Override public void hideModeCross() {}
    @Override public void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommend) {}
    @Override public void showLaneInfo(AMapLaneInfo info) {}
    @Override public void hideLaneInfo() {}
    @Override public void onCalculateRouteSuccess(int[] ids) {}
    @Override public void notifyParallelRoad(int type) {}
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}
    @Override public void updateAimlessModeStatistics(AimLessModeStat stat) {}
    @Override public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}
    @Override public void onPlayRing(int type) {}
    @Override public void onCalculateRouteSuccess(AMapCalcRouteResult result) {}
    @Override public void onCalculateRouteFailure(AMapCalcRouteResult result) {}
    @Override public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {}
    @Override public void onGpsSignalWeak(boolean weak) {}
    @Override public void onNaviSetting() {}
    @Override public void onNaviMapMode(int mode) {}
    @Override public void onNaviTurnClick() {}
    @Override public void onNextRoadClick() {}
    @Override public void onScanViewButtonClick() {}
    @Override public void onLockMap(boolean locked) {}
    @Override public void onNaviViewLoaded() {}
    @Override public void onMapTypeChanged(int type) {}
    @Override public void onNaviViewShowMode(int mode) {}
}
