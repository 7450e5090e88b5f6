/*
 * Collects a start point, an end point and a walk or drive mode for a route, keeping them in the
 * presenter's NavigationBean. Points arrive by several paths: InputPositionActivity results (codes
 * 100 and 101), LocationBean events on the EventBus, a Gps fix when the screen is launched with a
 * NavigationBean, or the intent built by toPlace for an end point. The go button checks that both
 * points exist and lie on campus, saves the pair through the presenter and opens
 * ChooseLocationActivity in navigation mode. Tapping a past route in the history list runs the
 * same checks and opens that screen without saving. initView must run before initData, which uses
 * the views and the locationUtils that initView sets up.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.libs.CustomProgressDialog;
import com.zalmevex.commons.libs.IconView;
import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.commons.utils.location.LocationUtils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.presenter.NavigationOptionsPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.view.NavigationOptionsView;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.OrganizationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationOptionsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NavigationOptionsView {
    private IconView walkIcon;//是否是步行路线
    private IconView driveIcon;//是否是驾车路线
    private ImageView exchangeIcon;//互换起点和终点
    private TextView chooseText;//开始规划路线
    private EditText myLocationEdit, endLocationEdit;//起点和终点
    private TextView backText;
    private ListView resultListView;
    /**
     * The shared LocationUtils instance, taken in initView. It is started only when a
     * NavigationBean is passed in, and is then stopped on the first location fix or in onDestroy.
     */
    public LocationUtils locationUtils;

    /**
     * Comes from the "zoneid" extra and is handed to the presenter and to every screen this one
     * opens.
     */
    private String zoneId;

    private NavigationOptionsPresenter presenter;

    /**
     * Set only when the screen is launched with a "NavigationBean" extra. Its presence also tells
     * onDestroy that locating was started.
     */
    private NavigationBean navigationBean;

    /**
     * 搜索界面"到这去"返回的地点（102 为 OrganizationBean，103 为 SearchResultBean，坐标 "[lon,lat]"）作终点，
     * 打开本界面
     */
    public static Intent toPlace(Context context, Intent result, String zoneId) {
        OrganizationBean organization = (OrganizationBean) result.getSerializableExtra("OrganizationBean");
        SearchResultBean searchResult = (SearchResultBean) result.getSerializableExtra("SearchResultBean");
        // The organization wins when both extras are present. When the organization is absent, the
        // search result must be there, or reading its name throws.
        String name = organization != null ? organization.getName() : searchResult.getName();
        String coordinate = organization != null ? organization.getCoordinate() : searchResult.getCoordinate();
        String[] lonlat = coordinate.replace("[", "").replace("]", "").split(",");
        // The split gives lon and then lat, and they are passed to the constructor in reverse
        // order, so "[120.1,30.2]" passes 30.2 first and 120.1 second.
        LocationBean end = new LocationBean(name, Double.parseDouble(lonlat[1]), Double.parseDouble(lonlat[0]), false);
        end.setType(2);
        // The "LocationBean" extra is picked up by initData, which stores it as the end point.
        return new Intent(context, NavigationOptionsActivity.class).putExtra("LocationBean", end).putExtra("zoneid", zoneId);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_position;
    }

    @Override
    public void initData() {
        presenter = new NavigationOptionsPresenter(this);

        zoneId = getIntent().getStringExtra("zoneid");

        presenter.setZoneId(zoneId);

        // When launched with a previous route, the screen keeps that route's end point and locates
        // the device. The fix arrives in sendSuccess and becomes the start point.
        if (getIntent().getSerializableExtra("NavigationBean") != null) {
            navigationBean = (NavigationBean) getIntent().getSerializableExtra("NavigationBean");
            CustomProgressDialog.createDialog(getActivtiy(), "定位中");
            locationUtils.start();
            endLocationEdit.setText(navigationBean.getEndLocation().getName());
            presenter.getNavigationBean().setEndLocation(navigationBean.getEndLocation());
        }
        // Walking is the default mode. The active mode's icon is made unclickable and white, and
        // the other icon clickable and tinted, the same as the walk_img branch of onClick.
        walkIcon.setClickable(false);
        driveIcon.setClickable(true);
        driveIcon.setTextColor(getResources().getColor(R.color.navigation_color));
        walkIcon.setTextColor(getResources().getColor(R.color.white));
        chooseText.setText("走路去");
        // Checked after the NavigationBean branch, so an explicit LocationBean extra replaces that
        // end point.
        LocationBean locationBean = (LocationBean) getIntent().getSerializableExtra("LocationBean");
        if (locationBean != null) {
            presenter.getNavigationBean().setEndLocation(locationBean);
            endLocationEdit.setText("终点已选择");
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        walkIcon = (IconView) findViewById(R.id.walk_img);
        driveIcon = (IconView) findViewById(R.id.drive_img);
        exchangeIcon = (ImageView) findViewById(R.id.exchange_iv);
        chooseText = (TextView) findViewById(R.id.choose_tv);
        myLocationEdit = (EditText) findViewById(R.id.my_location);
        endLocationEdit = (EditText) findViewById(R.id.end_location);
        backText = (TextView) findViewById(R.id.black_tv);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        locationUtils = LocationUtils.getInstance();
        walkIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        driveIcon.setOnClickListener(this);
        endLocationEdit.setOnClickListener(this);
        myLocationEdit.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        exchangeIcon.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);
        hideToolBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code; InputPositionActivity returns
        // 100 for a start and 101 for an end. Any other code, including a cancel, is ignored, so
        // data is read only when a pick was returned.
        switch (resultCode) {
            case 100:
                LocationBean startLocation = (LocationBean) data.getSerializableExtra("LocationBean");
                myLocationEdit.setText(startLocation.getName());
                presenter.getNavigationBean().setStartLocation(startLocation);
                break;
            case 101:
                LocationBean endLocation = (LocationBean) data.getSerializableExtra("LocationBean");
                endLocationEdit.setText(endLocation.getName());
                presenter.getNavigationBean().setEndLocation(endLocation);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_tv:
                finish();
                break;
            case R.id.walk_img:
                // The chosen mode's icon is made unclickable, so only the other mode's icon
                // responds to taps.
                walkIcon.setClickable(false);
                driveIcon.setClickable(true);

                driveIcon.setTextColor(getResources().getColor(R.color.navigation_color));
                walkIcon.setTextColor(getResources().getColor(R.color.white));
                // false selects walking and true selects driving in the shared NavigationBean.
                presenter.getNavigationBean().setCarNagrtive(false);
                chooseText.setText("走路去");
                break;
            case R.id.drive_img:
                driveIcon.setClickable(false);
                walkIcon.setClickable(true);

                driveIcon.setTextColor(getResources().getColor(R.color.white));
                walkIcon.setTextColor(getResources().getColor(R.color.navigation_color));
                presenter.getNavigationBean().setCarNagrtive(true);
                chooseText.setText("开车去");
                break;
            case R.id.choose_tv:
                // The checks run in order: both points are set, then the start is on campus, then
                // the end is on campus. The first failure shows a toast and stops.
                if (presenter.getNavigationBean().getEndLocation() == null || presenter.getNavigationBean().getStartLocation() == null) {
                    ToastUtil.showShort(getContext(), "请输入起始点和终点");
                    return;
                }
                if (!NetworkUtil.isInCampus(presenter.getNavigationBean().getStartLocation())) {

                    ToastUtil.showShort(getContext(), "起点不在校园内,无法为您规划路径");
                    return;
                }
                if (!NetworkUtil.isInCampus(presenter.getNavigationBean().getEndLocation())) {
                    ToastUtil.showShort(getContext(), "终点不在校园内,无法为您规划路径");
                    return;
                }
                // The pair is saved before the route screen opens, and that screen receives the
                // same NavigationBean with isNaviga set.
                presenter.saveNavigation(zoneId);
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                intent.putExtra("NavigationBean", presenter.getNavigationBean());
                intent.putExtra("zoneid", zoneId);
                intent.putExtra("isNaviga", true);
                startActivity(intent);




                break;
            case R.id.exchange_iv:
                // The start text is copied first because setText overwrites it. The beans are
                // swapped the same way through a temporary, so an unset point moves along with its
                // label.
                String startText = myLocationEdit.getText().toString();
                myLocationEdit.setText(endLocationEdit.getText());
                endLocationEdit.setText(startText);
                LocationBean locationBean = presenter.getNavigationBean().getEndLocation();
                presenter.getNavigationBean().setEndLocation(presenter.getNavigationBean().getStartLocation());
                presenter.getNavigationBean().setStartLocation(locationBean);
                break;
            case R.id.my_location:
                // Request codes 0 and 1 are not checked on return; onActivityResult tells start
                // from end by the result code.
                startActivityForResult(new Intent(getContext(), InputPositionActivity.class).putExtra("isStart", true).putExtra("zoneid", zoneId), 0);
                break;
            case R.id.end_location:
                startActivityForResult(new Intent(getContext(), InputPositionActivity.class).putExtra("isStart", false).putExtra("zoneid", zoneId), 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops locating only when initData started it.
        if (navigationBean != null) {
            locationUtils.stop();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LocationBean locationBean) {
        // Each posted LocationBean carries its own isStart flag, which picks the slot it fills.
        // The field then shows a fixed "chosen" label instead of the place name.
        if (locationBean.isStart()) {
            myLocationEdit.setText("起点已选择");
            presenter.getNavigationBean().setStartLocation(locationBean);
        } else {
            endLocationEdit.setText("终点已选择");
            presenter.getNavigationBean().setEndLocation(locationBean);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.result_list_view:
                CommonAdapter2 adapter = (CommonAdapter2) (resultListView.getAdapter());
                NavigationBean navigationBean = (NavigationBean) adapter.getItem(position);
                // A history entry is checked for campus bounds again before it is reused, with the
                // same messages as the go button.
                if (!NetworkUtil.isInCampus(navigationBean.getStartLocation())) {
                    ToastUtil.showShort(getContext(), "起点不在校园内,无法为您规划路径");
                    return;
                }
                if (!NetworkUtil.isInCampus(navigationBean.getEndLocation())) {
                    ToastUtil.showShort(getContext(), "终点不在校园内,无法为您规划路径");
                    return;
                }
                Intent intent = new Intent(getContext(), ChooseLocationActivity.class);
                intent.putExtra("NavigationBean", (NavigationBean) adapter.getItem(position));
                intent.putExtra("zoneid", zoneId);
                intent.putExtra("isNaviga", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread because the handler writes to views. Only the "location" tag is
     * handled, and Gps events with other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(Gps gps) {
        switch (gps.getTag()) {
            case "location":
                // The first fix stops locating and closes the dialog opened in initData. Its WG
                // coordinates become the start point, labelled "我的位置".
                locationUtils.stop();
                CustomProgressDialog.disMissDialog();
                myLocationEdit.setText("我的位置");
                LocationBean locationBean = new LocationBean();
                locationBean.setLon(gps.getWgLon());
                locationBean.setLat(gps.getWgLat());
                locationBean.setName("我的位置");
                presenter.getNavigationBean().setStartLocation(locationBean);
                break;
        }
    }

    @Override
    public void showHistory(List<NavigationBean> historyBeen) {
        CommonAdapter2 adapter = new CommonAdapter2<NavigationBean>(getContext(), R.layout.navigation_history_item, historyBeen) {
            @Override
            protected void convert(ViewHolder holder, NavigationBean bean) {
                // Each history entry needs both its start and end points set, because both names
                // are read here.
                holder.setText(R.id.start_location, bean.getStartLocation().getName());
                holder.setText(R.id.end_location, bean.getEndLocation().getName());
            }

        };
        resultListView.setAdapter(adapter);
    }

}
