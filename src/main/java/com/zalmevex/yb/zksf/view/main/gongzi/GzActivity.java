/*
 * Lets the signed-in staff member query salary records over a month range and list them. onCreate
 * sets the range to run from the current month to the next one, and each end can be changed in a
 * date dialog that writes year and month into two TextViews. The query button checks the range
 * order, pads both months, shows a progress dialog and passes a URL and the handler to
 * ClassBiz.querySalary. The handler then fills the list, clears it or toasts an error according to
 * the message code. Tapping a row opens a detail screen for it.
 */
package com.zalmevex.yb.zksf.view.main.gongzi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.GzAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.GzChaEntity;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.view.view.date.DateUtil;
import com.zalmevex.yb.zksf.view.view.date.DatePickerHelper;
import com.zalmevex.yb.zksf.view.view.date.DatePickerView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GzActivity extends Activity {
	Context context;
	TextView yearView;//起始年
	TextView monthView;
	TextView endYearView;
	TextView endMonthView;
	ListView listView;
	DatePickerView datePicker;
	/**
	 * Today as year-month-day without zero padding (the third month is "3"), built in initDate and
	 * used only to seed the picker.
	 */
	String currentDate;
	ArrayList<GzChaEntity> gzList;
	GzAdapter gzAdapter;
	String userId;
	//日期格式化
	DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
	private ProgressDialog progressDialog;
	//onCreate中初始化
	private void initViews(){
		userId = UserUtil.getUserId(context);
		gzList = new ArrayList<GzChaEntity>();
		yearView = (TextView)findViewById(R.id.year);
		monthView = (TextView)findViewById(R.id.month);
		endYearView = (TextView)findViewById(R.id.end_year);
		endMonthView= (TextView)findViewById(R.id.end_month);
		listView = (ListView)findViewById(R.id.listView);
		//初始化时间
		initDate();
	}
	//初始化时间,月份+1,对其进位
	private void initDate(){
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1 here and for the month TextView.
		currentDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+(calendar.get(Calendar.DAY_OF_MONTH));
		yearView.setText(calendar.get(Calendar.YEAR)+"");
		monthView.setText((calendar.get(Calendar.MONTH)+1)+"");
		// A December start carries the end into January of the next year; any other month just
		// adds one, e.g. start month 5 gives end month 6 of the same year.
		if(Integer.parseInt(monthView.getText().toString()) == 12){
			int i = Integer.parseInt(yearView.getText().toString())+1;
			endYearView.setText(i+"");
			endMonthView.setText(1+"");
		}else{
			endYearView.setText(calendar.get(Calendar.YEAR)+"");
			endMonthView.setText((Integer.parseInt(monthView.getText().toString())+1)+"");
		}
	}
	//listener
	private void setListeners(){
		// arg2 is the row position and indexes gzList directly; this works because the handler
		// replaces gzList and the adapter together.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击Item进入详情
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						GzDeliteActivity.class)
						.putExtra("date", gzList.get(arg2).getDate()).putExtra("gz", gzList.get(arg2).getGz());
				startActivity(intent);
			}
		});
		
		findViewById(R.id.myds_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		findViewById(R.id.start_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker(yearView, monthView);
			}
		});
		findViewById(R.id.end_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker(endYearView, endMonthView);
			}
		});
		findViewById(R.id.chaxun).setOnClickListener(new View.OnClickListener() {
			/*
			查询之前判断起始时间必须在结束时间前.
			 */
			@Override
			public void onClick(View v) {
				// The TextViews always hold plain integers, written either by initDate or by the
				// picker's split.
				int month_1 = Integer.parseInt(monthView.getText().toString());
				int month_2 = Integer.parseInt(endMonthView.getText().toString());
				int year_1 = Integer.parseInt(yearView.getText().toString());
				int year_2 = Integer.parseInt(endYearView.getText().toString());
				//开始年和结束年一致,判断是否合法
				//开始月是否比结束月份前
				if(yearView.getText().toString().equals(endYearView.getText().toString())){
					if(month_1 > month_2){
						//报错
						ToastUtil2.showToast(context, "查询结束时间必须在开始时间之后,请核对后重试!");
						return;
					}
					//年份不一致,判断是否合法
				}else{
					if(year_1 > year_2){
						//报错
						ToastUtil2.showToast(context, "查询结束时间必须在开始时间之后,请核对后重试!");
						return;
					}
				}
				String momth1 = "";
				String month2 = "";
				// Zero-pads the months so each bound is six digits, year then two-digit month;
				// month 7 becomes "07".
				if(month_1<10){
					momth1 = "0"+month_1;
				}else{
					momth1 = ""+month_1;
				}
				if(month_2<10){
					month2 = "0"+month_2;
				}else{
					month2 = ""+month_2;
				}
				// Closes a dialog left over from an earlier query before a new one replaces the
				// reference.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(context, null, "正在查询,请稍后...");
				// The user may cancel the dialog, so each handler branch checks isShowing before
				// dismissing.
				progressDialog.setCancelable(true);
				//查询工资
				String url = NetworkUtil.getBaseUrl(context)+"gzxx!list?zgh="+UserUtil.getStaffNumber(context)+"&starttime="+year_1+""+momth1+"&endtime="+year_2+""+month2;
				// The result comes back asynchronously through the handler as what 0 (no data), 1
				// (list) or -1 (error).
				new ClassBiz().querySalary(context, url, handler);
				Log.i("info", "查询=="+url);
			}
		});
	}
	//弹出日期选择框,将选中的年、月写入两个TextView
	public void showDatePicker(final TextView yearText,final TextView monthText) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.timepicker, null);
		DatePickerHelper helper = new DatePickerHelper(this);
		datePicker = new DatePickerView(view);
		datePicker.height = helper.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The picker always opens on today, not on the TextView's current value; if parsing fails
		// the calendar keeps the current time.
		if (DateUtil.isValidDate(currentDate, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(currentDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int y = calendar.get(Calendar.YEAR);
		// The month stays zero-based when passed to setDate.
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker.setDate(y, m, d);
		new AlertDialog.Builder(context)
				.setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {// 确定button监听
						String time = datePicker.getTime();
						// Expects getTime to give year and month as the first two "-"-separated
						// parts.
						String[] split = time.split("-");
						yearText.setText(split[0]);
						monthText.setText(split[1]);
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gz_activity);
		try {
			// context must be set before initViews, which passes it to UserUtil.
			context = this;
			initViews();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						// Cleared so the next query's dismiss check skips a closed dialog.
						progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A fresh empty adapter wipes any rows from an earlier query.
				gzList = new ArrayList<GzChaEntity>();
				gzAdapter = new GzAdapter(context, gzList);
				listView.setAdapter(gzAdapter);
				ToastUtil2.showToast(context, "没有查询到相关工资信息！");
				break;
			case 1:
				try {
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unchecked cast: msg.obj must be an ArrayList<GzChaEntity>.
				gzList = (ArrayList<GzChaEntity>) msg.obj;
				gzAdapter = new GzAdapter(context, gzList);
				listView.setAdapter(gzAdapter);
				break;
			case -1:
				try {
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Tells a missing connection apart from other failures for the toast text.
				if (NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		try {
			// Forwards lifecycle events to the push and analytics SDKs, matching the calls in
			// onResume.
			JPushInterface.onPause(context);
			MobclickAgent.onPause(context);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		try {
			JPushInterface.onResume(context);
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
