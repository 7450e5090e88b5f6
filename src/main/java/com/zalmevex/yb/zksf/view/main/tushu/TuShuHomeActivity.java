/*
 * Hosts the three library pages, news, borrowing list and card details, in a ViewPager with a
 * radio-button tab bar kept in step both ways: a tab click sets the page and a page change checks
 * the tab. All three fragments are created once in initViews with this activity as their context.
 * onPause and onResume forward to the push and analytics SDKs, and onRestart restarts the news
 * banner's auto-scroll, which the fragment shut down in its onStop.
 */
package com.zalmevex.yb.zksf.view.main.tushu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.HomePagerAdapter;
import com.zalmevex.yb.zksf.model.util.SysApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书首页
 */
public class TuShuHomeActivity extends FragmentActivity implements View.OnClickListener{

    // 界面控件
	private RadioButton newsTab;
	private RadioButton borrowTab;
	private RadioButton certTab;
	private ViewPager viewPager;

	// 数据管理
	private HomePagerAdapter fragmentAdapter;
	private List<Fragment> fragments;

	// 资讯信息
	private TuNotifyFragment newsFragment;

	private Context context;

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// 初始化控件
		newsTab = (RadioButton) findViewById(R.id.home_rb0);
		borrowTab = (RadioButton) findViewById(R.id.home_rb1);
		certTab = (RadioButton) findViewById(R.id.home_rb2);
		newsTab.setText("新闻中心");
		borrowTab.setText("我的借阅");
		certTab.setText("借阅证");
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// 初始化页面数据
		fragments = new ArrayList<Fragment>();
		// Kept in a field so onRestart can restart its banner.
		newsFragment = new TuNotifyFragment(context);
		fragments.add(newsFragment);
		fragments.add(new TuJieYuFragment(context));
		fragments.add(new TuZhengFragment(context));

		// ViewPager适配器
		fragmentAdapter = new HomePagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(fragmentAdapter);
		// With three pages, a limit of 3 keeps every fragment alive, so none is rebuilt and the
		// load-once flags of the other two stay in effect.
		viewPager.setOffscreenPageLimit(3);

		newsTab.setOnClickListener(this);
		borrowTab.setOnClickListener(this);
		certTab.setOnClickListener(this);

		// 绑定监听器
		bindListeners();

		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		// 导航栏左右滑动监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 2 match the order in which the fragments were added.
				if (position == 0) {
					newsTab.setChecked(true);
				} else if (position == 1) {
					borrowTab.setChecked(true);
				} else if (position == 2) {
					certTab.setChecked(true);
				}
			}
		});

		// 返回按钮监听
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 新闻中心
		case R.id.home_rb0:
			viewPager.setCurrentItem(0);
			break;
		// 我的借阅
		case R.id.home_rb1:
			viewPager.setCurrentItem(1);
			break;
		// 借阅证
		case R.id.home_rb2:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Activity创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tushu);
		// context must be set before initViews, which hands it to the fragments; a failure during
		// setup is printed, not rethrown.
		try {
			context = this;
			
			// 初始化控件
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			// 极光统计
			JPushInterface.onPause(context);
			MobclickAgent.onPause(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// onRestart only follows onStop, where the news fragment shut its scheduler, so a new one
		// is started here.
		newsFragment.startAutoScroll();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		try {
			// 极光统计
			JPushInterface.onResume(context);
			MobclickAgent.onResume(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
