/*
 * Fetches the user's classes for one warning kind and shows them in an expandable list. Each class
 * is a group, and the names listed under it are its children. onCreate sets up the views, starts
 * loadData and then registers the click listeners. loadData builds the URL from the "fristUrl"
 * extra plus the user id and parses the response into groupNames and childNames. It then signals
 * the handler, which attaches an ExpandableAdapter. Tapping a child, or a group that has no
 * children, opens StuStateActivity. That name is passed as "child", and the "endUrl" and
 * "childTitle" extras received from the caller are forwarded unchanged.
 */
package com.zalmevex.yb.zksf.view.main.yujing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.ExpandableAdapter;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @category 按班级分组的预警列表
 */
public class NoBackActivity extends BaseActivity {

    private Context context;
    private ExpandableListView expandableListView;
    /**
     * groupNames and childNames are parallel lists: index j in each comes from element j of the
     * response's data array. Both are assigned only when a response with state "true" is parsed,
     * and stay null until then.
     */
    private List<String> groupNames;// 父列表
    private List<List<String>> childNames;// 子列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_no_back);
        try {
            context = this;
            initViews();
            loadData();
            initListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initListeners() {

        // 父列表的监听，没有子项时直接打开学生列表
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {

                // A group with an empty child list stands for itself, so its own code is sent as
                // "child". For example, a group "X" with zero children opens StuStateActivity with
                // child="X".
                if (childNames.get(groupPosition).size() == 0) {

                    startActivity(new Intent(context, StuStateActivity.class)
                            .putExtra("child", groupNames.get(groupPosition))
                            .putExtra("endUrl", getIntent().getStringExtra("endUrl"))
                            .putExtra("childTitle", getIntent().getStringExtra("childTitle")));
                }
                // Returning false leaves the click unconsumed, so the list still runs its default
                // expand or collapse.
                return false;
            }
        });

        // 子内容的监听
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {

                // The child's own name becomes the "child" value, and StuStateActivity appends it
                // to endUrl.
                startActivity(new Intent(context, StuStateActivity.class)
                        .putExtra("child", childNames.get(groupPosition).get(childPosition))
                        .putExtra("endUrl", getIntent().getStringExtra("endUrl"))
                        .putExtra("childTitle", getIntent().getStringExtra("childTitle")));

                return false;
            }
        });

        getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
    }

    private void initViews() {
        // The title comes from the "childTitle" extra set by HomeYuActivity, so it names the
        // warning kind.
        setTitleText(getIntent().getStringExtra("childTitle"));
        hideRightButton();

        expandableListView = (ExpandableListView) findViewById(R.id.myExpandableListView);
        expandableListView.setGroupIndicator(null);// 不显示默认的展开指示图标
    }

    /**
     * Example: with fristUrl "mobile/tXsyjManage_getWzsclass?gh=" and user id "123", the request
     * goes to base_url + "mobile/tXsyjManage_getWzsclass?gh=123".
     */
    public void loadData() {
        String url = context.getString(R.string.base_url) + getIntent().getStringExtra("fristUrl")
                + UserUtil.getUserId(context);
        RequestParams params = new RequestParams(url);
        HttpClient.getInstance().request(getActivity(), params, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo);
                    // state is compared as the string "true". Any other value sends what=0.
                    if (obj.getString("state").equals("true")) {

                        // Both lists are created fresh for each successful parse, so a repeated
                        // load replaces the earlier data instead of appending to it.
                        groupNames = new ArrayList<String>();
                        childNames = new ArrayList<List<String>>();

                        JSONArray array = obj.getJSONArray("data");
                        for (int j = 0; j < array.length(); j++) {

                            List<String> childNameList = new ArrayList<String>();
                            JSONObject childobj = array.getJSONObject(j);
                            String str = childobj.getString("bjdm");
                            groupNames.add(str);

                            // Each class object holds its own nested "data" array. The "MC" value
                            // of every entry becomes a child name, and an empty array gives a
                            // group with no children.
                            JSONArray arr = childobj.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject temjson = arr.getJSONObject(i);
                                childNameList.add(temjson.getString("MC"));
                            }
                            childNames.add(childNameList);
                        }

                        // The parsed lists are handed to the handler with what=1 so the adapter is
                        // attached in handleMessage rather than inside the callback.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body sends -1. Any items added before the error
                    // stay in the lists, but the adapter is not attached.
                    handler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // A request error is reported the same way as a response whose state is not
                // "true".
                handler.sendEmptyMessage(0);
            }
        }, null);
    }

    /**
     * Built with the no-argument constructor, this Handler is bound to the looper of the thread
     * that creates the activity. Codes 0 and -1 both show the same no-data toast, and 1 attaches
     * the adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 0:

                    ToastUtil2.show(context, "暂无数据");
                    break;

                case -1:
                    ToastUtil2.show(context, "暂无数据");
                    break;

                case 1:
                    // The adapter gets the same two list objects that the click listeners index
                    // into.
                    ExpandableAdapter mAdapter = new ExpandableAdapter(context, groupNames,
                            childNames);
                    expandableListView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }

    };
}
