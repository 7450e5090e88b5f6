/*
 * A Fragment that shows the home grid of feature shortcuts and opens the matching screen on tap.
 * Each onResume reloads the full feature list from the homeImage entry of the homeImageList
 * preferences, or builds the default list when nothing is saved. It keeps the selected entries in
 * shownImages and gives them to a fresh grid adapter. Clicks index shownImages, so a grid position
 * matches the filtered list the adapter was built from. The full list in images is what the
 * "tianjia" entry hands to AddActivity for editing.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.school.thematic.map.activity.MonitorChildMenuActivity;
import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CollegeImageAdapter;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;
import com.zalmevex.yb.zksf.model.util.UserUtil;
import com.zalmevex.yb.zksf.view.main.canteen.CanteenActivity;
import com.zalmevex.yb.zksf.view.main.carmanage.CarManageActivity;
import com.zalmevex.yb.zksf.view.main.carorder.CarOrderActivity;
import com.zalmevex.yb.zksf.view.main.center.CjChaActivity;
import com.zalmevex.yb.zksf.view.main.child.child.AddActivity;
import com.zalmevex.yb.zksf.view.main.child.child.ClassBoxActivity;
import com.zalmevex.yb.zksf.view.main.child.child.WholeActivity;
import com.zalmevex.yb.zksf.view.main.dormitory.DormitoryActivity;
import com.zalmevex.yb.zksf.view.main.gongzi.GzActivity;
import com.zalmevex.yb.zksf.view.main.remenbercar.RemenberCarActivity;
import com.zalmevex.yb.zksf.view.main.serch.SerchContaxtActivity;
import com.zalmevex.yb.zksf.view.main.sign.SignActivity;
import com.zalmevex.yb.zksf.view.main.tushu.TuShuHomeActivity;
import com.zalmevex.yb.zksf.view.main.weather.WeatherActivity;
import com.zalmevex.yb.zksf.view.main.xiyu.BathroomChoice;
import com.zalmevex.yb.zksf.view.main.yingx.YingXActivity;
import com.zalmevex.yb.zksf.view.main.yujing.HomeYuActivity;
import com.zalmevex.yb.zksf.view.main.yujing.StuYuActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页九宫格：功能图标保存在 homeImageList/homeImage（由 AddActivity 编辑），
 * 显示选中的图标，最后一格“加载更多”打开功能库
 */
