/*
 * Lists bathroom items fetched from the server and opens a chart screen for the one tapped.
 * onCreate inflates the layout and calls loadData, which sets the title, finds the list, shows a
 * progress dialog and requests the item list. The success callback parses the JSON into
 * BathroomChoiceBeen. When its state is the string "true", the items go to showItems, which binds
 * them through CommonAdapter2. Both callbacks close the dialog before anything else.
 */
package com.zalmevex.yb.zksf.view.main.xiyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.entity.BathroomChoiceBeen;
import com.zalmevex.yb.zksf.model.entity.BathroomChoiceItem;
import com.zalmevex.yb.zksf.model.util.ToastUtil2;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class BathroomChoice extends BaseActivity {

    private CommonAdapter2<BathroomChoiceItem> adapter;
    private Activity activity;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentWithColor(R.layout.activity_bathroom_choice,R.color.grey1);
        activity = this;
        loadData();
    }

    private void showItems(List<BathroomChoiceItem> datas) {
        // A new adapter is built on every successful load. convert fills one row with the item's
        // name and gives that row its own click listener bound to the item, which is why item is
        // final.
        adapter = new CommonAdapter2<BathroomChoiceItem>(this, R.layout.bathroom_choice_item, datas) {
            @Override
            protected void convert(ViewHolder viewHolder,final BathroomChoiceItem item) {

                viewHolder.setText(R.id.tv, item.getName());
                viewHolder.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item travels as a Serializable extra under "user", the key
                        // CubicLineChartActivity reads to get the name and the two sex codes.
                        Intent intent = new Intent(BathroomChoice.this, CubicLineChartActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    private void loadData() {
        //找控件
        setTitleText("浴池选择");
        // The list view is looked up before the request starts, because showItems uses this field
        // when the response arrives.
        listView = (ListView)findViewById(R.id.list_view);
        //找url
        String url = getString(R.string.base_url) + "kscj!ycList";
        CustomProgressDialog.createDialog(activity, "加载中,请稍后...");
        // The Handler is created on the UI thread, since loadData runs from onCreate, and is
        // passed to HttpUtils along with a URL built from the base_url resource.
        HttpUtils.getInstance().get(new Handler(), url, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                BathroomChoiceBeen bathroomChoiceBeen = JSON.parseObject(response,BathroomChoiceBeen.class);
                String s = bathroomChoiceBeen.getState();
                // Only the exact string "true" counts as success. Any other state shows the
                // no-data toast and leaves the list without an adapter.
                if (s.equals("true")){
                    List<BathroomChoiceItem> datas = bathroomChoiceBeen.getData();
                    showItems(datas);
                }else {
                    ToastUtil2.show(activity,"没有数据");
                }
            }

            @Override
            public void onError(Call call, IOException exception) {
                CustomProgressDialog.disMissDialog();
                ToastUtil2.show(activity,"数据加载失败");
            }
        });
    }
}
