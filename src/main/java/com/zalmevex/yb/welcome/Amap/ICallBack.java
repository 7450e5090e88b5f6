/*
 * Callback interface whose single method receives an integer completion code.
 */
package com.zalmevex.yb.welcome.Amap;

/**
 * 语音播报回调
 */
public interface ICallBack {
    public void onCompleted(int code);
}
