/*
 * Shows a paged news list in an ExpandableListView, where each group is an item with its own child
 * items, and lets a SwipyRefreshLayout refresh or extend it. onCreateView sets up the views, binds
 * click listeners and calls loadPage for page 1, and loadPage requests with reply code 50. The
 * handler parses a code-50 reply into the parallel lists picItems and childItems, then either
 * posts code 1 to build a new adapter or hands the lists to the existing one. A top pull resets
 * page to 1 and clears noMoreData, a bottom pull advances page, and code 0 steps it back.
 */
package com.zalmevex.yb.zksf.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.NewsExpandableAdapter;
import com.zalmevex.yb.zksf.model.http.HttpHelper;
import com.zalmevex.yb.zksf.model.entity.PicEntity;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.view.web.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块
 * 新闻中心
 */
public class NewsFragmentActivity extends Fragment {


    private View rootView;

    private ExpandableListView listView;

    /**
     * Both stay null until the first code-50 reply whose state is "true".
     */
    private List<PicEntity> picItems;
    private List<List<PicEntity>> childItems;

    private Context appContext;

    private NewsExpandableAdapter expandableAdapter;

    private SwipyRefreshLayout refreshLayout;

    /**
     * Set by a "01" reply and cleared only by a top pull; while set, a bottom pull stops the
     * spinner and shows a toast instead of requesting.
     */
    private boolean noMoreData = false;


