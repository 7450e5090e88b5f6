/*
 * Shows the details of one contact, fetched by the id passed in the intent. onCreate inflates the
 * layout, initViews binds the text views and hides two rows for user type "1", and
 * loadContactDetail asks ClassBiz for the record. ClassBiz answers through the handler: what 1
 * carries a SerchEntity that fillFields copies into the views, and what -1 shows an error toast.
 * Three buttons dial the mobile, office and short numbers directly, reading them from the text
 * views so nothing is dialled until the details have arrived.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.biz.ClassBiz;
import com.zalmevex.yb.zksf.model.entity.SerchEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.model.util.UserUtil;

/**
 * 联系人详情页面
 */
public class ContaxtInfoActivity extends BaseActivity {

    Context context;
    TextView nameText, positionText, officePhoneText, mobileText, shortNumberText;
    SerchEntity entity;

    /**
     * Runs on the thread that created the activity, so fillFields can touch views; codes other
     * than 1 and -1 are ignored.
     */
    Handler handler = new Handler(){
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // The entity is kept in a field because fillFields reads it from there.
                    entity = (SerchEntity) msg.obj;
                    fillFields();
                    break;

                case -1:
                    Toast.makeText(context, "未知错误" , Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            inflateContentLayout(R.layout.activity_contaxtinfo);
            context = this;
            initViews();
            loadContactDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        setTitleText("联系人详情");
        //获取用户类型
        String type= UserUtil.getUserType(context);
        nameText = (TextView) findViewById(R.id.name);
        positionText = (TextView) findViewById(R.id.zw_text);
        officePhoneText = (TextView) findViewById(R.id.bg_text);
        mobileText = (TextView) findViewById(R.id.mobile);
        shortNumberText = (TextView) findViewById(R.id.duanhao);
        //用户类型为"1"时隐藏部分信息行及分隔线
        if (type.equals("1")){
            findViewById(R.id.rl).setVisibility(View.GONE);
            findViewById(R.id.rl2).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
        bindCallButtons();
    }

    /**
     * 获取联系人详情
     */
    private void loadContactDetail(){
        String id = getIntent().getStringExtra("id");
        // With id "42" the request goes to the base URL plus "tellbook!details?id=42"; the id is
        // appended without URL encoding.
        String url = NetworkUtil.getBaseUrl(context)+"tellbook!details?id=" + id;
        new ClassBiz().requestContactDetail(getActivity(),url, handler);
    }

    /**
     * 为拨号按钮添加事件监听
     */
    private void bindCallButtons(){
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The empty check stops a call before the details load or when the number is
                    // blank. ACTION_CALL dials at once and needs the CALL_PHONE permission; a
                    // refusal lands in the catch and shows the toast.
                    if (!mobileText.getText().toString().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + mobileText.getText().toString()));
                        startActivity(intent);
                        Log.i("info", mobileText.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "拨号失败，请检查电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.phone1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The office button follows the same empty check and failure toast as the
                    // mobile button.
                    if (!officePhoneText.getText().toString().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + officePhoneText.getText().toString()));
                        startActivity(intent);
                        Log.i("info", officePhoneText.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "拨号失败，请检查电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.phone2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The short-number button works the same way as the other two.
                    if (!shortNumberText.getText().toString().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + shortNumberText.getText().toString()));
                        startActivity(intent);
                        Log.i("info", shortNumberText.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "拨号失败，请检查电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 填充字段
     */
    private void fillFields(){
        // Each value goes to the text view that one of the dial buttons reads, so the buttons dial
        // exactly what is displayed.
        nameText.setText(entity.getName());
        positionText.setText(entity.getZw());
        officePhoneText.setText(entity.getBgdh());
        mobileText.setText(entity.getYddh());
        shortNumberText.setText(entity.getDh());
    }
}
