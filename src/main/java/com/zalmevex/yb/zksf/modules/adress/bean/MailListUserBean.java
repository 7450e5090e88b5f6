/*
 * Read-only record for one address-book person. Because it is Serializable, it can be placed in an
 * Intent or Bundle as an extra. Nothing here assigns its fields.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.io.Serializable;

/**
 * 通讯录中的一个人：photo 为头像的相对路径，resign 为班级或职务
 */
public class MailListUserBean implements Serializable {
    private String name;
    private String photo;
    private String resign;
    private String tel;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getResign() {
        return resign;
    }

    public String getTel() {
        return tel;
    }
}
