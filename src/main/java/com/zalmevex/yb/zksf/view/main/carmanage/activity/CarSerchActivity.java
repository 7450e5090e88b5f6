/*
 * Hosts a search screen with a search box and a two-page swipeable pager, and each page holds its
 * own CarSerchFragment. initView finds the views and either reuses fragments the FragmentManager
 * already holds or creates two new ones, then binds them to the pager and tab strip. initData then
 * keeps the selected page in currentPage. The search button sends the entered keyword as page 1 to
 * the fragment of the selected page, and that fragment reads currentPage back to choose which list
 * it requests.
 */
package com.zalmevex.yb.zksf.view.main.carmanage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.telbelix.mvp.view.BaseActivity;
import com.github.telbelix.presenter.Presenter;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.lzy.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CarSerchActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
    private RelativeLayout titleLayout;
    private EditText searchEdit;
    private IconView searchBtn;
    private IconView searchDelBtn;
    private IconView backBtn;

    /**
     * Pages in adapter order: index 0 is onlineFragment and index 1 is campusFragment.
     * CarPagerAdapter reads this list directly for its items and count.
     */
    public List<Fragment> fragments = new ArrayList<>();


    private ViewPager viewPager;
    private LinearLayout rightLayout;

    private CarSerchFragment onlineFragment;
    private CarSerchFragment campusFragment;

    /**
     * Index of the selected pager page, updated by onPageSelected. A value of 0 sends searches to
     * onlineFragment and any other value to campusFragment, and CarSerchFragment.loadData reads it
     * too.
     */
    public int currentPage = 0;

    @Override
    public int getLayout() {

        return R.layout.car_search_layout;
    }

    @Override
    public Presenter initData() {

        // viewPager is assigned in initView, so initView must run before this; otherwise this call
        // throws a NullPointerException.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }
        });
        return null;
    }

    @Override
    public void initView(View view) {
        hideToolBar();
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleLayout.setVisibility(View.VISIBLE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchBtn = (IconView) findViewById(R.id.search_btn);
        searchDelBtn = (IconView) findViewById(R.id.search_del);
        backBtn = (IconView) findViewById(R.id.back);

        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);

        searchBtn.setOnClickListener(this);
        searchDelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);

        // After the activity is recreated, the FragmentManager may already hold the earlier
        // fragments, and reusing them keeps the pager from adding a second pair.
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        if (list == null || list.isEmpty()) {
            onlineFragment = new CarSerchFragment();
            campusFragment = new CarSerchFragment();
            fragments.add(onlineFragment);
            fragments.add(campusFragment);
        } else {
            // The first CarSerchFragment found becomes onlineFragment and any later one becomes
            // campusFragment, so the order of the returned list decides which page each fragment
            // fills.
            for (Fragment fragment : list) {
                if (fragment instanceof CarSerchFragment) {
                    fragments.add((CarSerchFragment) fragment);
                    if (onlineFragment == null) {
                        onlineFragment = (CarSerchFragment) fragment;
                    } else {
                        campusFragment = (CarSerchFragment) fragment;
                    }
                }
            }
        }
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColor(getResources().getColor(R.color.white));
        tabStrip.setTabPaddingLeftRight(50);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        CarPagerAdapter adapter = new CarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_del:
                searchEdit.setText("");
                break;
            case R.id.search_btn:
                //搜索
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtil2.showToast(getContext(), "请输入搜索关键字");
                    break;
                }
                // Page 1 makes the fragment reset that tab's page count and no-more flag before it
                // loads.
                if (currentPage == 0) {

                    onlineFragment.loadData(1, searchEdit.getText().toString());
                } else {

                    campusFragment.loadData(1, searchEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // rightLayout shows only while the box holds text; for example, it hides again once
        // search_del clears the box.
        if (TextUtils.isEmpty(s.toString())) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    private class CarPagerAdapter extends FragmentPagerAdapter {

        public CarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles match fragments by position: 0 is the online page and 1 is the campus page.
         */
        public String[] titles = new String[]{"网约车", "校内车"};

        @Override
        public Fragment getItem(int position) {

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
