/*
 * Gathers a start and an end point for a route and opens ChooseLocationActivity with them for
 * route planning. The presenter owns one NavigationBean that several paths write to: bus events,
 * InputPositionActivity results, a location fix and the swap button. The two text fields only show
 * labels. initData loads route history for the zone through the presenter into setHistory, and it
 * may preset the end point and start a fix whose result sendSuccess makes the start. Before
 * launching, both points must be set and pass Utils.isInArea, and history rows are area-checked
 * too.
 */
package com.zalmevex.yb.welcome.map.navigation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.github.lorsavan.utils.ToastUtil;
import com.github.taltanor.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.welcome.Utils.Utils;
import com.zalmevex.yb.welcome.Utils.location.LocationUtils;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.welcome.map.navigation.presenter.NavigationPresenter;
import com.zalmevex.yb.welcome.map.navigation.viewInterface.NavigationInterface;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationOptionsActivity extends BaseActivity implements NavigationInterface, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView back;
    private ImageView exchange_iv;
    private EditText editMyLocation;
    private EditText editEndLocation;
    private TextView choose_tv;//开始规划路径
    private NavigationPresenter presenter;
    private ListView resultListView;
    private String zoneid;
    /**
     * Holds only the incoming extra, while the working start and end pair lives in the presenter's
     * bean.
     */
    private NavigationBean navigationBean;
    public LocationUtils mLocationClient;
    private boolean TAG_firstLayoutTop;

    @Override
    protected void onDestroy() {
        try {
            // The bus registration from initView is undone before super.onDestroy, and any failure
            // is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, and the bean's own
     * isStart flag decides which side it fills.
     */
    @Subscribe
    public void onEvent(LocationBean locationBean) {
        if (locationBean.isStart()) {
            editMyLocation.setText("起点已选择");
            presenter.getNavigationBean().setStartLocation(locationBean);
        } else {
            editEndLocation.setText("终点已选择");
            presenter.getNavigationBean().setEndLocation(locationBean);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_position;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        exchange_iv = (ImageView) findViewById(R.id.exchange_iv);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        editMyLocation = (EditText) findViewById(R.id.my_location);
        editEndLocation = (EditText) findViewById(R.id.end_location);
        back = (TextView) findViewById(R.id.black_tv);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        mLocationClient = LocationUtils.getInstance();
        back.setOnClickListener(this);
        editEndLocation.setOnClickListener(this);
        editMyLocation.setOnClickListener(this);
        choose_tv.setOnClickListener(this);
        exchange_iv.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);
        hideToolBar();
    }

    @Override
    public void initData() {
        presenter = new NavigationPresenter(this);
        zoneid = getIntent().getStringExtra("zoneid");
        presenter.getHistory(zoneid);
        // A passed NavigationBean gives only its end point, and the start comes from a new
        // location fix.
        if (getIntent().getSerializableExtra("NavigationBean") != null) {
            navigationBean = (NavigationBean) getIntent().getSerializableExtra("NavigationBean");
            CustomProgressDialog.createDialog(getActivity(), "定位中");
            // This must be set before start so that sendSuccess accepts the coming fix.
            isLocating = true;
            mLocationClient.start();
            editEndLocation.setText(navigationBean.getEndLocation().getName());
            presenter.getNavigationBean().setEndLocation(navigationBean.getEndLocation());
        }
        // This runs after the NavigationBean branch, so when both extras are present this end
        // point replaces that one.
        LocationBean locationBean = (LocationBean) getIntent().getSerializableExtra("LocationBean");
        if (locationBean != null) {
            presenter.getNavigationBean().setEndLocation(locationBean);
            editEndLocation.setText("终点已选择");
        }
    }
    /**
     * True only between the fix started in initData and the first fix accepted by sendSuccess.
     */
    private boolean isLocating;

    //发送定位结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(Gps database) {
        // Only the fix asked for in initData becomes the start; fixes asked by
        // InputPositionActivity ("我的位置" for the end) come back through its result instead.
        if (!isLocating) return;
        // Cleared first so that later Gps events return at once.
        isLocating = false;
        mLocationClient.stop();
        CustomProgressDialog.disMissDialog();
        editMyLocation.setText("我的位置");
        LocationBean bean=new LocationBean();
        bean.setLon(database.getWgLon());
        bean.setLat(database.getWgLat());
        bean.setName("我的位置");
        presenter.getNavigationBean().setStartLocation(bean);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exchange_iv) {
            // Both the labels and the bean fields are swapped: start A and end B become start B
            // and end A, and a null side moves across too.
            String myLoction = editMyLocation.getText().toString();
            editMyLocation.setText(editEndLocation.getText());
            editEndLocation.setText(myLoction);
            LocationBean startLocation = presenter.getNavigationBean().getEndLocation();
            presenter.getNavigationBean().setEndLocation(presenter.getNavigationBean().getStartLocation());
            presenter.getNavigationBean().setStartLocation(startLocation);
        } else if (id == R.id.my_location) {
            // Request codes 0 and 1 are not read, and onActivityResult uses the result codes 100
            // and 101 from InputPositionActivity.
            startActivityForResult(new Intent(getContext(), InputPositionActivity.class)
                    .putExtra("isStart", true)
                    .putExtra("zoneid", zoneid), 0);
        } else if (id == R.id.end_location) {
            startActivityForResult(new Intent(getContext(), InputPositionActivity.class)
                    .putExtra("isStart", false)
                    .putExtra("zoneid", zoneid), 1);
        } else if (id == R.id.choose_tv) {
            // Checks run in order: a missing point first, then the start area, then the end area,
            // and the first failure shows a toast and stops.
            if (presenter.getNavigationBean().getEndLocation() == null || presenter.getNavigationBean().getStartLocation() == null){
                ToastUtil.showShort(getContext(),"请输入起始点和终点");
                return;
            }
            if (!Utils.isInArea(presenter.getNavigationBean().getStartLocation())){
                ToastUtil.showShort(getContext(),"起点不在校园内,无法为您规划路径");
                return;
            }
            if (!Utils.isInArea(presenter.getNavigationBean().getEndLocation())){
                ToastUtil.showShort(getContext(),"终点不在校园内,无法为您规划路径");
                return;
            }
            // The route is saved to history before the planning screen opens.
            presenter.addHistory(zoneid);
            Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
            intent.putExtra("NavigationBean", presenter.getNavigationBean());
            intent.putExtra("zoneid", zoneid);
            intent.putExtra("isNaviga", true);
            startActivity(intent);
        } else if (id == R.id.black_tv) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, is ignored, so its data is never read.
        switch (resultCode) {
            case 100:
                LocationBean locationBean1 = (LocationBean) data.getSerializableExtra("LocationBean");
                editMyLocation.setText(locationBean1.getName());
                presenter.getNavigationBean().setStartLocation(locationBean1);
                break;
            case 101:
                LocationBean locationBean2 = (LocationBean) data.getSerializableExtra("LocationBean");
                editEndLocation.setText(locationBean2.getName());
                presenter.getNavigationBean().setEndLocation(locationBean2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setHistory(List<NavigationBean> list) {
        QuickAdapter<NavigationBean> quickAdapter = new QuickAdapter<NavigationBean>(getContext(), R.layout.navigation_history_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, NavigationBean item) {
                // Each history item must have both locations set, because both names are read
                // here.
                helper.setText(R.id.start_location, item.getStartLocation().getName());
                helper.setText(R.id.end_location, item.getEndLocation().getName());
            }
        };
        resultListView.setAdapter(quickAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.result_list_view) {
            QuickAdapter<NavigationBean> quickAdapter = (QuickAdapter<NavigationBean>) resultListView.getAdapter();
            NavigationBean item = quickAdapter.getItem(position);
            // History rows skip the null check but must still pass both area checks before
            // launching.
            if (!Utils.isInArea(item.getStartLocation())){
                ToastUtil.showShort(getContext(),"起点不在校园内,无法为您规划路径");
                return;
            }
            if (!Utils.isInArea(item.getEndLocation())){
                ToastUtil.showShort(getContext(),"终点不在校园内,无法为您规划路径");
                return;
            }
            Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
            intent.putExtra("NavigationBean", (NavigationBean) quickAdapter.getItem(position));
            intent.putExtra("zoneid", zoneid);
            intent.putExtra("isNaviga", true);
            startActivity(intent);
        }
    }
}
