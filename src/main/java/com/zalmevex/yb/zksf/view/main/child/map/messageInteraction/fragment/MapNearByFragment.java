/*
 * Shows three sections of things near a tapped spot on the indoor map (courses, facilities,
 * people), each filled from a parcelable list passed in the fragment arguments. initView binds the
 * views and listeners, and initData then reads the lists, so the views must be bound before
 * initData runs. A null or empty list hides its section. A "see more" link opens a full list
 * screen for the stored polygon id. Tapping a course or facility opens the location screen with
 * its floor and parsed coordinates, and tapping a person row opens a chat.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.utils.Utility;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.CommonAdapter2;
import com.zalmevex.yb.zksf.model.adapter.ViewHolder;
import com.zalmevex.yb.zksf.mvp.view.BaseFragment;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter.NearByPresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.NearCourseListActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.NearFacilitiesListActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.NearPeopleListActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.activity.seeLocationActivity;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearByView;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat.ChatInterfaceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击室内图后,通过点击事件查找当前点附近有哪些课可以上,有哪些设施可以使用
 *
 */
public class MapNearByFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, NearByView {

    private LinearLayout courseLayout;
    private LinearLayout facilitiesLayout;
    private LinearLayout peopleLayout;
    private ListView courseList;
    private GridView facilitiesList;
    private ListView peopleList;
    private TextView seeMoreCourse;
    private TextView seeMoreFacilities;
    private TextView seeMorePeople;

    private NearByPresenter presenter;
    /**
     * Read from the "polygonid" argument, defaulting to 0 when absent; passed unchanged to every
     * "see more" screen.
     */
    private long polygonId;

    /**
     * 将查看更多课程列表隐藏
     */
    public void hideCourseLayout() {
        courseLayout.setVisibility(View.GONE);
    }

