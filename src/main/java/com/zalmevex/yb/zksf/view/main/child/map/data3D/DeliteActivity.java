/*
 * Shows a titled text passage taken from the launching Intent. When the "id" extra is "0", the
 * text comes straight from the "delite" extra. Otherwise it is fetched from the server by that id
 * and shown only if the reply reports success. A progress dialog covers the request and is
 * dismissed in both callbacks. A failed request or a status other than "true" shows an error toast
 * instead. Pause and resume also forward to the push and analytics libraries.
 */
package com.zalmevex.yb.zksf.view.main.child.map.data3D;

import android.os.Handler;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;

public class DeliteActivity extends BaseActivity {
    TextView contentView;
    /**
     * Polygon id from the "id" extra. The string "0" means the text came with the Intent, so no
     * request is made.
     */
    String deliteId;
    @Override
    public int getLayout() {
        return R.layout.activity_delite;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        deliteId = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        contentView = (TextView)findViewById(R.id.textView);
        // Compared as a string, so only the exact text "0" skips the request.
        if(deliteId.equals("0")){
            contentView.setText(getIntent().getStringExtra("delite"));
        }else {
            CustomProgressDialog.createDialog(DeliteActivity.this,"加载中,请稍后...");
            // The id goes into the gid parameter without encoding. For example, id 12 gives
            // rootURL + "map3D_getTransparentPolygonById?gid=12".
            String url  = URLUtil.rootURL+"map3D_getTransparentPolygonById?gid="+deliteId;
            HttpUtils.getInstance().get(new Handler(),url,new HttpCallBack(){
                @Override
                public void onError(Call call, IOException ex) {
                    // Each callback dismisses the dialog first, so it closes whether the request
                    // fails or succeeds.
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
                }

                @Override
                public void onSuccess(Call call, String respons) {
                    CustomProgressDialog.disMissDialog();
                    OrganizationBean polyBean =  JSON.parseObject(respons,OrganizationBean.class);
                    // Status is a string field, and only the exact text "true" counts as success.
                    // Any other value shows the same toast as a network error.
                    if(polyBean.getStatus().equals("true")){
                    contentView.setText(polyBean.getContent());
                }
                else {
                    ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
                }
                }
            });
        }
    }



    @Override
    protected void onPause() {
        // The library calls are wrapped so an exception from them is only printed and
        // super.onPause still runs. onResume below does the same.
        try{
            JPushInterface.onPause(this);
            MobclickAgent.onPause(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try{
            JPushInterface.onResume(this);
            MobclickAgent.onResume(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }
}
