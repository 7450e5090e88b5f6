/*
 * Shows a sign-in screen: it loads the user's sign counts, allowed areas and server time, ticks a
 * clock every second, and posts a sign-in with GPS coordinates. onCreate registers with EventBus,
 * initView reads studentNum and baseUrl from the intent, and loadSignStatus fetches the status and
 * starts the Timer. The Timer thread only refreshes localMillis and posts message 10, so the
 * handler formats the clock on the main thread. The button starts LocationUtils; a Gps event
 * reaching sendSuccess stops location and, if NetworkUtil.isInSchool accepts the fix, calls
 * signIn. onDestroy cancels the timer and unregisters.
 */
package com.zalmevex.yb.zksf.view.main.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {
  private TextView dateView;
  private TextView timeView;
  private TextView todayView;
  private TextView weekView;
  private TextView placeView;
  private Button signButton;
  private LinearLayout recordLayout;
  public LocationUtils locationUtils;
  SignActivity activity;
  private String infoText;
  /**
   * Static so that SignRecord builds its URLs from the values initView sets here.
   */
  static String studentNum = "";
  static String baseUrl = "";
  private Timer timer = new Timer();
  private UpdateTimeTask timeTask;
  private int dayCount = 0;
  private int weekCount = 0;
  /**
   * serverMillis comes from the status response, localMillis is refreshed by initView and each
   * timer tick, and timeOffset is added to local time only for display.
   */
  private Long serverMillis;
  private Long localMillis;
  private Long timeOffset = 0L;

  /**
   * Created on the main thread, so message 10 from the Timer thread is handled where views may be
   * touched.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 10:
          // Example: with the server 120000 ms ahead, timeOffset is 120000 and the clock shows
          // device time plus two minutes.
          Date date = new Date(localMillis + timeOffset);
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
          // Splitting on 日 gives the date part and the time part (with a leading space); split
          // drops 日, so it is appended back to the date.
          String[] dst = sdf.format(date).split("日");
          dateView.setText(dst[0] + "日");
          timeView.setText(dst[1]);
          break;
        case 2:
          // Stores the text that the record row later passes to SignRecord as extra "str".
          infoText = msg.obj.toString();
          Log.i("info", infoText);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Sends the coordinates as query parameters; only a body whose status is "success" updates the
   * counts and disables the button, while a null body, another status or a JSON error each show
   * the failure toast.
   */
  private void signIn(Gps gps) {
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder
        .append(baseUrl)
        .append("/mobile/signManage_add?sign.zgh=")
        .append(studentNum)
        .append("&sign.longitude=")
        .append(gps.getWgLon())
        .append("&sign.latitude=")
        .append(gps.getWgLat());
    HttpClient.getInstance().request(this.getActivity(), urlBuilder.toString(), new HttpCallback() {
      @Override
      public void onFailure(Throwable t, boolean islogin) {
        ToastUtil2.show(getContext(), "签到失败");
      }

      @Override public void onSuccess(String t) {
        if (t == null) {
          ToastUtil2.show(getContext(), "签到失败");
        } else {
          try {
            JSONObject jsonObject = new JSONObject(t);
            String status = jsonObject.getString("status");
            if (status.equals("success")) {
              String daycount = jsonObject.getString("daycount");
              String weekcount = jsonObject.getString("weekcount");
              todayView.setText("今日已签到" + daycount + "次");
              weekView.setText("本周已签到" + weekcount + "次");
              ToastUtil2.show(getContext(), "签到成功");
              signButton.setEnabled(false);
              signButton.setText("已签到");
            } else {
              ToastUtil2.show(getContext(), "签到失败");
            }
          } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.show(getContext(), "签到失败");
          }
        }
      }
    }, null);
  }

  /**
   * The fallback student number and base_url resource apply only when both extras are absent; if
   * just one is given, the other stays null.
   */
  private void initView() {
    setTitleText("考勤签到");
    locationUtils = LocationUtils.getInstance();
    dateView = (TextView) findViewById(R.id.sign_date);
    timeView = (TextView) findViewById(R.id.sign_time);
    todayView = (TextView) findViewById(R.id.sign_today);
    weekView = (TextView) findViewById(R.id.sign_week);
    placeView = (TextView) findViewById(R.id.sign_place);
    signButton = (Button) findViewById(R.id.sign_btn);
    recordLayout = (LinearLayout) findViewById(R.id.sign_lin2);
    // Seeds localMillis so computeTimeOffset has a device time before the first timer tick.
    localMillis = System.currentTimeMillis();
    studentNum = getIntent().getStringExtra("studentNum");
    baseUrl = getIntent().getStringExtra("baseUrl");
    if (studentNum == null && baseUrl == null) {
      studentNum = "10000000";
      baseUrl = getResources().getString(R.string.base_url);
    }
  }

  private void setListeners() {
    signButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // No request is sent here; signing happens when the location result reaches sendSuccess.
        locationUtils.start();
      }
    });

    recordLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(activity, SignRecord.class);
        intent.putExtra("str", infoText);
        startActivity(intent);
      }
    });
  }

  /**
   * A failed request is ignored and an empty body skips all updates, so sign_ll is not made
   * visible in either case.
   */
  private void loadSignStatus() {
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(baseUrl).append("mobile/signManage_initSign?sign.zgh=").append(studentNum);
    HttpClient.getInstance().request(this.getActivity(), urlBuilder.toString(), new HttpCallback() {
      @Override
      public void onFailure(Throwable t, boolean islogin) {

      }


      @Override public void onSuccess(String t) {
        try {
          // A null body throws here and is swallowed by the catch below.
          if (!t.equals("")) {
            JSONObject jsonObject = new JSONObject(t);
            dayCount = Integer.parseInt(jsonObject.getString("daycount"));
            weekCount = Integer.parseInt(jsonObject.getString("weekcount"));
            serverMillis = Long.parseLong(jsonObject.getString("milliseconds"));
            Log.e("info", "" + serverMillis);
            todayView.setText("今日已签到" + dayCount + "次");
            weekView.setText("本周已签到" + weekCount + "次");
            String areas = jsonObject.getString("areas");
            // Needs serverMillis, which was just parsed above, or unboxing it would fail.
            computeTimeOffset();
            // An areas value of "0" means no sign group, so the button is disabled; otherwise each
            // areadata entry is listed on its own line.
            if (areas.equals("0")) {
              placeView.setText("有效签到区域：无\n不属于任何签到小组");
              signButton.setText("不能签到");
              signButton.setEnabled(false);
            } else {
              JSONArray array = jsonObject.getJSONArray("areadata");
              StringBuffer stringBuffer = new StringBuffer();
              for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.getJSONObject(i);
                String area = jsonObject1.getString("area");
                stringBuffer.append("\n");
                stringBuffer.append(area);
              }
              placeView.setText("有效签到区域：" + stringBuffer.toString());
            }
            findViewById(R.id.sign_ll).setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, null);

    // Scheduled right after the request is queued, not in its callback, so the clock starts at
    // once with zero offset until the response arrives.
    timeTask = new UpdateTimeTask();
    timer.schedule(timeTask, 0, 1000);
  }

  // Shift the displayed clock only when the server is more than a minute ahead of the device.
  private void computeTimeOffset() {
    // Example: server 90000 ms ahead gives an offset of 90000; 30000 ms ahead, or the device ahead
    // (a negative difference), gives 0.
    if (serverMillis - localMillis > 60000L) {
      timeOffset = serverMillis - localMillis;
    } else {
      timeOffset = 0L;
    }
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflateContentLayout(R.layout.sign);
    // Setup exceptions are printed and swallowed, so the activity stays open even if a view or the
    // intent data is missing.
    try {
      EventBus.getDefault().register(this);
      activity = this;
      initView();
      setListeners();
      loadSignStatus();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onDestroy() {
    try {
      // The task is cancelled first, then the timer, which ends the Timer thread so no more ticks
      // post to the handler.
      if (timeTask != null)
        timeTask.cancel();
      timer.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Only the "location" tag is handled; stopping updates first means one fix leads to at most one
   * sign attempt.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void sendSuccess(Gps gps) {
    switch (gps.getTag()) {
      case "location":
        locationUtils.stop();
        if (NetworkUtil.isInSchool(gps)) {
          signIn(gps);
        } else {
          ToastUtil2.show(activity, "您当前不在学校范围内,签到失败！");
        }
        break;
    }
  }

  /**
   * Runs on the Timer thread, so it only updates the timestamp and leaves all view work to the
   * handler.
   */
  class UpdateTimeTask extends TimerTask {
    public void run() {
      localMillis = System.currentTimeMillis();
      handler.sendEmptyMessage(10);
    }
  }
}
