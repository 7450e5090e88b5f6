/*
 * Shows the colleges as a grid and opens the news list for the tapped one. onCreateView inflates
 * the layout, keeps the application context and calls initGridView. That builds one ImageEntity
 * per name in collegeNames, with image id "yxdt" plus its one-based position, and hands them to
 * CollegeImageAdapter. On a tap, the listener turns the entity's image id back into a drawable id,
 * takes the matching news URL and notice URL from ApplicationData and the name from collegeNames,
 * and starts NewListActivity with them as extras. The name order, the image ids and the switch
 * cases must stay aligned.
 */
package com.zalmevex.yb.zksf.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.app.ApplicationData;
import com.zalmevex.yb.zksf.model.adapter.CollegeImageAdapter;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;
import com.zalmevex.yb.zksf.model.util.NetworkUtil;
import com.zalmevex.yb.zksf.view.main.child.child.NewListActivity;

import java.util.ArrayList;

/**
 * 院系动态：以网格列出各院系，点击进入该院系的新闻列表
 */
@SuppressLint("ValidFragment")
public class HomeFragmentGif extends Fragment {
    private GridView gridView;
    /**
     * Set in onCreateView before initGridView, which looks up the grid inside it.
     */
    private View rootView;
    /**
     * Used only for the drawable lookup in the click listener.
     */
    private Context appContext;
    private CollegeImageAdapter adapter;

    /**
     * Filled by initGridView; the click listener reads it by fixed index, so its order must match
     * the drawable cases yxdt1 to yxdt21.
     */
    private String[] collegeNames = null;
    private ArrayList<ImageEntity> imageEntities = new ArrayList<ImageEntity>();

    private void initGridView() {
        // There are 21 names, and index i becomes image id yxdt(i+1): for example, the fifth name,
        // at index 4, gets yxdt5.
        collegeNames = new String[]{"文学院", "政法学院", "外国语学院", "数学与统计学院", "物理与电信工程学院",
                "化学化工学院", "生命科学与农学学院", "计算机科学与技术学院", "教育科学学院", "美术学院", "音乐舞蹈学院",
                "体育学院", "经济与管理学院", "新闻与传媒学院", "软件学院", "继续教育学院", "马克思主义学院", "公共艺术与职业技能教研部",
                "设计学院", "机械与电气工程学院", "网络工程学院"};

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        // Cleared first because the list is a field and initGridView runs again whenever
        // onCreateView does; without this, entries would be duplicated.
        imageEntities.clear();
        for (int i = 0; i < collegeNames.length; i++) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImageName(collegeNames[i]);
            imageEntity.setSelected(true);
            imageEntity.setImageId("yxdt" + (i + 1));
            imageEntities.add(imageEntity);
        }
        // Takes the activity, not appContext, as the adapter's context.
        adapter = new CollegeImageAdapter(getActivity(), imageEntities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CollegeItemClickListener());
    }

    /**
     * A non-static inner class, so it can read adapter, appContext and collegeNames from the
     * enclosing fragment.
     */
    class CollegeItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // The target is always NewListActivity; the switch decides only which extras it
            // carries.
            Intent intent = new Intent(getActivity(), NewListActivity.class);
            // 按图片资源确定院系，传入其新闻与通知地址
            switch (NetworkUtil.getDrawableId(adapter.getImageEntity(position).getImageId(), appContext)) {
                // For each drawable yxdtN, the case sets a news URL, a notice URL and the name at
                // index N-1: for example, yxdt1 uses collegeNames[0].
                case R.drawable.yxdt1:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl01);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl02);
                    intent.putExtra("name", collegeNames[0]);
                    break;
                case R.drawable.yxdt2:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl03);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl04);
                    intent.putExtra("name", collegeNames[1]);
                    break;
                case R.drawable.yxdt3:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl05);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl06);
                    intent.putExtra("name", collegeNames[2]);
                    break;
                case R.drawable.yxdt4:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl07);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl08);
                    intent.putExtra("name", collegeNames[3]);
                    break;
                case R.drawable.yxdt5:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl09);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl10);
                    intent.putExtra("name", collegeNames[4]);
                    break;
                case R.drawable.yxdt6:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl11);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl12);
                    intent.putExtra("name", collegeNames[5]);
                    break;
                // Here the notice URL comes from textSlot5 rather than a numbered feed field; the
                // yxdt16, yxdt17 and yxdt18 cases likewise take one of their URLs from a textSlot
                // field.
                case R.drawable.yxdt7:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl13);
                    intent.putExtra("url_tips", ApplicationData.textSlot5);
                    intent.putExtra("name", collegeNames[6]);
                    break;
                case R.drawable.yxdt8:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl14);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl15);
                    intent.putExtra("name", collegeNames[7]);
                    break;
                case R.drawable.yxdt9:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl16);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl17);
                    intent.putExtra("name", collegeNames[8]);
                    break;
                case R.drawable.yxdt10:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl18);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl19);
                    intent.putExtra("name", collegeNames[9]);
                    break;
                case R.drawable.yxdt11:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl20);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl21);
                    intent.putExtra("name", collegeNames[10]);
                    break;
                case R.drawable.yxdt12:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl22);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl23);
                    intent.putExtra("name", collegeNames[11]);
                    break;
                case R.drawable.yxdt13:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl24);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl25);
                    intent.putExtra("name", collegeNames[12]);
                    break;
                case R.drawable.yxdt14:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl26);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl27);
                    intent.putExtra("name", collegeNames[13]);
                    break;
                case R.drawable.yxdt15:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl28);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl29);
                    intent.putExtra("name", collegeNames[14]);
                    break;
                case R.drawable.yxdt16:
                    intent.putExtra("url_news", ApplicationData.textSlot6);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl30);
                    intent.putExtra("name", collegeNames[15]);
                    break;
                case R.drawable.yxdt17:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl31);
                    intent.putExtra("url_tips", ApplicationData.textSlot7);
                    intent.putExtra("name", collegeNames[16]);
                    break;
                case R.drawable.yxdt18:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl32);
                    intent.putExtra("url_tips", ApplicationData.textSlot8);
                    intent.putExtra("name", collegeNames[17]);
                    break;
                // From this case on, the feed fields continue at newsFeedUrl37 rather than
                // newsFeedUrl33.
                case R.drawable.yxdt19:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl37);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl38);
                    intent.putExtra("name", collegeNames[18]);
                    break;
                case R.drawable.yxdt20:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl39);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl40);
                    intent.putExtra("name", collegeNames[19]);
                    break;
                case R.drawable.yxdt21:
                    intent.putExtra("url_news", ApplicationData.newsFeedUrl41);
                    intent.putExtra("url_tips", ApplicationData.newsFeedUrl42);
                    intent.putExtra("name", collegeNames[20]);
                    break;
                // An unmatched drawable id leaves the intent without extras, and it is still
                // started below.
                default:
                    break;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and not cached, so every call to onCreateView builds a fresh
        // view and runs initGridView again.
        rootView = inflater.inflate(R.layout.fragment_gif, null);
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        appContext = getActivity().getApplicationContext();
        initGridView();
        return rootView;
    }
}
