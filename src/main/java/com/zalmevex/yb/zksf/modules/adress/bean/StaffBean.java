/*
 * Staff list of one department: a state flag and entries with the same five fields as SearchBean's
 * matches, declared in a different order. Only getters exist and nothing here assigns the fields,
 * so missing data reads as null.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.util.List;

/**
 * 单位下的人员，positon 为 "单位/职务"
 */
public class StaffBean {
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
        private String bgdh;
        private String mobile;
        private String dh;

        public String getName() {
            return name;
        }

        public String getPositon() {
            return positon;
        }

        public String getBgdh() {
            return bgdh;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDh() {
            return dh;
        }
    }
}
