/*
 * Shows a dormitory floor map on which a student either picks a free bed and confirms check-in,
 * or, once checked in, sees and locates their own bed. initView reads the fragment arguments,
 * starts FloorMapManager loading the zone's map, and picks the free-bed list or the room-info
 * panel from the user status. The manager's callback posts progress and completion to a Handler,
 * which updates the wave loader and the map centre; onFloorsLoaded sets mapReady, and floor
 * switching and bed location wait for that flag. Bed polygons and their texts live in the shared
 * polygons/texts lists, which are merged into the manager's own lists before each refresh. A
 * confirmed check-in is posted to the server, and on success the student info is reloaded, which
 * switches the screen to the room panel.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.telbelix.bean.ServerListBean;
import com.github.telbelix.mvp.bean.ServerBean;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.user.MapUserHelper;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.zalmevex.yb.welcome.mydorm.bean.UserInfo;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.entity.BedEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.model.util.DensityUtil2;
import com.zalmevex.yb.zksf.model.util.DigestHelper;
import com.zalmevex.yb.zksf.model.util.FloorMapManager;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.FragmentMenuListener;
import com.zalmevex.yb.zksf.view.main.child.map.data3D.SanWeiActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.activity.SearchResultFragment;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for almost every source on the screen: button clicks, touches on
 * the search field, item clicks on both the bed list and the floor list, slide events from the
 * TouchSlideView, and taps on the map. Each handler switches on the view or parent id to tell the
 * sources apart.
 */
public class DormitoryMapFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnSlideListener, MapController.OnClickListener, FragmentMenuListener {


    //----------------------------------
    private View    zoomInView;
    private View    zoomOutView;
    private LocationButton locationButton;
    private View    sanWeiView;
    private View    navigationView;
    private View    clearView;

    public LocationUtils locationUtils;
    private IconView searchBackIcon;
    /**
     * A 1-based floor number used only for the "NF" text that selectFloor writes. Position 0 in
     * the floor list becomes 1 here.
     */
    private int currentFloor=1;
    /**
     * Markers added by the latest search. They are kept apart from the manager's full marker list
     * so that the next search can take out only its own markers.
     */
    private ArrayList<MapMarker> markers=new ArrayList<>();
    private WaveLoadingView waveLoadingView;
    private double[] defaultCenter= new double[]{104.12014,30.61308};
    private double[] fallbackCenter= new double[]{104.12014,30.61308};
    /**
     * Becomes true in onFloorsLoaded. The floor list, the locate-my-bed button and the bed-list
     * item click all check it before they touch floor data.
     */
    private boolean mapReady;
    /**
     * Becomes true when the manager reports onLoaded. After that, progress updates stop reaching
     * the wave loader, and opening the search screen is allowed.
     */
    private boolean roomLocated;
    /**
     * Passed to SearchResultFragment under "bdLocation" together with the search results.
     */
    private double[] lastLocation=new double[2];
    private boolean locating;
    private TextView floorView;
    private ListView floorListView;
    /**
     * Holds at most one label. showBedLabel clears it before adding, and the map is refreshed from
     * this list.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();
    public boolean enabled = true;
    private EditText searchEdit;
    private Bitmap compassBitmap;
    private Bitmap bubbleBitmap;
    private Bitmap bubblesBitmap;
    private Bitmap labelBitmap = null;
    Bitmap checkInBitmap = null;
    /**
     * Beds whose kx is "01", taken from the free-bed response. This list backs bedAdapter, so list
     * positions index into it.
     */
    private List<BedEntity> freeBeds=new ArrayList<>();
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private ListView bedListView;
    FloorMapView2 floorMapView;
    private CommonAdapter<BedEntity> bedAdapter;
    /**
     * Every bed in the response, occupied ones included. A selected bed's floor is matched against
     * this list to draw all beds on that floor.
     */
    List<BedEntity> allBeds=new ArrayList<>();
    private Bitmap homeMarkerBitmap;
    private RelativeLayout myRoomLayout;
    private TextView roomInfoView;
    private Button switchListButton;
    private TextView toolbarTitle;
    private RelativeLayout searchLayout;
    private IconView searchBackView;
    private UserInfo userInfo;
    /**
     * A zero-based index into floorController.getDataInfos(), derived as floorid minus 1. For
     * example, a floorid of "3" gives index 2.
     */
    private int floorIndex=0;
    private Button locateButton;

    FloorMapManager floorController;
    private int zoneId;
    private String filePath;
    /**
     * The beds on the floor picked from the list. They are the input that refreshFloorPolygons
     * passes to drawBedPolygons.
     */
    private List<BedEntity> floorBeds= new ArrayList<>();
    private ArrayList<MapMarker> floorMarkers=new ArrayList<>();
    /**
     * The polygons and texts this fragment has drawn. drawBedPolygons and drawBedPolygon add one
     * polygon and one text per bed in the same step, so the two lists stay aligned by index. They
     * must be removed from the manager's lists before they are cleared, or the old objects can no
     * longer be found and removed.
     */
    List<MapPolygon> polygons=new ArrayList<>();
    List<MapText> texts=new ArrayList<>();
    /**
     * With no Looper given, the handler runs on the looper of the thread that creates the
     * fragment. Message 1 carries a progress percentage in arg1. Message 2 carries the
     * CarParkLoadResult: it hides the loader and centres the map at scale 10.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Progress messages that were queued before onLoaded are ignored once
                    // roomLocated is set, so a late percentage does not reach a loader that is
                    // already hidden.
                    if (!roomLocated) {
                        waveLoadingView.setPercent(msg.arg1);
                    }
                    break;
                case 2:
                    waveLoadingView.setVisibility(View.GONE);
                    FloorMapManager.CarParkLoadResult result = (FloorMapManager.CarParkLoadResult) msg.obj;
                    floorMapView.getLMap().setMapScale(10);
                    floorMapView.getLMap().setMapCenter(result.center);
                    break;
            }

            return true;
        }
    });
    /**
     * Receives load events from FloorMapManager. Progress and completion are forwarded through the
     * handler instead of touching views directly. Only onFloorsLoaded changes state that the UI
     * uses for gating.
     */
    private FloorMapManager.CarParkCallback carParkCallback = new FloorMapManager.CarParkCallback() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onProgress(int values) {
            if (!roomLocated) {
                handler.sendMessage(handler.obtainMessage(1, values, 0));
            }
        }

