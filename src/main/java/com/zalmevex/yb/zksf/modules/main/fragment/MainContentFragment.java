/*
 * Grid of module titles for one home-page section; tapping a cell opens WebActivity with that
 * module's address and title as the "linkUrl" and "title" extras. The list arrives through
 * newInstance or upData, and initView builds the adapter from whichever list is held at that
 * moment.
 */
package com.zalmevex.yb.zksf.modules.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lzy.widget.HeaderScrollHelper;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.main.bean.MainTextBean;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个分栏：该栏的模块，点击打开模块网页
 */
public class MainContentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    private List<MainTextBean> list = new ArrayList<>();
    private QuickAdapter<MainTextBean> adapter;
    private GridView gridView;

    public static MainContentFragment newInstance(List<MainTextBean> list) {
        MainContentFragment fragment = new MainContentFragment();
        fragment.list = list;
        return fragment;
    }

    /**
     * Before initView runs, the adapter is null, so only the field changes and initView later
     * shows the new list; after that, the adapter's contents are replaced as well.
     */
    public void upData(List<MainTextBean> list) {
        this.list = list;
        if (adapter != null) adapter.replaceAll(list);
    }

    @Override
    public int getLayout() {
        return R.layout.lp_fragment_main_content;
    }

    @Override
    public void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new QuickAdapter<MainTextBean>(getContext(), R.layout.lp_main_content_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MainTextBean item) {
                helper.setText(R.id.title, item.getTitle());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            // Reads the item from the adapter, so each click matches what the grid currently
            // shows.
            MainTextBean item = adapter.getItem(position);
            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("linkUrl", item.getWebUrl()).putExtra("title", item.getTitle()));
        });
    }

    @Override
    public void initData() {

    }

    /**
     * HeaderScrollHelper reads this view to track the grid's scrolling; it is null until initView
     * has run.
     */
    @Override
    public View getScrollableView() {
        return gridView;
    }
}
