/*
 * Runs a one-to-one message thread with the user whose id arrives in the intent. onCreate sets up
 * a single-text-row adapter and the send button, then calls loadMessages, which fetches the whole
 * thread and replaces the list. send checks the input and posts it. On success it clears the box
 * and calls loadMessages again, so the list is refetched from the server rather than appended
 * locally. All five fields are set in onCreate and must be ready before either network method
 * runs.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.http.HttpCallback;
import com.zalmevex.yb.zksf.model.http.HttpClient;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.PrivateLetter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.been.PrivateLetterContext;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 与一位用户的私信对话：extra other 为对方 userid，otherName 为对方姓名
 */
public class ChatInterfaceActivity extends BaseActivity {
    private Context context;
    private String other;
    private ListView listView;
    private EditText editText;
    private CommonAdapter2<PrivateLetterContext> adapter;

    /**
     * 加载与对方的全部消息
     */
    private void loadMessages() {
        // The request names both sides of the thread: the current user's code from UserUtil and
        // the other party's id from the extra.
        String url = context.getString(R.string.base_url2) + "service/message!list?usercode=" + UserUtil.getUserCode(context) + "&other=" + other;
        HttpClient.getInstance().get(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                PrivateLetter letter = JSON.parseObject(result, PrivateLetter.class);
                // Only a status of exactly true updates the list. Any other value keeps the old
                // rows and shows no message.
                if (letter.getStatus().equals("true")) {
                    adapter.replaceAll(letter.getData());
                    // Selecting the last index scrolls to the newest message; with no rows the
                    // index is -1.
                    listView.setSelection(adapter.getCount() - 1);
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                ToastUtil2.showToast(context, "数据获取失败");
            }
        });
    }

    private void send() {
        // Only the exact empty string is rejected, so text made only of spaces is sent.
        if (editText.getText().toString().equals("")) {
            ToastUtil2.showToast(context, "发送内容不能为空");
            return;
        }
        RequestParams params = new RequestParams(context.getString(R.string.base_url2) + "service/message!send");
        params.addQueryStringParameter("usercode", UserUtil.getUserCode(context));
        params.addQueryStringParameter("other", other);
        params.addQueryStringParameter("content", editText.getText().toString());
        // The parameters go on the query string even though this request is a POST.
        HttpClient.getInstance().post(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JSON.parseObject(result).getString("status").equals("true")) {
                    // The box is cleared only after the server accepts the message. On failure the
                    // text stays so the user can retry.
                    editText.setText("");
                    loadMessages();
                } else {
                    ToastUtil2.showToast(context, "发送失败");
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                ToastUtil2.showToast(context, "发送失败");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflateContentLayout(R.layout.activity_chat_interface);
        other = getIntent().getStringExtra("other");
        setTitleText(getIntent().getStringExtra("otherName"));
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
        adapter = new CommonAdapter2<PrivateLetterContext>(context, R.layout.text_item, new ArrayList<PrivateLetterContext>()) {
            @Override
            protected void convert(ViewHolder holder, PrivateLetterContext item) {
                // Each row is one formatted text built from the sender name and the content by
                // Utils.formatText, with an empty middle argument.
                holder.setText(R.id.textView, Utils.getInstance().formatText(item.getUsername(), "", item.getContent()));
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadMessages();
    }
}
