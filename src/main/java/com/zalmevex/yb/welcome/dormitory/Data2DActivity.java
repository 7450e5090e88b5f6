/*
 * Hosts a DormitoryMapFragment inside R.id.frameLayout with the toolbar hidden. initData supplies
 * fixed zone and file arguments plus the userNum intent extra, and back presses are forwarded to
 * the fragment.
 */
package com.zalmevex.yb.welcome.dormitory;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.github.taltanor.mvp.view.BaseActivity;
import com.zalmevex.yb.welcome.R;

public class Data2DActivity extends BaseActivity {
    DormitoryMapFragment data2DMapFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_3d_map;
    }

    @Override
    public void initView(View parentView) {
        hideToolBar();
    }

    @Override
    public void initData() {
        // After recreation the restored map fragment is kept, so no second one is added.
        data2DMapFragment = (DormitoryMapFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (data2DMapFragment != null) {
            return;
        }
        data2DMapFragment = new DormitoryMapFragment();
        Bundle bundle = new Bundle();
        // zoneid and filePath are fixed strings. userNum is null when the launching intent carries
        // no such extra.
        bundle.putString("zoneid", "1025");
        bundle.putString("filePath", "zksf");
        bundle.putString("userNum", getIntent().getStringExtra("userNum"));
        data2DMapFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, data2DMapFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the fragment's backPress, and super.onBackPressed is not
        // called. Whether the activity closes depends on that method.
        data2DMapFragment.backPress();
    }
}
