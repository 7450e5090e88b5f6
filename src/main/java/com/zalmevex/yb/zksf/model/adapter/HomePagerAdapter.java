/*
 * Tab pages backed by a list of Fragments supplied by the caller. The list is held as given, so
 * its order sets the tab order and its size sets the page count.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡页面：每页一个 Fragment
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
