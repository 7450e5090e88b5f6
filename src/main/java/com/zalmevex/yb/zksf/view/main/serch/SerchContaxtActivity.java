/*
 * Searches contacts by name and lists the matches. Tapping the search icon checks the input, shows
 * a progress dialog, and asks ClassBiz for the list, which replies through the handler. Code 1
 * shows the results in a new adapter, 0 clears the list and shows a "nothing found" toast, and -1
 * shows an error toast; each of these closes the dialog. Tapping a row opens ContaxtInfoActivity
 * with that row's contact id.
 */
package com.zalmevex.yb.zksf.view.main.serch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.ContactListAdapter;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.SerchEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.UserUtil;

import java.util.ArrayList;

/**
 * 搜索联系人
 */
public class SerchContaxtActivity extends BaseActivity {

    private EditText searchEdit;
    private LinearLayout hintLayout;
    private ListView resultList;
    private ContactListAdapter adapter;
    Context context;
    ArrayList<SerchEntity> results;
    /**
     * Each handled code dismisses the dialog opened by the search click; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CustomProgressDialog.disMissDialog();
                    // A new adapter replaces the old one on every successful search, so earlier
                    // results are dropped.
                    results = (ArrayList<SerchEntity>) msg.obj;
                    adapter = new ContactListAdapter(context, results);
                    resultList.setAdapter(adapter);
                    hintLayout.setVisibility(View.GONE);
                    break;

                case -1:
                    CustomProgressDialog.disMissDialog();
                    Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    CustomProgressDialog.disMissDialog();
                    try {
                        // adapter stays null until the first successful search, so here clear
                        // throws; the catch lets the toast still appear.
                        adapter.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "没有查询到相关联系人信息", Toast.LENGTH_SHORT)
                            .show();
                    hintLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            inflateContentLayout(R.layout.activity_serchperson);
            // With ADJUST_PAN the window pans instead of resizing when the keyboard opens over the
            // search field.
            getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            context = this;
            initViews();
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        setTitleText("联系人");
        searchEdit = (EditText) findViewById(R.id.editText);
        hintLayout = (LinearLayout) findViewById(R.id.shuoming);
        resultList = (ListView) findViewById(R.id.listView);
        results = new ArrayList<>();
    }

    /**
     * 为控件绑定监听事件
     */
    private void bindListeners(){
        //搜索事件监听
        findViewById(R.id.img_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = searchEdit.getText().toString().trim();
                // Blank or all-space input puts an error on the field and sends no request.
                if (!searchText.trim().equals("")
                        && searchEdit.getText() != null) {
                    CustomProgressDialog.createDialog(getActivity(), "搜索中,请稍后...");
                    // Searching "li" as user type "2" requests the base URL plus
                    // "tellbook!list?name=li&page=1&pageSize=1000&id=2"; the name is URI-encoded,
                    // and a single page of up to 1000 rows is fetched.
                    String url = NetworkUtil.getBaseUrl(context)+"tellbook!list?name=" + Uri.encode(searchText) + "&page=1&pageSize=1000&id=" + UserUtil.getUserType(context);
                    new ClassBiz().requestContactList(context, url, handler);
                    Log.i("info", url);
                } else
                    searchEdit.setError("请输入关键字");
            }
        });
        //列表项点击事件监听
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a successful search has set adapter, so it is non-null
                // here.
                startActivity(new Intent(context, ContaxtInfoActivity.class)
                        .putExtra("id", adapter.getContactId(position)));
            }
        });
    }

}
