/*
 * Wage-query reply: a status string, the yfgz and sfgz totals and a list of name/value detail
 * rows. All amounts stay strings, so callers must parse them for any arithmetic. The type has
 * getters only, no setters.
 */
package com.zalmevex.yb.zksf.modules.wageQuiry;

import java.util.List;

/**
 * 工资查询的返回：应发、实发与各项明细
 */
public class WageItemBean {
    private String status;
    private String yfgz;
    private String sfgz;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getYfgz() {
        return yfgz;
    }

    public String getSfgz() {
        return sfgz;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
