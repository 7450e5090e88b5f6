/*
 * Shows the students flagged for one class or group under one warning kind. The request URL joins
 * base_url, the "endUrl" extra and the "child" extra, and the reply's data entries become
 * WarnEntity items. The parsed list travels to the handler in the message's obj field. With what=1
 * the handler attaches a StuStateAdapter, and with 0 or -1 it shows a toast. The title bar text is
 * fixed, and the warning kind appears in a separate childTitle TextView.
 */
package com.zalmevex.yb.zksf.view.main.yujing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.StuStateAdapter;
import com.zalmevex.yb.zksf.model.entity.WarnEntity;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * @category 预警学生列表
 */
public class StuStateActivity extends BaseActivity {

    Context context;
    ListView listView;
    StuStateAdapter adapter;
    /**
     * Shows the "childTitle" extra. The title bar itself always reads the fixed screen title.
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.stustate_activity);
        try {
            context = this;
            initViews();
            loadData();
            initBackListener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        setTitleText("学生预警");
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.childTitle);
        title.setText(getIntent().getStringExtra("childTitle"));
    }

    /**
     * Back uses the layout's own myds_back view rather than the base activity's left button.
     */
    private void initBackListener() {

        findViewById(R.id.myds_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void loadData() {

        // Example: endUrl "mobile/tXsyjManage_getWzs?bjid=" with child "X" gives base_url +
        // "mobile/tXsyjManage_getWzs?bjid=X". child may be a group code or a child name from
        // NoBackActivity, or a class string from StuYuActivity.
        String url = context.getString(R.string.base_url) + getIntent().getStringExtra("endUrl")
                + getIntent().getStringExtra("child");
        Log.i("info", url);

        RequestParams params = new RequestParams(url);
        HttpClient.getInstance().request(getActivity(), params, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo);
                    String jFlag = obj.getString("state");
                    // The list is local and travels in msg.obj, so the callback and the handler
                    // share no field.
                    ArrayList<WarnEntity> listData = new ArrayList<WarnEntity>();
                    if (jFlag.equals("true")) {

                        JSONArray warnArray = obj.getJSONArray("data");
                        for (int i = 0; i < warnArray.length(); i++) {
                            JSONObject arrayObj = warnArray.getJSONObject(i);
                            String xh = arrayObj.getString("xh");
                            String xm = arrayObj.getString("xm");

                            // Each student is built from "xh" then "xm", in that argument order.
                            WarnEntity ent = new WarnEntity(xh, xm);
                            listData.add(ent);
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = listData;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body sends -1. The handler then checks the
                    // network to choose its message.
                    handler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // A request error sends 0, the same code used when state is not "true".
                handler.sendEmptyMessage(0);
            }
        }, null);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 0:
                    ToastUtil2.show(context, "暂无数据");

                    break;

                case -1:
                    // For a parse error, the toast depends on the network: with no network it asks
                    // the user to turn on a connection, otherwise it shows the no-data text.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    // The cast matches msg.obj, which onSuccess set to an ArrayList<WarnEntity>.
                    ArrayList<WarnEntity> listData = (ArrayList<WarnEntity>) message.obj;
                    adapter = new StuStateAdapter(context, listData);
                    listView.setAdapter(adapter);
                default:
                    break;
            }
        }

    };
}
