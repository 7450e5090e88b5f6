/*
 * Hosts three fragments in a ViewPager with three radio buttons kept in step in both directions.
 * Tapping a button calls setCurrentItem through onClick, and swiping checks the matching button in
 * onPageSelected. onCreate sets ctx before initViews because initViews and the lifecycle callbacks
 * pass ctx to UserUtil, JPush and MobclickAgent. onResume and onPause forward to JPush and Umeng
 * analytics, and exceptions there are printed and swallowed so the lifecycle call still reaches
 * super.
 */
package com.zalmevex.yb.zksf.view.main.center;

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
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.fragment.HomeFragmentGif;
import com.zalmevex.yb.zksf.view.fragment.HomeFragmentJobs;
import com.zalmevex.yb.zksf.view.fragment.NewsFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity implements View.OnClickListener{
	private List<Fragment> fragments;
	private HomePagerAdapter adapter;
	private RadioButton rb0,rb1,rb2;
	private ViewPager mViewPager;
	private HomeActivity ctx;
	
	private void initViews() throws Exception {
		rb0=(RadioButton) findViewById(R.id.home_rb0);
		rb1=(RadioButton) findViewById(R.id.home_rb1);
		rb2=(RadioButton) findViewById(R.id.home_rb2);
		mViewPager=(ViewPager)findViewById(R.id.viewPager);
        fragments=new ArrayList<Fragment>();//把 Fragment 添加到 List 集合里面
        // The order in this list fixes the page indexes 0 to 2 that onClick and onPageSelected map
        // to rb0 to rb2, so a reorder must change all three places.
        fragments.add(new NewsFragmentActivity()); //选项卡1
        fragments.add(new HomeFragmentGif()); //选项卡2
        fragments.add(new HomeFragmentJobs());  //选项卡3
        adapter=new HomePagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit of 2 set next keeps both neighbours of any page alive, so with three
        // pages none of the fragments is torn down while swiping.
        mViewPager.setAdapter(adapter);
        // 预加载页面
        mViewPager.setOffscreenPageLimit(2);
		// When a user is logged in, map_back is hidden; its click listener set below does nothing
		// either way.
		if(UserUtil.getLoginUser(ctx)!=null)
			findViewById(R.id.map_back).setVisibility(View.GONE);
        rb0.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        setListeners();
        // Registers this activity with the SysApplication singleton's activity list.
        SysApplication.getInstance().addActivity(this);
	}
	
	private void setListeners() {
		findViewById(R.id.news_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.map_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// setChecked does not fire the buttons' OnClickListener, so checking a button here
				// does not call setCurrentItem again and cause a loop.
				if (arg0 == 0) {
					rb0.setChecked(true);

				} else if (arg0 == 1) {
					rb1.setChecked(true);
				} else if (arg0 == 2) {
					rb2.setChecked(true);
				} 
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_rb0:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.home_rb1:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.home_rb2:
			mViewPager.setCurrentItem(2);
			break;
		}
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android throws if a
		// window feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mains);
		try {
			// ctx is set first because initViews passes it to UserUtil.getLoginUser.
			ctx=this;
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// These are paired with the onResume calls; a failure here is only printed, so
			// super.onPause still runs.
			JPushInterface.onPause(ctx);
	        MobclickAgent.onPause(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

	@Override
	protected void onResume() {
		try {
			JPushInterface.onResume(ctx);
			MobclickAgent.onResume(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}


	
}
