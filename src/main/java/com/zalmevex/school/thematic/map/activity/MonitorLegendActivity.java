/*
 * Shows the legend of one monitor type, whose id arrives as the "ID" extra. initData hands the id
 * to MonitorLegendPresenter, which answers through showLegend with the items to list. Each row
 * gets an icon hosted on the server and a name.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.github.lorsavan.utils.XutilsImageLoader;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorMenuBean;
import com.zalmevex.school.thematic.map.presenter.MonitorLegendPresenter;
import com.zalmevex.school.thematic.map.view.MonitorLegendView;

import java.util.List;

/**
 * 图例查看
 */

public class MonitorLegendActivity extends BaseActivity implements MonitorLegendView {

    private ListView listView;
    private MonitorLegendPresenter presenter;

    @Override
    public void showLegend(List<MonitorMenuBean> list) {

        // A new adapter is built on every call, so the latest list replaces the previous one.
        // listView must already be bound by initView.
        QuickAdapter<MonitorMenuBean> adapter = new QuickAdapter<MonitorMenuBean>
                (getContext(), R.layout.activity_monitor_legend_item, list) {
            @Override
            protected void convert(BaseAdapterHelper
                    viewHolder, MonitorMenuBean monitorMenuBean) {
                // The icon URL is URLUtil.rootURL followed by "zhuantitu/" and the bean's icon
                // field. String concatenation turns a null icon into a URL ending in "null".
                XutilsImageLoader.getInstance().setIamageLoader(MonitorLegendActivity.this.getActivity(),
                        (ImageView) viewHolder.getView(R.id.imageView),
                        URLUtil.rootURL + "zhuantitu/" + monitorMenuBean.getIcon());
                viewHolder.setText(R.id.name, monitorMenuBean.getName());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_legend;
    }

    @Override
    public Presenter initData() {
        presenter = new MonitorLegendPresenter(this);

        Intent intent = getIntent();
        String id = intent.getStringExtra("ID");
        presenter.loadLegend(id);
        return presenter;
    }

    @Override
    public void initView(View view) {
        setTitle("图例查看");
        listView = (ListView) findViewById(R.id.listview);
    }

}
