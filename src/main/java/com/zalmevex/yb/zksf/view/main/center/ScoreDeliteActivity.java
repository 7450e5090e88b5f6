/*
 * Shows the course score details for the term of the CjChaEntity passed in the "CjChaEntity"
 * extra. loadScores reads that entity, titles the screen with getKcmc, builds the query from the
 * student number, getXn and getXq, opens a progress dialog and asks ClassBiz. The reply comes back
 * to messageHandler. What 1 carries a list whose entries with a non-empty getKcmc are bound
 * through ScoreAdapter. What 0 clears the adapter and says nothing was found, and -1 shows a
 * generic error.
 */
package com.zalmevex.yb.zksf.view.main.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.ScoreAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.CjChaEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;

import java.util.ArrayList;

public class ScoreDeliteActivity extends BaseActivity {
    ScoreAdapter adapter;
	Context context;
	ArrayList<CjChaEntity> fetchedScores, filteredScores;
	ListView listView;
	private CjChaEntity course;
	String studentId;
	
	private void loadScores() {
		// If the extra is missing, course is null and the next line throws; the catch in onCreate
		// prints the error, and setListeners is then skipped.
		course = (CjChaEntity) getIntent().getSerializableExtra("CjChaEntity");
		this.setTitleText(course.getKcmc());
		String url = NetworkUtil.getBaseUrl(context)+"kscj!list?xh=" + UserUtil.getStudentNumber(context)+"&xn="+course.getXn()+"&xq="+course.getXq();
		CustomProgressDialog.createDialog(this, "加载中,请稍后...");
		new ClassBiz().loadScoreDetails(context, url, messageHandler);
	}

	private void initViews() {
		studentId = UserUtil.getUserId(context);
		fetchedScores = new ArrayList<CjChaEntity>();
		filteredScores = new ArrayList<CjChaEntity>();
		listView=(ListView) findViewById(R.id.listView);
	}
	
	private void setListeners(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and before the layout is
		// inflated, since Android rejects it once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.cjcha_activity);
		try {
			// context must be set before initViews and loadScores, which pass it to UserUtil,
			// NetworkUtil and ClassBiz.
			context = this;
			initViews();
			loadScores();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				CustomProgressDialog.disMissDialog();
				Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				CustomProgressDialog.disMissDialog();
				try {
					// adapter is still null if no list was bound yet; the try lets the toast below
					// show anyway.
					adapter.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil2.show(context, "没有查询到成绩信息！");
				break;
			case 1:
				try {
					CustomProgressDialog.disMissDialog();
					fetchedScores = (ArrayList<CjChaEntity>) msg.obj;
					for(CjChaEntity entity:fetchedScores){
						// Entries whose course name is the empty string are dropped; a null name
						// would throw, leaving adapter unbuilt for this reply.
						if(!entity.getKcmc().equals("")){
							filteredScores.add(entity);
						}
					}
					adapter = new ScoreAdapter(context, filteredScores);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs outside the try, so even if building failed it binds whatever adapter
				// currently holds, which may be null.
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
}
