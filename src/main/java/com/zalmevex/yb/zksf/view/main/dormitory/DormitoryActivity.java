/*
 * Shows a student's dormitory state and lets a student without a room pick a free bed on an indoor
 * campus map. Two flows run side by side from onCreate. The first is student info: saveStuInfo
 * fetches it and stores it under "stuInfo". loadStuInfo then picks one panel: the assigned room, a
 * pending notice, an unpaid dialog, or the bed list loaded through requestRoomList. The second is
 * map loading: initMap requests a data list, onRecvList sizes the static floorLayers and requests
 * every floor, and asyncRecvData builds one FloorLayer per floor and sets mapLoaded. Picking a bed
 * in the list needs the map, and so does tapping a free bed marker, whose label button sends the
 * check-in request. Background results reach the UI as numbered messages on the handler.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapModel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.yb.welcome.mydorm.bean.UserInfo;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.biz.RoomInfoService;
import com.zalmevex.yb.zksf.model.entity.BedEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.http.HttpHelper;
import com.zalmevex.yb.zksf.model.util.DateUtil;
import com.zalmevex.yb.zksf.model.util.DigestHelper;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.child.FloorLayer;
import com.zalmevex.yb.zksf.view.view.MyProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Acts as its own MapDataUtil20 listener, so map callbacks, the handler, view listeners and the
 * loading methods all read and write the same fields (floorIndex, displayMarkers, bedMarkers,
 * floorLayers, mapLoaded, mapReady).
 */
public class DormitoryActivity extends Activity implements MapDataUtil20.OnRecvDataLitener {
    private TextView roomNameText;
    private RelativeLayout myDormLayout;
    private RelativeLayout rootLayout;
    private Button locateButton;
    private ListView roomListView;
    private Button instructionButton;
    private TextView instructionText;

    private UserInfo userInfo;
    String mapDataDir;
    /**
     * Points at this activity and is set first in onCreate; the anonymous listeners and the
     * handler use it as the Context.
     */
    private DormitoryActivity context;
    /**
     * Both this and normalBitmap are decoded from the same drawable in onCreate, then passed to
     * each bed label as the images for its right-hand button.
     */
    Bitmap highlightBitmap = null;
    Button naviButton;
    Paint textPaint;
    /**
     * One-based floor number, so floorLayers is always read at floorIndex - 1. A bed whose floorid
     * is "3" selects floorLayers[2].
     */
    private int floorIndex = 1;
    Bitmap normalBitmap = null;
    private Button switchListButton;
    private Button markerButton;
    MapView mapView;
    private MapView.LMap lMap;
    /**
     * Longitude then latitude of the student's building. locateRoom sets it to null and only a
     * matching building name refills it, so null after locateRoom means no name matched.
     */
    private double[] lonLat = new double[2];
    MyProgressBar progressBar;    // 进度显示
    private int selectedPosition = 0;


    /**
     * Filled from message 2, which must carry an ArrayList<FloorItem>.
     */
    ArrayList<FloorItem> floors;
    /**
     * Set when the stored student info already names a room or a building.
     */
    private boolean roomAssigned;

    /**
     * Every bed returned by the bed-list request, free or taken; freeBeds and floorBeds below are
     * filtered views of it.
     */
    List<BedEntity> allBeds = new ArrayList<>();
    private CommonAdapter<BedEntity> bedAdapter;

