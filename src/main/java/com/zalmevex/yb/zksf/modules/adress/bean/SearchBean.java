/*
 * Search result holder: a state flag and a list of matches, each with name, positon, mobile,
 * office phone bgdh and short number dh. The fields have only getters and nothing in this class
 * assigns them, so they stay null until filled from outside.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.util.List;

/**
 * 按姓名搜索电话簿的结果
 */
public class SearchBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String positon;
        private String mobile;
        private String bgdh;
        private String dh;

        public String getName() {
            return name;
        }

        public String getPositon() {
            return positon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBgdh() {
            return bgdh;
        }

        public String getDh() {
            return dh;
        }
    }
}
