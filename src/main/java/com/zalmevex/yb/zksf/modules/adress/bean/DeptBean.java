/*
 * Department list result: a state flag plus entries that pair a department name with its numeric
 * id. Only getters exist and nothing here assigns the fields, so they stay null and 0 until filled
 * from outside.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.util.List;

/**
 * 电话簿单位列表
 */
public class DeptBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deptName;
        private int deptId;

        public String getDeptName() {
            return deptName;
        }

        public int getDeptId() {
            return deptId;
        }
    }
}
