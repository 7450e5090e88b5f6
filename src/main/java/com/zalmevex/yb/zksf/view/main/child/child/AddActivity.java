/*
 * Lets the user pick home-screen function icons. It shows the icon list passed in under the
 * "mapList" extra, minus its last entry, and a tap flips an item's selected flag. On every pause
 * the list is saved as JSON into the "homeImageList" preferences. The "pref_temp_images" key is
 * removed first, before the save.
 */
package com.zalmevex.yb.zksf.view.main.child.child;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.adapter.ImageListAdapter;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class AddActivity extends BaseActivity {
    private Context context;
    private ListView listView;
    private List<ImageEntity> images;
    private ImageListAdapter adapter;


    /**
     * Uses the same preferences file that onPause writes to, so the temporary list is dropped each
     * time the home list is saved again.
     */
    private void clearTempImages() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "homeImageList", 0);
        sharedPreferences.edit().remove("pref_temp_images").commit();
    }

    private void initViews() {
        setTitleText("功能库");
        //集合的初始化
        images = new ArrayList<>();
        //获取传递过来的图标集合
        images = (List<ImageEntity>) getIntent().getSerializableExtra("mapList");
        //添加功能用
        images.remove(images.size() - 1);
        listView = (ListView) findViewById(R.id.addlist);
        adapter = new ImageListAdapter(context, images);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter holds this same list, so flipping the flag and calling
                // notifyDataSetChanged is enough to redraw the row.
                if (images.get(position).isSelected) {
                    images.get(position).setSelected(false);
                } else {
                    images.get(position).setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_add);
        // A failure in setup is only logged; the screen stays open with whatever was built up to
        // that point.
        try {
            context = this;
            initViews();
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every pause. The add tile is appended last before the list is saved as JSON under
     * "homeImage", so the saved home list ends with it; it is taken off again after saving.
     */
    @Override
    protected void onPause() {
        clearTempImages();
        ImageEntity entity=new ImageEntity("加载更多","tianjia",true);
        //模拟添加功能用
        images.add(entity);
        SharedPreferences sharedPreferences = getSharedPreferences(
                "homeImageList", 0);
        //保存到homeImageList
        String mes = JSON.toJSONString(images);
        sharedPreferences.edit().putString("homeImage", mes).commit();//保存
        // 只为保存追加，下次暂停时不重复
        images.remove(entity);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
