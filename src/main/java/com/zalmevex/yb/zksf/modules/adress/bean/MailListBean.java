/*
 * Serializable bean for one department in the address list: its code, name, a need_click flag, the
 * users it contains and a click_type. AddressAdapter turns each instance into a group and its data
 * list into child rows.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.io.Serializable;
import java.util.List;

public class MailListBean implements Serializable {

    public static final String SEARCH_URL = "searchUrl";
    public static final String FIRST_URL = "firstUrl";
    public static final String SECOND_URL = "secondUrl";

    /**
     * Values that need_click is compared with; AddressAdapter shows a name-only row for CAN_CLICK
     * and a detailed row otherwise.
     */
    public static final String CAN_CLICK = "01";
    public static final String NO_CLICK = "00";


    private String dept_code; // 部门编号
    private String dept_name; //部门名称
    private String need_click;// 是否需要点开显示子目录
    /**
     * Child rows of the department; the adapter reads its size and items without a null check.
     */
    private List<MailListUserBean> data; // 用户list
    private String click_type;




    /**
     * Exposed as isInfo()/setInfo(); AddressAdapter takes its own isInfo flag through its
     * constructor and does not read this field.
     */
    private boolean isInfo; // 是否是查看个人信息

    public boolean isInfo() {
        return isInfo;
    }

    public void setInfo(boolean info) {
        isInfo = info;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getNeed_click() {
        return need_click;
    }

    public void setNeed_click(String need_click) {
        this.need_click = need_click;
    }

    public List<MailListUserBean> getData() {
        return data;
    }

    public void setData(List<MailListUserBean> data) {
        this.data = data;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }
}
