/*
 * Shows one month of salary data for the logged-in user. On start it selects the previous month,
 * requests that year's salary list from the server, and fills a long column of labelled amounts
 * from the entry for the selected month. Tapping the header container opens a year-month picker,
 * and a valid past pick starts a new query for the picked year. Queries go through ClassBiz with a
 * Handler callback, each tagged with an increasing requestId so only the newest response reaches
 * messageHandler. The year's list is kept in records and indexed by zero-based month, and calendar
 * is shared by initView and the picker helpers.
 */
package com.zalmevex.yb.zksf.view.main.gongzi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.DsDeliteEntity;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GzDeliteActivity extends BaseActivity implements View.OnClickListener{
    private ProgressDialog progressDialog;
    private int pageState=0;
    private TextView yearView;
    private IconView searchIcon;
    Context context;
    private RelativeLayout container;
    private TextView yfsView;
    private TextView gwgzView;
    private TextView xjgzView;
    private TextView fbView;
    private TextView ftView;
    private TextView dtView;
    private TextView nybtView;
    private TextView btView;
    private TextView qtView;
    private TextView zbView;
    private TextView fzView;
    private TextView sdfView;
    private TextView sbjView;
    private TextView yljView;
    private TextView hfView;
    private TextView sdsView;
    private TextView ybjView;
    private TextView kqkView;
    private TextView fjjView;
    private TextView wyfView;
    private TextView gzView;
    private TextView yksView;
    private TextView sfkView;
    private TextView gbView;
    private TextView qtjtView;
    private TextView wfView;
    private TextView wmjView;
    private TextView qtbtView;
    private TextView yssdView;
    private TextView gwjtView;
    private TextView monthView;
    private TextView headerView;
    private ScrollView scrollView;
    private TimePickerView timePicker;
    /**
     * Set once in initView from the device clock; zero-based like Calendar.MONTH, and together
     * with currentYear it bounds which picks are accepted.
     */
    private int currentMonth;
    private int currentYear;
    /**
     * Zero-based month that is both displayed (plus 1) and used as the index into records.
     */
    private int selectedMonth;
    private int selectedYear;
    /**
     * Shared instance created in initView; getYear and getMonth overwrite its time, so they must
     * not run before initView.
     */
    private Calendar calendar;
    /**
     * Salary list for queryYear as delivered in msg.obj; showRecord reads entry i for month i.
     */
    private ArrayList<DsDeliteEntity>records;
    /**
     * Year of the latest query as text, used only in the no-salary message.
     */
    private String queryYear;
    /**
     * Incremented by every querySalary call; a callback keeps its own copy and is ignored once a
     * newer query has started.
     */
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_gzdelite);
        // Any exception during view setup is printed and swallowed, so the activity still opens.
        try {
            context=this;
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reuses the shared calendar instead of allocating one, so the calendar keeps the given date
     * afterwards.
     */
    private int getYear(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns Calendar.MONTH, which is zero-based: a date in March yields 2.
     */
    private int getMonth(Date date) {
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }// 获得具体的月份

    private void querySalary(int year) {
        // The dialog is cancelable, so the user can close it while the request still runs; the
        // handler branches therefore dismiss it only if it is still showing.
        progressDialog = ProgressDialog.show(context, null,  "正在查询,请稍后...");
        progressDialog.setCancelable(true);
        queryYear=""+year;
        // loadUser runs before getUserId reads the id that goes into the zgh parameter.
        UserUtil.loadUser(context);
        String url=NetworkUtil.getServerUrl(context) +"gzxx!mobilelist?zgh="+ UserUtil.getUserId(context)+"&year="+year;
        ClassBiz classBiz = new ClassBiz();
        // If a query for one year gets id 1 and the user picks another year before it answers, the
        // new query sets requestId to 2, and the late reply carrying id 1 is dropped instead of
        // overwriting records.
        final int id = ++requestId;
        classBiz.getSalaryList(context,url, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (id == requestId) {
                    messageHandler.handleMessage(msg);
                }
            }
        });
        Log.i("info",url);
    }
    /**
     * Dispatches on msg.what. A value of -1 is treated as failure and reports either no network or
     * an unknown error, 0 as an empty result for queryYear, and 1 as success carrying the list in
     * msg.obj. Every branch first closes the progress dialog and clears the field, so the next
     * query shows a fresh one.
     */
    Handler messageHandler =new Handler(){
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -1:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss(); // 关闭ProgressDialog
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!NetworkUtil.isNetworkAvailable(context))
                        Toast.makeText(context,"您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(context,"未知错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss(); // 关闭ProgressDialog
                            progressDialog = null;
                        }
                        ToastUtil2.show(context,"没有查询到您"+queryYear+"年的工资信息!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss(); // 关闭ProgressDialog
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unchecked cast: for what 1, msg.obj must be an ArrayList of DsDeliteEntity,
                    // which then replaces any earlier year's list.
                    records = (ArrayList<DsDeliteEntity>) msg.obj;
                    // Uses selectedMonth as it stands when the response arrives, not when the
                    // query was sent.
                    showRecord(selectedMonth);
                    break;
            }
        }
    };

    private void showRecord(int i) {
        // Entry i exists only if the list has at least i+1 elements. For selectedMonth 11 the year
        // needs twelve entries; otherwise a no-data message is shown and the labels keep their old
        // values.
        if(records.size()<i+1){
            ToastUtil2.show(context,"没有数据");
        }else{
            // A null entry leaves every label unchanged and shows no message.
            if(records.get(i)==null){
            }else{
                // Year and month labels are refreshed here as well, because a pick from an earlier
                // year starts the query without setting them.
                yearView.setText(selectedYear+"年");
                monthView.setText(selectedMonth+1+"月");
                // Each amount goes through NetworkUtil.formatAmount with the context and gets the
                // yuan sign in front; only this first one puts a space after the sign.
                yfsView.setText("¥ "+NetworkUtil.formatAmount(records.get(i).getYfs(),context)+"");
                gzView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getGz(),context));
                gwgzView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getGwgz(),context));
                xjgzView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getXjgz(),context));
                fbView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getFb(),context));
                ftView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getFt(),context));
                dtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getDt(),context));
                nybtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getNybt(),context));
                btView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getBt(),context));
                qtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getQt(),context));
                zbView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getZb(),context));
                fzView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getFz(),context));
                sdfView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getSdf(),context));
                sbjView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getSbj(),context));
                yljView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getYlj(),context));
                hfView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getHf(),context));
                sdsView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getSds(),context));
                ybjView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getYbj(),context));
                kqkView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getKqk(),context));
                fjjView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getFjj(),context));
                wyfView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getWyf(),context));
                yksView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getYks(),context));
                sfkView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getSfk(),context));
                gbView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getGb(),context));
                qtjtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getQtjt(),context));
                wfView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getWf(),context));
                wmjView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getWmj(),context));
                qtbtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getQtbt(),context));
                yssdView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getYssd(),context));
                gwjtView.setText("¥"+NetworkUtil.formatAmount(records.get(i).getGwjt(),context));
            }
        }

    }

    private void initView() {
        setTitleText("工资查询");
        searchIcon=(IconView)findViewById(R.id.search);
        yearView=(TextView)findViewById(R.id.year);
        // The picker offers year and month only, starts at today and does not wrap around at the
        // ends of its ranges.
        timePicker=new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        //设置时间
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);

        container=(RelativeLayout)findViewById(R.id.rr);
        yfsView=(TextView)findViewById(R.id.tv);
        gwgzView=(TextView)findViewById(R.id.tv1);
        xjgzView=(TextView)findViewById(R.id.tv2);
        fbView=(TextView)findViewById(R.id.tv3);
        ftView=(TextView)findViewById(R.id.tv4);
        dtView=(TextView)findViewById(R.id.tv5);
        nybtView=(TextView)findViewById(R.id.tv6);
        btView=(TextView)findViewById(R.id.tv7);
        qtView=(TextView)findViewById(R.id.tv8);
        zbView=(TextView)findViewById(R.id.tv9);
        fzView=(TextView)findViewById(R.id.tv10);
        sdfView=(TextView)findViewById(R.id.tv11);
        sbjView=(TextView)findViewById(R.id.tv12);
        yljView=(TextView)findViewById(R.id.tv13);
        hfView=(TextView)findViewById(R.id.tv14);
        sdsView=(TextView)findViewById(R.id.tv15);
        ybjView=(TextView)findViewById(R.id.tv16);
        kqkView=(TextView)findViewById(R.id.tv17);
        fjjView=(TextView)findViewById(R.id.tv18);
        wyfView=(TextView)findViewById(R.id.tv19);
        gzView=(TextView)findViewById(R.id.tv20);
        yksView=(TextView)findViewById(R.id.tv21);
        sfkView=(TextView)findViewById(R.id.tv22);
        gbView=(TextView)findViewById(R.id.tv23);
        qtjtView=(TextView)findViewById(R.id.tv24);
        wfView=(TextView)findViewById(R.id.tv25);
        wmjView=(TextView)findViewById(R.id.tv26);
        qtbtView=(TextView)findViewById(R.id.tv27);
        yssdView=(TextView)findViewById(R.id.tv28);
        gwjtView=(TextView)findViewById(R.id.gwjt);
        monthView=(TextView)findViewById(R.id.month);
        headerView=(TextView)findViewById(R.id.textView1);
        scrollView=(ScrollView)findViewById(R.id.scroll_view);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth=calendar.get(Calendar.MONTH);
        container.setOnClickListener(this);
        // 默认显示上个月
        calendar.add(Calendar.MONTH,-1);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth=calendar.get(Calendar.MONTH);
        yearView.setText(selectedYear+"年");
        monthView.setText(selectedMonth+1+"月");
        // Each pick is checked against the current year and month before any query is sent;
        // refused picks only show a message.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener(){

            @Override
            public void onTimeSelect(Date date) {
                selectedYear=getYear(date);//从Date中获得年份
                selectedMonth=getMonth(date);
                // Within the current year, only months before currentMonth are accepted. For
                // currentMonth 4, months 0 to 3 pass, and month 4 or later is refused as unpaid.
                if(currentYear == selectedYear){
                    if(selectedMonth>=currentMonth){
                        ToastUtil2.show(context,"不支持未发工资的查询");
                    }else{
                        yearView.setText(selectedYear+"年");
                        monthView.setText(selectedMonth+1+"月");
                        querySalary(selectedYear);
                    }
                }else {
                    // Any later year is refused. Any earlier year is accepted for every month, and
                    // showRecord sets the labels once the data arrives.
                    if(currentYear<selectedYear){
                        ToastUtil2.show(context,"不支持未发工资的查询");
                    }else{
                        querySalary(selectedYear);
                    }
                }
            }
        });
        // Initial query for the default previous month; it runs after selectedYear and
        // selectedMonth have been set above.
        querySalary(selectedYear);
    }
    @Override
    public void onClick(View view) {
        // Only the container with id rr is given this listener in initView, so tapping it is the
        // one way to open the picker.
        switch (view.getId()){
            case R.id.rr:
                timePicker.show();
                break;
        }
    }
}
