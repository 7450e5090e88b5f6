package com.zalmevex.yb.zksf.modules.main.bean;

/**
 * 包含状态与数据列表的返回
 */
public class BaseStateBean<T> extends com.zalmevex.yb.zksf.model.entity.BaseStateBean<T> {
}