public class HomePageActivity extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Full list, selected or not, as loaded in the last onResume; it is passed whole to
     * AddActivity.
     */
    private List<ImageEntity> images;
    /**
     * Only the selected entries, in saved order. The grid's adapter and onItemClick both use this
     * list, so it is rebuilt together with the adapter.
     */
    private ArrayList<ImageEntity> shownImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        gridView = (GridView) rootView.findViewById(R.id.home_grid);
        // Before onResume the grid has no adapter, so no item can be clicked before shownImages
        // exists.
        gridView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从功能库返回时重新读取
        String saved = getContext().getSharedPreferences("homeImageList", 0).getString("homeImage", null);
        // fastjson parses the saved JSON array into ImageEntity objects; the order of entries in
        // the saved array becomes the grid order.
        images = saved == null ? defaultImages() : JSON.parseArray(saved, ImageEntity.class);
        shownImages = new ArrayList<>();
        for (ImageEntity image : images) {
            if (image.isSelected()) {
                shownImages.add(image);
            }
        }
        // A new adapter on each resume makes the grid reflect any changes saved while another
        // screen was open.
        gridView.setAdapter(new CollegeImageAdapter(getActivity(), shownImages));
    }

    /** 首次使用时的功能列表，最后一项为“加载更多” */
    private List<ImageEntity> defaultImages() {
        // Nineteen entries, each built with true as its third argument. The string ids are the
        // keys onItemClick switches on, and "tianjia" sits last in the list.
        List<ImageEntity> list = new ArrayList<>();
        list.add(new ImageEntity("成绩查询", "chengji", true));
        list.add(new ImageEntity("课程表", "kebiao", true));
        list.add(new ImageEntity("考勤签到", "qiandao", true));
        list.add(new ImageEntity("联系人", "dianhua", true));
        list.add(new ImageEntity("图书馆", "tushu", true));
        list.add(new ImageEntity("天气状况", "tianqi", true));
        list.add(new ImageEntity("食客流量", "shitang", true));
        list.add(new ImageEntity("学生预警", "yujing", true));
        list.add(new ImageEntity("班级预警", "banji", true));
        list.add(new ImageEntity("工资查询", "gongzi", true));
        list.add(new ImageEntity("全景校园", "quanjing", true));
        // The monitoring entry also carries a MonitorTypeBean whose two child menus, ids 302 and
        // 201, are what the monitoring screen receives.
        ImageEntity monitor = new ImageEntity("安防监控", "jiankong", true);
        MonitorTypeBean monitorType = new MonitorTypeBean();
        monitorType.setName("安防监控");
        monitorType.setChildMenu(new ArrayList<MonitorTypeBean>());
        monitorType.getChildMenu().add(monitorType(302, "视频监控", "video.png"));
        monitorType.getChildMenu().add(monitorType(201, "智能电表", "power.png"));
        monitor.setMonitorTypeBean(monitorType);
        list.add(monitor);
        list.add(new ImageEntity("车辆管理", "cheliang", true));
        list.add(new ImageEntity("车辆预约", "yuyue", true));
        list.add(new ImageEntity("记住车位", "tingche", true));
        list.add(new ImageEntity("浴室人数", "yushi", true));
        list.add(new ImageEntity("宿舍入住", "sushe", true));
        list.add(new ImageEntity("智能迎新", "yingxin", true));
        list.add(new ImageEntity("加载更多", "tianjia", true));
        return list;
    }

    /**
     * Builds one child-menu entry from an id, a display name and an icon file name.
     */
    private static MonitorTypeBean monitorType(int mid, String name, String icon) {
        MonitorTypeBean bean = new MonitorTypeBean();
        bean.setMid(mid);
        bean.setName(name);
        bean.setAppIcon(icon);
        return bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter built on shownImages, so it is looked up there rather
        // than in images.
        ImageEntity image = shownImages.get(position);
        Intent intent;
        switch (image.getImageId()) {
            case "tianjia":
                // The cast passes the whole list as one Serializable extra, so the list object
                // itself must be Serializable; the default list is an ArrayList.
                intent = new Intent(getContext(), AddActivity.class).putExtra("mapList", (Serializable) images);
                break;
            case "jiankong":
                // Relies on the entry carrying its MonitorTypeBean, as the default list sets it.
                // The child menus go as a Parcelable list, along with the 2D map id, the map path
                // and the title.
                MonitorTypeBean monitorType = image.getMonitorTypeBean();
                intent = new Intent(getContext(), MonitorChildMenuActivity.class)
                        .putParcelableArrayListExtra("MonitorTypeBean", monitorType.getChildMenu())
                        .putExtra("MAP_2D_ID", getString(R.string.hhxy_zoneid_2d))
                        .putExtra("MAP_PATH", "zksf")
                        .putExtra("TITLE", monitorType.getName());
                break;
            case "chengji":
                intent = new Intent(getContext(), CjChaActivity.class);
                break;
            case "kebiao":
                intent = new Intent(getContext(), ClassBoxActivity.class);
                break;
            case "qiandao":
                // The sign-in screen is handed the user's number and the base URL as extras rather
                // than looking them up itself.
                intent = new Intent(getContext(), SignActivity.class)
                        .putExtra("studentNum", UserUtil.getUserNum(getContext()))
                        .putExtra("baseUrl", getString(R.string.base_url));
                break;
            case "dianhua":
                intent = new Intent(getContext(), SerchContaxtActivity.class);
                break;
            case "tushu":
                intent = new Intent(getContext(), TuShuHomeActivity.class);
                break;
            case "tianqi":
                intent = new Intent(getContext(), WeatherActivity.class);
                break;
            case "shitang":
                intent = new Intent(getContext(), CanteenActivity.class);
                break;
            case "yujing":
                intent = new Intent(getContext(), HomeYuActivity.class);
                break;
            case "banji":
                intent = new Intent(getContext(), StuYuActivity.class);
                break;
            case "gongzi":
                intent = new Intent(getContext(), GzActivity.class);
                break;
            case "quanjing":
                intent = new Intent(getContext(), WholeActivity.class);
                break;
            case "cheliang":
                intent = new Intent(getContext(), CarManageActivity.class);
                break;
            case "yuyue":
                intent = new Intent(getContext(), CarOrderActivity.class);
                break;
            case "tingche":
                // The parking screen receives the same 2D zone id resource that the monitoring
                // entry uses.
                intent = new Intent(getContext(), RemenberCarActivity.class).putExtra("zoneid", getString(R.string.hhxy_zoneid_2d));
                break;
            case "yushi":
                intent = new Intent(getContext(), BathroomChoice.class);
                break;
            case "sushe":
                intent = new Intent(getContext(), DormitoryActivity.class);
                break;
            case "yingxin":
                intent = new Intent(getContext(), YingXActivity.class);
                break;
            // An id with no matching case starts nothing, so a saved entry with an unknown id is
            // shown but does nothing when tapped.
            default:
                return;
        }
        startActivity(intent);
    }
}
