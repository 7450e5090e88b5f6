/*
 * Adapter for keyword search results on the map search screen. Each row shows a name, a distance
 * from the activity's last location fix, and a navigation button that returns the row to the
 * caller. It reads the activity's location field and calls setResult and finish on it directly, so
 * each instance is tied to one MapSearchActivity.
 */
package com.zalmevex.yb.welcome.map.search.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.yb.welcome.R;
import com.github.lorsavan.utils.MapUtils;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

class SearchResultAdapter extends QuickAdapter<SearchResultBean> {
    /**
     * The owning screen, used as the source of the location fix and as the target of the result.
     */
    final MapSearchActivity activity;

    SearchResultAdapter(MapSearchActivity activity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, SearchResultBean searchResultBean) {
        if (searchResultBean != null) {
            if (!TextUtils.isEmpty(searchResultBean.getName()))
                helper.setText(R.id.name, searchResultBean.getName());
            else
                helper.setText(R.id.name, "");
            // The distance stays blank until the activity has a fix, and whenever the row has no
            // coordinate.
            if (!TextUtils.isEmpty(searchResultBean.getCoordinate()) && activity.location != null) {
                // Same "[lon,lat]" parsing as MapSearchActivity: latitude goes first to
                // GetDistance.
                String[] split = searchResultBean.getCoordinate().replace("[", "").replace("]", "").split(",");
                String distance = MapUtils.GetDistance(Double.parseDouble(split[1]), Double.parseDouble(split[0]), activity.location.getLatitude(), activity.location.getLongitude());
                helper.setText(R.id.distance, distance);
            } else {
                helper.setText(R.id.distance, "");
            }
            // Rows without a coordinate get their navigation listener cleared.
            if (!TextUtils.isEmpty(searchResultBean.getCoordinate()))
                helper.setOnClickListener(R.id.navigation, v -> {
                    Intent intent = new Intent();
                    intent.putExtra("SearchResultBean", searchResultBean);
                    // Code 103 returns the SearchResultBean itself. A tap on the row body instead
                    // returns code 100 with a mapped SearchBean.
                    activity.setResult(103, intent);
                    activity.finish();
                });
            else
                helper.setOnClickListener(R.id.navigation, null);
        }
    }
}
