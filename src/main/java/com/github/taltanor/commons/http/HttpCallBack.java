package com.github.taltanor.commons.http;

import okhttp3.Call;

/**
 * okhttp 字符串接回调接口
 */
public interface HttpCallBack {
    /**
     * 错误回调接口
     *
     * @param call 请求调用类Call对象
     * @param e    错误对象
     */
    void onError(Call call, Exception e, int id);

    /**
     * @param call   请求调用类Call对象
     * @param result 正常返回数据
     */
    void onSuccess(Call call, String result);
}
