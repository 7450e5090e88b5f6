/*
 * Lists school notices in pages through NotifyPresenter and opens a notice in the in-app web page
 * when it is tapped. Pulling down reloads page 1 and pulling up asks for the page after page. The
 * presenter answers through getData or getDataError, and only a successful answer moves page, so
 * page tracks the last page actually loaded.
 */
package com.zalmevex.yb.zksf.modules.notify;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.notify.bean.NotifyBean;
import com.zalmevex.yb.zksf.modules.notify.presenter.NotifyPresenter;
import com.zalmevex.yb.zksf.modules.notify.viewinterface.NotifyInterface;
import com.zalmevex.yb.zksf.view.web.WebActivity;

import java.util.List;

/**
 * 学校通知：下拉刷新第一页，上拉加载下一页，点击打开通知网页
 */
public class NotifyFragment extends BaseFragment implements NotifyInterface {
    private NotifyPresenter presenter;
    private QuickAdapter<NotifyBean.NotifyDataBean> adapter;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Starts at 1 to match the first request made in initData; only getData changes it.
     */
    private int page = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_notify;
    }

    @Override
    public void initView(View view) {
        presenter = new NotifyPresenter(this);
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_view);
        adapter = new QuickAdapter<NotifyBean.NotifyDataBean>(getContext(), R.layout.notify_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, NotifyBean.NotifyDataBean item) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.time, item.getTime());
            }
        };
        listView.setAdapter(adapter);
        // The link is a fixed notice-view address with the tapped item's id appended. position
        // indexes the adapter, so it matches whatever replaceAll or addAll last put there.
        listView.setOnItemClickListener((parent, v, position, id) -> startActivity(new Intent(getActivity(), WebActivity.class)
                .putExtra("linkUrl", "http://map.campus.example/ischool/mobile/notifyManage_view?id=" + adapter.getItem(position).getId())
                .putExtra("title", "学校通知")));
        refreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                presenter.getData(true, 1);
            } else {
                // Requests page + 1 without changing page. With page 3 this asks for 4, and page
                // becomes 4 only when that answer succeeds, so a failed load asks for 4 again next
                // time.
                presenter.getData(false, page + 1);
            }
        });
    }

    @Override
    public void initData() {
        presenter.getData(true, 1);
    }

    @Override
    public void getData(List<NotifyBean.NotifyDataBean> list, boolean isRefresh, boolean isSuccess) {
        // The spinner is stopped before any branch so it ends for every outcome, including an
        // unsuccessful answer.
        refreshLayout.setRefreshing(false);
        if (isSuccess) {
            if (isRefresh) {
                page = 1;
                adapter.replaceAll(list);
            } else {
                page++;
                adapter.addAll(list);
            }
        } else if (!isRefresh) {
            ToastUtil.showShort(getContext(), "已无更多数据");
        }
    }

    @Override
    public void getDataError(boolean isRefresh) {
        refreshLayout.setRefreshing(false);
        // Neither page nor the list changes here, so the next pull repeats the same request.
        ToastUtil.showShort(getContext(), "加载失败");
    }
}
