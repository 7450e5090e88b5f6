/*
 * Shows the user's sign records as a paged list, with pull-down to reload and pull-up for the next
 * page. loadRecords requests the current page with SignActivity's static studentNum and baseUrl
 * and parses the reply with fastjson. Status "01" replaces the list for page 1 or appends for
 * later pages, and advances page. A later page with any other status sets noMoreData, which blocks
 * pull-up until a top refresh resets it.
 */
package com.zalmevex.yb.zksf.view.main.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.entity.BaseStateBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class SignRecord extends BaseActivity {
  /**
   * Backs the adapter, which replaces or appends to its contents.
   */
  private List<SignEntity> records = new ArrayList<>();
  private CommonAdapter2<SignEntity> adapter;
  private ListView recordList;
  private SwipyRefreshLayout refreshLayout;
  private Context context;
  private int page = 1;
  private int pageSize = 10;
  private boolean noMoreData = false;

  private void setListeners() {
    refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Resets the page and the end flag before loading, so the page-1 response replaces the
        // list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
          page = 1;
          noMoreData = false;
          loadRecords();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
          if (noMoreData) {
            refreshLayout.setRefreshing(false);
            ToastUtil2.show(context, "已无更多数据!");
          } else {
            loadRecords();
          }
        }
      }
    });
    recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      }
    });
  }

  private void loadRecords() {
    // Captures the page at call time, so the callback chooses replace or append and the next page
    // from the page actually requested; e.g. a successful page 3 sets page to 4.
    final int requestPage = page;
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(SignActivity.baseUrl)
        .append("mobile/signManage_weeklist?sign.zgh=")
        .append(SignActivity.studentNum)
        .append("&page=")
        .append(page)
        .append("&pageSize=")
        .append(pageSize);
    HttpClient.getInstance().request(getContext(), urlBuilder.toString(), new HttpCallback() {
      @Override
      public void onFailure(Throwable t, boolean islogin) {
        refreshLayout.setRefreshing(false);
        ToastUtil2.show(context, "暂无数据");
      }

      @Override
      public void onSuccess(String t) {
        refreshLayout.setRefreshing(false);
        BaseStateBean<SignEntity> baseState =
            JSON.parseObject(t, new TypeReference<BaseStateBean<SignEntity>>() {
            });
        if (baseState.getStatus().equals("01")) {
          if (requestPage == 1) {
            adapter.replaceAll(baseState.getData());
          } else {
            adapter.addAll(baseState.getData());
          }
          page = requestPage + 1;
        } else {
          // An empty first page only shows a toast and keeps any rows already shown; an empty
          // later page marks the end of the data.
          if (requestPage == 1) {
            ToastUtil2.show(context, "暂无数据");
          } else {
            noMoreData = true;
            ToastUtil2.show(context, "已无更多数据");
          }
        }
      }
    });
  }

  private void initView() {
    setTitleText("签到记录");
    recordList = (ListView) findViewById(R.id.sign_record_lv);
    refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
    // Each row shows only the record's posttime.
    adapter =
        new CommonAdapter2<SignEntity>(getContext(), R.layout.sign_list_item, records) {
          @Override
          protected void convert(ViewHolder holder, SignEntity item) {
            holder.setText(R.id.item_tv, item.getPosttime());
          }
        };
    recordList.setAdapter(adapter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflateContentLayout(R.layout.sign_record);
    // Cached for the toasts shown from the request callbacks.
    context = getContext();
    initView();
    setListeners();
    loadRecords();
  }
}