        @Override
        public void onLoaded(FloorMapManager.CarParkLoadResult result) {
            // The flag is set before message 2 is sent. Any onProgress that arrives afterwards is
            // therefore dropped at its own check as well as in the handler.
            roomLocated = true;
            handler.sendMessage(handler.obtainMessage(2, result));

        }

        @Override
        public void onDataKeyLoaded(String keys) {
            currentKey = keys;

        }

        @Override
        public void onFloorsLoaded() {
            mapReady = true;
            // Closes the "data loading" dialog that initView opened just before loadCarPark.
            CustomProgressDialog.disMissDialog();

        }
        @Override
        public void onLoadEnd() {

        }
    };
    private String currentKey;
    /**
     * This listener and the next are passed into the FloorMapManager constructor. Their bodies are
     * empty, so taps on polygons that the manager itself creates have no effect here.
     */
    private MapPolygon.OnClickListener firstPolygonListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] floaty, float[] screenXY, double[] lonlat) {


        }
    };
    private MapPolygon.OnClickListener secondPolygonListener = new MapPolygon.OnClickListener() {

        @Override
        public void onClick(MapPolygon mapPolygon, float[] floaty, float[] screenXY, double[] lonlat) {

        }
    };

    @Override
    public void onSlide(Fragment from, int data) {

    }

    /**
     * The slide state comes from TouchSlideView. State 1 animates the toolbar from 0 to 55 dp and
     * hides the map controls. States 2 and 3 animate it back to 0 and show the controls again. The
     * measured-height checks skip the animation when the toolbar is already at the target size.
     * For example, a second state-1 event after the toolbar has expanded returns early, and no
     * EventBus message is sent.
     */
    @Override
    public void onSlideEnd(Fragment from, int data) {
        if (data == 1) {
            if (toolbar.getMeasuredHeight() != 0) return;
            // DensityUtil2 converts 55 dp to pixels, so the height the toolbar reaches follows the
            // screen density.
            ValueAnimator anim2 = ValueAnimator.ofInt(0, DensityUtil2.dip2px(getContext(), 55));
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //动态更新view的宽高
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    // The height is written into the layout params and a layout is requested on
                    // every frame; this is what makes the height change visibly.
                    toolbar.getLayoutParams().height =h;
                    toolbar.requestLayout();
                }
            });
            anim2.setDuration(500);
            anim2.start();
            locationButton.setVisibility(View.GONE);
            zoomInView.setVisibility(View.GONE);
            zoomOutView.setVisibility(View.GONE);
            floorView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            // Only state 1 hides the floor list. States 2 and 3 show the single floor label
            // instead and leave the list as it is.
            floorListView.setVisibility(View.GONE);

        } else if (data == 2) {
            if (toolbar.getMeasuredHeight() == 0) return;
            ValueAnimator anim2 = ValueAnimator.ofInt(DensityUtil2.dip2px(getContext(), 55), 0);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //动态更新view的宽高
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    toolbar.getLayoutParams().height =h;
                    toolbar.requestLayout();
                }
            });
            anim2.setDuration(500);
            anim2.start();
            // The location button goes back to INVISIBLE, the same state initView gives it, rather
            // than VISIBLE.
            locationButton.setVisibility(View.INVISIBLE);
            zoomInView.setVisibility(View.VISIBLE);
            zoomOutView.setVisibility(View.VISIBLE);
            floorView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);

        } else if (data == 3) {
            // State 3 repeats state 2 step for step.
            if (toolbar.getMeasuredHeight() == 0) return;
            ValueAnimator anim2 = ValueAnimator.ofInt(DensityUtil2.dip2px(getContext(), 55), 0);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //动态更新view的宽高
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    toolbar.getLayoutParams().height =h;
                    toolbar.requestLayout();
                }
            });
            anim2.setDuration(500);
            anim2.start();
            locationButton.setVisibility(View.INVISIBLE);
            zoomInView.setVisibility(View.VISIBLE);
            zoomOutView.setVisibility(View.VISIBLE);
            floorView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);

        }

        // The slide state is broadcast through EventBus as an android.os.Message, with what set to
        // the state and "menuStatus" under the "message" key. Any subscriber for Message objects
        // receives it; this fragment's own handler does not.
        Message msg= Message.obtain();
        msg.getData().putString("message", "menuStatus");
        msg.what=data;
        //发送消息
        EventBus.getDefault().post(msg);
    }


    /**
     * 折叠楼层列表
     */
    private void collapseList(final ListView view){
        // The list shrinks from its expanded height to 40 dp. The expanded height is the gap
        // between the navigation button's bottom and the zoom-out button's top, minus 20 dp. For
        // example, with the top at 900 px, the bottom at 300 px and 20 dp equal to 60 px, the list
        // goes from 540 px to the pixel value of 40 dp.
        ValueAnimator anim2 = ValueAnimator.ofInt(zoomOutView.getTop() - navigationView.getBottom() - DensityUtil2.dip2px(getContext(), 20), DensityUtil2.dip2px(getContext(), 40));
        anim2.setDuration(1000);
        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap back to the single floor label waits for the animation to end, so the
                // list is seen shrinking before it disappears.
                floorView.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //动态更新view的宽高
                int h = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height =h;
                view.requestLayout();
            }
        });
        anim2.start();
    }


    private void showBedLabel(final BedEntity bedEntity, float[] floaty) {
        // The label shows the bed name in opaque black at the world point of the bed.
        // checkInBitmap and labelBitmap are passed as its images, and the right-button listener
        // below drives the check-in.
        final MapLabel label = new MapLabel(bedEntity.getBedname(),
                floaty,
                DateUtil.getLabelSize(floorMapView.getLMap()),
                0XFF000000, -1);
        label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
            @Override
            public void onClick(final MapLabel label) {
                // The submission below runs inside the callback of Utils' dialog, so nothing is
                // sent until that callback fires.
                Utils.getInstance().dialog(getActivity(), "是否确认入住", "确定", new Utils.CallBack() {
                    @Override
                    public void onRequestComplete() {

                        //清除地图上的标注
                        labels.clear();
                        floorMapView.getLMap().refreshMapLabelsAsync(labels);
                        String stuNum = UserUtil.getStudentNumber(getContext());
                        String date=DateUtil.formatDate();
                        // The request signature is the DigestHelper digest of the student number,
                        // the formatted date and a fixed suffix, upper-cased. loadStudentInfo
                        // builds its skey the same way, and date is sent alongside so both use the
                        // same value.
                        String s=DigestHelper.getInstance().digest(stuNum + date+"YOUR_SIGN_KEY").toUpperCase();
                        CustomProgressDialog.createDialog(getActivtiy(), "加载中");
                        // The field names are taken as they stand: roomId carries the bed entity's
                        // roomnum, and roomNum carries its bednum.
                        FormBody formBody = new FormBody.Builder()
                                .add("stuNum", stuNum)
                                .add("areaName", bedEntity.getAreanum())
                                .add("buildName", bedEntity.getBuildname())
                                .add("roomId", bedEntity.getRoomnum())
                                .add("roomNum", bedEntity.getBednum())
                                .add("date",date)
                                .add("skey", s)
                                .build();
                        HttpUtils.getInstance().post("http://enrollment.example/yxxt/xtwh/wbjk_updateStuRoomInfo.do", formBody, new HttpCallBack() {
                            @Override
                            public void onError(Call call, IOException e) {
                                CustomProgressDialog.disMissDialog();
                                ToastUtil2.show(getContext(),"提交失败,请重试");
                            }

                            @Override
                            public void onSuccess(Call call, String response) {
                                try {
                                    // The dialog is dismissed before parsing, so it closes even
                                    // when the body is not valid JSON.
                                    CustomProgressDialog.disMissDialog();
                                    JSONObject jsonObject=new JSONObject(response);
                                    // getBoolean throws JSONException when "result" is missing or
                                    // not a boolean. That case ends in the same failure toast as a
                                    // false result.
                                    boolean result=jsonObject.getBoolean("result");
                                    if (result){
                                        //提交成功
                                        floorController.getPolygons().removeAll(polygons);
                                        floorController.roomTexts.removeAll(texts);
                                        loadStudentInfo(UserUtil.getStudentNumber(getContext()));
                                    }else {
                                        ToastUtil2.show(getContext(),"提交失败,请重试");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil2.show(getContext(),"提交失败,请重试");
                                }
                            }
                        });


                    }
                });

            }
        }, checkInBitmap, labelBitmap);
        // Any previous label is dropped so that only the bed tapped last carries a label.
        labels.clear();
        labels.add(label);
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }

    //获取当前用户信息
    private void loadStudentInfo(String numString) {
        // Both panels and the switch button stay hidden until the request settles. On success,
        // showRoomInfo reveals the room panel.
        myRoomLayout.setVisibility(View.INVISIBLE);
        rootLayout.setVisibility(View.INVISIBLE);
        switchListButton.setVisibility(View.GONE);
        final String date=DateUtil.formatDate();
        // The student number, the date and the skey travel as query parameters. The skey uses the
        // same digest scheme as the check-in post.
        String url="http://enrollment.example/yxxt/xtwh/wbjk_getStuInfo.do?stuNum="+numString+"&date="+date+"&skey="+DigestHelper.getInstance().digest(numString+date+"YOUR_SIGN_KEY").toUpperCase();
        HttpUtils.getInstance().get(url
                , new HttpCallBack() {

                    @Override
                    public void onError(Call call, IOException e) {
                        // A failed request and a false result both show a dialog whose callback
                        // calls this method again with the stored student number. The screen keeps
                        // retrying until a call succeeds.
                        Utils.getInstance().dialog(getActivity(), "信息获取失败,请重试!", "确定", new Utils.CallBack() {
                            @Override
                            public void onRequestComplete() {
                                loadStudentInfo(UserUtil.getStudentNumber(getContext()));
                            }
                        });

                    }

                    @Override
                    public void onSuccess(Call call, String response) {

                        // A fastjson TypeReference keeps the generic argument, so data is parsed
                        // into UserInfo rather than a plain JSON map.
                        ServerBean<UserInfo> result = JSON.parseObject(response, new TypeReference<ServerBean<UserInfo>>() {
                        });
                        if (result.getResult().equals("true")) {
                            userInfo=result.getData();
                            showRoomInfo();

                        } else {
                            Utils.getInstance().dialog(getActivity(), "信息获取失败,请重试!", "确定", new Utils.CallBack() {
                                @Override
                                public void onRequestComplete() {
                                    loadStudentInfo(UserUtil.getStudentNumber(getContext()));
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 展开楼层列表
     */
    private void expandList(final ListView view) {
        // This mirrors collapseList: the list grows from 0 to the gap between the navigation and
        // zoom-out buttons, minus 20 dp. Unlike collapse, it sets no end listener, because
        // showFloorList has already made the list visible.
        ValueAnimator anim2 = ValueAnimator.ofInt(0, zoomOutView.getTop() - navigationView.getBottom() - DensityUtil2.dip2px(getContext(), 20));
        anim2.setDuration(1000);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //动态更新view的宽高
                int h = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height =h;
                view.requestLayout();
            }
        });
        anim2.start();
    }

    /**
     * 切换楼层
     * @param key 楼层数据键
     */
    private void switchFloor( String key) {
        // The manager switches to the floor data for this key. The DataInfo name stored under the
        // same key is then shown in the floor label.
        floorController.onChangeDataKeys( key);
        Log.i("info","floor=="+floorController.getDataInfoByKey(key).name);
        floorView.setText(floorController.getDataInfoByKey(key).name);
    }

    /**
     * 显示搜索结果---
     * @param beans 搜索结果
     */
    private void showSearchResults(List<SearchBean> beans) {
        // The clear button appears as soon as results are drawn.
        clearView.setVisibility(View.VISIBLE);
        // The previous search markers are removed only when the manager still holds every one of
        // them. If clearOverlays already emptied its list, this step is skipped and only the local
        // copy is cleared.
        if ((floorController.getMarkers()).containsAll(markers)) {
            floorController.getMarkers().removeAll(markers);
        }
        markers.clear();
        for(int i=0;i<beans.size();i++){
            // Results without a location get no marker. Because the check below tests index 0, a
            // first result with no location also means no floor switch and no camera move.
            if (beans.get(i).getLocation()==null)
                continue;
            float[] floaty=new float[2];
            if (i==0){
                floorMapView.getLMap().animateToLonlat(beans.get(i).getLocation());

                // The floor comes from the first result's id through getDataInfoById, and the map
                // switches to that floor's data keys before the markers are drawn.
                floorController.onChangeDataKeys(floorController.getDataInfoById(beans.get(i).getId()).dataKeys);
                floorView.setText(floorController.getDataInfoById(beans.get(i).getId()).name);
            }
            // Each location is converted to world coordinates, and the marker is anchored at that
            // point with the "bz1" drawable.
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(beans.get(i).getLocation(),floaty);
            MapMarker mapMarker = new MapMarker(floaty,
                    Utils.getInstance().stringToBitMap("bz1", "drawable", getContext()),
                    DateUtil.getMarkerRect(getActivity(),15,35,15,0));
            markers.add(mapMarker);
        }
        // New markers are added to the manager's list, and the whole list is pushed to the map.
        // The map redraw is then requested separately.
        floorController.getMarkers().addAll(markers);
        floorMapView.getLMap().refreshMapMarkersAsync(floorController.getMarkers());
        floorMapView.getLMap().refreshMapAsync();
    }


    /**
     * A bottom sheet that hosts SearchResultFragment. A height of 1 px is used as its collapsed
     * state by resetMapView and both clear actions.
     */
    private TouchSlideView touchSlideView;

    @Override
    public void initData() {

    }

    /**
     * 显示个人住宿信息
     */
    private void showRoomInfo() {
        // The room panel is shown and the map panel hidden. The text joins building, room id and
        // bed number; for example, "A", "301" and "2" give "A301号房间2号床位".
        myRoomLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.INVISIBLE);
        switchListButton.setVisibility(View.GONE);
        roomInfoView.setText(userInfo.getBuildname()+userInfo.getRoomid()+"号房间"+userInfo.getCwh()+"号床位");
    }

    /**
     * 展示空床位列表
     */
    private void showBedList(){
        // The list is made visible at once and filled later, when loadFreeBeds receives its
        // response.
        rootLayout.setVisibility(View.INVISIBLE);
        switchListButton.setVisibility(View.GONE);
        bedListView.setVisibility(View.VISIBLE);
        loadFreeBeds();
    }


    private void loadFreeBeds(){
        // The URL is the base_url string resource plus the room-list path, with the MapUserHelper
        // user id as stuNum.
        String urlString=getContext().getResources().getString(com.zalmevex.yb.zksf.R.string.base_url)+"mobile/orientationManage_selectRoomList?stuNum="+MapUserHelper.getUserId(getContext());
        HttpUtils.getInstance().get(urlString, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil2.show(getContext(),"未获取到可选寝室数据");
            }

            @Override
            public void onSuccess(Call call, String response) {
                try{
                    ServerListBean<BedEntity> bedServerListBean=JSON.parseObject(response, new TypeReference<ServerListBean<BedEntity>>(){});
                    if (bedServerListBean.getStatus().equals("true")){
                        // allBeds keeps the whole response so that occupied beds can still be
                        // drawn on a floor. freeBeds gets only the kx "01" entries, and new
                        // entries are appended to what it already holds.
                        allBeds=bedServerListBean.getData();
                        for (int i=0;i<bedServerListBean.getData().size();i++){
                            if (bedServerListBean.getData().get(i).getKx().equals("01")){
                                //空闲位置
                                freeBeds.add(bedServerListBean.getData().get(i));
                            }
                        }
                        // The adapter is rebuilt on each successful load and shows only bed names.
                        // Positions in the list therefore index into freeBeds.
                        bedAdapter=new CommonAdapter<BedEntity>(getContext(),freeBeds, com.zalmevex.yb.zksf.R.layout.wodeqinsdhi_item) {
                            @Override
                            public void convert(ViewHolder helper, BedEntity bedEntity) {
                                helper.setText(com.zalmevex.yb.zksf.R.id.textView,bedEntity.getBedname());
                            }
                        };
                        bedListView.setAdapter(bedAdapter);
                    }else {
                        ToastUtil2.show(getContext(),"未获取到可选寝室数据");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil2.show(getContext(),"未获取到可选寝室数据");
                }


            }
        });
    }

    /**
     * 定位床位位置
     */
    private void locateBed(){
        //获取自己宿舍位置
        CustomProgressDialog.createDialog(getActivtiy(),"加载中");
        // The request is posted to the map service's root URL. It sends the building, room and bed
        // from userInfo, so userInfo must already be loaded.
        String url= URLUtil.rootURL+"mapToBed_findByName";
        FormBody requestBody=new FormBody.Builder()
                .add("buildingName",userInfo.getBuildname())
                .add("roomName",userInfo.getRoomid())
                .add("bedName",userInfo.getCwh())
                .build();
        HttpUtils.getInstance().post(url, requestBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                ToastUtil2.show(getContext(),"寝室定位失败");
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                try {
                    BedEntity bedEntity=JSON.parseObject(response,BedEntity.class);
                    if (bedEntity.isStatus()){
                        // Floors are chosen by position, floorid minus 1. A floorid of "2" selects
                        // the second DataInfo, and a non-numeric floorid throws and is caught
                        // below.
                        floorIndex=Integer.parseInt(bedEntity.getFloorid())-1;
                        myRoomLayout.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.VISIBLE);
                        float[] floaty=new float[2];
                        double[] point=new double[2];
                        point[0]=Double.parseDouble(bedEntity.getLon());
                        point[1]=Double.parseDouble(bedEntity.getLat());
                        switchFloor(((MapDataUtil20.DataInfo) floorController.getDataInfos().get(floorIndex)).dataKeys);
                        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(point,floaty);
                        // Scale 500 zooms in close on the bed, whereas the initial load centres
                        // the map at scale 10.
                        floorMapView.getLMap().setMapScale(500);
                        floorMapView.getLMap().animateToLonlat(point);
                        // The user's own bed is drawn with drawBedPolygon, which replaces any bed
                        // polygons drawn earlier.
                        drawBedPolygon(bedEntity);
                    }else {
                        ToastUtil2.show(getContext(),"寝室定位失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取到楼层数据后选中默认楼层,添加所标注床位的所有位置
     */
    private void refreshFloorPolygons(){
        // Zooms to scale 500, rebuilds the polygons for floorBeds and pushes the manager's full
        // polygon and text lists back to the map.
        floorMapView.getLMap().setMapScale(500);
        if (floorMarkers.size()!=0){
            floorMarkers.clear();
        }
        // The old polygons are removed here because drawBedPolygons clears polygons and texts
        // first; after that, the previous objects could not be found to remove.
        floorController.getPolygons().removeAll(polygons);
        floorController.roomTexts.removeAll(texts);
        drawBedPolygons(floorBeds);

        // polygons now holds newly built objects. The guard removes them only when the manager
        // already holds every one of them, which for an empty list is true and removes nothing.
        if ((floorController.getPolygons()).containsAll(polygons)) {
            Log.i("info","移除polygons");
            floorController.getPolygons().removeAll(polygons);
            floorController.roomTexts.removeAll(texts);
        }
        floorController.getPolygons().addAll(polygons);
        floorController.roomTexts.addAll(texts);
        floorMapView.getLMap().refreshMapPolygonsAsync(floorController.getPolygons());
        floorMapView.getLMap().refreshMapTextsAsync(floorController.roomTexts);
    }

    private void resetMapView() {
        // The sheet is reset and collapsed to 1 px, the map controls come back, and any bed label
        // is cleared. A tap on the map triggers all of this.
        touchSlideView.reset();
        touchSlideView.setContentViewHeight(1);
        touchSlideView.getLayoutParams().height = 1;
        touchSlideView.requestLayout();
        locationButton.setVisibility(View.INVISIBLE);
        zoomInView.setVisibility(View.VISIBLE);
        zoomOutView.setVisibility(View.VISIBLE);
        floorView.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.VISIBLE);

        labels.clear();
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }

    @Override
    public void initView() {
        locationUtils = LocationUtils.getInstance();
        // The arguments must include "zoneid" as a numeric string and "bean" as a serialized
        // UserInfo. A missing or non-numeric zoneid makes parseInt throw.
        zoneId = Integer.parseInt(getArguments().getString("zoneid"));
        filePath=getArguments().getString("filePath");
        userInfo= (UserInfo) getArguments().getSerializable("bean");
        toolbar=mView.findViewById(com.zalmevex.yb.zksf.R.id.toolbar);
        TextView backTextView=mView.findViewById(com.zalmevex.yb.zksf.R.id.navigatedaohang_back_home);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        rootLayout=mView.findViewById(com.zalmevex.yb.zksf.R.id.rootview);
        bedListView=mView.findViewById(com.zalmevex.yb.zksf.R.id.listView1_wodeqinshi);
        myRoomLayout=mView.findViewById(com.zalmevex.yb.zksf.R.id.wodeqinshi);
        roomInfoView=mView.findViewById(com.zalmevex.yb.zksf.R.id.textView1_wodeqisnhi_mingcheng);
        switchListButton=mView.findViewById(com.zalmevex.yb.zksf.R.id.buttonqiehuandaoliebiao);
        locateButton=mView.findViewById(com.zalmevex.yb.zksf.R.id.wodeqinshifangjiandedingwei);
        locateButton.setOnClickListener(this);
        switchListButton.setOnClickListener(this);
        toolbarTitle=toolbar.findViewById(com.zalmevex.yb.zksf.R.id.toolbarTitle);
        toolbarTitle.setText("详情");
        touchSlideView =  (TouchSlideView)mView.findViewById(com.zalmevex.yb.zksf.R.id.touchSlideView);
        touchSlideView.setOnSlideListener(this);
        searchBackIcon = (IconView) mView.findViewById(com.zalmevex.yb.zksf.R.id.map_search_back);
        zoomOutView = mView.findViewById(com.zalmevex.yb.zksf.R.id.zoom_out);
        zoomInView = mView.findViewById(com.zalmevex.yb.zksf.R.id.zoom_in);
        locationButton = (LocationButton) mView.findViewById(com.zalmevex.yb.zksf.R.id.location);
        navigationView = mView.findViewById(com.zalmevex.yb.zksf.R.id.navigation);
        sanWeiView = mView.findViewById(com.zalmevex.yb.zksf.R.id.button12);
        // The 3D and navigation buttons are wired below but start INVISIBLE, so they do not
        // respond until something shows them.
        sanWeiView.setVisibility(View.INVISIBLE);
        navigationView.setVisibility(View.INVISIBLE);
        clearView = mView.findViewById(com.zalmevex.yb.zksf.R.id.clear);
        waveLoadingView = (WaveLoadingView) mView.findViewById(com.zalmevex.yb.zksf.R.id.waveLoading);
        locationButton.hideProgress();
        locationButton.setVisibility(View.INVISIBLE);
        locationButton.setOnClickListener(this);
        navigationView.setOnClickListener(this);
        searchBackIcon.setOnClickListener(this);
        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        sanWeiView.setOnClickListener(this);
        bedListView.setOnItemClickListener(this);
        floorView = (TextView) mView.findViewById(com.zalmevex.yb.zksf.R.id.floor);
        floorView.setOnClickListener(this);
        floorListView = (ListView) mView.findViewById(com.zalmevex.yb.zksf.R.id.floor_listview);
        floorListView.setOnItemClickListener(this);
        searchEdit = (EditText) mView.findViewById(com.zalmevex.yb.zksf.R.id.edit_search);
        searchLayout=mView.findViewById(com.zalmevex.yb.zksf.R.id.relativeLayout5);
        searchLayout.setVisibility(View.GONE);
        searchEdit.setOnTouchListener(this);
        searchBackView=mView.findViewById(com.zalmevex.yb.zksf.R.id.map_search_back);
        searchBackView.setOnClickListener(this);
        floorMapView = mView.findViewById(com.zalmevex.yb.zksf.R.id.floorMapView);
        // Taps on empty map area go to onClick(MapController, ...), which calls resetMapView.
        floorMapView.getLMap().setOnMapClickListener(this);
        compassBitmap = BitmapFactory.decodeResource(this.getResources(), com.zalmevex.yb.zksf.R.drawable.zhinanzhen);
        bubbleBitmap = BitmapFactory.decodeResource(this.getResources(), com.zalmevex.yb.zksf.R.drawable.bubble);
        bubblesBitmap = BitmapFactory.decodeResource(this.getResources(), com.zalmevex.yb.zksf.R.drawable.bubbles);
        // The same drawable is decoded twice, giving the label's two images as separate Bitmap
        // objects.
        checkInBitmap = BitmapFactory.decodeResource(this.getResources(), com.zalmevex.yb.zksf.R.drawable.ruzhu_tp_map);
        labelBitmap = BitmapFactory.decodeResource(this.getResources(),
                com.zalmevex.yb.zksf.R.drawable.ruzhu_tp_map);
        homeMarkerBitmap=BitmapFactory.decodeResource(this.getResources(),
                com.zalmevex.yb.zksf.R.drawable.marker_home);
        // The map's own floor view and zoom view are turned off, because this fragment supplies
        // its own floor label and zoom buttons. The compass is placed at offset 15, 65.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null,null, null);
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 65);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);
        floorController = new FloorMapManager(carParkCallback, floorMapView, secondPolygonListener, firstPolygonListener, true);
        CarParkDataList.SinglePark parkInfo = new CarParkDataList.SinglePark();
        parkInfo.carparkid = zoneId;
        // This dialog stays open until the manager calls onFloorsLoaded.
        CustomProgressDialog.createDialog(getActivtiy(),"数据加载中");
        // The keys are built by string concatenation. For zoneId 5, defaultFloor is "ALL,5" and
        // defaultKey is "ALL,5,510", because "10" is appended as text and not added to the number.
        String defaultFloor = "ALL," + zoneId;
        String defaultKey = "ALL," + zoneId + "," + zoneId + "10";
        floorController.loadCarPark(parkInfo, defaultFloor, defaultKey);

        // A status of "2" means the student has checked in, so the room panel is shown. A null
        // status or any other value shows the free-bed list. Either way, the map keeps loading in
        // the background.
        if (userInfo.getUserstatus()==null){
            showBedList();
        }else {
            if (userInfo.getUserstatus().equals("2")){
                showRoomInfo();
            }else {
                showBedList();
            }
        }


    }



    /**
     * 在用户地图上显示入住床位位置
     * @param point 需要展示多边形的床位
     */
    public void drawBedPolygon(BedEntity point){
        // Replaces every bed polygon this fragment has drawn with a single red and blue polygon
        // for the given bed, labelled with its bed number, then pushes it to the map. Any parse
        // failure is printed, and the old polygons stay removed.
        float[] floaty=new float[2];
        Paint paint=new Paint();
        paint.setColor(0xFF5566EE);
        // The text size is 12 scaled by the map density, so labels keep a similar size on screen
        // across devices.
        paint.setTextSize(12 * floorMapView.getLMap().getDensity());
        floorController.getPolygons().removeAll(polygons);
        floorController.roomTexts.removeAll(texts);
        polygons.clear();
        texts.clear();
        try {

            double[] point2d=new double[2];
            point2d[0]=Double.parseDouble(point.getLon());
            point2d[1]=Double.parseDouble(point.getLat());
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(point2d,floaty);

            // The coordinates string has its brackets stripped and is split on commas, and the
            // first eight numbers are used as four x,y points. For example,
            // "[[1,2],[3,4],[5,6],[7,8]]" becomes "1,2,3,4,5,6,7,8". Fewer than eight values
            // throws, and any extra values are ignored.
            String str=point.getCoordinates().replace("]","").replace("[","");
            double[] arr={Double.parseDouble(str.split(",")[0]),
                    Double.parseDouble(str.split(",")[1]),
                    Double.parseDouble(str.split(",")[2]),
                    Double.parseDouble(str.split(",")[3]),
                    Double.parseDouble(str.split(",")[4]),
                    Double.parseDouble(str.split(",")[5]),
                    Double.parseDouble(str.split(",")[6]),
                    Double.parseDouble(str.split(",")[7])};

            // Eight doubles need 64 bytes. The buffer is direct and uses native byte order, and
            // its position is reset to 0 after writing so that MapPolygon reads from the first
            // value.
            ByteBuffer polygonWorldBuffer = ByteBuffer.allocateDirect(arr.length * 8);
            polygonWorldBuffer.order(ByteOrder.nativeOrder());
            for (int j = 0; j < arr.length; j++) {
                polygonWorldBuffer.putDouble(arr[j]);
            }
            polygonWorldBuffer.position(0);
            final MapPolygon polygon = new MapPolygon(polygonWorldBuffer, floorMapView.getLMap().getMapCalculator(), 0xFFFF0000, 0xFF0000FF);
            MapText mapText=new MapText(point.getBednum(),polygon.centerWorld,paint);
            polygons.add(polygon);
            texts.add(mapText);
            // The guard removes the new objects only if the manager already holds them, then adds
            // them once. This keeps the manager's lists from holding the same polygon twice.
            if ((floorController.getPolygons()).containsAll(polygons)) {
                Log.i("info","移除polygons");
                floorController.getPolygons().removeAll(polygons);
                floorController.roomTexts.removeAll(texts);
            }
            floorController.getPolygons().addAll(polygons);
            floorController.roomTexts.addAll(texts);
            floorMapView.getLMap().refreshMapPolygonsAsync(floorController.getPolygons());
            floorMapView.getLMap().refreshMapTextsAsync(floorController.roomTexts);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void goBack(){
        // Comparing from the literal side keeps a null status from throwing. For a checked-in
        // student, back first returns to the room panel and only closes the activity when that
        // panel is already showing.
        if ("2".equals(userInfo.getUserstatus())){
            //入住
            if (myRoomLayout.getVisibility()==View.VISIBLE){
                getActivity().finish();
            }else {
                showRoomInfo();
            }
        }else {
            getActivity().finish();
        }
    }

    /**
     * 在地图上绘制床位,根据楼层显示床位位置
     * @param points 需要展示多边形的床位
     */
    public void drawBedPolygons(List<BedEntity> points){
        // Builds the polygons and texts for the given beds without touching the manager or the
        // map. Callers must add them to the manager's lists and refresh the map. A bed whose
        // numbers fail to parse is skipped and the loop continues.
        Paint paint=new Paint();
        paint.setColor(0XFF5566EE);
        paint.setTextSize(12 * floorMapView.getLMap().getDensity());
        polygons.clear();
        texts.clear();
        for (final BedEntity bed:points){
            try{
                MapPolygon polygon;
                // floaty is final because the click listener captures it. The label appears at the
                // bed's own point, not at the spot that was tapped.
                final float[] floaty=new float[2];
                double[] point=new double[2];
                point[0]=Double.parseDouble(bed.getLon());
                point[1]=Double.parseDouble(bed.getLat());
                floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(point,floaty);
                String str=bed.getCoordinates().replace("]","").replace("[","");
                double[] arr={Double.parseDouble(str.split(",")[0]),
                        Double.parseDouble(str.split(",")[1]),
                        Double.parseDouble(str.split(",")[2]),
                        Double.parseDouble(str.split(",")[3]),
                        Double.parseDouble(str.split(",")[4]),
                        Double.parseDouble(str.split(",")[5]),
                        Double.parseDouble(str.split(",")[6]),
                        Double.parseDouble(str.split(",")[7])};
                ByteBuffer polygonWorldBuffer = ByteBuffer.allocateDirect(arr.length * 8);
                polygonWorldBuffer.order(ByteOrder.nativeOrder());
                for (int j = 0; j < arr.length; j++) {
                    polygonWorldBuffer.putDouble(arr[j]);
                }
                polygonWorldBuffer.position(0);
                // Free beds, with kx "01", are drawn green and get a click listener with two extra
                // colours. Other beds are drawn red and blue and react to nothing.
                if (bed.getKx().equals("01")){
                    //空闲床位
                    polygon = new MapPolygon(polygonWorldBuffer, floorMapView.getLMap().getMapCalculator(), 0xFF66CD00, 0xFF66CD00);
                    polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                        @Override
                        public void onClick(MapPolygon mapPolygon, float[] clickWorld, float[] screenXY, double[] lonlat) {
                            showBedLabel(bed,floaty);
                        }
                    },0xFFCCCCCC,0xFFCCCCCC);

                }else {
                    polygon = new MapPolygon(polygonWorldBuffer, floorMapView.getLMap().getMapCalculator(), 0xFFFF0000, 0xFF0000FF);
                }

                // Each bed number is placed at the centre of its polygon, and the text is added
                // alongside the polygon so the two lists stay aligned.
                MapText mapText=new MapText(bed.getBednum(),polygon.centerWorld,paint);
                texts.add(mapText);
                polygons.add(polygon);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示楼层列表
     */
    public void showFloorList() {
        // The floor names come from the manager's DataInfo list in order, so list positions match
        // getDataInfos indices. The adapter is rebuilt on every open.
        floorView.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> floors=new ArrayList<>();
        for (int  i=0;i<floorController.getDataInfos().size();i++){
            floors.add(((MapDataUtil20.DataInfo) floorController.getDataInfos().get(i)).name);
        }
        CommonAdapter2<String> adapter = new CommonAdapter2<String>(getContext(),
                com.zalmevex.yb.zksf.R.layout.floor_list_item, floors) {
            @Override
            protected void convert(com.zalmevex.yb.zksf.model.adapter.ViewHolder holder, String item) {
                holder.setText(com.zalmevex.yb.zksf.R.id.floor_name, item);
            }
        };
        floorListView.setAdapter(adapter);
        expandList(floorListView);
    }


    public void selectFloor(int floor) {
        // The label is written as position plus one followed by "F"; position 2, for example,
        // shows "3F". switchFloor instead shows the DataInfo name.
        collapseList(floorListView);
        currentFloor=floor+1;
        floorView.setText(currentFloor + "F");
    }


    @Override
    public int getLayout() {
        return com.zalmevex.yb.zksf.R.layout.fragment_dormitory_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 is handled, whatever the requestCode. The extra is cast to a list of
        // SearchBean without a check.
        if (resultCode == 100) {
            List<SearchBean> tempList = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
            touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The sheet wraps its content but is capped at the map height minus 80 dp. It then
            // opens with 80 dp of content visible.
            touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil2.dip2px(getContext(), 80));
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SearchBeans", (Serializable) tempList);
            bundle.putDoubleArray("bdLocation", lastLocation);
            fragment.setArguments(bundle);
            touchSlideView.setContentView((FragmentActivity) getActivtiy(), fragment);
            touchSlideView.setContentViewHeight(DensityUtil2.dip2px(getContext(), 80));
            showSearchResults(tempList);
            // An empty result list leaves the search text and the back icon unchanged, although
            // clearView was already shown in showSearchResults.
            if (tempList.size()!=0){
                searchEdit.setText(tempList.get(0).getName());
                searchBackIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.zalmevex.yb.zksf.R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            case com.zalmevex.yb.zksf.R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case com.zalmevex.yb.zksf.R.id.floor:
                if (mapReady){
                    showFloorList();
                }else {
                    ToastUtil2.show(getContext(),"地图未初始化完成,请稍后...");
                }

                break;
            case com.zalmevex.yb.zksf.R.id.location:
                // This only sets the flag and shows a spinner on the button; nothing else here
                // acts on the flag.
                locating = true;
                locationButton.showProgress();
                break;
            case com.zalmevex.yb.zksf.R.id.buttonqiehuandaoliebiao:
                // The bed list is shown again as it was last filled, without a new request.
                rootLayout.setVisibility(View.INVISIBLE);
                switchListButton.setVisibility(View.GONE);
                bedListView.setVisibility(View.VISIBLE);
                break;
            case com.zalmevex.yb.zksf.R.id.button12:
                startActivity(new Intent(getContext(), SanWeiActivity.class));
                break;
            case com.zalmevex.yb.zksf.R.id.navigation:
                // Request code 1. onActivityResult acts on the result only if it comes back with
                // code 100.
                startActivityForResult(new Intent(getContext(), NavigationOptionsActivity.class).putExtra("zoneid", "" + zoneId), 1);
                break;
            // Search back and clear reset the same state: the label, the manager overlays, the map
            // labels, lines and markers, and the sheet content, after which the sheet collapses to
            // 1 px.
            case com.zalmevex.yb.zksf.R.id.map_search_back:
                searchEdit.setText("");
                searchBackIcon.setVisibility(View.GONE);
                labels.clear();
                floorController.clearOverlays();
                searchEdit.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);
                clearView.setVisibility(View.GONE);
                touchSlideView.removeContentView((FragmentActivity) getActivtiy());
                touchSlideView.getLayoutParams().height = 1;
                touchSlideView.requestLayout();

                break;
            case com.zalmevex.yb.zksf.R.id.clear:
                labels.clear();
                floorController.clearOverlays();
                searchEdit.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);
                touchSlideView.removeContentView((FragmentActivity) getActivtiy());
                touchSlideView.getLayoutParams().height = 1;
                touchSlideView.requestLayout();
                searchBackIcon.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                break;
            case com.zalmevex.yb.zksf.R.id.wodeqinshifangjiandedingwei:
                //定位我的床位
                if (mapReady){
                    locateBed();
                }

                break;
        }
    }

    @Override
    public void onClick(MapController mapController, float[] floaty, float[] screenXY, double[] lonlat) {
        resetMapView();

    }

    /**
     * Returning true consumes every touch on the search field, so the EditText never handles the
     * touch itself and behaves like a button. The search screen opens on ACTION_UP once the map
     * has loaded.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()){
            case com.zalmevex.yb.zksf.R.id.edit_search:
                if (event.getAction()== MotionEvent.ACTION_UP){
                    if (roomLocated){
                        startActivityForResult(new Intent(getContext(), MapSearchActivity.class).putExtra("zoneid", "" + zoneId), 0);
                    }
                    else {
                        ToastUtil2.show(getContext(),"地图未初始化完成,请稍后...");
                    }
                }

                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){
            case com.zalmevex.yb.zksf.R.id.listView1_wodeqinshi:
                try {
                    // The item at this position comes from freeBeds through the adapter. Its
                    // floorid minus 1 selects the DataInfo to switch to.
                    floorIndex=Integer.parseInt(bedAdapter.getItem(position).getFloorid())-1;
                    if (floorBeds.size()!=0){
                        floorBeds.clear();
                    }
                    // Every bed on the same floor is collected from allBeds, occupied beds
                    // included, so the redraw shows the whole floor.
                    for (int i=0;i<allBeds.size();i++){
                        if (bedAdapter.getItem(position).getFloorid().equals(allBeds.get(i).getFloorid())){
                            floorBeds.add(allBeds.get(i));
                        }
                    }
                    if (mapReady){

                        // The floor switch and the polygon rebuild come before the label, so the
                        // label is drawn on the floor that is now showing. The list then hides,
                        // and the switch-to-list button appears.
                        switchFloor(((MapDataUtil20.DataInfo) floorController.getDataInfos().get(floorIndex)).dataKeys);
                        refreshFloorPolygons();
                        float[] floaty=new float[2];
                        double[] point=new double[2];
                        point[0]=Double.parseDouble(bedAdapter.getItem(position).getLon());
                        point[1]=Double.parseDouble(bedAdapter.getItem(position).getLat());
                        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(point,floaty);
                        showBedLabel(bedAdapter.getItem(position),floaty);
                        floorMapView.getLMap().animateToLonlat(point);
                        bedListView.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.VISIBLE);
                        switchListButton.setVisibility(View.VISIBLE);
                    }else {
                        // The selection is kept in floorBeds but nothing is drawn. The user has to
                        // tap again after the map has loaded.
                        Utils.getInstance().dialog(getActivtiy(),"地图正在后台努力加载，请不要离开此页面！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case com.zalmevex.yb.zksf.R.id.floor_listview:

                // The floor label updates from the position, and the manager loads the DataInfo at
                // that same index.
                selectFloor(position);
                floorController.onChangeDataKeys(((MapDataUtil20.DataInfo) floorController.getDataInfos().get(position)).dataKeys);
                break;
        }

    }

    /**
     * The lifecycle overrides from here to the end only delegate to the superclass and add no
     * behaviour of their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