    /**
     * Beds whose kx is "01". They back bedAdapter, so list positions index this list.
     */
    private List<BedEntity> freeBeds = new ArrayList<>();
    /**
     * Every bed, free or taken, on the floor of the bed last picked from the list; rebuilt on each
     * pick.
     */
    private List<BedEntity> floorBeds = new ArrayList<>();
    /**
     * bedMarkers is rebuilt from floorBeds by showBedMarkers. displayMarkers is one reused list
     * that each caller clears and refills before handing it to refreshMapMarkersAsync.
     */
    private ArrayList<MapMarker> bedMarkers = new ArrayList<>();
    private ArrayList<MapMarker> displayMarkers = new ArrayList<>();

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread and background work can safely post view changes here by message code.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 457:
                    // 更新进度
                    try {
                        // arg1 carries the progress value; asyncRecvData sends 0 once every floor
                        // is built.
                        progressBar.setProgress(msg.arg1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 234:
                    // 入住成功
                    ToastUtil2.show(context, "入住成功");
                    // Re-fetches and stores the student info so the next visit reflects the new
                    // room, then closes the screen.
                    saveStuInfo();
                    finish();
                    break;
                case 233:
                    // 入住失败
                    ToastUtil2.show(context, "入住失败");
                    break;

                case 2:
                    // 寝室列表获取成功
                    floors = (ArrayList<FloorItem>) msg.obj;
                    FloorAdapter floorAdapter = new FloorAdapter(context, floors);
                    roomListView.setAdapter(floorAdapter);
                    // When the student has not paid, the adapter is still installed but the list
                    // stays hidden and the message ends here.
                    if (unpaid) {
                        roomListView.setVisibility(View.GONE);
                        return;
                    }
                    roomListView.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    // 寝室列表获取失败
                    ToastUtil2.show(context, "获取寝室列表失败");
                    break;

                case 3:
                    // 床位列表返回
                    try {

                        // obj is the raw response text that requestRoomList asked HttpHelper to
                        // deliver under code 3.
                        JSONObject obj1 = new JSONObject((String) msg.obj);

                        // If status is not "true", allBeds keeps whatever it held before and the
                        // filter below runs over that.
                        if (obj1.getString("status").equals("true")) {
                            JSONArray obj2 = obj1.getJSONArray("data");
                            allBeds = JSON.parseArray(obj2.toString(), BedEntity.class);

                        }

                        // Only kx "01" marks a free bed. For beds with kx "01", "02", "01", two
                        // entries go into freeBeds.
                        for (int i = 0; i < allBeds.size(); i++) {
                            if (allBeds.get(i).getKx().equals("01"))
                                freeBeds.add(allBeds.get(i));
                        }

                        // Each row shows only the bed name. The list click listener reads
                        // bedAdapter.getItem(position), so rows and freeBeds share positions.
                        bedAdapter = new CommonAdapter<BedEntity>(context, freeBeds, R.layout.wodeqinsdhi_item) {
                            @Override
                            public void convert(ViewHolder viewHolder, BedEntity item) {
                                viewHolder.setText(R.id.textView, item.getBedname());
                            }

                        };
                        roomListView.setAdapter(bedAdapter);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;

                case 987:
                    // 隐藏进度条
                    try {
                        // Sent at the end of showFloor, so the bar hides once a floor has been
                        // handed to the map.
                        if (progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Used for both the first list request in initMap and the per-floor requests in onRecvList,
     * always with the same key.
     */
    String mapDataUrl = "http://map.campus.example/campusmap/paxy_getMapData?";
    final String mapKey = "zk";
    ArrayList<MapPolygon> areaPolygons = new ArrayList<MapPolygon>();
    ArrayList<MapPolygon> roadPolygons = new ArrayList<MapPolygon>();
    ArrayList<MapPolygon> wallPolygons = new ArrayList<MapPolygon>();
    ArrayList<MapModel> mapModels = new ArrayList<MapModel>();
    /**
     * Added first in every text list the scale listener builds.
     */
    ArrayList<MapText> baseTexts = new ArrayList<MapText>();
    ArrayList<MapText> labelTexts = new ArrayList<MapText>();
    ArrayList<MapText> extraTexts = new ArrayList<MapText>();
    /**
     * Set in onRecvData and gates only the zoom buttons. The list and locate actions check
     * mapLoaded instead.
     */
    private Boolean mapReady = false;
    /**
     * Set by loadStuInfo for an unpaid student. It keeps the bed list hidden on message 2 and
     * suppresses the map-loaded toast.
     */
    private boolean unpaid = false;
    private LinearLayout infoLayout;
    /**
     * Holds at most one label, since every caller clears it before adding or refreshing.
     */
    private ArrayList<MapLabel> bedLabels = new ArrayList<>();


    // 校验字段是否存在，并生成 UserInfo（缺字段时为 null）
    private UserInfo parseUserInfo(JSONObject data) {
        // getString throws when a key is absent, so one missing field among the thirty makes the
        // whole method return null. Only six of the values read are copied into the UserInfo.
        try {
            String roomlon = data.getString("roomlon");
            String sex = data.getString("sex");
            String areaname = data.getString("areaname");
            String allperson = data.getString("allperson");
            String userid = data.getString("userid");
            String rzsj = data.getString("rzsj");
            String cwh = data.getString("cwh");
            String roomid = data.getString("roomid");
            String username = data.getString("username");
            String roomname = data.getString("roomname");
            String teacherphone = data.getString("teacherphone");
            String floorname = data.getString("floorname");
            String userpro = data.getString("userpro");
            String money = data.getString("money");
            String buildname = data.getString("buildname");
            String roomstatus = data.getString("roomstatus");
            String usernum = data.getString("usernum");
            String teachername = data.getString("teachername");
            String haveperson = data.getString("haveperson");
            String classname = data.getString("classname");
            String lqh = data.getString("lqh");
            String areaid = data.getString("areaid");
            String roomlat = data.getString("roomlat");
            String adress = data.getString("adress");
            String classlat = data.getString("classlat");
            String userstatus = data.getString("userstatus");
            String classlon = data.getString("classlon");
            String sfbz = data.getString("sfbz");
            String floorid = data.getString("floorid");
            String buildid = data.getString("buildid");
            UserInfo info = new UserInfo();
            info.setRoomid(roomid);
            info.setBuildid(buildid);
            info.setMoney(money);
            info.setUserstatus(userstatus);
            info.setBuildname(buildname);
            info.setCwh(cwh);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setLocation(double lon, double lat, String name) {
        // Builds a fresh array rather than writing into the old one, because locateRoom sets the
        // field to null before calling this.
        lonLat = new double[]{lon, lat};
    }

    /**
     * 显示某楼栋
     *
     * @param floorInfo 楼栋数据
     */
    private void showFloor(FloorLayer floorInfo) {
        // The scale is read once and 64 is the switch point. At 80, detail texts are added and
        // models are not refreshed. At 20, models are refreshed and only the normal and fixed
        // texts go out.
        float scale = lMap.getMapScale();
        lMap.refreshMapPolygonsAsync(floorInfo.polygons);
        ArrayList<MapText> texts = new ArrayList<MapText>();
        texts.clear();
        texts.addAll(floorInfo.texts);
        texts.addAll(floorInfo.fixedTexts);
        if (scale > 64.0f) {
            texts.addAll(floorInfo.detailTexts);
        } else {
            lMap.refreshMapModelsAsync(floorInfo.models);
        }
        displayMarkers.clear();
        // Same 64 threshold as the texts: detail markers when zoomed in, plain markers otherwise.
        // The list is cleared first, so markers from a previous floor do not linger.
        if (lMap.getMapScale() > 64.0f) {
            displayMarkers.addAll(floorInfo.detailMarkers);
        } else {
            displayMarkers.addAll(floorInfo.markers);
        }

        lMap.refreshMapMarkersAsync(displayMarkers);
        lMap.refreshMapTextsAsync(texts);
        lMap.refreshMapAsync();
        // Hides the progress bar through the handler once all refreshes for this floor are queued.
        handler.sendEmptyMessage(987);
    }

    private void requestRoomList() {
        // The base address comes from the string resource and the student number is appended as
        // stuNum.
        String urlPek = context.getResources().getString(R.string.base_url);
        String userId = UserUtil.getStudentNumber(context);
        String url = urlPek + "mobile/orientationManage_selectRoomList?stuNum=" + userId;

        // The last argument makes HttpHelper post the response under code 3, which the handler
        // parses as the bed list.
        HttpHelper.request(context, handler, url, false, 3);

    }

    /**
     * Reads back what saveStuInfo stored. With nothing stored yet, the string is empty and no
     * panel is changed. ParseException can only come from the date parse inside.
     */
    private void loadStuInfo() throws ParseException {
        SharedPreferences prefs = context.getSharedPreferences("stuInfo", 0);
        String data = prefs.getString("data", "");
        if (!data.equals("")) {
            try {
                JSONObject obj = new JSONObject(data);
                JSONObject data1 = obj.getJSONObject("data");

                try {
                    // parseUserInfo returns null when any expected field is missing.
                    userInfo = parseUserInfo(data1);
                    if (userInfo != null)
                        Log.i("local", userInfo.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                    // Without usable student info, the current panels are left as they are.
                    if (userInfo == null) return;
                    // org.json's getString returns the text "null" for a JSON null, so both ids
                    // reading "null" means no room and no building have been assigned.
                    if (userInfo.getRoomid().equalsIgnoreCase("null") && userInfo.getBuildid().equalsIgnoreCase("null")) {
                        // money must be the text "true" (any case) for the student to count as
                        // paid.
                        if (userInfo.getMoney().equalsIgnoreCase("true")) {
                            // The year comes from the current calendar, so this always parses a
                            // date in the current year. A parse failure propagates as
                            // ParseException.
                            Date time = new SimpleDateFormat("yyyy-MM-dd").parse(Calendar.getInstance().get(Calendar.YEAR) + "-08-24");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(time);
                                // Starts as an empty string so that, if the getter throws, the
                                // student still falls through to the room list.
                                String userstatus = "";

                                try {
                                    userstatus = userInfo.getUserstatus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Status "3" means an application is already waiting, so the
                                // pending notice replaces the bed list.
                                if (userstatus.equals("3"))
                                    showPendingApplication();
                                else
                                    showRoomList();


                        } else {
                            // Sets unpaid before the floor list can arrive, so message 2 keeps the
                            // list hidden. It also hides the map and the switch button.
                            unpaid = true;
                            roomListView.setVisibility(View.GONE);
                            rootLayout.setVisibility(View.INVISIBLE);
                            switchListButton.setVisibility(View.GONE);
                            new AlertDialog.Builder(context).setMessage("您还未缴费，请先交费后申请入住寝室").setNegativeButton("取消", null).create().show();
                        }
                    }
                    else {
                        // Either id being set counts as assigned, even if the other still reads
                        // "null".
                        roomAssigned = true;
                        showAssignedRoom();
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAssignedRoom() {
        myDormLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.INVISIBLE);
        switchListButton.setVisibility(View.GONE);
        // locateRoom later reads this text back to find the building, so the building name must
        // come first and match one of the names it checks.
        roomNameText.setText(userInfo.getBuildname() + userInfo.getRoomid() + "号房间" + userInfo.getCwh() + "号床位");
    }

    private void showRoomList() {
        myDormLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.INVISIBLE);
        switchListButton.setVisibility(View.GONE);
        roomListView.setVisibility(View.VISIBLE);
        // The list view is shown empty here and fills only when the handler gets message 3.
        requestRoomList();
    }

    private void showPendingApplication() {
        myDormLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.INVISIBLE);
        // Keeps the dorm panel visible but hides its info block, leaving only the instruction
        // text.
        infoLayout.setVisibility(View.GONE);
        switchListButton.setVisibility(View.GONE);
        instructionText.setText("您当前入住申请已经提交，正在审核中，请稍后查询");
    }

    private void initViews() {
        infoLayout = (LinearLayout) findViewById(R.id.qinshuweizhi_info);
        roomNameText = (TextView) findViewById(R.id.textView1_wodeqisnhi_mingcheng);
        myDormLayout = (RelativeLayout) findViewById(R.id.wodeqinshi);
        rootLayout = (RelativeLayout) findViewById(R.id.rootview);
        locateButton = (Button) findViewById(R.id.wodeqinshifangjiandedingwei);
        roomListView = (ListView) findViewById(R.id.listView1_wodeqinshi);
        instructionButton = (Button) findViewById(R.id.button1_shuoming_wodeqinshi);
        instructionText = (TextView) findViewById(R.id.imageView1_shuomjfahsuifdhas);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // Positions index bedAdapter, so the floor comes from the tapped free bed. A
                // floorid that is not an integer throws NumberFormatException.
                floorIndex = Integer.parseInt(((BedEntity) bedAdapter.getItem(position)).getFloorid());     //获得楼层的序号
                if(floorBeds.size()!=0){
                    floorBeds.clear();
                }
                // Gathers every bed on that floor, taken ones included, by comparing floorid
                // strings, so taken beds also get markers.
                for(int i=0;i<allBeds.size();i++){
                    if(((BedEntity) bedAdapter.getItem(position)).getFloorid().equals(allBeds.get(i).getFloorid())){
                        floorBeds.add(allBeds.get(i));
                    }
                }
                // Without the loaded map, floorBeds is still refilled but the view stays on the
                // list and a wait dialog is shown.
                if (mapLoaded) {
                    showBedMarkers();

                    // Centres the map on the tapped bed's own longitude and latitude, parsed from
                    // its strings.
                    lMap.animateToLonlat(new double[]{Double.parseDouble(((BedEntity) bedAdapter.getItem(position)).getLon()),Double.parseDouble(((BedEntity) bedAdapter.getItem(position)).getLat())});
                    roomListView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    switchListButton.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                } else {
                    new AlertDialog.Builder(context).setMessage("地图正在后台努力加载，请不要离开此页面！").setNegativeButton("取消", null).create().show();
                }

            }
        });
        instructionButton.setVisibility(View.VISIBLE);
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the instruction text on each press.
                if (instructionText.isShown())
                    instructionText.setVisibility(View.GONE);
                else
                    instructionText.setVisibility(View.VISIBLE);
            }
        });
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapLoaded) {
                    // locateRoom sets lonLat to null when the displayed room name matches no known
                    // building. The check below then leaves the views as they were.
                    locateRoom();
                    if (lonLat == null) return;
                    myDormLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    float[] worldLonlat = new float[2];
                    // Map coordinates must be converted to world coordinates before a marker can
                    // be placed.
                    lMap.getMapCalculator().transformMapToWorld2f(lonLat, worldLonlat);
                    MapMarker marker = new MapMarker(worldLonlat, homeMarkerBitmap, DateUtil.getMarkerSize(context));
                    // The home marker replaces every marker on the shared display list, so only
                    // the student's building stays marked.
                    displayMarkers.clear();
                    displayMarkers.add(marker);
                    lMap.refreshMapMarkersAsync(displayMarkers);
                    ToastUtil2.show(context, "定位成功");
                    lMap.animateToLonlat(lonLat);
                } else
                    new AlertDialog.Builder(context).setMessage("地图正在后台努力加载，请不要离开此页面！").setNegativeButton("取消", null).create().show();
            }
        });

    }

    private void showBedMarkers() {
        // Shows the floor chosen in the list and zooms to 500, which is above both thresholds (64
        // and 300) the scale listener reacts to.
        showFloor(floorLayers[floorIndex - 1]);
        lMap.setMapScale(500.0f);
        if(bedMarkers.size()!=0)
        {
            bedMarkers.clear();
        }
        for(int i=0;i<floorBeds.size();i++){
            // A new array per bed, because the click listener of a free bed captures its
            // worldLonlat for the label position.
            float[] worldLonlat = new float[2];
            double[] lonLatObj = new double[2];
            lonLatObj[0] = Double.parseDouble(floorBeds.get(i).getLon());
            lonLatObj[1] = Double.parseDouble(floorBeds.get(i).getLat());
            lMap.getMapCalculator().transformMapToWorld2f(lonLatObj, worldLonlat);
            MapMarker marker ;
            BedEntity bedEntity=floorBeds.get(i);
            // Image names are built from the bed number: bed number "2" uses drawable "bed2" when
            // free and "beds2" when taken.
            if(floorBeds.get(i).getKx().equals("01")){
                // 空闲床位，可点击申请入住
                marker = new MapMarker(worldLonlat, loadBedBitmap("bed" + floorBeds.get(i).getBednum()), DateUtil.getMarkerSize(context));

                // Only free beds get a click listener; taken beds are drawn but do nothing when
                // tapped.
                marker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                    @Override
                    public void onClick(final MapMarker mapMarker) {
                        //得到学号
                        String userId = UserUtil.getStudentNumber(context);
                        //得到时间
                        String currentDate = DateUtil.formatDate();
                        // The key is the upper-cased digest of student number, date and a fixed
                        // suffix. The server receives it with the same date string as &date.
                        String skey = DigestHelper.getInstance().digest(userId + currentDate + "SKEY_SALT_PLACEHOLDER").toUpperCase();
                        // Built when the marker is tapped, so the date and key in it are the ones
                        // from that tap, even if the button is pressed later.
                        String url = "http://enroll.campus.example/yxxt/xtwh/wbjk_updateStuRoomInfo.do?stuNum=" +
                                userId + "&areaName=" +
                                bedEntity.getAreanum() + "&buildName=" +
                                bedEntity.getBuildname() + "&roomId=" +
                                bedEntity.getRoomnum() + "&roomNum=" +
                                bedEntity.getBednum() + "&date=" +
                                currentDate + "&skey=" +
                                skey;

                        // The label sits on the bed and shows its name. Its right-hand button
                        // confirms the check-in.
                        MapLabel label = new MapLabel(bedEntity.getBedname(), worldLonlat, DateUtil.getLabelSize(lMap), Color.BLACK, Color.WHITE);
                        label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                            @Override
                            public void onClick(MapLabel mapLabel) {
                                // Removes the label from the map before sending the request, so
                                // the confirm button cannot be pressed twice from the same label.
                                bedLabels.clear();
                                lMap.refreshMapLabelsAsync(bedLabels);
                                RoomInfoService roomInfo = new RoomInfoService();
                                roomInfo.updateRoomInfo(url, context);
                            }
                        }, highlightBitmap, normalBitmap);
                        // Replacing the single label means tapping another bed moves the
                        // confirmation to that bed.
                        bedLabels.clear();
                        bedLabels.add(label);
                        lMap.refreshMapLabelsAsync(bedLabels);
                    }
                }, loadBedBitmap("bed" + floorBeds.get(i).getBednum()));

            }
            else {
                // 已占用床位
                marker = new MapMarker(worldLonlat, loadBedBitmap("beds" + floorBeds.get(i).getBednum()), DateUtil.getMarkerSize(context));
            }

            bedMarkers.add(marker);

        }
        // Hands bedMarkers to the map after showFloor has handed it displayMarkers. The scale
        // listener rebuilds displayMarkers later and may append bedMarkers to it.
        lMap.refreshMapMarkersAsync(bedMarkers);
    }

    private void initMap() {
        ArrayList<String> keyList = new ArrayList<String>();
        // Asks for the list of data entries. The answer comes back through onRecvList, which then
        // requests each floor.
        keyList.add("map,vectorMap");
        lMap.showMeasure(true, Color.BLUE, Color.RED);
        lMap.setOnMapClickListener(new MapController.OnClickListener() {

            @Override
            public void onClick(MapController mapController, float[] position, float[] position2, double[] position3) {
                // A tap anywhere on the map clears any open bed label.
                lMap.refreshMapLabelsAsync(null);
            }
        });
        lMap.setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Lighting is set when the drawing surface appears, since the map renders on that
                // surface.
                lMap.setDiffuse(0.7f);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
        // The activity passes itself as listener, so the results come back through onRecvList,
        // asyncRecvData and onRecvData.
        MapDataUtil20.asyncGetMapData(DormitoryActivity.this, mapDataDir, mapDataUrl, mapKey, keyList);
    }

    private void initButtons() {

        // These three buttons are hidden on this screen.
        findViewById(R.id.dingweisss).setVisibility(View.GONE);
        findViewById(R.id.sanwei).setVisibility(View.GONE);
        findViewById(R.id.daohang).setVisibility(View.GONE);

        // switchListButton is assigned in initNaviViews, so initNaviViews must run before this
        // method, as it does in onCreate.
        switchListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Returns from the map to the bed list. The progress bar is hidden too, since the
                // map is no longer shown.
                myDormLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                switchListButton.setVisibility(View.GONE);
                roomListView.setVisibility(View.VISIBLE);

            }
        });

        findViewById(R.id.navigatedaohang_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initNaviViews() {

        progressBar = (MyProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
        // Shows the value with a percent sign while loading, then an empty string once mapLoaded
        // is true. For 42, the bar reads "42%".
        progressBar.setProgressListener(new MyProgressBar.ProgressFormatter() {
            @Override
            public String format(int arg0) {
                String ret = arg0 + "%";
                if (mapLoaded) {
                    ret = "";
                }
                return ret;
            }
        });
        switchListButton = (Button) findViewById(R.id.buttonqiehuandaoliebiao);

        markerButton = (Button) findViewById(R.id.biaozhus);
        // The marker button is never shown on this screen.
        markerButton.setVisibility(View.GONE);


        naviButton = (Button) findViewById(R.id.qinchudaohangyan);
        naviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clears any drawn route and restores the current floor's markers for the
                    // current zoom (detail above 64), then hides this button. Before any floor
                    // exists, the array access throws and the press is only logged.
                    lMap.refreshMapLinesAsync(null);
                    displayMarkers.clear();
                    if (lMap.getMapScale() > 64.0f) {
                        displayMarkers.addAll(floorLayers[floorIndex - 1].detailMarkers);
                    } else {
                        displayMarkers.addAll(floorLayers[floorIndex - 1].markers);
                    }
                    lMap.refreshMapMarkersAsync(displayMarkers);
                    naviButton.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void locateRoom() {
        //区分东园与西园,区别栋数
        String roomName = ((TextView) findViewById(R.id.textView1_wodeqisnhi_mingcheng)).getText().toString().trim();
        ApplicationData.currentRoomName = roomName;
        // Reset first, so the result stays null unless a building name below is found in the room
        // name.
        lonLat = null;
        // Each check runs on its own rather than as else-if, so when several names match, the last
        // one wins. Each local lonLat shadows the field, which only setLocation writes.
        if (roomName.indexOf("西苑1舍") >= 0) {
            double[] lonLat = new double[]{114.673668962153, 33.6365004576802};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑2舍") >= 0) {
            double[] lonLat = new double[]{114.673907019934, 33.636854905537};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑3舍") >= 0) {
            double[] lonLat = new double[]{114.673957590762, 33.6372469885316};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑4舍") >= 0) {
            double[] lonLat = new double[]{114.673957590762, 33.6375977358359};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑5舍") >= 0) {
            double[] lonLat = new double[]{114.674236005724, 33.6379179554714};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑6舍") >= 0) {
            double[] lonLat = new double[]{114.674249567497, 33.6382910256389};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑7舍") >= 0) {
            double[] lonLat = new double[]{114.673951414036, 33.638739298815};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑8舍") >= 0) {
            double[] lonLat = new double[]{114.674015675712, 33.6392870933279};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑9舍") >= 0) {
            double[] lonLat = new double[]{114.674037873139, 33.6396586511907};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑10舍") >= 0) {
            double[] lonLat = new double[]{114.674213105431, 33.6400730482452};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑11舍") >= 0) {
            double[] lonLat = new double[]{114.674263533126, 33.6404802887627};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑12舍") >= 0) {
            double[] lonLat = new double[]{114.674295912593, 33.6408545814017};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑13舍") >= 0) {
            double[] lonLat = new double[]{114.674355399119, 33.6412376746236};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("西苑14舍") >= 0) {
            double[] lonLat = new double[]{114.674433384242, 33.6416305670937};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑1舍") >= 0) {
            double[] lonLat = new double[]{114.681600518071, 33.6372525560309};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑2舍") >= 0) {
            double[] lonLat = new double[]{114.681600644017, 33.6375540545344};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑3舍") >= 0) {
            double[] lonLat = new double[]{114.681601005782, 33.6380431995552};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑4舍") >= 0) {
            double[] lonLat = new double[]{114.681595349278, 33.6383895219481};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑5舍") >= 0) {
            double[] lonLat = new double[]{114.680633181678, 33.6372603355947};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑6舍") >= 0) {
            double[] lonLat = new double[]{114.680633921818, 33.6375620405736};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑7舍") >= 0) {
            double[] lonLat = new double[]{114.680627286211, 33.6380448717302};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑8舍") >= 0) {
            double[] lonLat = new double[]{114.680618988054, 33.6383861098242};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑9舍") >= 0) {
            double[] lonLat = new double[]{114.680985851487, 33.6388109580263};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑10舍") >= 0) {
            double[] lonLat = new double[]{114.681142011445, 33.6402105228945};
            setLocation(lonLat[0], lonLat[1], roomName);
        }
        if (roomName.indexOf("东苑11舍") >= 0) {
            double[] lonLat = new double[]{114.681018217304, 33.6405396200688};
            setLocation(lonLat[0], lonLat[1], roomName);
        }


    }

    /**
     * 更新本地用户信息
     */
    protected void saveStuInfo() {
        //获取学号
        String userId = UserUtil.getStudentNumber(context);
        // The same date string goes into both the key and the &date parameter.
        String currentDate = DateUtil.formatDate();
        // The key is the digest of student number, date and a fixed suffix, upper-cased when it is
        // appended to the URL.
        String skey = DigestHelper.getInstance().digest(userId + currentDate + "SKEY_SALT_PLACEHOLDER");
        String url = "http://enroll.campus.example/yxxt/xtwh/wbjk_getStuInfo.do?stuNum=" +
                userId + "&date=" +
                currentDate + "&skey=" +
                skey.toUpperCase();
        Log.i("info", "stuinfo:" + userId);
        RequestParams params = new RequestParams(url);
        // Runs on launch from onCreate and again after a successful check-in.
        HttpClient.getInstance().request(context, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only a "result" of "true" is stored. Anything else leaves the old stored
                    // data and the current panels untouched.
                    if (obj.getString("result").equals("true")) {
                        SharedPreferences prefs = context.getSharedPreferences("stuInfo", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores the raw response unchanged; loadStuInfo later reads its "data"
                        // object.
                        editor.putString("data", result);
                        editor.commit();
                        // Re-decides the panel from the data just stored. Its ParseException is
                        // caught with the JSON errors below.
                        loadStuInfo();
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil2.show(context, "获取学生信息失败");
            }
        });
    }

    /**
     * Loading progress is not taken from this callback; the bar is driven by handler message 457.
     */
    @Override
    public void asyncProgress(float arg0) {

    }


    /**
     * Static and sized in onRecvList, one slot per floor, filled in asyncRecvData at index floor
     * number - 1, and set to null in onDestroy.
     */
    public static FloorLayer[] floorLayers;
    private Bitmap homeMarkerBitmap;
    /**
     * Set at the end of asyncRecvData. It gates the list pick, the locate button and the progress
     * text.
     */
    private boolean mapLoaded = false;

    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> listInfo, ArrayList<MapData> mapList) {
        try {
            // Without any floor data, null is returned and nothing is built.
            if (mapList.size() < 1) {
                return null;
            }

            // A second delivery after the floors exist is passed through without rebuilding them.
            if (mapLoaded) {
                return mapList.get(0);
            }
            Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            textPaint.setTypeface(tf);
            textPaint.setFakeBoldText(false);
            // The first floor's data is handed to FloorLayer.prepare before any FloorLayer is
            // built, so that setup happens once, ahead of building every floor.
            FloorLayer.prepare(mapList.get(0), lMap);
            for (int i = 0; i < mapList.size(); i++) {
                // Floors are numbered from 1, matching floorIndex. Each layer gets the handler, so
                // it can post messages back to the UI.
                FloorLayer fi = new FloorLayer(context, lMap, mapList.get(i), textPaint, i + 1, handler);
                floorLayers[i] = fi;
                if (i == 0) {
                    if (i == 0) {
                        // Only the first floor is drawn at load. Other floors appear when a bed on
                        // them is picked.
                        showFloor(floorLayers[0]);
                        lMap.setOnScaleListener(new MapController.OnScaleListener() {
                            @Override
                            public void onScale(MapController mapController, float arg1, boolean arg2) {
                                ArrayList<MapText> slist = new ArrayList<MapText>();
                                // The second argument (or a value above 64) switches to detail
                                // texts and clears the 3D models. Otherwise only fixed texts and
                                // models are shown. baseTexts comes first either way.
                                if (arg1 > 64f || arg2) {
                                    slist.clear();
                                    slist.addAll(baseTexts);
                                    slist.addAll(floorLayers[floorIndex - 1].detailTexts);
                                    slist.addAll(floorLayers[floorIndex - 1].fixedTexts);
                                    lMap.refreshMapTextsAsync(slist);
                                    lMap.refreshMapModelsAsync(null);
                                } else {
                                    slist.clear();
                                    slist.addAll(baseTexts);
                                    slist.addAll(floorLayers[floorIndex - 1].fixedTexts);
                                    lMap.refreshMapTextsAsync(slist);
                                    lMap.refreshMapModelsAsync(floorLayers[floorIndex - 1].models);
                                }
                                displayMarkers.clear();
                                // Markers follow the live map scale rather than the argument, with
                                // the same 64 threshold as showFloor.
                                if (lMap.getMapScale() > 64.0f) {
                                    displayMarkers.addAll(floorLayers[floorIndex - 1].detailMarkers);
                                } else {
                                    displayMarkers.addAll(floorLayers[floorIndex - 1].markers);
                                }


                                // At 300 and above, the bed markers are added on top of the floor
                                // markers when the flag is set.
                                if (arg1 >= 300) {
                                    if (arg2) {
                                        displayMarkers.addAll(bedMarkers);
                                    } else {
                                        displayMarkers.remove(bedMarkers);
                                    }
                                }
                                lMap.refreshMapMarkersAsync(displayMarkers);

                            }
                        }, new float[]{64f, 300f});
                    }
                }
            }
            // Set before the progress message is posted, so the formatter already returns an empty
            // string when the bar updates.
            mapLoaded = true;
            // 加载完后隐藏
            Message msg = handler.obtainMessage(457, 0, 311);
            handler.sendMessage(msg);
            // The switch button only appears if the map view is currently on screen.
            if (rootLayout.isShown()) {
                switchListButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the first floor's data even after a caught exception, so the loader always gets
        // a value once mapList is non-empty.
        return mapList.get(0);
    }

    @Override
    public void asyncStringMessage(String arg0) {

    }


    /**
     * Zoom buttons only act after onRecvData has set mapReady; until then a wait toast is shown.
     */
    public void doClick(View v) {
        switch (v.getId()) {


            case R.id.erweiditu_imageButton2:

                if (mapReady)
                    lMap.animateZoomIn();
                else {
                    ToastUtil2.show(context, "地图正在初始化,请稍后...");
                }
                break;
            case R.id.imageButton1_suoxiao:
                if (mapReady)
                    lMap.animateZoomOut();
                else {
                    ToastUtil2.show(context, "地图正在初始化,请稍后...");
                }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title must be removed before setContentView, so it comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无title

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dormitory);
        try {
            context = this;
            // Runs before initViews and initButtons, because it assigns progressBar and
            // switchListButton, which their listeners use.
            initNaviViews();
            mapView = (MapView) findViewById(R.id.mapView1);
            // Map files are cached in the app's external "map" folder and the path is passed to
            // every data request.
            mapDataDir = context.getExternalFilesDir("map").getAbsolutePath();
            lMap = mapView.getLMap();

            textPaint = new Paint();
            highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ruzhu_tp_map);
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ruzhu_tp_map);
            homeMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_home);


            // Map text size follows the label size derived from the map, so names and labels
            // match.
            float size = DateUtil.getLabelSize(lMap);
            textPaint.setTextSize(size);
            initViews();
            initMap();
            initButtons();
            // Starts the student-info request last, after the views it changes have been looked
            // up. Any exception in this setup is only logged.
            saveStuInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the static floor array so a later instance does not find this activity's floor
        // layers.
        if (floorLayers != null) {
            floorLayers = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Pause hooks for the push and analytics libraries, paired with the resume calls in
            // onResume.
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> listInfo, Object data) {
        // An unpaid student is not told the map is ready, since the map stays hidden for them.
        if (!unpaid) {
            ToastUtil2.show(context, "地图数据已加载完成");
        }
        mapReady = true;
        // Turns on a 100-pixel compass with a highlighted copy, at position 50, 50.
        lMap.showCompass(true, ImageUtil.createCompassImage(100), ImageUtil.createBitmapHighlighted(ImageUtil.createCompassImage(100)), 50, 50);
    }

    @Override
    public void onRecvEnd(ArrayList<String> arg0, int arg1) {

    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> arg0, ArrayList<ArrayList<MapDataUtil20.DataInfo>> arg1) {

        ArrayList<String> list = new ArrayList<String>();
        // The first entry of arg1 lists the floor data. Five entries give five FloorLayer slots
        // and five keys requested below.
        floorLayers = new FloorLayer[arg1.get(0).size()];
        for (int i = 0; i < arg1.get(0).size(); i++) {
            list.add(arg1.get(0).get(i).dataKeys);
        }

        // The second request fetches every floor at once, and its results arrive in asyncRecvData.
        MapDataUtil20.asyncGetMapData(context, mapDataDir, mapDataUrl, mapKey, list);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        try {
            // Resume hooks for the push and analytics libraries, matching onPause.
            JPushInterface.onResume(context);
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    private Bitmap loadBedBitmap( String imgName){
        // Looks up the drawable id by name through NetworkUtil.getDrawableId, so the bed images
        // must exist as drawables under the "bed" and "beds" names.
        int rec = NetworkUtil.getDrawableId(imgName, context);
        return BitmapFactory.decodeResource(getResources(), rec);
    }
}
