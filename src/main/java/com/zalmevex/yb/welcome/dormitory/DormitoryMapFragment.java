/*
 * Drives a dormitory bed-selection screen on top of an indoor floor map. Views are bound and the
 * map load is started in initView, and initData fetches the student's record with a signed
 * request. Depending on the check-in status and payment flag, the screen either shows the
 * student's assigned bed or lists free beds; picking a bed switches the map floor, draws bed
 * polygons, and shows a label whose button posts the check-in. Map-loader callbacks reach the UI
 * through the handler and the isLoadMapFinish flag. A bed picked before the map finishes loading
 * is kept in entity2 and shown from onLoadMapEnd.
 */
package com.zalmevex.yb.welcome.dormitory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.taltanor.commons.dialog.DialogFeature;
import com.github.taltanor.commons.dialog.DialogUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.taltanor.commons.utils.MD5;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.enclose.LoadMapDataUtil;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.ZMapUtil;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.welcome.dormitory.bean.BedEntity;
import com.zalmevex.yb.welcome.map.map2D.Data2DInterface;
import com.github.telbelix.mvp.bean.ServerBean;
import com.zalmevex.yb.zksf.mvp.bean.ServerListBean;
import com.zalmevex.yb.welcome.mydorm.bean.UserInfo;
import com.zalmevex.school.thematic.map.view.LocationButton;
import com.zalmevex.school.thematic.map.view.WaveLoadingView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DormitoryMapFragment extends BaseFragment implements View.OnClickListener, Data2DInterface, AdapterView.OnItemClickListener, OnSlideListener, MapController.OnClickListener {
    private Toolbar toolbar;
    private View ViewZoomIn, btnNavigation, ViewZoomOut, btnChangeSchool;
    /**
     * Display floor number, one more than the zero-based list position passed to setFloor.
     */
    private int nowFloor = 1;/*当前所在楼层,默认为1层*/
    private TextView ViewFloor;/*楼层选择*/
    private LocationButton btnLocation;/*定位按钮*/
    private ListView floorListView;/*楼层选择*/
    private RelativeLayout relativeLayout1;
    FloorMapView2 floorMapView;
    private RelativeLayout wodeqinshi;
    private TextView qinshi_name;
    private Button chongxinxuanzhe;
    private ListView lv;
    private Button dingwei;
    private String Filepath;
    private ArrayList<MapMarker> serchMakerList = new ArrayList<MapMarker>();
    private double[] startLonlat = {104.12014, 30.61308};
    private double[] endLonlat = {104.12014, 30.61308};
    private boolean isLoadMapFinish = false;
    private boolean isLoadMapFristFinish = false;
    private double[] locLanlat = new double[2];
    private boolean isLocation = false;
    /**
     * Holds at most the one label currently on the map; each refresh replaces the map's label set
     * with this list's contents.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();
    public boolean isFristInit = true;
    private boolean isChakan;
    private Bitmap buttonBitmapPressed = null;
    Bitmap buttonBitmap = null;
    /**
     * Beds from the last list response whose kx is "01"; these are the only entries shown in the
     * selectable list.
     */
    private List<BedEntity> bedList = new ArrayList<>();
    /**
     * Every bed from the last list response, free or not, used to draw every bed on the chosen
     * floor.
     */
    List<BedEntity> bedList2 = new ArrayList<>();
    /**
     * Zero-based index into the loader's floor data list, derived as floorid minus one (floorid
     * "3" gives index 2).
     */
    private int index = 0/*楼层下标*/;
    /**
     * Beds on the same floor as the bed picked from the list, rebuilt on each pick and drawn by
     * bedMarker.
     */
    private List<BedEntity> markerDataList = new ArrayList<>();
    private ArrayList<MapMarker> markerList = new ArrayList<>();
    /**
     * Polygons and texts this fragment has added to the loader's shared lists, kept so the next
     * drawing can remove exactly these before adding new ones.
     */
    List<MapPolygon> polygons = new ArrayList<MapPolygon>();
    List<MapText> mapTexts = new ArrayList<MapText>();
    private WaveLoadingView mWaveLoadingView;
    String userNum;
    private String newDataKeys;
    /**
     * The bed picked from the list; kept so onLoadMapEnd can show it if the pick came before the
     * map finished loading.
     */
    BedEntity entity2;
    private QuickAdapter<BedEntity> adapter;
    UserInfo localInfo;
    private Bitmap compassBitmap;


    /**
     * Receives loader progress on the thread that created the fragment, so view changes happen
     * there rather than in the loader's callback thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 carries a percentage in arg1, ignored once the first load has
                    // ended so a late progress update cannot move the wave view.
                    if (!isLoadMapFristFinish) mWaveLoadingView.setPercent(msg.arg1);
                    break;
                case 2:
                    mWaveLoadingView.setVisibility(View.GONE);
                    // Message 2 carries the loader's initial info; the map is centred on its world
                    // centre at scale 10 once the wave view is gone.
                    LoadMapDataUtil.InitInfos info=(LoadMapDataUtil.InitInfos)msg.obj;
                    floorMapView.getLMap().setMapScale(10);
                    floorMapView.getLMap().setMapCenter(info.centerWorld);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int getLayout() {
        return R.layout.fragment_dormitory_bmap;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the zone id and file path from the arguments, binds every view and listener, sets up
     * the map widgets, then starts the map load last, so loadmaputil exists only after this method
     * has run. A missing or non-numeric "zoneid" makes parseInt throw before any view is bound.
     */
    @Override
    public void initView(View view) {
        mLocationClient = LocationUtils.getInstance();
        carparkid = Integer.parseInt(getArguments().getString("zoneid"));
        Filepath = getArguments().getString("filePath");
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        TextView title = (TextView) mView.findViewById(R.id.navigatedaohang_back_home);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
        rootview = (RelativeLayout) mView.findViewById(R.id.rootview);
        lv = (ListView) mView.findViewById(R.id.listView1_wodeqinshi);
        wodeqinshi = (RelativeLayout) mView.findViewById(R.id.wodeqinshi);
        qinshi_name = (TextView) mView.findViewById(R.id.textView1_wodeqisnhi_mingcheng);
        chongxinxuanzhe = (Button) mView.findViewById(R.id.buttonqiehuandaoliebiao);
        dingwei = (Button) mView.findViewById(R.id.wodeqinshifangjiandedingwei);
        dingwei.setOnClickListener(this);
        chongxinxuanzhe.setOnClickListener(this);
        ViewZoomOut = mView.findViewById(R.id.zoom_out);
        ViewZoomIn = mView.findViewById(R.id.zoom_in);
        btnLocation = (LocationButton) mView.findViewById(R.id.location);
        btnNavigation = mView.findViewById(R.id.navigation);
        btnChangeSchool = mView.findViewById(R.id.button12);
        btnChangeSchool.setVisibility(View.INVISIBLE);
        btnNavigation.setVisibility(View.INVISIBLE);
        mWaveLoadingView = (WaveLoadingView) mView.findViewById(R.id.waveLoading);
        relativeLayout1 = (RelativeLayout) mView.findViewById(R.id.relativeLayout1);
        relativeLayout1.setVisibility(View.GONE);


        btnLocation.hideProgress();
        btnLocation.setVisibility(View.INVISIBLE);
        btnLocation.setOnClickListener(this);
        btnNavigation.setOnClickListener(this);
        ViewZoomIn.setOnClickListener(this);
        ViewZoomOut.setOnClickListener(this);
        btnChangeSchool.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        ViewFloor = (TextView) mView.findViewById(R.id.floor);
        ViewFloor.setOnClickListener(this);
        floorListView = (ListView) mView.findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);
        floorMapView = (FloorMapView2) mView.findViewById(R.id.floorMapView);
        floorMapView.getLMap().setOnMapClickListener(this);
        compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ruzhu_tp_map);
        buttonBitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.ruzhu_tp_map);
        // Marker bitmap kept in bmp; the label button uses the same drawable for its normal and
        // pressed states.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.marker_home);

        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 15);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);

        // The loader reports through loadMapDataListener, and the two polygon click listeners it
        // receives have empty bodies.
        loadmaputil = new LoadMapDataUtil(loadMapDataListener, floorMapView, modelClickListener, carberthListener, true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = carparkid;
        // The single park carries only the zone id; the two key strings are built from that same
        // id.
        loadmaputil.showMap(singlePark, "ALL," + carparkid, "ALL," + carparkid + "," + carparkid + "10");
    }


    /**
     * Back navigation: with no student record, or a status other than "2", the activity finishes.
     * With status "2", the first press from the map returns to the assigned-bed panel, and a press
     * while that panel is showing finishes.
     */
    public void backPress() {
        if (localInfo == null) {
            getActivity().finish();
        } else {
            if ("2".equals(localInfo.getUserstatus())) {
                if (wodeqinshi.getVisibility() == View.VISIBLE) {
                    getActivity().finish();
                } else {
                    showDormitory();
                }
            } else {
                getActivity().finish();
            }
        }
    }


    @Override
    public void initData() {
        // Reads "userNum" from the arguments and starts the student-record request; this uses
        // views bound in initView, so that method must have run first.
        userNum = getArguments().getString("userNum");
        getLocalstuInfo(userNum);
    }


    /**
     * Shows the panel for a student whose status is "2": the map and the list button are hidden
     * and the text joins building, room id and bed number from the stored record.
     */
    final void showDormitory() {
        wodeqinshi.setVisibility(View.VISIBLE);
        rootview.setVisibility(View.INVISIBLE);
        chongxinxuanzhe.setVisibility(View.GONE);
        qinshi_name.setText(localInfo.getBuildname() + localInfo.getRoomid() + "号房间" + localInfo.getCwh() + "号床位");
    }

    /**
     * Check-in path for students without status "2". A null money flag or any value other than
     * "true" (case-insensitive) shows a payment-required dialog whose button finishes the
     * activity. Only "true" shows the bed list and loads free beds.
     */
    final void sturuzhu() {
        if (localInfo.getMoney() == null) {
            DialogUtils.showDialog(getActivity(), "您还未缴费，请先交费后申再请入住寝室", view -> getActivity().finish(), DialogFeature.FINISH_ACTIVITY);
        } else if (localInfo.getMoney().equalsIgnoreCase("true")) {
            rootview.setVisibility(View.INVISIBLE);
            chongxinxuanzhe.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            getSelectBed();
        } else {
            DialogUtils.showDialog(getActivity(), "您还未缴费，请先交费后申再请入住寝室", view -> getActivity().finish(), DialogFeature.FINISH_ACTIVITY);
        }
    }

    /**
     * Fetches the bed list for the student with a GET request. On a "true" status every bed goes
     * to bedList2 and only kx "01" beds go to bedList, which backs a new list adapter.
     */
    private void getSelectBed() {
        OkGo.get(Utils.baseUrl + "mobile/orientationManage_selectRoomList?stuNum=" + userNum).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                try {
                    // Cleared before parsing so a repeated request does not append to the previous
                    // list; a failed parse leaves it empty and the old adapter in place.
                    bedList.clear();
                    ServerListBean<BedEntity> bean = JSON.parseObject(response, new TypeReference<ServerListBean<BedEntity>>() {
                    });
                    if (bean.getStatus().equals("true")) {
                        bedList2 = bean.getData();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            if (bean.getData().get(i).getKx().equals("01")) {
                                bedList.add(bean.getData().get(i));
                            }
                        }
                        // The adapter is rebuilt on every response and is also what onItemClick
                        // reads, so a list click before the first response would hit a null
                        // adapter inside that method's try block.
                        adapter = new QuickAdapter<BedEntity>(getContext(), R.layout.wodeqinsdhi_item, bedList) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, BedEntity item) {
                                helper.setText(R.id.textView, item.getBedname());
                            }
                        };
                        lv.setAdapter(adapter);
                    } else {
                        ToastUtil.showShort(getContext(), "未获取到可选寝室数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(getContext(), "未获取到可选寝室数据");
            }
        });
    }

    /**
     * Handles every button this fragment registered; clicks on views without a branch here do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zoom_in) {
            floorMapView.getLMap().animateZoomOut();
        } else if (v.getId() == R.id.zoom_out) {
            floorMapView.getLMap().animateZoomIn();
        } else if (v.getId() == R.id.floor) {
            // The floor list is built from the loader's floor data, so it opens only after
            // onLoadMapEnd has set isLoadMapFinish; before that a wait message is shown.
            if (isLoadMapFinish) {
                showAllFloor();
            } else ToastUtil.showShort(getContext(), "地图未初始化完成,请稍后...");
        } else if (v.getId() == R.id.location) {
            // Only sets the flag and spins the button; no location request is made in this class.
            isLocation = true;
            btnLocation.showProgress();
        } else if (v.getId() == R.id.buttonqiehuandaoliebiao) {
            rootview.setVisibility(View.INVISIBLE);
            chongxinxuanzhe.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.wodeqinshifangjiandedingwei && isLoadMapFinish) {
            setLocationMarker();
        }

    }

    /**
     * Looks up the assigned bed by building, room and bed names from localInfo, then shows the map
     * on that bed's floor at scale 500 and draws that single bed with setPolygon2.
     */
    private void setLocationMarker() {
        CustomProgressDialog.createDialog(getActivity(), "加载中");
        OkGo.post(URLUtil.rootURL + "mapToBed_findByName").params("buildingName", localInfo.getBuildname(), new boolean[0])
                .params("roomName", localInfo.getRoomid(), new boolean[0])
                .params("bedName", localInfo.getCwh(), new boolean[0]).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                CustomProgressDialog.disMissDialog();
                try {
                    BedEntity bean = JSON.parseObject(response, BedEntity.class);
                    // A false status shows a failure toast; any parse error, including a
                    // non-numeric floor id or coordinate, is only logged and leaves the panel as
                    // it was.
                    if (bean.isStatus()) {
                        // Floor ids from the server are one-based; the loader's list is
                        // zero-based.
                        index = Integer.parseInt(bean.getFloorid()) - 1;
                        wodeqinshi.setVisibility(View.GONE);
                        rootview.setVisibility(View.VISIBLE);
                        float[] world = new float[2];
                        double[] lonlat = {Double.parseDouble(bean.getLon()), Double.parseDouble(bean.getLat())};
                        setChangeData(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(index)).dataKeys);
                        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, world);
                        floorMapView.getLMap().setMapScale(500);
                        floorMapView.getLMap().animateToLonlat(lonlat);
                        setPolygon2(bean);
                    } else ToastUtil.showShort(getContext(), "寝室定位失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                CustomProgressDialog.disMissDialog();
                super.onError(call, response, e);
            }
        });

    }


    /**
     * Bridges the map loader to the UI: progress and the first-load result go through the handler,
     * and the end of a full load sets the flag checked by the click and item handlers.
     */
    private LoadMapDataUtil.LoadMapDataListener loadMapDataListener = new LoadMapDataUtil.LoadMapDataListener() {

        @Override
        public void onDataKeysChangeStart() {
        }

        @Override
        public void onProgress(int p) {
            // Progress is forwarded only until the first load ends, matching the check in the
            // handler.
            if (!isLoadMapFristFinish) handler.sendMessage(handler.obtainMessage(1, p, 0));
        }

        @Override
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfos) {
            // The flag is set before message 2 is sent, so any progress message handled after it
            // is dropped.
            isLoadMapFristFinish = true;
            handler.sendMessage(handler.obtainMessage(2, initInfos));
        }

        @Override
        public void onLoadMapStart() {
        }

        @Override
        public void onLoadMapEnd() {
            // A bed picked while the map was loading left a progress dialog open and stored itself
            // in entity2; it is shown here once the data is ready.
            isLoadMapFinish = true;
            CustomProgressDialog.disMissDialog();
            if (entity2 != null) {
                CustomProgressDialog.disMissDialog();
                goSelectBed(entity2);
            }
        }

        @Override
        public void onDataKeysChangeEnd(String newDataKeys) {
            // Saves the keys the loader switched to.
            DormitoryMapFragment.this.newDataKeys = newDataKeys;
        }
    };


    /**
     * Fills the floor list with the name of each entry in the loader's data list, in list order,
     * so a list position equals the index used for onChangeDataKeys.
     */
    @Override
    public void showAllFloor() {
        ViewFloor.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            dataList.add(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).name);
        }
        QuickAdapter adapter = new QuickAdapter<String>(getContext(), R.layout.floor_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.floor_name, item);
            }
        };
        floorListView.setAdapter(adapter);
        ListShow(floorListView);
    }


    /**
     * Shrinks the floor list from its open height down to 40dp over one second, then swaps it back
     * for the floor button.
     */
    private void ListHide(final ListView listView) {
        // Start height is the gap between the zoom-out button top and the navigation button bottom
        // minus 20dp; with top 900px, bottom 200px and 3px per dp this is 900 - 200 - 60 = 640px.
        ValueAnimator anim = ValueAnimator.ofInt(ViewZoomOut.getTop() - btnNavigation.getBottom() - DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 40));
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ViewFloor.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = currentValue;
                listView.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * Grows the floor list from 0 to the same gap height used by ListHide over one second; the
     * list stays visible afterwards.
     */
    private void ListShow(final ListView listView) {
        ValueAnimator anim = ValueAnimator.ofInt(0, ViewZoomOut.getTop() - btnNavigation.getBottom() - DensityUtil.dip2px(getContext(), 20));
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = currentValue;
                listView.requestLayout();
            }
        });
        anim.start();
    }


    /**
     * Requests the student record with a query signed by the uppercase MD5 of student number,
     * formatted date and a fixed signing constant, and a fixed session cookie.
     */
    final void getLocalstuInfo(String userNumber) {
        wodeqinshi.setVisibility(View.INVISIBLE);
        rootview.setVisibility(View.INVISIBLE);
        chongxinxuanzhe.setVisibility(View.GONE);
        String date = ZMapUtil.formatDate();
        // The date sent in the query is the same value hashed into skey, so both come from one
        // formatDate call.
        String url = "https://welcome.example/yxxt/xtwh/wbjk_getStuInfo.do?stuNum=" + userNumber + "&date=" + date + "&skey=" + MD5.getDefaultInstance().MD5Encode(userNumber + date + "YOUR_SIGN_KEY").toUpperCase();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Cookie", "JSESSIONID=YOUR_SESSION_ID");
        OkGo.post(url).headers(headers).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                try {
                    ServerBean<UserInfo> bean = JSON.parseObject(response, new TypeReference<ServerBean<UserInfo>>() {
                    });
                    // A "true" result stores the record and branches on status: "2" shows the
                    // assigned bed, while null or any other status starts check-in.
                    if (bean.getResult().equals("true")) {
                        localInfo = bean.getData();
                        if (localInfo.getUserstatus() == null) {
                            sturuzhu();
                        } else {
                            if (localInfo.getUserstatus().equals("2")) {
                                showDormitory();
                            } else {
                                sturuzhu();
                            }
                        }
                    } else {
                        // Failure, parse error and network error all show a dialog whose button
                        // repeats the request with the userNum field rather than the parameter.
                        DialogUtils.showDialog(getActivity(), "信息获取失败,请重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLocalstuInfo(userNum);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showDialog(getActivity(), "信息获取失败,请重试", view -> {
                        getLocalstuInfo(userNum);
                    });
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                DialogUtils.showDialog(getActivity(), "信息获取失败,请重试", view -> {
                    getLocalstuInfo(userNum);
                });
            }
        });
    }


    /**
     * Collapses the floor list and shows the floor one above the zero-based position, so position
     * 0 reads "1F".
     */
    @Override
    public void setFloor(int floor) {
        ListHide(floorListView);
        nowFloor = floor + 1;
        ViewFloor.setText(nowFloor + "F");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Floor pick: closes the menu, relabels the floor button, then switches the loader to that
        // floor's data keys.
        if (parent.getId() == R.id.floor_listview) {//切換到當前樓層
            closeMenu();
            setFloor(position);
            loadmaputil.onChangeDataKeys(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(position)).dataKeys);
        } else if (parent.getId() == R.id.listView1_wodeqinshi) {//床位列表点击事件
            try {
                // The floor of the picked bed becomes the index goSelectBed switches to.
                index = Integer.parseInt(adapter.getItem(position).getFloorid()) - 1;
                // Every bed in bedList2 with the same floor id is collected, so the map shows
                // taken beds on that floor as well as free ones.
                if (markerDataList.size() != 0) markerDataList.clear();
                for (int i = 0; i < bedList2.size(); i++) {
                    if (adapter.getItem(position).getFloorid().equals(bedList2.get(i).getFloorid())) {
                        markerDataList.add(bedList2.get(i));
                    }
                }
                entity2 = adapter.getItem(position);
                // If the map has not loaded yet, only a progress dialog opens; onLoadMapEnd later
                // dismisses it and shows entity2.
                if (isLoadMapFinish) goSelectBed(entity2);
                else CustomProgressDialog.createDialog(getActivity(), "加载中");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Switches to the floor at index, draws the beds from markerDataList, places the label at the
     * bed's world position and pans to it, then shows the map in place of the list.
     */
    private void goSelectBed(BedEntity entity) {
        float[] world = new float[2];
        setChangeData(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(index)).dataKeys);
        bedMarker();
        double[] lonlat = {Double.parseDouble(entity.getLon()), Double.parseDouble(entity.getLat())};
        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, world);
        showLable(entity, world);
        floorMapView.getLMap().animateToLonlat(lonlat);
        lv.setVisibility(View.GONE);
        rootview.setVisibility(View.VISIBLE);
        chongxinxuanzhe.setVisibility(View.VISIBLE);
    }


    /**
     * Zooms to scale 500, rebuilds this fragment's polygons and texts, appends them to the
     * loader's shared lists and redraws those lists.
     */
    private void bedMarker() {
        floorMapView.getLMap().setMapScale(500);
        if (markerList.size() != 0) markerList.clear();
        setPolygon(markerDataList);
        // setPolygon has already removed the previous bed shapes from these shared lists, so each
        // call leaves only one set of bed shapes in them.
        loadmaputil.getPolygons().addAll(polygons);
        loadmaputil.roomTexts.addAll(mapTexts);
        floorMapView.getLMap().refreshMapPolygonsAsync(loadmaputil.getPolygons());
        floorMapView.getLMap().refreshMapTextsAsync(loadmaputil.roomTexts);

    }

    /**
     * Builds one polygon and one bed-number text per bed into the polygons and mapTexts fields; it
     * does not redraw, which is left to bedMarker.
     */
    public void setPolygon(List<BedEntity> markerDataList) {
        Paint paint = new Paint();
        paint.setColor(0xff5566ee);
        paint.setTextSize(12 * floorMapView.getLMap().getDensity());
        // 先移除上次画的床位
        loadmaputil.getPolygons().removeAll(polygons);
        // Removal uses the field lists before they are cleared; clearing them first would leave
        // the old shapes in the loader's lists.
        loadmaputil.roomTexts.removeAll(mapTexts);
        polygons.clear();
        mapTexts.clear();
        //设置床位点击事件标识床位
        for (BedEntity bedEntity : markerDataList) {
            // A bad coordinate or a null field fails only this bed, which is skipped while the
            // rest are drawn.
            try {
                float[] world = new float[2];
                double[] lonlat = {Double.parseDouble(bedEntity.getLon()), Double.parseDouble(bedEntity.getLat())};
                floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, world);
                // Brackets are stripped and the first eight comma-separated numbers are read, so
                // "[[1,2],[3,4],[5,6],[7,8]]" becomes 1 to 8; fewer than eight numbers throws and
                // skips the bed.
                String city = bedEntity.getCoordinates().replace("]", "").replace("[", "");
                double[] elec = new double[]{Double.parseDouble(city.split(",")[0]), Double.parseDouble(city.split(",")[1]),
                        Double.parseDouble(city.split(",")[2]), Double.parseDouble(city.split(",")[3]),
                        Double.parseDouble(city.split(",")[4]), Double.parseDouble(city.split(",")[5]),
                        Double.parseDouble(city.split(",")[6]), Double.parseDouble(city.split(",")[7])};
                // Eight doubles of eight bytes each need a 64-byte direct buffer in native byte
                // order, rewound to position 0 before MapPolygon reads it.
                ByteBuffer points = ByteBuffer.allocateDirect(elec.length * 8);
                points.order(ByteOrder.nativeOrder());
                for (int i = 0; i < elec.length; i++) {
                    points.putDouble(elec[i]);
                }
                points.position(0);
                MapPolygon polygon = null;
                // Free beds ("01") get one colour pair and a click listener that shows the confirm
                // label at the bed's world position; other beds get a different colour pair and no
                // listener.
                if (bedEntity.getKx().equals("01")) {
                    polygon = new MapPolygon(points, floorMapView.getLMap().getMapCalculator(), 0xff66cd00, 0xff66cd00);
                    polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                        @Override
                        public void onClick(MapPolygon mapPolygon, float[] floats, float[] floats1, double[] doubles) {
                            showLable(bedEntity, world);
                        }
                    }, 0xffcccccc, 0xffcccccc);
                } else {
                    polygon = new MapPolygon(points, floorMapView.getLMap().getMapCalculator(), 0xffff0000, 0xff0000ff);
                }
                // The bed number is drawn at the polygon's world centre with a paint whose 12-unit
                // size is scaled by the map density.
                MapText mapText = new MapText(bedEntity.getBednum(), polygon.centerWorld, paint);
                mapTexts.add(mapText);
                polygons.add(polygon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a single bed without a click listener and, unlike setPolygon, appends it to the shared
     * lists and redraws them itself, replacing whatever this fragment drew before.
     */
    public void setPolygon2(BedEntity bedEntity) {
        Paint paint = new Paint();
        paint.setColor(0xff5566ee);
        paint.setTextSize(12 * floorMapView.getLMap().getDensity());
        // 先移除上次画的床位
        loadmaputil.getPolygons().removeAll(polygons);
        loadmaputil.roomTexts.removeAll(mapTexts);
        polygons.clear();
        mapTexts.clear();
        try {
            float[] world = new float[2];
            double[] lonlat = {Double.parseDouble(bedEntity.getLon()), Double.parseDouble(bedEntity.getLat())};
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lonlat, world);
            String city = bedEntity.getCoordinates().replace("]", "").replace("[", "");
            double[] elec = new double[]{Double.parseDouble(city.split(",")[0]), Double.parseDouble(city.split(",")[1]),
                    Double.parseDouble(city.split(",")[2]), Double.parseDouble(city.split(",")[3]),
                    Double.parseDouble(city.split(",")[4]), Double.parseDouble(city.split(",")[5]),
                    Double.parseDouble(city.split(",")[6]), Double.parseDouble(city.split(",")[7])};
            ByteBuffer points = ByteBuffer.allocateDirect(elec.length * 8);
            points.order(ByteOrder.nativeOrder());
            for (int i = 0; i < elec.length; i++) {
                points.putDouble(elec[i]);
            }
            points.position(0);
            MapPolygon polygon = new MapPolygon(points, floorMapView.getLMap().getMapCalculator(), 0xffff0000, 0xff0000ff);
            MapText mapText = new MapText(bedEntity.getBednum(), polygon.centerWorld, paint);
            mapTexts.add(mapText);
            polygons.add(polygon);
            loadmaputil.getPolygons().addAll(polygons);
            loadmaputil.roomTexts.addAll(mapTexts);
            floorMapView.getLMap().refreshMapPolygonsAsync(loadmaputil.getPolygons());
            floorMapView.getLMap().refreshMapTextsAsync(loadmaputil.roomTexts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows one label with the bed name at a world position, replacing any previous label; its
     * right button asks for confirmation and then posts the check-in.
     */
    private void showLable(final BedEntity bedEntity, float[] world) {
        MapLabel testLable = new MapLabel(bedEntity.getBedname(), world, ZMapUtil.font_size(floorMapView.getLMap()), 0xff000000, 0xffffffff);
        testLable.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
            @Override
            public void onClick(MapLabel mapLabel) {
                DialogUtils.showDialog(getActivity(), "是否确认入住", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label is removed before the request is sent, so a second confirm
                        // needs the bed to be tapped again.
                        DialogUtils.dismissDialog();
                        labels.clear();
                        floorMapView.getLMap().refreshMapLabelsAsync(labels);
                        String date = ZMapUtil.formatDate();
                        // Signed the same way as the student-record request, from student number,
                        // date and the signing constant.
                        String key = MD5.getDefaultInstance().MD5Encode(userNum + date + "YOUR_SIGN_KEY").toUpperCase();
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("Cookie", "JSESSIONID=YOUR_SESSION_ID");
                        CustomProgressDialog.createDialog(getActivity(), "加载中");
                        // roomNum sends only the first character of the bed number, so "A12" sends
                        // "A"; an empty bed number throws here before any request is sent.
                        OkGo.post("https://welcome.example/yxxt/xtwh/wbjk_updateStuRoomInfo.do").headers(headers).params("stuNum", userNum, new boolean[0]).params("areaName", bedEntity.getAreanum(), new boolean[0]).params("buildName", bedEntity.getBuildname(), new boolean[0]).params("roomId", bedEntity.getRoomnum(), new boolean[0]).params("roomNum", bedEntity.getBednum().substring(0, 1), new boolean[0]).params("date", date, new boolean[0]).params("skey", key, new boolean[0]).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                                try {
                                    CustomProgressDialog.disMissDialog();
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean result = jsonObject.getBoolean("result");
                                    // On success this fragment's shapes are taken out of the
                                    // loader's lists without a redraw, and the student record is
                                    // fetched again so the screen follows the server's new state.
                                    if (result) {
                                        loadmaputil.getPolygons().removeAll(polygons);
                                        loadmaputil.roomTexts.removeAll(mapTexts);
                                        getLocalstuInfo(userNum);
                                    } else ToastUtil.showShort(getContext(), "提交失败,请重试");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, okhttp3.Response response, Exception e) {
                                CustomProgressDialog.disMissDialog();
                                ToastUtil.showShort(getContext(), "提交失败,请重试");
                            }
                        });
                    }
                });
            }
        }, buttonBitmap, buttonBitmapPressed);
        labels.clear();
        labels.add(testLable);
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }


    /**
     * Passed to the loader when the map load starts; both listeners have empty bodies, so clicks
     * on loader-built polygons do nothing.
     */
    private MapPolygon.OnClickListener modelClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(final MapPolygon poly, float[] positionWorld, float[] point, final double[] positionLonlat) {
        }
    };
    private MapPolygon.OnClickListener carberthListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(final MapPolygon poly, float[] positionWorld, float[] point, final double[] positionLonlat) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches the loader to the given floor data keys and sets the floor button text to that
     * floor's name from the loader.
     */
    private void setChangeData(String dataKeys) {
        loadmaputil.onChangeDataKeys(dataKeys);
        Log.i("info", "floor==" + loadmaputil.getFloorInfo(dataKeys).name);
        ViewFloor.setText(loadmaputil.getFloorInfo(dataKeys).name);
    }

    private MapMarker mapMarker, locationMarker;
    private Bitmap bmp;

    public LocationUtils mLocationClient;


    @Override
    public void onStop() {
        super.onStop();
    }

    private TextView titleText;
    private RelativeLayout resultBar;
    private RelativeLayout rootview;

    LoadMapDataUtil loadmaputil;
    private int carparkid;

    /**
     * Closes any progress dialog still open from a pending request or map load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.disMissDialog();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onSlide(Fragment fragment, int i) {

    }

    /**
     * State 1 expands the toolbar from 0 to 55dp over 500ms and hides the map controls; states 2
     * and 3 collapse it and bring the controls back. Each branch returns early when the toolbar is
     * already in its target state, and then no event is posted.
     */
    @Override
    public void onSlideEnd(Fragment fragment, int i) {
        // The measured height tells the current state: zero means collapsed, so state 1 proceeds
        // only from zero and states 2 and 3 only from non-zero.
        if (i == 1) {
            if (toolbar.getMeasuredHeight() != 0) {
                return;
            }
            ValueAnimator anim = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 55));
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    toolbar.getLayoutParams().height = h;
                    toolbar.requestLayout();
                }
            });
            anim.setDuration(500);
            anim.start();

            btnLocation.setVisibility(View.GONE);
            ViewZoomIn.setVisibility(View.GONE);
            ViewZoomOut.setVisibility(View.GONE);
            ViewFloor.setVisibility(View.GONE);
            floorListView.setVisibility(View.GONE);
        } else if (i == 2 || i == 3) {
            if (toolbar.getMeasuredHeight() == 0) {
                return;
            }
            ValueAnimator anim = ValueAnimator.ofInt(DensityUtil.dip2px(getContext(), 55), 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    toolbar.getLayoutParams().height = h;
                    toolbar.requestLayout();
                }
            });
            anim.setDuration(500);
            anim.start();

            btnLocation.setVisibility(View.INVISIBLE);
            ViewZoomIn.setVisibility(View.VISIBLE);
            ViewZoomOut.setVisibility(View.VISIBLE);
            ViewFloor.setVisibility(View.VISIBLE);
        }
        // Posts a message tagged "menuStatus" with what set to the slide state, for subscribers on
        // the default event bus.
        Message msg = Message.obtain();
        msg.getData().putString("message", "menuStatus");
        msg.what = i;
        EventBus.getDefault().post(msg);
    }

    /**
     * Any tap on the map closes the menu, which also removes the bed label.
     */
    @Override
    public void onClick(MapController mapController, float[] mapCoord, float[] mapPoint, double[] lonLat) {
        closeMenu();
    }

    /**
     * Restores the zoom and floor controls, hides the location button and clears the label list
     * before pushing it to the map, so no bed label stays on screen.
     */
    private void closeMenu() {
        btnLocation.setVisibility(View.INVISIBLE);
        ViewZoomIn.setVisibility(View.VISIBLE);
        ViewZoomOut.setVisibility(View.VISIBLE);
        ViewFloor.setVisibility(View.VISIBLE);
        labels.clear();
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }
}
