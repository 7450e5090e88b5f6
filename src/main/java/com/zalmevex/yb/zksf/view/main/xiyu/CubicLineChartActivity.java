/*
 * Draws two cubic line charts for the bathroom item received under "user": chart1 for current data
 * and chart2 for one history day, each for the male or female sex code. onCreate reads the item,
 * wires the day tabs and gender images, and calls requestChartData. dataHandler receives
 * comma-separated time and value strings, checks today's tab and draws both charts. Picking a day
 * tab calls requestHistory with a computed date, and chartHandler redraws only chart2. The shared
 * fields isMale and requested decide which code a URL carries and whether a tab change sends a
 * request.
 */
package com.zalmevex.yb.zksf.view.main.xiyu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.filter.Approximator;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.BathroomChoiceItem;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CubicLineChartActivity extends BaseActivity {

    /**
     * Holds whichever chart setupChart configured last, which is chart2 after a full load.
     * populateLineData and the options-menu toggles act on this field.
     */
    private LineChart chart;
    private RadioGroup tabGroup;
    private Context context;
    private RadioButton radioMonday;
    private RadioButton radioTuesday;
    private RadioButton radioWednesday;
    private RadioButton radioThursday;
    private RadioButton radioFriday;
    private RadioButton radioSaturday;
    private RadioButton radioSunday;
    private ImageView manImage;
    private ImageView womanImage;
    private BathroomChoiceItem selectedItem;
    private String itemName;
    private String maleSexCode;
    private String femaleSexCode;
    /**
     * Fallback axes for both charts (these and the history pair below): a flat zero line from
     * 00:00 to 23:59. A reply whose time and value strings are both empty leaves the arrays
     * untouched, so the last data drawn is shown again; before any data arrives, that is this
     * fallback.
     */
    private String[] timeAxis ={"00:00", "23:59"};
    private String[] valueAxis ={"0",  "0"};
    private String[] historyTimeAxis ={"00:00", "23:59"};
    private String[] historyValues ={"0",  "0"};
    /**
     * Selects which sex code goes into each URL and which gender image is highlighted.
     */
    private Boolean isMale = true;
    /**
     * Gates requestHistory: while false, a tab change sends nothing and only sets the flag to
     * true. The gender buttons clear it before a new load. As a result, the tab that checkTodayTab
     * selects when the load arrives does not fire a second request for history that came with the
     * load.
     */
    private Boolean requested = false;

    @SuppressLint("HandlerLeak")
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, "与服务器连接失败,请稍后重试！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                case 1:
                    Bundle data = msg.getData();
                    // timeAxis and valueAxis carry the current series; lishiTime and lishiValue
                    // carry the history series. Each is comma-separated text.
                    String todayTimes = (String)data.get("timeAxis");
                    String todayValues = (String)data.get("valueAxis");
                    String lishiTime = (String)data.get("lishiTime");
                    String lishiValue = (String)data.get("lishiValue");


                    // checkTodayTab runs while requested is still false, so if it changes the
                    // checked tab, the listener's requestHistory call only sets the flag. Setting
                    // requested again here covers the case where today's tab was already checked
                    // and no listener fired. From then on, tab changes by the user do request
                    // history.
                    checkTodayTab();
                    requested = true;
                    if(isMale){
                        showMaleSelected();
                    }else {
                        showFemaleSelected();
                    }
                    // Either string being non-empty replaces both arrays. For example,
                    // "08:00,09:00" and "12,30" give two labels and two points. populateLineData
                    // expects the value array to be at least as long as the time array.
                    if(todayTimes.length()!=0 || todayValues.length()!=0){
                        timeAxis=todayTimes.split(",");
                        valueAxis = todayValues.split(",");
                    }
                    // chart1 is drawn before chart2, so the chart field ends up on chart2.
                    setupChart(timeAxis, valueAxis, R.id.chart1);
                    showFirstChart();
                    if(lishiTime.length()!=0 || lishiValue.length()!=0){
                        historyTimeAxis=lishiTime.split(",");
                        historyValues = lishiValue.split(",");
                    }
                    setupChart(historyTimeAxis,historyValues,R.id.chart2);
                    showSecondChart();
                    break;

                case 2:
                    Toast.makeText(context, "未知错误,数据更新失败", Toast.LENGTH_SHORT)
                            .show();
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler chartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, "与服务器连接失败,请稍后重试！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                case 1:
                    Bundle data = msg.getData();
                    String lishiTime = (String)data.get("timeAxis");
                    String lishiValue = (String)data.get("valueAxis");
                    if(lishiTime.length()!=0 || lishiValue.length()!=0){
                        historyTimeAxis=lishiTime.split(",");
                        historyValues = lishiValue.split(",");
                    }
                    setupChart(historyTimeAxis, historyValues, R.id.chart2);
                    if(isMale){
                        showMaleSelected();
                    }else {
                        showFemaleSelected();
                    }
                    showSecondChart();
                    break;

                case 2:
                    Toast.makeText(context, "未知错误,数据更新失败", Toast.LENGTH_SHORT)
                            .show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Turns two parallel string arrays into one line data set. Each label becomes an x value, and
     * the value at the same index is parsed as a float and placed at x index i. For example,
     * labels {"00:00","23:59"} with values {"0","0"} give value 0 at indexes 0 and 1. A
     * non-numeric value makes Float.parseFloat throw.
     */
    private void populateLineData(String[] xValues, String[] vals1) {

        final ArrayList<String> xVals = new ArrayList<String>();

        final ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        Log.i("info", "xVals长度==" + xValues.length + "vals1长度==" + vals1.length);
        for (int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new Entry(Float.parseFloat(vals1[i]), i));
        }

        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setCircleSize(5f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.rgb(104, 241, 175));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        // set data
        chart.setData(data);
    }

    /**
     * Binds the chart field to the view with chartId before styling it, so every later call here
     * and in populateLineData targets that view. The parameters shadow the fields with the same
     * names.
     */
    private void setupChart(String[] timeAxis, String[] valueAxis,int chartId) {
        chart = (LineChart)findViewById(chartId);

        // apply styling
        chart.setStartAtZero(true);
        chart.setDrawYValues(false);
        chart.setDrawBorder(false);
        chart.setDrawLegend(false);
        chart.setDescription("");
        chart.setUnit(" %");

        // enable value highlighting
        chart.setHighlightEnabled(true);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        chart.setDrawGridBackground(false);

        chart.setDrawVerticalGrid(false);

        // The typeface is loaded from the app's assets on each call and shared by the value text
        // and both label axes.
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        chart.setValueTypeface(tf);

        XLabels xLabels = chart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTypeface(tf);

        YLabels yLabels = chart.getYLabels();
        yLabels.setTypeface(tf);
        yLabels.setLabelCount(5);

        populateLineData(timeAxis,valueAxis);

        chart.animateXY(2000, 2000);
        // don't forget to refresh the drawing
        chart.invalidate();
    }

    /**
     * Sends a history request for the given date only when requested is already true; in both
     * cases requested ends up true, so the first tab change after a reset sends nothing. The date
     * is URL-encoded and paired with the sex code that isMale selects, and the reply goes to
     * chartHandler.
     */
    private void requestHistory(String time) {
        try {
            if (requested) {
                String url = " ";
                if(isMale){
                    url = context.getString(R.string.base_url) + "kscj!xyls?sex="+maleSexCode+"&time=" + URLEncoder.encode(time, "UTF-8");
                }else {
                    url = context.getString(R.string.base_url) + "kscj!xyls?sex="+femaleSexCode+"&time=" + URLEncoder.encode(time, "UTF-8");
                }

                ClassBiz classBiz = new ClassBiz();
                classBiz.loadHistory(getActivity(), url, chartHandler);
                Log.i("info", url);
            }
            requested = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        // 找到传递过来的Item（包含名字和性别代码）
        selectedItem = (BathroomChoiceItem) getIntent().getSerializableExtra("user");
        // If no item was passed, the title and both sex codes stay null.
        if(selectedItem != null){
            itemName = selectedItem.getName();
            maleSexCode = selectedItem.getMale();
            femaleSexCode = selectedItem.getFemale();
        }
        // 设置title
        setTitleText(itemName);

        // 找到中间的RadioGroup
        tabGroup = (RadioGroup) findViewById(R.id.yuchi_tab);
        tabGroup.setOnCheckedChangeListener(new DaySelectListener());
        radioMonday = (RadioButton) findViewById(R.id.radio_button0);
        radioTuesday = (RadioButton) findViewById(R.id.radio_button1);
        radioWednesday = (RadioButton) findViewById(R.id.radio_button2);
        radioThursday = (RadioButton) findViewById(R.id.radio_button3);
        radioFriday = (RadioButton) findViewById(R.id.radio_button4);
        radioSaturday = (RadioButton) findViewById(R.id.radio_button5);
        radioSunday = (RadioButton) findViewById(R.id.radio_button6);

        // Captured once here. Calendar numbers the days from 1 for Sunday to 7 for Saturday, and
        // checkTodayTab maps these onto the tabs.
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);    // 1表示周日，每向上+1

        // 找到下面的男女图片
        manImage = (ImageView)findViewById(R.id.man_img);
        womanImage = (ImageView)findViewById(R.id.woman_img);

    }

    int dayOfWeek;
    /**
     * Maps the Calendar day to its tab; for example, 4 (Wednesday) checks radio_button2. Checking
     * a tab other than the current one fires DaySelectListener, while re-checking the already
     * checked tab does not.
     */
    private void checkTodayTab() {
        if(dayOfWeek == 1){
            radioSunday.setChecked(true);
        }else if (dayOfWeek == 2){
            radioMonday.setChecked(true);
        }else if(dayOfWeek == 3){
            radioTuesday.setChecked(true);
        }else if (dayOfWeek == 4){
            radioWednesday.setChecked(true);
        }else if (dayOfWeek == 5){
            radioThursday.setChecked(true);
        }else if (dayOfWeek == 6){
            radioFriday.setChecked(true);
        }else if (dayOfWeek == 7){
            radioSaturday.setChecked(true);
        }
    }

    /**
     * This method and showSecondChart reveal a chart together with its surrounding layout once
     * that chart has data.
     */
    private void showFirstChart() {

        findViewById(R.id.chart1).setVisibility(View.VISIBLE);
        findViewById(R.id.center_layout).setVisibility(View.VISIBLE);
    }

    private void showSecondChart() {
        findViewById(R.id.chart2).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the current-data URL from the base_url resource and the sex code that isMale selects.
     * The reply goes to dataHandler, which redraws both charts.
     */
    private void requestChartData() {

        String url = " ";
        if(isMale){
            url = context.getString(R.string.base_url) +"kscj!xydt?sex="+maleSexCode;
        }else {
            url = context.getString(R.string.base_url) +"kscj!xydt?sex="+femaleSexCode;
        }
        ClassBiz classBiz = new ClassBiz();
        classBiz.loadChartData(getActivity(),url,dataHandler);
    }

    private void setGenderListeners(){
        manImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each gender button clears requested before reloading, so the tab reset in
                // dataHandler sends no extra history request. It also sets isMale first, because
                // requestChartData reads it to pick the sex code.
                requested = false;
                isMale = true;
                requestChartData();
                showMaleSelected();

            }
        });
        womanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requested = false;
                isMale = false;
                requestChartData();
                showFemaleSelected();
            }
        });
    }

    private void showMaleSelected(){
        manImage.setBackgroundResource(R.drawable.mans);
        womanImage.setBackgroundResource(R.drawable.woamn);
    }

    private void showFemaleSelected(){
        manImage.setBackgroundResource(R.drawable.man);
        womanImage.setBackgroundResource(R.drawable.woamns);
    }

    /**
     * Returns a yyyy-MM-dd date that lies (day of week + days) days before today, with the day of
     * week recomputed here rather than read from the field. On a Wednesday (4), 5 goes back 9 days
     * to the previous Monday, 0 goes back 4 days to the previous Saturday, and -1 goes back 3 days
     * to the Sunday just past. On a Sunday (1), -1 gives today itself.
     */
    public String getDateDaysAgo(int days) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -(dayOfWeek+days));
        String date = format.format(calendar.getTime());
        System.out.println("lastM=" + date);
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_linechart);

        try {
            // context is set before initViews and the request because URL building and the
            // handlers use it. Listeners are attached before the first request so they are in
            // place when the reply arrives. A setup exception is printed and the screen stays
            // open.
            context = this;
            initViews();
            setGenderListeners();
            requestChartData();              //网络请求并显示图表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DaySelectListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab requests history for its weekday: Monday passes 5, down to Saturday with 0,
            // and Sunday passes -1. Together the tabs cover the seven days ending at the most
            // recent Sunday, today included.
            switch (checkedId) {
                case R.id.radio_button0:
                    requestHistory(getDateDaysAgo(5));
                    break;
                case R.id.radio_button1:
                    requestHistory(getDateDaysAgo(4));
                    break;
                case R.id.radio_button2:
                    requestHistory(getDateDaysAgo(3));
                    break;
                case R.id.radio_button3:
                    requestHistory(getDateDaysAgo(2));
                    break;
                case R.id.radio_button4:
                    requestHistory(getDateDaysAgo(1));
                    break;
                case R.id.radio_button5:
                    requestHistory(getDateDaysAgo(0));
                    break;
                case R.id.radio_button6:
                    requestHistory(getDateDaysAgo(-1));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionToggleValues: {
                if (chart.isDrawYValuesEnabled())
                    chart.setDrawYValues(false);
                else
                    chart.setDrawYValues(true);

                chart.invalidate();
                break;
            }
            case R.id.actionToggleFilled: {

                ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) chart.getData()
                        .getDataSets();

                for (LineDataSet set : sets) {
                    if (set.isDrawFilledEnabled())
                        set.setDrawFilled(false);
                    else
                        set.setDrawFilled(true);
                }
                chart.invalidate();
                break;
            }
            case R.id.actionToggleCircles: {
                ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) chart.getData()
                        .getDataSets();

                for (LineDataSet set : sets) {
                    if (set.isDrawCirclesEnabled())
                        set.setDrawCircles(false);
                    else
                        set.setDrawCircles(true);
                }
                chart.invalidate();
                break;
            }
            case R.id.actionToggleCubic: {
                ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) chart.getData()
                        .getDataSets();

                for (LineDataSet set : sets) {
                    if (set.isDrawCubicEnabled())
                        set.setDrawCubic(false);
                    else
                        set.setDrawCubic(true);
                }
                chart.invalidate();
                break;
            }
            case R.id.actionToggleHighlight: {
                if (chart.isHighlightEnabled())
                    chart.setHighlightEnabled(false);
                else
                    chart.setHighlightEnabled(true);
                chart.invalidate();
                break;
            }
            case R.id.actionToggleStartzero: {
                if (chart.isStartAtZeroEnabled())
                    chart.setStartAtZero(false);
                else
                    chart.setStartAtZero(true);

                chart.invalidate();
                break;
            }
            case R.id.animateX: {
                chart.animateX(3000);
                break;
            }
            case R.id.animateY: {
                chart.animateY(3000);
                break;
            }
            case R.id.animateXY: {

                chart.animateXY(3000, 3000);
                break;
            }
            case R.id.actionToggleAdjustXLegend: {

                XLabels xLabels = chart.getXLabels();

                if (xLabels.isAdjustXLabelsEnabled())
                    xLabels.setAdjustXLabels(false);
                else
                    xLabels.setAdjustXLabels(true);

                chart.invalidate();
                break;
            }
            case R.id.actionToggleFilter: {

                // Douglas-Peucker approximation with a tolerance of 35; the same menu item
                // switches filtering on and off.
                Approximator approximator = new Approximator(Approximator.ApproximatorType.DOUGLAS_PEUCKER,
                        35);

                if (!chart.isFilteringEnabled())
                    chart.enableFiltering(approximator);
                else
                    chart.disableFiltering();

                chart.invalidate();
                break;
            }
            case R.id.actionSave: {
                if (chart.saveToPath("title" + System.currentTimeMillis(), "")) {
                    Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!",
                            Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT)
                            .show();
                break;
            }
            case R.id.actionTogglePinch: {
                if (chart.isPinchZoomEnabled())
                    chart.setPinchZoom(false);
                else
                    chart.setPinchZoom(true);

                chart.invalidate();
                break;
            }
        }
        return true;

    }
}
