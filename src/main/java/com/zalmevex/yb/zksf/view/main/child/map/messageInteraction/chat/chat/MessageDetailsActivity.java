/*
 * Shows one topic with its replies and lets the user post a reply either to the topic or to a
 * listed reply. onCreate builds the views, then the adapter, then requests the detail, and the
 * detail response fills the header view and appends the first replies. Swipe refreshes fetch
 * further reply pages into the same dataList that backs the adapter. A tap on a row picks the
 * reply target by setting replyType, replyId and selectedPosition, which the reply button reads
 * both when it posts and when it places the returned reply in dataList.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.entity.MsgDataBean;
import com.zalmevex.yb.zksf.model.entity.MsgDetailsBean;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ImageLoader;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 信息详情
 */
public class MessageDetailsActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Set to the activity itself in onCreate, and used for resources, requests and toasts.
     */
    private Context context;
    /**
     * Inflated once and added as the ListView header, so every list position is one higher than
     * the matching dataList index.
     */
    private View headerView;
    private ListView listView;
    private SwipyRefreshLayout refreshLayout;
    private LinearLayout topLayout;
    private ImageView headImg;
    private TextView userName;
    private TextView contentText;
    private TextView buildName; //地点
    private TextView timeText;
    private TextView showNumber;
    private CommonAdapter2<MsgDetailsBean> adapter;
    /**
     * The replies the screen works on; each change is pushed to the adapter with replaceAll, so
     * this list is the one that must be edited.
     */
    private List<MsgDetailsBean> dataList;
    private EditText editText;
    private Button replyBtn;

    private String topicId;
    private String replyId;
    /**
     * Next reply page for loadReplies to request. It starts at 2 because loadDetail already
     * fetched the first 10 replies with the topic, and it only rises when the server reports more.
     */
    private int page = 2;
    /**
     * 1 replies to the topic and 2 to a reply; it starts at 1, so sending without tapping any row
     * targets the topic.
     */
    private int replyType = 1;
    /**
     * ListView position of the last tapped row, header included, so 0 means the header.
     */
    private int selectedPosition = 0;
    /**
     * Set when the server answers hasNext "0"; a bottom pull then shows a toast instead of
     * requesting.
     */
    private boolean noMoreData = false;

    /**
     * Runs only after the detail response has status "true"; it fills the header views and appends
     * the bundled replies to dataList.
     */
    private void showTopic(MsgDataBean msgData){
        // Kept so that a type 1 reply can send it as its id parameter.
        topicId = msgData.getTopicid();
        //判断数据是否全部加载
        if (msgData.getHasNext().equals("0")) {
            noMoreData = true;
        }
        //图像
        ImageLoader.getInstance().display(headImg,msgData.getHead());
        //用户名
        userName.setText(msgData.getUsername());
        //内容
        contentText.setText(msgData.getContent());
        //地点
        buildName.setText(msgData.getAddress());
        //日期
        timeText.setText(Utils.getInstance().formatDateTime(msgData.getPosttime()));
        //浏览量
        showNumber.setText("浏览:" + msgData.getClicks() + "次");
        //评论加载到ListView
        dataList.addAll(msgData.getData());
        adapter.replaceAll(dataList);
    }

    private void bindListeners(){
        //点击评论
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so it targets the topic; any other position p
                // maps to adapter item p-1, e.g. position 3 is item 2.
                selectedPosition = position;
                if (position == 0){
                    replyType = 1;
                    editText.setHint("回复主题:");
                }else {
                    replyType = 2;
                    // Reply type 2 sends this reply's id; the topic id stays for type 1.
                    replyId = ((MsgDetailsBean) adapter.getItem(position-1)).getReplyid();
                    editText.setHint("回复"+((MsgDetailsBean) adapter.getItem(position-1)).getUsername()+":");
                }
            }
        });

        //监听回复按钮
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is refused; text made only of spaces is still sent.
                if (editText.getText().toString().equals("")) {
                    ToastUtil2.showToast(context,"回复内容不允许为空");
                } else {
                    // The "id" parameter holds the topic id for type 1 and the tapped reply's id
                    // for type 2.
                    CustomProgressDialog.createDialog(getActivity(), "提交中,请稍后...");
                    //提交数据
                    String url = context.getString(R.string.base_url2)+"service/localBook!reply";
                    RequestParams params = new RequestParams(url);
                    params.addQueryStringParameter("type", replyType + "");
                    params.addQueryStringParameter("id",replyType == 1 ? topicId : replyId);
                    params.addQueryStringParameter("content",editText.getText().toString());
                    params.addQueryStringParameter("usercode", UserUtil.getUserCode(context));
                    HttpClient.getInstance().post(context, params, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            CustomProgressDialog.disMissDialog();
                            // The response is parsed as a single reply bean, and that bean is what
                            // gets shown as the new reply.
                            MsgDetailsBean data = JSON.parseObject(result,MsgDetailsBean.class);
                            if (data.getStatus().equals("true")){
                                editText.setText("");
                                ToastUtil2.showToast(context, data.getMsg());
                                // The new reply goes just below the tapped reply: tapping position
                                // 3 targets item 2, and inserting at index 3 places it right after
                                // that item. A topic reply (position 0), or a position at or past
                                // the list size (for example after a top refresh shortened
                                // dataList), appends it at the end instead.
                                if (selectedPosition >= dataList.size() || selectedPosition == 0) {
                                    dataList.add(data);
                                } else {
                                    dataList.add(selectedPosition, data);
                                }
                                adapter.replaceAll(dataList);
                            }else {
                                ToastUtil2.showToast(context, "评论失败");
                            }
                        }
                        @Override
                        public void onFailure(Throwable ex, boolean isOnCallback) {
                            CustomProgressDialog.disMissDialog();
                            ToastUtil2.showToast(context, "评论失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载评论
     */
    private  void loadReplies(){
        // Requests the page held in page, 10 replies per page, for the topic id from the intent
        // extra "id", which falls back to 1 when the extra is absent.
        String url = context.getString(R.string.base_url2)+"service/localBook!replyList?topicid="+getIntent().getIntExtra("id",1)+"&&page="+page+"&pageSize="+10;
        RequestParams params = new RequestParams(url);
        HttpClient.getInstance().post(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog and the spinner are stopped first, so both end even when the
                    // parsing below throws.
                    CustomProgressDialog.disMissDialog();
                    refreshLayout.setRefreshing(false);
                    MsgDataBean data = JSON.parseObject(result, MsgDataBean.class);
                    if (data.getStatus().equals("true")) {
                        //判断数据是否全部加载
                        if (data.getHasNext().equals("0")) {
                            noMoreData = true;
                            ToastUtil2.showToast(context, "已无更多数据");
                        } else {
                            page++;
                        }
                        dataList.addAll(data.getData());
                        adapter.replaceAll(dataList);
                    } else {
                        ToastUtil2.showToast(context, "数据获取失败");
                    }
                } catch (Exception e) {
                    ToastUtil2.showToast(context, "数据异常");
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                CustomProgressDialog.disMissDialog();
                refreshLayout.setRefreshing(false);
                ToastUtil2.showToast(context, "数据获取失败");
            }
        });
    }

    /**
     * 加载详情的第一页数据
     */
    private void loadDetail(){
        CustomProgressDialog.createDialog(getActivity(),"加载中,请稍后...");
        // replys=10 fetches the first 10 replies together with the topic, the same page size that
        // loadReplies uses.
        String url = context.getString(R.string.base_url2)+"service/localBook!detail?topicid="+getIntent().getIntExtra("id",1)+"&replys="+10;
        final RequestParams params = new RequestParams(url);
        // The request cache max age is 1000*60 ms, which is one minute.
        params.setCacheMaxAge(1000*60L);
        HttpClient.getInstance().get(context,params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                CustomProgressDialog.disMissDialog();
                MsgDataBean msgData = JSON.parseObject(result,MsgDataBean.class);
                // If parsing returns null or the status is not "true", the header stays empty and
                // no toast is shown.
                if (msgData != null) {
                    if (msgData.getStatus().equals("true")) {
                        showTopic(msgData);
                    }
                }
            }
            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                CustomProgressDialog.disMissDialog();
                ToastUtil2.showToast(context, "数据获取失败");
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        dataList = new ArrayList<>();
        // The adapter starts on its own empty list; the contents of dataList reach it only through
        // replaceAll.
        adapter = new CommonAdapter2(context, R.layout.text_item, new ArrayList()) {
             protected void bindItem(ViewHolder holder, MsgDetailsBean item) {
                // Each row is one text view, built from the replier, the user replied to and the
                // content.
                holder.setText(R.id.textView, Utils.getInstance().formatText(item.getUsername(), item.getReplyeduser(), item.getContent()));
            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindItem(holder, (MsgDetailsBean) item);
            }
        };
        listView.setAdapter(adapter);
    }

    private void initViews(){
        setTitleText("评论动态");
        listView = (ListView)findViewById(R.id.listView);
        refreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);

        // initViews runs before initAdapter in onCreate, so the header is added before setAdapter,
        // which is the order ListView required before API 19.
        headerView = View.inflate(context,R.layout.message_title_layout,null);
        topLayout = (LinearLayout)headerView.findViewById(R.id.topLayout);
        headImg = (ImageView)headerView.findViewById(R.id.headImg);
        userName = (TextView)headerView.findViewById(R.id.userName);
        contentText = (TextView)headerView.findViewById(R.id.msg_content);
        buildName = (TextView)headerView.findViewById(R.id.build_name);
        timeText = (TextView)headerView.findViewById(R.id.time);
        showNumber = (TextView)headerView.findViewById(R.id.msg_show_number);
        listView.addHeaderView(headerView);
        editText = (EditText)findViewById(R.id.editText);
        replyBtn = (Button)findViewById(R.id.replyBtn);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("info","Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // A top pull clears dataList and reloads replies from page 1; the topic header is not
        // requested again.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            noMoreData = false;
            dataList.clear();
            loadReplies();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // Once the last page is reached, the spinner is stopped here because no request will
            // stop it.
            if(noMoreData){
                ToastUtil2.showToast(context,"已无更多数据");
                refreshLayout.setRefreshing(false);
            }else {
                loadReplies();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: views come before the adapter because initAdapter uses listView, and
        // the adapter comes before loadDetail because its callback writes to dataList and the
        // adapter. Any setup exception is printed rather than thrown.
        try {
            context = this;
            inflateContentLayout(R.layout.activity_message_details);
            initViews();
            initAdapter();
            loadDetail();
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
