/*
 * Adds nothing to HomePagerAdapter; each page is the Fragment at that position in the given list.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 地图信息面板的分页：每页一个 Fragment
 */
public class MapPageAdapter extends HomePagerAdapter {

    public MapPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
