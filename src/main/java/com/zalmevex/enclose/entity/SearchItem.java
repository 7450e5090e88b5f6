package com.zalmevex.enclose.entity;

import com.zalmevex.mapview.cobject.MapText;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;

public class SearchItem {
    public int type;//item类型

    public String text;//文字内容
    public String lower;//小写文字内容
    public String searchText;//拼音文字内容

    public MapDataUtil20.DataInfo di;
    public MapText mt;

    /**
     * Returns a rank from 0 (whole text equal, case ignored) to 4 (pinyin found in searchText), or
     * -1 when nothing matches. Checks run in order, so a lower rank means a closer match.
     */
    public int match(String filter, String lower, String pinyin) {
        //Method one :equalest
        if (text.equalsIgnoreCase(filter)) {
            return 0;
        }

        //Method two :text contains filter
        if (text.indexOf(filter)>=0) {
            return 1;
        }

        //Method three :lower contains filter
        if (this.lower.indexOf(lower)>=0) {
            return 2;
        }

        //Method four :searchText contains filter
        if (this.searchText.indexOf(filter)>=0){
            return 3;
        }

        //Method five :searchText contains pinyin
        if (this.searchText.indexOf(pinyin)>=0){
            return 4;
        }
        return -1;
    }

}
