/*
 * Lists course scores in the shared list_item layout, one row per CjChaEntity, with the course
 * name as title and a score as detail.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.CjChaEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 课程成绩：百分制成绩为空时显示等级制成绩
 */
public class ScoreAdapter extends CommonAdapter<CjChaEntity> {

    public ScoreAdapter(Context context, ArrayList<CjChaEntity> list) {
        super(context, list, R.layout.list_item);
    }

    @Override
    public void convert(ViewHolder holder, CjChaEntity item) {
        String score = item.getBfzkscj();
        holder.setText(R.id.title, item.getKcmc());
        // ClassBiz fills missing JSON keys with "", so the empty test matters: percentage "" with
        // grade "B" shows "B", while percentage "85" shows "85".
        holder.setText(R.id.detail, score == null || score.equals("") ? item.getDjzkscj() : score);
    }
}
