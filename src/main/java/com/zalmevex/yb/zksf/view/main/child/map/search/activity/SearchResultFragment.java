/*
 * Fragment that lists the SearchBeans passed in its arguments. Each row shows the name, the
 * address, the distance from the "bdLocation" point the caller supplied, and a dial button. A tap
 * on the row opens NavigationOptionsActivity with the item as the destination. Location arrays are
 * read as {lon, lat}, the same order MapSearchActivity uses when it builds SearchBeans.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.github.lorsavan.utils.ToastUtil;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.model.util.GeoUtil;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchBean;

import java.util.List;

/**
 * 类功能：搜索结果
 */

public class SearchResultFragment extends BaseFragment {

    private ListView listView;
    private CommonAdapter2<SearchBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView() {
        listView = mView.findViewById(R.id.listView);

    }

    @Override
    public void initData() {
        // The arguments must be set, or getArguments returns null and the next line throws a
        // NullPointerException. "bdLocation" may be missing; distances are then left blank.
        Bundle bundle = getArguments();
        setOrganizationList((List<SearchBean>) bundle.getSerializable("SearchBeans"), bundle.getDoubleArray("bdLocation"));

    }

    /**
     * 显示 OrganizationListView
     */
    private void setOrganizationList(List<SearchBean> organizationBeArrayList, double[] locLanlat) {
        // With no list, no adapter is created and the ListView stays empty.
        if (organizationBeArrayList == null)
            return;
        adapter = new CommonAdapter2<SearchBean>(getContext(), R.layout.map_search_result_item, organizationBeArrayList) {
            @Override
            protected void convert(ViewHolder holder, final SearchBean item) {
                if (item == null)
                    return;

                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.name, item.getName());
                } else {
                    holder.setText(R.id.name, "");
                }
                if (!TextUtils.isEmpty(item.getAddressName())) {
                    holder.setText(R.id.community, item.getAddressName());
                } else {
                    holder.setText(R.id.community, "");
                }

                // Index 1 is taken as latitude and index 0 as longitude, both for the item and for
                // locLanlat.
                if (item.getLocation() != null && locLanlat != null) {
                    // The getDistance result is multiplied by 1000 and shown as raw double text,
                    // in the same way as in MapSearchActivity.
                    double distanceM = GeoUtil.getDistance(item.getLocation()[1], item.getLocation()[0], locLanlat[1], locLanlat[0]) * 1000;
                    holder.setText(R.id.distance, distanceM + "");
                } else {
                    holder.setText(R.id.distance, "");
                }
                holder.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.getPhone())) {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SearchResultFragment.this.startActivity(intent);
                        } else {
                            ToastUtil.showShort(SearchResultFragment.this.getContext(), "无电话号码");
                        }
                    }
                });

                // A tap anywhere on the row opens route options. Items without a location ignore
                // the tap.
                holder.setOnClickListener(R.id.rr, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getLocation() == null)
                            return;
                        LocationBean locationBean = new LocationBean();
                        locationBean.setLat(item.getLocation()[1]);
                        locationBean.setLon(item.getLocation()[0]);
                        Intent intent = new Intent(SearchResultFragment.this.getContext(), NavigationOptionsActivity.class);
                        intent.putExtra("LocationBean", locationBean);
                        // The zone id comes from a string resource, not from the caller's
                        // arguments.
                        intent.putExtra("zoneid", SearchResultFragment.this.getString(R.string.hhxy_zoneid_2d));
                        SearchResultFragment.this.startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }
}
