/*
 * Shows a text description for one item in a plain text view. When the "id" extra is "0", the text
 * comes straight from the "delite" extra and no request is made. Otherwise the text is fetched
 * from the server by gid. A progress dialog covers the request, the content field of the reply is
 * displayed, and a toast appears on failure.
 */
package com.zalmevex.yb.welcome.map.data3D;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.taltanor.commons.http.HttpCallBack;
import com.github.taltanor.commons.http.HttpUtils;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseActivity;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;

import okhttp3.Call;

public class DeliteActivity extends BaseActivity {
    TextView textView;
    String id_2;

    @Override
    public int getLayout() {
        return R.layout.activity_delite;
    }

    @Override
    public void initView(View helper) {
        // The "id" extra must be present, because the equals check below is called on it.
        id_2 = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        textView = (TextView) findViewById(R.id.textView);
        // "0" selects the local path, where the caller has already supplied the text.
        if (id_2.equals("0")) {
            textView.setText(getIntent().getStringExtra("delite"));
        } else {
            // The dialog opened here is closed as the first step of both callbacks, so it never
            // outlives the request.
            CustomProgressDialog.createDialog(this, "加载中,请稍后...");
            String url = URLUtil.rootURL + "map3D_getTransparentPolygonById?gid=" + id_2;
            HttpUtils.getInstance().get(url, new HttpCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(DeliteActivity.this, "暂无简介");
                }

                @Override
                public void onSuccess(Call call, String s) {
                    CustomProgressDialog.disMissDialog();
                    OrganizationBean organizationBean = JSON.parseObject(s, OrganizationBean.class);
                    // Status arrives as a string, and only the exact value "true" shows the
                    // content; any other value only shows the toast.
                    if (organizationBean.getStatus().equals("true")) {
                        textView.setText(organizationBean.getContent());
                    } else {
                        ToastUtil.showShortError(DeliteActivity.this, "暂无简介");
                    }
                }
            });
        }
    }

    @Override
    public void initData() {

    }
}