    /**
     * Page number sent by loadPage; example: it starts at 1, a bottom pull makes it 2, a code-0
     * reply returns it to 1, and a top pull sets 1 again.
     */
    int page = 1;//分页页码
    /**
     * Code 50 carries list data, 1 builds the adapter, 0 is also posted here when state is neither
     * "true" nor "01", and -1 follows an unparsable reply.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomProgressDialog.disMissDialog();
                    rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // A failed page is asked for again by the next bottom pull.
                    if (page > 1) {
                        page--;
                    }
                    break;
                case 1:
                    // A new adapter is made on each code 1, so after a top pull only page 1 is
                    // shown and every group is expanded again.
                    expandableAdapter = new NewsExpandableAdapter(appContext, picItems, childItems, listView);
                    listView.setAdapter(expandableAdapter);
                    for (int i = 0; i < picItems.size(); i++) {
                        listView.expandGroup(i);//默认展开每一个组
                    }
                    break;
                case 50:
                    try {
                        CustomProgressDialog.disMissDialog();
                        refreshLayout.setRefreshing(false);
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String str = jsonObject.getString("state");
                        if (str.equals("true")) {
                            // A page-1 reply replaces both lists, and later pages append their
                            // groups to them. childItems.get(i) is always the child list of
                            // picItems.get(i), because both lists grow once per group.
                            if (page == 1 || picItems == null || childItems == null) {
                                // Example: if page 1 brings 5 groups they sit at indexes 0 to 4; a
                                // page-2 reply with 3 groups appends them at 5 to 7, and
                                // childItems grows in the same steps.
                                picItems = new ArrayList<PicEntity>();
                                childItems = new ArrayList<List<PicEntity>>();
                            }

                            JSONArray result = jsonObject.getJSONArray("data");//获取json数组
                            List<PicEntity> childList;
                            String id, img, title;
                            for (int a = 0; a < result.length(); a++) {
                                childList = new ArrayList<PicEntity>();

                                JSONObject obj = result.getJSONObject(a);

                                // getString throws JSONException when a key is missing, which
                                // abandons the rest of the page and goes to the -1 branch.
                                id = obj.getString("id");
                                img = obj.getString("img");
                                title = obj.getString("title");
                                PicEntity entity = new PicEntity(id, img, title, null);
                                picItems.add(entity);

                                //接下来获取对应组里面的信息列表
                                JSONArray childArray = obj.getJSONArray("datas");
                                // Children use the same three keys; a group whose "datas" array is
                                // empty still gets an empty child list, so indexes stay paired.
                                for (int b = 0; b < childArray.length(); b++) {
                                    JSONObject obj2 = childArray.getJSONObject(b);

                                    id = obj2.getString("id");
                                    img = obj2.getString("img");
                                    title = obj2.getString("title");
                                    childList.add(new PicEntity(id, img, title, null));

                                }
                                childItems.add(childList);
                            }
                            // Page 1, or any page when no adapter exists yet, creates the adapter.
                            // Other pages hand their lists to the existing adapter.
                            if (page == 1 || expandableAdapter == null) {
                                //初始化数据
                                Message loadMessage = new Message();
                                loadMessage.what = 1;
                                // Adapter creation is posted as code 1 rather than done inline, so
                                // it runs after this message has finished building the lists.
                                messageHandler.sendMessage(loadMessage);
                            } else {
                                //刷新数据
                                expandableAdapter.setData(picItems, childItems);
                                expandableAdapter.refresh(listView);
                            }
                        } else if (str.equals("01")) {
                            //没有更多数据
                            noMoreData = true;
                        } else {
                            // Any other state is handled like a failed request, which also steps
                            // page back.
                            messageHandler.sendEmptyMessage(0);
                        }
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

                    } catch (JSONException e1) {
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                        //发送无数据消息
                        messageHandler.sendEmptyMessage(-1);
                        e1.printStackTrace();
                    }
                    break;
                case -1:
                    ToastUtil2.show(appContext, "暂无数据");
                    break;
                default:
                    break;
            }
        }
    };

    private void bindListeners() {

        // Built once when the listeners are bound; each click appends the info id the adapter
        // reports for that row.
        final String linkPrefix = appContext.getString(R.string.base_url) + "mobile/infoListManage_view?infoid=";

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                startActivity(new Intent(appContext, WebActivity.class)
                        .putExtra("title", "资讯详情")
                        .putExtra("linkUrl", linkPrefix + expandableAdapter.getChildInfoId(groupPosition, childPosition)));
                return true;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // Returning true consumes long presses, so no further long-click handling runs.
                return true;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                startActivity(new Intent(appContext, WebActivity.class)
                        .putExtra("title", "资讯详情")
                        .putExtra("linkUrl", linkPrefix + expandableAdapter.getGroupInfoId(groupPosition)));
                // Returning true consumes the tap, so the group does not collapse or expand and
                // stays as code 1 left it.
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });
    }


    private void initViews() {
        // Created before the first request; codes 0 and 50 call disMissDialog to close it.
        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");

        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_view);
        listView = (ExpandableListView) rootView.findViewById(R.id.content_view);

        listView.setGroupIndicator(null);//隐藏左边列表小箭头

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    noMoreData = false;
                    page = 1;
                    //刷新第一页
                    loadPage();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (noMoreData) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(appContext, "当前已经是最后一条", Toast.LENGTH_SHORT).show();
                    } else {
                        // page is stepped back when a request fails (what 0). After "01" only a
                        // top pull resets it to 1.
                        page++;
                        loadPage();
                    }
                }
            }
        });


    }


    public void loadPage() {
        // Example: with page 2 the query ends in "pageSize=5&page=2&cid=0"; page size and category
        // are fixed.
        String urlStr = appContext.getString(R.string.base_url) + "mobile/infoListManage_mobilelist?pageSize=" + 5 + "&page=" +
                page + "&cid=" + 0;
        Log.i("info", urlStr);
        HttpHelper.request(appContext, messageHandler, urlStr,
                true,
                50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            rootView = inflater.inflate(R.layout.activity_expandablelistview, null);

            appContext = getActivity().getApplicationContext();


            initViews();

            bindListeners();

            // Page 1 is requested only after the views and listeners exist, since the reply
            // handler uses refreshLayout, listView and rootView.
            loadPage();
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, and whatever rootView holds is
            // still returned.
            e.printStackTrace();
        }

        return rootView;

    }


    @Override
    public void onPause() {
        Log.i("info", "onPause");
        super.onPause();
    }
}