    /**
     * 显示周围课程列表
     *
     * @param nearCourseBeans
     */
    public void showCourses(List<NearCourseBean> nearCourseBeans) {
        // The anonymous subclass's convert fills the row's name, classroom, time and term text
        // fields from one bean.
        CommonAdapter2<NearCourseBean> nearCourseAdapter = new CommonAdapter2<NearCourseBean>(getContext(), R.layout.near_course_item, nearCourseBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, NearCourseBean nearCourseBean) {
                viewHolder.setText(R.id.name, nearCourseBean.getCoursename());
                viewHolder.setText(R.id.location, nearCourseBean.getClassroom());
                viewHolder.setText(R.id.datetime, nearCourseBean.getTime());
                viewHolder.setText(R.id.term, nearCourseBean.getSemaster());
            }
        };
        courseList.setAdapter(nearCourseAdapter);
        // Runs after setAdapter so that the rows it works from are the new course rows.
        Utility.setListViewHeightBasedOnChildren(courseList);
    }

    /**
     * 将查看更多设施列表隐藏
     */
    public void hideFacilitiesLayout() {
        facilitiesLayout.setVisibility(View.GONE);
    }

    /**
     * 显示周围设施列表
     *
     * @param nearFacilitiyBeans
     */
    public void showFacilities(List<NearFacilitiyBean> nearFacilitiyBeans) {
        // ArrayAdapter with only a layout id needs that layout to be a single TextView, and each
        // cell shows the bean's toString() result.
        ArrayAdapter nearFacilitiyAdapter = new ArrayAdapter<NearFacilitiyBean>(getContext(), R.layout.near_facilities_textview, nearFacilitiyBeans);
        facilitiesList.setAdapter(nearFacilitiyAdapter);
    }

    /**
     * 将查看更多人员列表隐藏
     */
    public void hidePeopleLayout() {
        peopleLayout.setVisibility(View.GONE);
    }

    /**
     * 显示周围人员列表
     *
     * @param nearPeopleBeans
     */
    public void showPeople(List<NearPeopleBean> nearPeopleBeans) {
        CommonAdapter2<NearPeopleBean> nearPeopleAdapter = new CommonAdapter2<NearPeopleBean>(getContext(), R.layout.near_people_item, nearPeopleBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, final NearPeopleBean nearPeopleBean) {
                viewHolder.setText(R.id.name, nearPeopleBean.getUsername());
                // Gender 1 sets the man icon in blue, 2 the woman icon in pink, and 3 clears the
                // text but leaves the colour untouched; any other value leaves the field as it
                // was.
                if (nearPeopleBean.getGender() == 1) {
                    viewHolder.setText(R.id.sex, MapNearByFragment.this.getResources().getString(R.string.icon_man));
                    viewHolder.setTextColor(R.id.sex, Color.parseColor("#55abe3"));
                } else if (nearPeopleBean.getGender() == 2) {
                    viewHolder.setText(R.id.sex, MapNearByFragment.this.getResources().getString(R.string.icon_woman));
                    viewHolder.setTextColor(R.id.sex, Color.parseColor("#f79494"));
                } else if (nearPeopleBean.getGender() == 3) {
                    viewHolder.setText(R.id.sex, "");
                }
                // The click is attached to the row's "rl" view, not through onItemClick, which has
                // no case for the people list; it opens the chat with the user id as "other" and
                // the name as "otherName".
                viewHolder.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MapNearByFragment.this.getActivity(), ChatInterfaceActivity.class);
                        intent.putExtra("other", nearPeopleBean.getUserid());
                        intent.putExtra("otherName", nearPeopleBean.getUsername());
                        MapNearByFragment.this.startActivity(intent);
                    }
                });
            }
        };
        peopleList.setAdapter(nearPeopleAdapter);
        Utility.setListViewHeightBasedOnChildren(peopleList);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_nearby;
    }

    @Override
    public void initData() {
        presenter = new NearByPresenter(this);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle;
        // the keys are "nearby", "point" and "user".
        ArrayList<NearCourseBean> nearbyList = bundle.getParcelableArrayList("nearby");
        ArrayList<NearFacilitiyBean> pointList = bundle.getParcelableArrayList("point");
        ArrayList<NearPeopleBean> userList = bundle.getParcelableArrayList("user");
        polygonId = bundle.getLong("polygonid", 0);
        // A null list only hides the section. An empty list hides it and still gets an adapter
        // with zero rows, so the hidden list holds no earlier rows.
        if (nearbyList != null) {
            if (nearbyList.size() == 0) {
                hideCourseLayout();
            }
            showCourses(nearbyList);
        } else {
            hideCourseLayout();
        }
        if (pointList != null) {
            if (pointList.size() == 0) {
                hideFacilitiesLayout();
            }
            showFacilities(pointList);
        } else {
            hideFacilitiesLayout();
        }
        if (userList != null) {
            if (userList.size() == 0) {
                hidePeopleLayout();
            }
            showPeople(userList);
        } else {
            hidePeopleLayout();
        }
    }

    @Override
    public void initView() {
        courseList = (ListView) mView.findViewById(R.id.near_course);
        facilitiesList = (GridView) mView.findViewById(R.id.near_facilities);
        peopleList = (ListView) mView.findViewById(R.id.near_people);
        seeMoreCourse = (TextView) mView.findViewById(R.id.see_more_course);
        seeMoreFacilities = (TextView) mView.findViewById(R.id.see_more_facilities);
        seeMorePeople = (TextView) mView.findViewById(R.id.see_more_people);
        // All three links share onClick, which tells them apart by view id.
        seeMorePeople.setOnClickListener(this);
        seeMoreFacilities.setOnClickListener(this);
        seeMoreCourse.setOnClickListener(this);
        courseLayout = (LinearLayout) mView.findViewById(R.id.linear_course);
        facilitiesLayout = (LinearLayout) mView.findViewById(R.id.linear_facilities);
        peopleLayout = (LinearLayout) mView.findViewById(R.id.linear_people);
        // peopleList also gets this listener, but onItemClick has no near_people case, so row taps
        // there reach only the per-row listener.
        courseList.setOnItemClickListener(this);
        facilitiesList.setOnItemClickListener(this);
        peopleList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_more_course:
                startActivity(new Intent(getContext(), NearCourseListActivity.class).putExtra("polygonid", polygonId));
                break;
            case R.id.see_more_facilities:
                startActivity(new Intent(getContext(), NearFacilitiesListActivity.class).putExtra("polygonid", polygonId));
                break;
            case R.id.see_more_people:
                startActivity(new Intent(getContext(), NearPeopleListActivity.class).putExtra("polygonid", polygonId));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the course and facility lists have cases here; each casts the list's adapter back
        // to the type set in showCourses or showFacilities.
        switch (adapterView.getId()) {
            case R.id.near_course:
                NearCourseBean nearCourseBean = ((CommonAdapter2<NearCourseBean>) adapterView.getAdapter()).getItem(i);
                Intent intentCourse = new Intent(getContext(), seeLocationActivity.class);
                intentCourse.putExtra("floor",nearCourseBean.getFloor());
                // getLonlat() is split on the comma: the part before it becomes element 0 and the
                // part after it element 1, e.g. "120.5,30.2" gives {120.5, 30.2}. A string with no
                // comma throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                intentCourse.putExtra("map", new double[]{Double.parseDouble(nearCourseBean.getLonlat().split(",")[0]), Double.parseDouble(nearCourseBean.getLonlat().split(",")[1])});
                intentCourse.putExtra("name",nearCourseBean.getCoursename());
                startActivity(intentCourse);
                break;
            case R.id.near_facilities:
                NearFacilitiyBean nearFacilitiyBean = ((ArrayAdapter<NearFacilitiyBean>) adapterView.getAdapter()).getItem(i);
                Intent intentFacilities = new Intent(getContext(), seeLocationActivity.class);
                intentFacilities.putExtra("floor",nearFacilitiyBean.getFloor());
                // Uses the same "first,second" parsing as the course case, with the point name as
                // the title.
                intentFacilities.putExtra("map", new double[]{Double.parseDouble(nearFacilitiyBean.getLonlat().split(",")[0]), Double.parseDouble(nearFacilitiyBean.getLonlat().split(",")[1])});
                intentFacilities.putExtra("name",nearFacilitiyBean.getPointname());
                startActivity(intentFacilities);
                break;
        }

    }
}
