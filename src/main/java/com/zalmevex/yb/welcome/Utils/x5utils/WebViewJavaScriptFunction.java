/*
 * Single-method callback that receives a tag string from its caller.
 */
package com.zalmevex.yb.welcome.Utils.x5utils;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
