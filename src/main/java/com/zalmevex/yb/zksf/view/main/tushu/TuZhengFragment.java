/*
 * Shows the user's library card fields from a JyzEntity in text views, fetched once when the page
 * first becomes visible. loadData builds a URL from the base URL and the user's id card number and
 * passes the handler to ClassBiz.loadCardInfo. Message 1 delivers the entity and showData fills
 * the views, so onCreateView must have run first; 0 and -1 show toasts.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.JyzEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.UserUtil;

/**
 * 借书证管理
 */
@SuppressLint("ValidFragment")
public class TuZhengFragment extends Fragment {

	// 界面控件
	View rootView;
	private TextView nameView;
	private TextView certNumView;
	private TextView companyView;
	private TextView typeView;
	private TextView dateView;
	private TextView borrowCountView;
	private TextView categoryView;
	private TextView debtView;
	private TextView stateView;

	// 数据管理
	private JyzEntity entity;

	// 数据加载标志
	private boolean loaded = false;
	

	/**
	 * 异步加载数据
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak") 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据
			case 1:
				// The entity is kept in a field so showData can read it.
				entity = (JyzEntity) msg.obj;
				showData();
				break;
			case 0:
				Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				break;
			// With the network up, failure is shown as the same no-data toast as what 0.
			case -1:
				// 网络状态判断
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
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
	public TuZhengFragment(Context context) {
		this.context = context;
	}

	public TuZhengFragment() {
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
		// Loads the stored user, whose id card number loadData puts into the request URL.
		UserUtil.initUser(context);

		// 控件
		nameView = (TextView) rootView.findViewById(R.id.name);
		certNumView = (TextView) rootView.findViewById(R.id.zheng_text);
		companyView = (TextView) rootView.findViewById(R.id.conpany_text);
		typeView = (TextView) rootView.findViewById(R.id.type);
		dateView = (TextView) rootView.findViewById(R.id.date);
		borrowCountView = (TextView) rootView.findViewById(R.id.yijie);
		categoryView = (TextView) rootView.findViewById(R.id.lei);
		debtView = (TextView) rootView.findViewById(R.id.qian);
		stateView = (TextView) rootView.findViewById(R.id.state);

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Set before the request, so the card is requested at most once per fragment instance,
		// whatever the result.
		loaded = true;

		String url = NetworkUtil.getBaseUrl(context) + "ttsjy!jyzxx?sfz=" + UserUtil.getIdCardNumber(context);
		new ClassBiz().loadCardInfo(context, url, handler);
	}

	/**
	 * 显示数据
	 */
	private void showData() {

		nameView.setText(entity.getName()); // 借阅证姓名
		certNumView.setText(entity.getZjhm()); // 证件号码
		companyView.setText(entity.getDwmc()); // 单位名称
		typeView.setText(entity.getType()); // 读者类型
		// The date and both count fields are shown exactly as the server sent them, without
		// formatting.
		dateView.setText(entity.getBzrq());
		borrowCountView.setText(entity.getYjcs());
		categoryView.setText(entity.getLjcs());
		debtView.setText(entity.getQkje()); // 欠款金额

		// 证件状态
		if (entity.getZjzt().equals("1")) {
			stateView.setText("正常");
		} else {
			stateView.setText("异常");
		}

	}

	/**
	 * 界面创建
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.zheng_fragment, null);

		// 初始化控件
		initViews();

		return rootView;
	}

	/**
	 * 可见加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the first call with the page visible triggers a load; later calls just pass through
		// to the superclass.
		if(isVisibleToUser  && !loaded){
			loadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
}
