package com.zalmevex.yb.welcome.web;

/**
 * 迎新模块的内置浏览器：与主程序的 WebActivity 相同（extra "title"、"linkUrl"）
 */
public class WebActivity extends com.zalmevex.yb.zksf.view.web.WebActivity {
}
