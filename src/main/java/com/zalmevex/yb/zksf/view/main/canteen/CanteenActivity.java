/*
 * Shows three line charts of canteen diner flow. onCreate inflates the layout, sets context and
 * calls loadCanteenData, which asks ClassBiz to fetch the flow and report back through
 * messageHandler. When the message's what is 1, the handler reads three pairs of comma-separated
 * time and value strings from the message bundle. It passes each pair to setupChart with its own
 * chart view and divisor. setupChart configures that chart, stores it in the chart field and then
 * calls fillDataSet, which turns the values into percentages and sets them on that same chart.
 */
package com.zalmevex.yb.zksf.view.main.canteen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;

import java.util.ArrayList;

//食堂使用情况
public class CanteenActivity extends BaseActivity{

    /**
     * Set in onCreate before loading starts, because loadCanteenData reads the base URL through it
     * and the handler shows its toasts with it.
     */
    private Context  context;
    /**
     * Holds whichever chart setupChart configured last. fillDataSet has no chart parameter and
     * writes to this field, so for each chart setupChart must assign it before calling
     * fillDataSet.
     */
    private LineChart chart;
    /**
     * Index-aligned pairs for the three charts: the value at position i belongs to the time label
     * at position i.
     */
    private String[] timeLabels1;
    private String[] valueLabels1;
    private String[] timeLabels2;
    private String[] valueLabels2;
    private String[] timeLabels3;
    private String[] valueLabels3;

    //接收食堂流量
    private Handler messageHandler=new Handler(){
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message){
            // A what of 0 means no data, 1 carries the chart strings and 2 means the update
            // failed; any other code is ignored.
            switch (message.what){
                case 0:
                    ToastUtil2.show(context, "暂无数据");
                    break;
                case 1:
                    findViewById(R.id.lin).setVisibility(View.VISIBLE);
                    Bundle data=message.getData();
                    String str_timeAxis= (String)data.get("timeAxis");
                    String str_valueAxis= (String)data.get("valueAxis");
                    String str_timeAxis1= (String)data.get("timeAxis1");
                    String str_valueAxis1= (String)data.get("valueAxis1");
                    String str_timeAxis2= (String)data.get("timeAxis2");
                    String str_valueAxis2= (String)data.get("valueAxis2");
                    // The chart falls back to three fixed time labels with zero values only when
                    // both the label string and the value string are empty, so it still draws a
                    // flat line.
                    if (str_timeAxis.length()==0&&str_valueAxis.length()==0){
                        timeLabels1 = "07:10,10:20,13:30".split(",");
                        valueLabels1 = "0,0,0".split(",");
                    }else {
                        timeLabels1 = str_timeAxis.split(",");  //横坐标
                        valueLabels1 = str_valueAxis.split(",");//数据  纵坐标
                    }
                    // Each chart has its own divisor, so its points are percentages of a different
                    // maximum; for example, 588 against 1176 plots as 50.
                    setupChart(timeLabels1, valueLabels1, R.id.chart1, 1176);

                    if (str_timeAxis1.length()==0&&str_valueAxis1.length()==0){
                        timeLabels2 = "07:10,10:20,13:30".split(",");
                        valueLabels2 = "0,0,0".split(",");
                    }else {
                        timeLabels2 = str_timeAxis1.split(",");
                        valueLabels2 = str_valueAxis1.split(",");
                    }
                    setupChart(timeLabels2, valueLabels2, R.id.chart2, 1930);

                    if (str_timeAxis2.length()==0&&str_valueAxis2.length()==0){
                        timeLabels3 = "07:10,10:20,13:30".split(",");
                        valueLabels3 = "0,0,0".split(",");
                    }else {
                        timeLabels3 = str_timeAxis2.split(",");
                        valueLabels3 = str_valueAxis2.split(",");
                    }
                    setupChart(timeLabels3, valueLabels3, R.id.chart3, 1552);
            break;
                case 2:
                    Toast.makeText(context ,"未知错误,数据更新失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * The value array must be at least as long as the label array, and every value must parse as
     * an integer, because the loop walks the labels and parses x_val at the same index.
     */
    private void fillDataSet(String[] str_x,String[] x_val,float maxNum) {

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> valst = new ArrayList<>();

        Log.i("info","xVals长度=="+str_x.length+"vals1长度=="+x_val.length);
        // For each index i this adds a label and an Entry at x index i whose y is value / maxNum *
        // 100; with maxNum 1930, a value of 193 becomes 10.
        for(int i = 0; i < str_x.length; i++){
            // A label longer than 17 characters is cut to the characters at indexes 11 to 15,
            // which is HH:mm for text laid out as yyyy-MM-dd HH:mm:ss; shorter labels are kept
            // whole.
            if(str_x[i].length()>17){
                xVals.add(str_x[i].substring(11,16));  //截取横坐标
            }else {
                xVals.add(str_x[i]);
            }


            // 以最大值的百分比表示
            valst.add(new Entry(((float) Integer.parseInt(x_val[i])) / maxNum*100,i));
            Log.i("info","\n"+((float) Integer.parseInt(x_val[i])) / maxNum);

            System.out.println(Integer.parseInt(x_val[i])+"\n");
        }

            LineDataSet set1 = new LineDataSet(valst, "DataSet 1");
            set1.setDrawCubic(true);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setCircleSize(5f);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.rgb(104, 241, 175));
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);

            LineData data = new LineData(xVals, dataSets);
            chart.setData(data);
    }

    /**
     * Applies the shared look and touch settings to the view with chartId, fills it through
     * fillDataSet and animates both axes for two seconds.
     */
    private void setupChart(String[] str_x, String[] x_val, int chartId, float maxNum) {



        chart = (LineChart)findViewById(chartId);
        chart.setStartAtZero(true);

        // 不显示图表上的值
        chart.setDrawYValues(false);

        // 不绘制边框
        chart.setDrawBorder(false);

        // 不显示图例和描述
        chart.setDrawLegend(false);
        chart.setDescription("");

        // 值后面显示的单位
        chart.setUnit(" %");

        // 突出显示指示器
        chart.setHighlightEnabled(true);

        // 启用触摸、拖动和缩放
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);


        // 开启捏拉缩放
        chart.setPinchZoom(true);

        // 不绘制网格背景
        chart.setDrawGridBackground(false);

        // 不显示竖直网格线
        chart.setDrawVerticalGrid(false);

        // 加载字体
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // 设置数值字体
        chart.setValueTypeface(tf);

        // 设置x轴
        XLabels xLabels = chart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);

        // 改变字型
        xLabels.setTypeface(tf);

        YLabels yLabels = chart.getYLabels();
        yLabels.setTypeface(tf);

        //y轴显示5个标签
        yLabels.setLabelCount(5);

        fillDataSet(str_x,x_val,maxNum);
        chart.animateXY(2000, 2000);  //动画
        chart.invalidate();

    }

    /**
     * Sets up the title bar and starts the flow request. The result does not come back as a return
     * value; it arrives later on messageHandler.
     */
    private void loadCanteenData(){
        setTitleText("食客流量");

        hideRightButton();
        String URLS=context.getString(R.string.base_url)+"kscj!sttj";
        ClassBiz upinfoBiz1 = new ClassBiz();
        upinfoBiz1.loadCanteenFlow(getActivity(), URLS, messageHandler);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first because setupChart and the handler look up views in it. Any
        // exception during setup is printed, and the screen stays open.
        try {
            inflateContentLayout(R.layout.activity_canteen);
            context=this;
            loadCanteenData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
