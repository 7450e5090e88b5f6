/*
 * Hosts a map fragment full-screen: on first creation it builds a DormitoryMapFragment with a
 * fixed zone id, a module path and the launching intent's "bean" extra, and adds it to the frame
 * layout; back presses go to the fragment.
 */
package com.zalmevex.yb.zksf.view.main.dormitory;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.yb.zksf.R;

public class Data2DActivity extends BaseActivity {
	/**
	 * Set in initData to either the restored fragment or a new one; onBackPressed calls it without
	 * a null check.
	 */
	DormitoryMapFragment mapFragment;
	@Override
	public int getLayout() {
		return R.layout.activity_3d_map;
	}

	@Override
	public Presenter initData() {
		// After recreation the restored map fragment is kept, so no second one is added.
		mapFragment = (DormitoryMapFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
		if (mapFragment != null) {
			// Both paths return null, so this activity supplies no Presenter.
			return null;
		}
		mapFragment = new DormitoryMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("zoneid", "1025");// 宿舍所在地图id
		bundle.putString("filePath", "zksf");// 传入模块信息
		// Passes the launching intent's "bean" extra through unchanged; it is null when the intent
		// has none.
		bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
		mapFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.frameLayout, mapFragment);
		transaction.commit();
		return null;
	}

	@Override
	public void initView(View view) {
		hideToolBar();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether the screen closes is up to the
		// fragment's goBack.
		mapFragment.goBack();
	}
}
