/*
 * Shows the logged-in student's score terms as a list and opens a detail screen for the tapped
 * row. onCreate sets up the fields, then loadScores hands ClassBiz a URL and messageHandler, and
 * the reply comes back as a message. A what of 2 carries the list, which replaces scoreList and
 * feeds a new CjChaAdapter. A what of 3 or -1 shows an error toast. The click listener indexes
 * scoreList, so it shows the same list the adapter was built from.
 */
package com.zalmevex.yb.zksf.view.main.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CjChaAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.CjChaEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;

import java.util.ArrayList;

public class CjChaActivity extends BaseActivity {
    CjChaAdapter adapter;
	String studentId;
	ArrayList<CjChaEntity> loadedScores, scoreList;
	CjChaActivity activity;
	ListView listView;

	private void loadScores() {
		// The URL is the base_url string resource plus "kscj!range?xh=" and the student number,
		// read through activity, so activity must be set before this runs.
		String url = activity.getString(R.string.base_url)+"kscj!range?xh=" + UserUtil.getStudentNumber(activity);
		new ClassBiz().loadScoreTerms(activity, url,
				messageHandler);
	}

	private void initViews() {
		setTitleText("成绩查询");
		studentId = UserUtil.getUserId(activity);
		loadedScores = new ArrayList<CjChaEntity>();
		scoreList = new ArrayList<CjChaEntity>();
		listView = (ListView) findViewById(R.id.listView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.cjcha_activity);
		try {
			// activity must be assigned before initViews and loadScores, which both read it; if it
			// is not, the NullPointerException is caught below and the list stays empty.
			activity = this;
			initViews();
			loadScores();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped entity is passed under the key "CjChaEntity", which
				// ScoreDeliteActivity reads back with getSerializableExtra; position indexes
				// scoreList because that same list backs the adapter.
				startActivity(new Intent(activity, ScoreDeliteActivity.class).
						putExtra("CjChaEntity", scoreList.get(position)));
			}
		});

	}

	Handler messageHandler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The whole list from the reply replaces scoreList and a fresh adapter is bound,
				// so a repeated reply shows only the latest rows.
				scoreList = (ArrayList<CjChaEntity>) msg.obj;
				adapter = new CjChaAdapter(activity, scoreList);
				listView.setAdapter(adapter);
				break;
			case 3:
					ToastUtil2.show(activity, "学年信息获取失败！");
				break;
			case -1:
				// A failure with no network gets the connection hint, and any other failure gets a
				// generic message.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "您的网络无法使用,请开启网络连接后重试!",
							Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

}
