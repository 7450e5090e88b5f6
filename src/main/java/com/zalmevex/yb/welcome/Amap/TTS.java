/*
 * Contract for a speech synthesis service: start it, speak text, stop, shut it down, register an
 * ICallBack and ask whether it is playing.
 */
package com.zalmevex.yb.welcome.Amap;

/**
 * 语音接口
 */
public interface TTS {
    //开启语音合成服务
    public void init();

    //语音合成
    public void playText(String playText);

    //暂停
    public void stopSpeak();

    //关闭语音合成服务
    public void destroy();

    //设置合成语音接口
    public void setCallback(ICallBack callback);

    public boolean isPlaying();
}
