package com.zalmevex.yb.zksf.modules.login.bean;

/**
 * 登录与个人信息接口的返回，字段同旧版的用户信息
 */
public class UserInfoBean extends com.zalmevex.yb.zksf.model.entity.UserInfoBean {
}
