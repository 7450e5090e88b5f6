package com.github.taltanor.commons.http;

import java.io.File;

import okhttp3.Call;

/**
 * okhttp 文件接回调接口
 */

public interface HttpFileCallBack {
    /**
     * 错误回调接口
     *
     * @param call 请求调用类Call对象
     * @param e    错误对象
     */
    void onError(Call call, Exception e);

    /**
     * @param call 请求调用类Call对象
     * @param file 文件对象
     */
    void onSuccess(Call call, File file);

    /**
     * @param total    总量
     * @param progress 进度
     */
    void onProgress(long total, long progress);
}
