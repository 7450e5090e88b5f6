/*
 * Shows a list of TuShuEntity rows for the signed-in user, fetched only the first time the page
 * becomes visible. setUserVisibleHint calls loadData, which builds a request URL from the base URL
 * and the user's id card number and passes this fragment's handler to ClassBiz.loadBookList. The
 * handler then gets what 1 with the list, 0 for no data, or -1 on failure, and either fills the
 * ListView or shows a toast.
 */
package com.zalmevex.yb.zksf.view.main.tushu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.TuShuListAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.TuShuEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;

import java.util.ArrayList;

/**
 * 借书管理
 */
@SuppressLint("ValidFragment")
public class TuJieYuFragment extends Fragment {

	// 界面控件
	View rootView;
	private ListView listView;

	// 数据管理
	ArrayList<TuShuEntity> entities;

	// 数据加载标志
	private boolean loaded = false;

	/**
	 * 异步加载数据
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据
			case 1:
				// The list arrives in msg.obj; a fresh adapter is set on each delivery rather than
				// updating the old one, so listView must already exist from onCreateView.
				entities = (ArrayList<TuShuEntity>) msg.obj;
				listView.setAdapter(new TuShuListAdapter(context,entities));
				break;
			case 0:
				ToastUtil2.showToast(context, "暂无数据");
				break;
			// The toast depends on connectivity at the moment the message arrives: with the
			// network up, failure is reported the same way as an empty result.
			case -1:
				// 网络状态判断
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil2.showToast(context, "暂无数据");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The context comes from the constructor, hence the ValidFragment suppression on the class,
	 * and is replaced by the attached activity when the fragment is attached.
	 */
	public TuJieYuFragment(Context context) {
		this.context = context;
	}

	public TuJieYuFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	Context context;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		UserUtil.initUser(context);

		// 数据容器
		entities = new ArrayList<TuShuEntity>();
		
		// 控件
		listView = (ListView) rootView.findViewById(R.id.listView);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Set before the request, so later visibility changes never start a second request,
		// whatever the outcome of this one.
		loaded = true;
		String url = NetworkUtil.getBaseUrl(context) + "ttsjy!list?sfz=" + UserUtil.getIdCardNumber(context);
		new ClassBiz().loadBookList(context, url, handler);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 界面创建
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.booknotify_fragment, null);

		// 初始化
		initViews();

		return rootView;
	}

	/**
	 * 可见加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// ViewPager calls this as pages become current; only the first visible call loads.
		if(isVisibleToUser  && !loaded){
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
