/*
 * Shows a weather forecast. onCreate builds the list with a header view, opens a progress dialog
 * and passes a fixed request URL together with handler to ClassBiz.requestData. The handler reacts
 * to the message code. Code 1 carries the list of forecast entries: the first entry fills the
 * header and the rest fill the list. Codes 0 and -1 show a failure toast, and the progress dialog
 * is dismissed on each of the three codes.
 */
package com.zalmevex.yb.zksf.view.main.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.WeatherAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.weatherEntity;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WeatherActivity extends BaseActivity {

	private Context context;
	private ProgressDialog progressDialog;

	private ListView listView;
	private ArrayList<weatherEntity> weatherList;
	private View headerView;
	private TextView weekText;
	private TextView dateText;
	private TextView temperatureText;
	private TextView weatherText;

	/**
	 * Created on the activity's thread, so the view updates below need no posting. msg.obj is only
	 * read for code 1, and codes other than 1, 0 and -1 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissProgress();
				weatherList = (ArrayList<weatherEntity>) msg.obj;
				// The header must be filled before the first entry is removed, because showHeader
				// reads index 0. For example, seven entries give one header and six list rows. On
				// an empty list, the header lookup fails inside showHeader's catch, nothing is
				// removed and the list stays empty.
				showHeader();
				if (!weatherList.isEmpty()) {
					weatherList.remove(0);
				}
				listView.setAdapter(new WeatherAdapter(context, weatherList));
				break;
			case 0:
				ToastUtil2.show(context, "获取数据失败");
				dismissProgress();
				break;
			case -1:
				ToastUtil2.show(context, "解析失败");
				dismissProgress();
				break;
			}
		}
	};

	/**
	 * 显示头部view
	 */
	private void showHeader() {

		try {
			weekText.setText(weatherList.get(0).getWeek());
			dateText.setText(weatherList.get(0).getDays());
			temperatureText.setText(weatherList.get(0).getTemperature());
			weatherText.setText(weatherList.get(0).getWeather());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The dialog is cancelable, so the user can close it with back; a later response still
		// reaches the handler.
		progressDialog = ProgressDialog.show(context, null, "正在查询,请稍后...");
		progressDialog.setCancelable(true);

		listView = (ListView) findViewById(R.id.wether_listview);
		headerView = getLayoutInflater().inflate(R.layout.weather_title, null);
		weekText = (TextView) headerView.findViewById(R.id.week);
		dateText = (TextView) headerView.findViewById(R.id.date);
		temperatureText = (TextView) headerView.findViewById(R.id.team);
		weatherText = (TextView) headerView.findViewById(R.id.weather);

		// The header is added before the handler sets any adapter, which older platform versions
		// require for header views.
		listView.addHeaderView(headerView);

		setTitleText("天气状况");
		hideRightButton();
		getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadForecast() {
		// 天气预报接口地址
		String url = "http://api.k780.com:88/?app=weather.future&weaid=71&appkey=YOUR_APP_KEY&sign=YOUR_SIGN&format=json&jsoncallback=0";
		ClassBiz classBiz = new ClassBiz();
		classBiz.requestData(url, context, handler);
	}

	/**
	 * Closes the dialog only while it is showing and drops the reference. Any exception is printed
	 * rather than thrown, so the handler goes on to update the views.
	 */
	public void dismissProgress() {
		try {
			if (progressDialog.isShowing()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as the platform requires.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.weather_acticity);

		try {
			// context is set first because initViews opens the progress dialog with it. A setup
			// exception is printed and the activity stays open.
			context = this;
			initViews();
			loadForecast();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onPause() {
		// Reports the pause to JPush and Umeng analytics inside a try block, so a failure there
		// still lets the superclass call run; onResume does the same.
		try {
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
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.onResume();
	}
	
}
