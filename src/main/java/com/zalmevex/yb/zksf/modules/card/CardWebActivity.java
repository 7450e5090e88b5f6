package com.zalmevex.yb.zksf.modules.card;

import com.zalmevex.yb.zksf.view.web.WebActivity;

/**
 * 一卡通网页：extra "linkUrl" 为页面地址，"title" 为标题
 */
public class CardWebActivity extends WebActivity {
}
