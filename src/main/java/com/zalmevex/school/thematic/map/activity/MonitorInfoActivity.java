/*
 * Loads and shows the basic information of one monitoring point, whose id arrives as the "ID"
 * extra. initData creates MonitorInfoPresenter and starts the load. The presenter reports back
 * through showMonitorTitle and showInfo, which fill the title text and a grid built from the
 * key-value map.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.adapter.InfoGridAdapter;
import com.zalmevex.school.thematic.map.presenter.MonitorInfoPresenter;
import com.zalmevex.school.thematic.map.view.MonitorInfoView;

import java.util.Map;

/**
 * 监控点基本信息
 */

public class MonitorInfoActivity extends BaseActivity implements MonitorInfoView {

    private TextView monitorTitle;
    private GridView gridView;
    private MonitorInfoPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_info;
    }

    @Override
    public Presenter initData() {
        Intent intent = getIntent();
        presenter = new MonitorInfoPresenter(this);
        presenter.loadInfo(intent.getStringExtra("ID"));
        return presenter;
    }

    @Override
    public void initView(View view) {
        setTitle("查看");
        gridView = (GridView) findViewById(R.id.gridView);
        monitorTitle = (TextView) findViewById(R.id.monitor_title);
    }

    @Override
    public void showMonitorTitle(String attribute) {
        monitorTitle.setText(attribute);
    }

    @Override
    public void showInfo(Map<String, String> map) {
        // Each call installs a new adapter, so a later map replaces the shown entries instead of
        // merging with them.
        gridView.setAdapter(new InfoGridAdapter(getContext(), map));
    }

}
