/*
 * Shows two swipeable pages, each a ListView of RSS items with title and publication date. A row
 * click becomes a Handler message whose code depends on the page and whose obj is the item's link.
 * Pages are built on demand in instantiateItem and removed in destroyItem, and each ListView
 * doubles as its page key.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.RSSItem;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.List;

/**
 * 两页新闻列表；点击第一页的条目发送 what 2，第二页发送 what 5，obj 为链接
 */
public class NewsPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * A fixed-size list of exactly the two constructor arguments, so getCount is always 2 and
     * position is always 0 or 1.
     */
    private final List<List<RSSItem>> pages;
    private final Handler handler;

    public NewsPagerAdapter(Context context, List<RSSItem> first, List<RSSItem> second, Handler handler) {
        this.context = context;
        this.pages = java.util.Arrays.asList(first, second);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the ListView itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position and items are final so the click listener below can capture them; a fresh
        // ListView and adapter are created every time the pager instantiates the page.
        final List<RSSItem> items = pages.get(position);
        ListView list = new ListView(context);
        list.setAdapter(new CommonAdapter<RSSItem>(context, items, R.layout.list_item) {
            @Override
            public void convert(ViewHolder holder, RSSItem item) {
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.detail, item.getPubDate());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                // row indexes this page's items: tapping row 3 on the second page (position 1)
                // sends what 5 with items.get(3).getLink() as obj.
                handler.obtainMessage(position == 0 ? 2 : 5, items.get(row).getLink()).sendToTarget();
            }
        });
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ListView returned by instantiateItem, so the cast always succeeds.
        container.removeView((View) object);
    }
}
