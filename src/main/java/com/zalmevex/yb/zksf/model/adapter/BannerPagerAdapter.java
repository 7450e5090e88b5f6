/*
 * Pager adapter over a fixed list of ImageViews. Each page adds its own view to the container and
 * returns that view as the page key, so isViewFromObject compares by identity.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图：每页一张图片
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final List<ImageView> views;

    public BannerPagerAdapter(Context context, List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
