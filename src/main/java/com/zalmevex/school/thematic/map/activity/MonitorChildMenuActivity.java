/*
 * Lists monitor types passed in the intent as parcelable MonitorTypeBean extras, each row showing
 * an icon loaded from the server and a name, and opens MonitorActivity for the tapped type.
 * initData reads the map id and path extras, builds the adapter and registers the click listener.
 * It returns no presenter because nothing is loaded here. The map id and path are kept in fields
 * only so they can be passed on to MonitorActivity with each tap.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.github.lorsavan.utils.XutilsImageLoader;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;
import com.zalmevex.school.thematic.map.view.MonitorChildMenuView;

import java.util.ArrayList;

/**
 * 监控二级菜单
 */

public class MonitorChildMenuActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, MonitorChildMenuView {

    /**
     * Set in initView and used by initData, so initView must run first or setAdapter throws
     * NullPointerException.
     */
    private ListView listView;

    private int map2DId;
    private String mapPath;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_child_menu;
    }

    @Override
    public Presenter initData() {
        Intent intent = getIntent();
        ArrayList<MonitorTypeBean> list = intent.getParcelableArrayListExtra("MonitorTypeBean");
        // If either extra is missing, the method returns early: the list gets no adapter, the
        // title stays unset and taps are not handled.
        if (null == intent.getStringExtra("MAP_2D_ID") || null == intent
                .getStringExtra("MAP_PATH")) {
            return null;
        }
        // A non-numeric MAP_2D_ID throws NumberFormatException here. The round trip through int
        // normalizes the text, so "012" is passed on as "12".
        map2DId = Integer.parseInt(getIntent().getStringExtra("MAP_2D_ID"));
        mapPath = getIntent().getStringExtra("MAP_PATH");

        QuickAdapter<MonitorTypeBean> adapter =
                new QuickAdapter<MonitorTypeBean>(getContext(), R.layout.show_list_item, list) {
                    @Override
                    protected void convert(BaseAdapterHelper viewHolder,
                            MonitorTypeBean item) {
                        XutilsImageLoader.getInstance().setIamageLoader(MonitorChildMenuActivity.this,
                                (ImageView) viewHolder.getView(R.id.imageView), URLUtil.rootURL + "zhuantitu/" + item.getAppIcon());
                        viewHolder.setText(R.id.textView, item.getName());
                    }
                };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setTitle(getIntent().getStringExtra("TITLE"));
        return null;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean is read from the adapter at the tapped position, so it always matches the row
        // that was shown.
        MonitorTypeBean item = (MonitorTypeBean) parent.getAdapter().getItem(position);
        startActivity(new Intent(getContext(), MonitorActivity.class)
                .putExtra("MAP_2D_ID", map2DId + "")
                .putExtra("MAP_PATH", mapPath)
                .putExtra("ID", item.getMid() + "")
                .putExtra("TITLE", item.getName())
                .putExtra("isShowInfo", true));
    }

}
