/*
 * Lists entries from the mydynamic endpoint for the current user's code, page by page, and opens
 * MessageDetailsActivity for the topic of a tapped entry. onCreate runs initViews and then
 * loadDynamics for page 1 behind a progress dialog. Later swipes call refreshDynamics, which
 * builds the adapter, appends a page or replaces all items depending on whether the adapter exists
 * and on page. The refresh listener and the callbacks share page and hasNext: the listener moves
 * page before the request, and each successful response updates hasNext.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ImageLoader;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.Mydynamic;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.MydynamicChild;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class MyDynamicsActivity extends BaseActivity {
    private Context context;
    private String userCode; // 用户userCode
    private List<MydynamicChild> dynamicList;
    private int page = 1;  //开始加载页面
    private int pageSize = 10; //每页加载的数量
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Empty until the first successful response, so a bottom pull before then still sends a
     * request; the value "0" means there are no further pages.
     */
    private String hasNext = ""; //用户判断数据是否加载完
    CommonAdapter2<MydynamicChild> adapter;

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets to page 1, which refreshDynamics treats as replacing every
                // item.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    refreshDynamics();
                } else if (!hasNext.equals("0")) {
                    page++;
                    refreshDynamics();
                } else {
                    refreshLayout.setRefreshing(false);
                    ToastUtil2.showToast(MyDynamicsActivity.this.context, "没有数据了");
                }
            }
        });
        setTitleText("我的动态");
    }

    private void initAdapter() {
        // The adapter is only created after the first successful load or refresh, with the list
        // the server returned. Until then adapter is null.
        adapter = new CommonAdapter2(context, R.layout.dynamic_item, dynamicList) {
            protected void bindItem(ViewHolder holder, final MydynamicChild item) {
                holder.setText(R.id.tv_name, item.getUsername());
                holder.setText(R.id.reply_content, item.getReplycontent());
                holder.setText(R.id.tv_date, Utils.getInstance().changeDateTime(item.getReplytime()));
                holder.setImage(R.id.user_img, item.getHead(), ImageLoader.getInstance().getOptions(R.drawable.user_img));

                // The detail button and the reply label both open the same topic screen for this
                // entry.
                holder.setOnClickListener(R.id.btn_xiang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyDynamicsActivity.this, MessageDetailsActivity.class);
                        // MessageDetailsActivity reads this extra with getIntExtra, so it must be
                        // an int; parseInt throws NumberFormatException if the topic id is not a
                        // decimal integer string.
                        intent.putExtra("id", Integer.parseInt(item.getTopicid()));
                        startActivity(intent);
                    }
                });

                holder.setOnClickListener(R.id.tv_hui_fu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyDynamicsActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(item.getTopicid()));
                        startActivity(intent);
                    }
                });

            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindItem(holder, (MydynamicChild) item);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 加载动态的前10条数据
     */
    private void loadDynamics() {
        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
        // The user code is read again on every request, not cached from an earlier one.
        userCode = UserUtil.getUserCode(context);
        String url = context.getString(R.string.base_url2) + "service/localBook!mydynamic?usercode=" + userCode + "&page=" + page + "&pageSize=" + pageSize;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                CustomProgressDialog.disMissDialog();
                try {
                    Mydynamic mydynamic = JSON.parseObject(result, Mydynamic.class);
                    // If the status is not "true", no adapter is created and the next refresh
                    // builds it instead.
                    if (mydynamic.getStatus().equals("true")) {
                        hasNext = mydynamic.getHasnext();
                        dynamicList = mydynamic.getData();
                        initAdapter();
                    }
                }catch (Exception e){
                    ToastUtil2.showToast(MyDynamicsActivity.this.context,"数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                CustomProgressDialog.disMissDialog();
                // Stopping the spinner here covers the case where a swipe began while this first
                // load was still running.
                refreshLayout.setRefreshing(false);
                ToastUtil2.showToast(MyDynamicsActivity.this.context, "数据加载失败");
            }
        });
    }

    /**
     * Sends the same request as loadDynamics but shows no progress dialog, because the swipe
     * spinner already shows the activity.
     */
    private void refreshDynamics(){
        userCode = UserUtil.getUserCode(context);
        String url = context.getString(R.string.base_url2) + "service/localBook!mydynamic?usercode=" + userCode + "&page=" + page + "&pageSize=" + pageSize;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before parsing, so it ends even when parsing throws.
                refreshLayout.setRefreshing(false);
                try {
                    Mydynamic mydynamic = JSON.parseObject(result, Mydynamic.class);
                    if (mydynamic.getStatus().equals("true")) {
                        hasNext = mydynamic.getHasnext();
                        // While the first load has not produced an adapter, a refresh result
                        // builds it. page != 1 appends a further page, and page 1 replaces
                        // everything.
                        if (adapter == null) {
                            dynamicList = mydynamic.getData();
                            initAdapter();
                        } else {
                            // For example, after page 2 is shown, a bottom pull sets page 3 and
                            // its items are added after those already listed.
                            if (page != 1) {
                                adapter.addAll(mydynamic.getData());
                            } else {
                                adapter.replaceAll(mydynamic.getData());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // On failure, page steps back from any value already advanced by the bottom pull.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentWithColor(R.layout.activity_my_dynamics, R.color.white);
        context = this;
        initViews();
        loadDynamics();
    }

    /**
     * A message whose what is -1 closes the dialog, stops the spinner and shows a failure toast;
     * any other what value is ignored. The no-argument Handler binds to the looper of the thread
     * that creates the activity, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    CustomProgressDialog.disMissDialog();
                    refreshLayout.setRefreshing(false);
                    ToastUtil2.showToast(context, "数据加载失败");
                    break;
            }
        }
    };

}
