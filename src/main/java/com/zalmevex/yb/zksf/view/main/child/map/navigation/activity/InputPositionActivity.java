/*
 * Lets the user pick one navigation endpoint, a start or an end depending on the "isStart" extra,
 * and hands it back to the caller. The presenter loads past picks into the history list and runs
 * text searches whose hits replace that list. Tapping either list builds a LocationBean, and
 * finishWithLocation returns it under result code 100 for a start or 101 for an end. The
 * my-location and choose-on-map buttons pass the work to the presenter and to
 * ChooseLocationActivity, and any LocationBean posted on the EventBus closes this screen. initData
 * reads editLocation, so initView must have run before it.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.presenter.InputPositionPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.view.InputPositionView;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputPositionActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, InputPositionView {
    private LinearLayout myLocationLayout,chooseLocationLayout;
    private EditText editLocation;
    private IconView backIcon;
    private ListView historyListView,resultListView;
    private LinearLayout searchLayout;

    private InputPositionPresenter presenter;

    /**
     * Set once from the "isStart" extra and false when that extra is absent. It picks the hint
     * text, is forwarded to ChooseLocationActivity, and decides the result code in
     * finishWithLocation.
     */
    private boolean isStart;//是否是起点输入，如果不是则为终点输入

    @Override
    public int getLayout() {
        return R.layout.activity_input_position;
    }

    @Override
    public void initData() {
        presenter = new InputPositionPresenter(this);
        // The zone id from the launching intent is kept by the presenter and read back from it
        // when the map chooser is opened.
        presenter.setZoneId(getIntent().getStringExtra("zoneid"));
        isStart = getIntent().getBooleanExtra("isStart", false);
        if (isStart) {
            editLocation.setHint("请输入起点");
        } else {
            editLocation.setHint("请输入终点");
        }

        // The presenter answers through showHistory, which fills historyListView.
        presenter.loadHistory();

    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, where the try block catches any exception
        // the unregister throws.
        EventBus.getDefault().register(this);
        hideToolBar();
        myLocationLayout=(LinearLayout)findViewById(R.id.my_location);
        chooseLocationLayout=(LinearLayout)findViewById(R.id.choose_location);
        editLocation=(EditText)findViewById(R.id.edit_location);
        backIcon=(IconView)findViewById(R.id.back);
        historyListView=(ListView)findViewById(R.id.history_listView);
        resultListView=(ListView)findViewById(R.id.result_lisview);
        searchLayout=(LinearLayout)findViewById(R.id.search);
        chooseLocationLayout.setOnClickListener(this);
        myLocationLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        editLocation.addTextChangedListener(this);
        historyListView.setOnItemClickListener(this);
        resultListView.setOnItemClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_location:
                presenter.locateMe();
                break;
            case R.id.choose_location:
                startActivity(new Intent(getContext(), ChooseLocationActivity.class).putExtra("zoneid", presenter.getZoneId()).putExtra("isStart", isStart));
                break;
            case R.id.search:
                // Searches with the field's current text; the hits come back through
                // showSearchResults.
                presenter.search(editLocation.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search button is hidden whenever the field becomes empty and shown again once it
        // holds any text.
        if(s.toString().equals("")){
            searchLayout.setVisibility(View.GONE);
        }else{
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(LocationBean locationBean) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.history_listView:
                CommonAdapter2 adapter=(CommonAdapter2)historyListView.getAdapter();
                // The history list has no adapter until showHistory runs, hence the null check.
                if(adapter!=null){
                    LocationBean bean=(LocationBean)adapter.getItem(position);
                    finishWithLocation(bean);
                }

                break;
            case R.id.result_lisview:
                LocationBean bean=new LocationBean();
                CommonAdapter2 adapter2=(CommonAdapter2)resultListView.getAdapter();
                SearchResultBean resultBean=(SearchResultBean)adapter2.getItem(position);
                // The coordinate text is shaped like "[lon,lat]": the brackets are stripped and
                // the rest is split on the comma, so "[120.1,30.2]" gives lon 120.1 and lat 30.2.
                String[] coordinate=resultBean.getCoordinate().replace("[","").replace("]","").split(",");
                bean.setName(resultBean.getName());
                bean.setType(2);
                bean.setLon(Double.parseDouble(coordinate[0]));
                bean.setLat(Double.parseDouble(coordinate[1]));
                bean.setId(resultBean.getId());
                finishWithLocation(bean);
                // finish() only schedules the close, so the pick is still saved to history after
                // the result has been set.
                presenter.saveHistory(bean);
            break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void finishWithLocation(LocationBean bean) {
        Intent i = new Intent();
        i.putExtra("LocationBean", bean);
        if(isStart){
            // 100 marks a start point and 101 an end point.
            // NavigationOptionsActivity.onActivityResult switches on these result codes.
            setResult(100,i);
        }else{
            setResult(101,i);
        }
        finish();
    }

    @Override
    public void showHistory(List<LocationBean> beans) {
        CommonAdapter2 adapter=new CommonAdapter2<LocationBean>(getContext(), R.layout.item_input_position1,beans) {
            @Override
            protected void convert(ViewHolder holder, LocationBean bean) {
                holder.setText(R.id.title,bean.getName());
            }
        };
        historyListView.setAdapter(adapter);
    }

    @Override
    public void showSearchResults(List<SearchResultBean> beans) {
        // Results take the history list's place, and nothing in this class switches back to the
        // history list.
        historyListView.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        CommonAdapter2 adapter=new CommonAdapter2<SearchResultBean>(getContext(), R.layout.search_point_item,beans) {
            @Override
            protected void convert(ViewHolder holder, SearchResultBean bean) {
               holder.setText(R.id.name,bean.getName());
               // The second line of each result row shows the raw coordinate string.
               holder.setText(R.id.community,bean.getCoordinate());
            }
        };
        resultListView.setAdapter(adapter);
    }
}
