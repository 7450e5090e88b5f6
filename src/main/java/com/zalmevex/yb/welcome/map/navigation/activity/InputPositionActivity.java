/*
 * Lets the user pick one route endpoint, either start or end as the "isStart" extra says, from
 * saved history, a text search, a live location fix or a separate map chooser, and hands it back
 * to the caller. initView wires the views and registers on EventBus, and initData creates the
 * presenter, which later fills the lists through setHistory and setSearchResult. The history,
 * search and location-fix paths end in setLocation, which puts the chosen LocationBean in the
 * result intent and finishes. A LocationBean event on the bus closes the screen without a result,
 * and onDestroy undoes the bus registration.
 */
package com.zalmevex.yb.welcome.map.navigation.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.libs.IconView;
import com.github.taltanor.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.welcome.map.navigation.presenter.InputPositionPresenter;
import com.zalmevex.yb.welcome.map.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputPositionActivity extends BaseActivity implements InputPositionViewInterface, View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private InputPositionPresenter presenter;
    private LinearLayout linearMyLocation;
    private LinearLayout linearChooseLocation;
    private EditText editLocation;
    private IconView back;
    private ListView listHistory;
    private ListView listResult;
    private LinearLayout linearSearch;
    private LocationUtils locationUtils;
    /**
     * Longitude at index 0 and latitude at index 1, used only to show the distance to each search
     * hit; it stays 0,0 until onResume finds a fix.
     */
    private double[] locLanlat = new double[2];//当前地址经纬度
    /**
     * Read once in initData, and it picks both the input hint and the result code returned by
     * setLocation.
     */
    private boolean isStart;
    @Override
    public int getLayout() {
        return R.layout.activity_input_position;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no fix yet the array keeps its old values, so distances are then measured from 0,0.
        if(LocationUtils.getBdlocation() != null) {
            locLanlat[0] = LocationUtils.getBdlocation().getLongitude();
            locLanlat[1] = LocationUtils.getBdlocation().getLatitude();
        }
    }

    @Override
    public void initView(View view) {
        // Registering here lets onEvent and onLocation receive posts while the screen exists.
        EventBus.getDefault().register(this);
        hideToolBar();
        locationUtils = LocationUtils.getInstance();
        linearMyLocation = (LinearLayout) findViewById(R.id.my_location);
        linearChooseLocation = (LinearLayout) findViewById(R.id.choose_location);
        editLocation = (EditText) findViewById(R.id.edit_location);
        back = (IconView) findViewById(R.id.back);
        listHistory = (ListView) findViewById(R.id.history_listView);
        listResult =(ListView)findViewById(R.id.result_lisview);
        linearSearch=(LinearLayout)findViewById(R.id.search);
        linearChooseLocation.setOnClickListener(this);
        linearMyLocation.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        editLocation.addTextChangedListener(this);
        listHistory.setOnItemClickListener(this);
        listResult.setOnItemClickListener(this);
        back.setOnClickListener(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean locationBean) {
        // No setResult is called, so the caller gets the default cancelled result, which
        // NavigationOptionsActivity's result switch ignores.
        finish();
    }
    //发送定位结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(Gps gps) {
        // Closes the dialog opened by the my_location click and stops updates so that later fixes
        // do not run setLocation again.
        CustomProgressDialog.disMissDialog();
        locationUtils.stop();
        LocationBean locationBean = new LocationBean();
        // Type 1 marks the device's own position, while search picks in onItemClick use type 2.
        locationBean.setType(1);
        locationBean.setName("我的位置");
        locationBean.setLat(gps.getWgLat());
        locationBean.setLon(gps.getWgLon());
        setLocation(locationBean);
    }

    @Override
    public void initData() {
        presenter = new InputPositionPresenter(this);
        // The zone id is stored in the presenter and read back from it when the map chooser is
        // opened.
        presenter.setZoneid(getIntent().getStringExtra("zoneid"));
        isStart=getIntent().getBooleanExtra("isStart",false);
        if (isStart){
            editLocation.setHint("请输入起点");
        }else
            editLocation.setHint("请输入终点");
        // The presenter answers through setHistory, which fills the history list.
        presenter.getHistory();
    }

    @Override
    public void setHistory(List<LocationBean> list) {
        // Rows show only the name, and onItemClick reads the chosen bean back from this adapter.
        QuickAdapter<LocationBean> quickAdapter = new QuickAdapter<LocationBean>(getContext(), R.layout.item_input_position1, list) {

            @Override
            protected void convert(BaseAdapterHelper helper, LocationBean item) {
                helper.setText(R.id.title,item.getName());
            }
        };
        listHistory.setAdapter(quickAdapter);
    }

    @Override
    public void setSearchResult(List<SearchResultBean> list) {
        // A search swaps the visible list from history to results, and nothing here swaps it back.
        listHistory.setVisibility(View.GONE);
        listResult.setVisibility(View.VISIBLE);
        QuickAdapter<SearchResultBean> quickAdapter=new QuickAdapter<SearchResultBean>(getContext(),R.layout.search_point_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResultBean item) {
                helper.setText(R.id.name,item.getName());
                // Expects the form "[lon,lat]": "[120.1,30.2]" becomes s = {"120.1","30.2"}, so
                // s[1] is the latitude and s[0] the longitude, and both points go in as latitude
                // then longitude.
                String coordinate = item.getCoordinate().replace("[", "").replace("]", "");
                String[] s = coordinate.split(",");
                String distance = MapUtils.GetDistance(Double.valueOf(s[1]), Double.valueOf(s[0]),
                        locLanlat[1], locLanlat[0]);
                helper.setText(R.id.community, distance);
            }
        };
        listResult.setAdapter(quickAdapter);
    }

    @Override
    public void setLocation(LocationBean locationBean) {
        // NavigationOptionsActivity tells start from end by these result codes, 100 and 101, not
        // by the request code.
        Intent intent=new Intent();
        intent.putExtra("LocationBean",locationBean);
        if (isStart){
            setResult(100,intent);
        }else
            setResult(101,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure to unregister is only logged, so teardown still goes on.
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_location) {
            // The fix comes back as a Gps event handled by onLocation.
            CustomProgressDialog.createDialog(getActivity(),"定位中");
            locationUtils.start();
        } else if (id == R.id.choose_location) {
            // The chooser is not started for a result, and this screen closes when a LocationBean
            // event arrives.
            startActivity(new Intent(getContext(),ChooseLocationActivity.class)
            .putExtra("zoneid",presenter.getZoneid())
                    .putExtra("isStart",isStart));
        } else if (id == R.id.search) {
            // The raw text is sent as typed, and the search row is only visible while the text is
            // not empty (see afterTextChanged).
            presenter.searchPoint(editLocation.getText().toString());
        } else if (id == R.id.back) {
            finish();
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
        // Empty text hides the search row, so a blank query cannot be sent.
        if (s.toString().equals("")){
            linearSearch.setVisibility(View.GONE);
        }else
            linearSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId()==R.id.history_listView){
            QuickAdapter<LocationBean> adapter= (QuickAdapter<LocationBean>)listHistory.getAdapter();
            // No row is taken when setHistory has not yet set an adapter.
            if (adapter!=null){
                setLocation(adapter.getItem(position));
            }
        }else if (parent.getId()==R.id.result_lisview){
            // The coordinate is split as in setSearchResult: s[0] becomes the longitude and s[1]
            // the latitude.
            LocationBean locationBean=new LocationBean();
            QuickAdapter<SearchResultBean> adapter= (QuickAdapter<SearchResultBean>)listResult.getAdapter();
            SearchResultBean searchResultBean = adapter.getItem(position);
            String coordinate = searchResultBean.getCoordinate().replace("[", "").replace("]", "");
            String[] s = coordinate.split(",");
            locationBean.setName(searchResultBean.getName());
            locationBean.setType(2);
            locationBean.setLon(Double.parseDouble(s[0]));
            locationBean.setLat(Double.parseDouble(s[1]));
            locationBean.setId(searchResultBean.getId());
            // finish only schedules teardown, so addHistory still runs after setLocation.
            setLocation(locationBean);
            presenter.addHistory(locationBean);
        }
    }
}
