/*
 * Shows a forecast list in which each weatherEntity fills the week, date, temperature and weather
 * text of the weather_title layout.
 */
package com.zalmevex.yb.zksf.model.adapter;

import android.content.Context;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.model.entity.weatherEntity;
import com.zalmevex.yb.zksf.model.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 未来几天的天气，每行与头部相同的布局
 */
public class WeatherAdapter extends CommonAdapter<weatherEntity> {

    public WeatherAdapter(Context context, ArrayList<weatherEntity> list) {
        super(context, list, R.layout.weather_title);
    }

    @Override
    public void convert(ViewHolder holder, weatherEntity item) {
        holder.setText(R.id.week, item.getWeek());
        holder.setText(R.id.date, item.getDays());
        // The temperature goes into the view whose id is team.
        holder.setText(R.id.team, item.getTemperature());
        holder.setText(R.id.weather, item.getWeather());
    }
}
