/*
 * Immutable forecast day built by ClassBiz.requestData from the JSON week, days, temperature and
 * weather strings; there are no setters.
 */
package com.zalmevex.yb.zksf.model.entity;

/**
 * 一天的天气预报
 */
public class weatherEntity {
    private String week;
    private String days;
    private String temperature;
    private String weather;

    /**
     * Argument order follows the JSON keys week, days, temperature, weather.
     */
    public weatherEntity(String week, String days, String temperature, String weather) {
        this.week = week;
        this.days = days;
        this.temperature = temperature;
        this.weather = weather;
    }

    public String getWeek() {
        return week;
    }

    public String getDays() {
        return days;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }
}
