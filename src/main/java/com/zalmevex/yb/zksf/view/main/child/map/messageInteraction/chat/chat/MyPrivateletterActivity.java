/*
 * Shows a paged list of private-letter conversations for the user code read from UserUtil, fetched
 * from a server endpoint and parsed with fastjson into a PrivateLetter. onCreate stores the user
 * code and wires the views. Every onResume resets page to 1 and loads with a blocking progress
 * dialog. A pull from the top reloads page 1 quietly, and a pull from the bottom requests the next
 * page unless the last response's hasnext was "0". Each successful response replaces or extends
 * letterList, and tapping a row opens ChatInterfaceActivity with that row's user id and name.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.PrivateLetter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.PrivateLetterContext;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.bouncecircle.BounceCircle;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.bouncecircle.BounceCircleAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateletterActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Holds this activity itself and is set in onCreate before any load, so callbacks and toasts
     * can reach the activity.
     */
    private MyPrivateletterActivity context;
    private TextView titleView;
    private BounceCircleAdapter adapter;
    private BounceCircle bounceCircle;
    private TextView leftButton;
    private String userCode;
    SwipyRefreshLayout refreshLayout;
    private List<PrivateLetterContext> letterList = new ArrayList<>();
    /**
     * One-based page number sent in the request. It is reset to 1 on resume and on a top pull,
     * raised on a bottom pull, and stepped back when a quiet load fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Copied from the last successful response. Only "0" blocks bottom pulls; any other value,
     * including this initial empty string, lets a bottom pull request the next page.
     */
    private String hasNext = "";
    /**
     * Last parsed response, overwritten by each successful request.
     */
    PrivateLetter privateLetter;
    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (TextView) findViewById(R.id.btn_left);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1 with a quiet load, so the old rows stay on screen
                // with no dialog until the new page replaces them.
                if (direction == SwipyRefreshLayoutDirection.TOP) {

                    page = 1;
                    loadLetters(2);
                } else {
                    // Example: after a response with hasnext "0", a bottom pull only stops the
                    // spinner and shows a toast, and page keeps its value.
                    if (hasNext.equals("0")) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil2.show(context, "没有数据了");
                    } else {
                        // page is raised before the request is sent; the quiet path's onFailure
                        // lowers it again so the next pull asks for the same page.
                        page++;
                        loadLetters(2);
                    }
                }
            }
        });
        titleView.setText("我的私信");
        bounceCircle = (BounceCircle) findViewById(R.id.circle);
        listView.setOnItemClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * Type 0 shows a blocking progress dialog and a failure toast. Any other type loads silently
     * and appends pages after the first to letterList.
     */
    private void loadLetters(final int type) {
        // The URL takes the current page and pageSize, so callers must set page first. Example:
        // page 3 gives a query ending in page=3&pageSize=10.
        String url = context.getString(R.string.base_url2) + "service/message!dynamic?usercode=" + userCode+"&page="+page+"&pageSize=" + pageSize;
        if (type == 0) {
            CustomProgressDialog.createDialog(context, "加载中,请稍后...");
            HttpClient.getInstance().get(context, url, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    CustomProgressDialog.disMissDialog();
                    if(refreshLayout!=null){
                        refreshLayout.setRefreshing(false);
                    }
                    privateLetter = JSON.parseObject(s, PrivateLetter.class);
                    // Only the status string "true" counts as success. Any other value leaves the
                    // list and hasNext unchanged and shows a data-error toast.
                    if(privateLetter.getStatus().equals("true")){
                        // The dialog path always replaces the list and builds a new adapter,
                        // because onResume only calls it for page 1.
                        letterList = privateLetter.getData();
                        hasNext = privateLetter.getHasnext();
                        showLetters(letterList);
                    }else{
                        ToastUtil2.show(context,"数据异常");
                    }
                }
                @Override
                public void onFailure(Throwable throwable, boolean b) {
                    CustomProgressDialog.disMissDialog();
                    refreshLayout.setRefreshing(false);
                    ToastUtil2.show(context, "数据请求失败");
                }
            });
        } else {
            HttpClient.getInstance().get(context, url, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    privateLetter = JSON.parseObject(s, PrivateLetter.class);
                    if(privateLetter.getStatus().equals("true")){
                        // Example: on page 2 the new rows are added after the page-1 rows; on page
                        // 1 the list is replaced by the response's own list.
                        if (page > 1) letterList.addAll(privateLetter.getData()); else letterList = privateLetter.getData();
                        hasNext = privateLetter.getHasnext();
                        // The adapter is built once, and later loads hand the list to it instead
                        // of setting a new adapter on the ListView.
                        if (adapter == null)
                            showLetters(letterList);
                        else
                            adapter.setData(letterList);
                    }else{
                        ToastUtil2.show(context,"数据异常");
                    }

                }

                @Override
                public void onFailure(Throwable throwable, boolean b) {
                    CustomProgressDialog.disMissDialog();
                    refreshLayout.setRefreshing(false);
                    // Undoes the increment made before a bottom pull; page 1 is never lowered.
                    if (page > 1)
                        page--;
                }
            });

        }
    }

    /**
     * Builds a new adapter over the given list and the bounce circle view and replaces any adapter
     * the ListView had.
     */
    private void showLetters(List<PrivateLetterContext> list) {
        adapter = new BounceCircleAdapter(this, list, bounceCircle);
        listView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_privateletter);
        userCode = UserUtil.getUserCode(context);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context,ChatInterfaceActivity.class);
        // Looks up the row in letterList by position; this matches the screen because the adapter
        // is built from, or given, this same list.
        intent.putExtra("other",letterList.get(position).getUserid());
        intent.putExtra("otherName",letterList.get(position).getUsername());
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from chat, and starts again at page 1.
        page = 1;
        // Type 0 shows the dialog and replaces the whole list, so returning from a chat always
        // starts from a fresh first page.
        loadLetters(0);

    }


    /**
     * Dismisses the progress dialog on any message and also stops the refresh spinner when what is
     * -1.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            CustomProgressDialog.disMissDialog();
            if (msg.what == -1) {

                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
            }
        }
    };
}
