/*
 * Hosts the parking list in a ViewPager with a tab strip. initView fills the shared fragments list
 * and gives it to CarTabAdapter, which serves pages straight from that list. The right title view
 * opens CarSerchActivity for searching.
 */
package com.zalmevex.yb.zksf.view.main.carmanage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.telbelix.mvp.view.BaseActivity;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.main.carmanage.activity.CarSerchActivity;
import com.lzy.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CarManageActivity extends BaseActivity implements  View.OnClickListener{

    @Override
    public int getLayout() {
        return R.layout.car_search_layout;
    }

    /**
     * Returns null, so no presenter is attached to this screen. Its only work here is the click
     * handler for the right title view.
     */
    @Override
    public Presenter initData() {

        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CarSerchActivity.class));
            }
        });



        return null;
    }

    @Override
    public void initView(View view) {
        setTitle("停车管理");

        showSerch();

        // 非首次加载时复用已有的Fragment
        List<Fragment> fragments2= getSupportFragmentManager().getFragments();
        // When the manager restored no fragments, a new CarManageFragment of type 3 is created.
        // Otherwise only the restored CarManageFragment instances are reused, so a recreated
        // screen keeps the same pages instead of adding new ones.
        if (fragments2==null||fragments2.isEmpty()){
            fragments.add(CarManageFragment.newInstance("3"));

        }else {
            for (Fragment fragment:fragments2) {
                if (fragment instanceof CarManageFragment) {
                    fragments.add((CarManageFragment) fragment);
                }
            }

        }

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColor(getResources().getColor(R.color.white));
        tabStrip.setTabPaddingLeftRight(50);


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new CarTabAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }

    /**
     * Shared with CarTabAdapter: its size is the page count and its order is the page order.
     */
    public  List<Fragment> fragments = new ArrayList<>();

    /**
     * Serves each page by position from the fragments list and its title from titles at the same
     * position.
     */
    private class CarTabAdapter extends FragmentPagerAdapter {
        public  String[]  titles = new String[]{"校内车"};

        public CarTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public  Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
