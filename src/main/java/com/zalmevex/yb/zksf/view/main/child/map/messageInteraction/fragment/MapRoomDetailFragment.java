/*
 * Shows the details of the room whose "polygonid" comes in the arguments. initData creates the
 * presenter and asks it for the details, and the presenter answers through showDetail or
 * showReload. Tapping the reload layout calls showLoading and asks again. The distance from the
 * device's GPS position to the "map" coordinates is worked out each time details are shown. The
 * send button opens the posting screen for the same polygon id.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.util.Gps;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.RoomDetailPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.RoomDetailView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.RoomDetailBean;

/**
 * 地图详细信息界面
 *
 */
public class MapRoomDetailFragment extends BaseFragment implements View.OnClickListener, RoomDetailView {

    private TextView roomName;
    private TextView distanceText;
    private TextView roomType;
    private TextView roomFacilities;
    private TextView administratorText;
    private TextView phoneText;
    private Button sendButton;
    private long polygonId;
    /**
     * Taken from the "map" argument; computeDistance passes element 1 where the GPS pair passes
     * latitude and element 0 where it passes longitude.
     */
    private double[] location;
    private RoomDetailPresenter presenter;
    private RelativeLayout loadingLayout;
    private RelativeLayout reloadLayout;
    private ImageView headerImage;

    /**
     * 计算距离
     *
     * @return
     */
    private String computeDistance() {
        // The result is treated as kilometres: above 1 it gets "km", otherwise it is multiplied by
        // 1000 and gets "m". For example, 2.5 gives "2.5km", 0.5 gives "500.0m", and exactly 1
        // gives "1000.0m".
        Gps gps = GeoUtil.getGps(getContext());
        double distance = GeoUtil.getDistance(location[1], location[0], gps.getWgLat(), gps.getWgLon());
        if (distance > 1) {
            return distance + "km";
        } else {
            return distance * 1000 + "m";
        }
    }

    /**
     * 显示加载中页面(隐藏重新加载页面)
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDetail(RoomDetailBean bean){
        // Views are updated only when getActivtiy() is non-null; otherwise the result is dropped
        // and the loading layout stays as it was.
        if (getActivtiy()!=null) {
            roomName.setText(bean.getPolygonname());
            distanceText.setText(computeDistance());
            roomType.setText(bean.getCategory());
            roomFacilities.setText(bean.getUtilities());
            administratorText.setText("管理员:" + bean.getManager());
            phoneText.setText("联系方式:" + bean.getTel());
            // Only loading is hidden here, because showLoading already hid the reload layout
            // before a retry.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReload() {
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_room_detail;
    }

    @Override
    public void initData() {
        presenter = new RoomDetailPresenter(this);
        Bundle bundle = getArguments();
        // Defaults to 0 when the argument is missing; the same id is used for the first load,
        // retries and the send screen.
        polygonId = bundle.getLong("polygonid", 0);
        location = bundle.getDoubleArray("map");
        presenter.loadRoomDetail(polygonId);
    }

    @Override
    public void initView() {
        roomName = (TextView) mView.findViewById(R.id.room_name);
        distanceText = (TextView) mView.findViewById(R.id.distance);
        roomType = (TextView) mView.findViewById(R.id.room_type);
        roomFacilities = (TextView) mView.findViewById(R.id.room_facilities);
        administratorText = (TextView) mView.findViewById(R.id.administrator);
        phoneText = (TextView) mView.findViewById(R.id.phone);
        sendButton = (Button) mView.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        loadingLayout= (RelativeLayout) mView.findViewById(R.id.rela_loading);
        reloadLayout= (RelativeLayout) mView.findViewById(R.id.rela_reload);
        headerImage= (ImageView) mView.findViewById(R.id.imageView46);
        // headerImage is given this listener, but onClick has no case for its id, so tapping it
        // does nothing.
        headerImage.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_button:
                Intent intent = new Intent(getContext(), PutInteractionActivity.class);
                intent.putExtra("polygonid", polygonId);
                startActivity(intent);
                break;
            case R.id.rela_reload:
                // Switches to the loading view before requesting again, so a second failure can
                // bring back the reload layout through showReload.
                showLoading();
                presenter.loadRoomDetail(polygonId);
                break;
        }
    }
}
