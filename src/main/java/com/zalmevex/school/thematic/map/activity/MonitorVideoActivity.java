/*
 * Plays a live preview from a network video device. initData asks MonitorVideoPresenter for the
 * camera with the "ID" extra, and initView initialises HCNetSDK, binds the SurfaceView and sets
 * default connection values. When the presenter calls showCameraInfo, the host and credentials are
 * replaced and toggleLogin logs in, registers an exception callback and starts the real-time
 * preview. The SDK then delivers chunks through the RealPlayCallBack to processStreamData, which
 * opens a PlayM4 player port on the first type-1 chunk and feeds later chunks to it for drawing on
 * the surface. userId, realPlayHandle and playerPort hold -1 while nothing is open.
 * releaseResources stops the preview, logs out, stops the player and cleans up the SDK, once.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.lorsavan.utils.ToastUtil;
import com.github.telbelix.presenter.Presenter;
import com.github.telbelix.view.BaseActivity;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.haiKang.PlaySurfaceView;
import com.zalmevex.school.thematic.map.presenter.MonitorVideoPresenter;
import com.zalmevex.school.thematic.map.view.MonitorVideoView;

import org.MediaPlayer.PlayM4.Player;

/**
 * 监控视频播放
 */

public class MonitorVideoActivity extends BaseActivity
        implements SurfaceHolder.Callback, View.OnClickListener, MonitorVideoView {

    private static PlaySurfaceView[] playSurfaceViews = new PlaySurfaceView[4];
    private SurfaceView surfaceView = null;
    private TextView nameView;
    private ImageView infoButton;
    private String ip = null;
    private String port = null;
    private String username = null;
    private String password = null;
    private NET_DVR_DEVICEINFO_V30 deviceInfo = null; //设备信息
    /**
     * -1 while not logged in. toggleLogin and releaseResources test its sign to decide whether to
     * log in or out.
     */
    private int userId = -1;
    private int realPlayHandle = -1;  //播放句柄,-1表示没有播放
    private int playbackHandle = -1;// 回放句柄
    /**
     * Stays -1 until processStreamData obtains a port. It is saved and restored across recreation
     * so surfaceCreated can reattach the window.
     */
    private int playerPort = -1;            // player port of player sdk
    /**
     * Filled by loginDevice from the device info and used as the preview channel in startRealPlay.
     * It stays 0 if the device reports no channels.
     */
    private int startChannel = 0;
    private int channelCount = 0;
    private final String logTag = "DemoActivity";
    private MonitorVideoPresenter presenter;

    /**
     * Field initializers run before this body, so these are the starting values: stream data is
     * processed from the start, and releaseResources has not yet run.
     */
    public MonitorVideoActivity() {
        hasStarted = false;
        hasSurface = false;
        isReleased = false;
        isStreamEnabled = true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_video;
    }

    @Override
    public Presenter initData() {
        presenter = new MonitorVideoPresenter(this);
        Intent intent = getIntent();
        String id = intent.getStringExtra("ID");
        presenter.loadCamera(id);
        return presenter;
    }

    @Override
    public void initView(View view) {
        setTitle("视频监控");
        // Either failure finishes the activity before nameView and infoButton are bound.
        if (!initSdk()) {
            finish();
            return;
        }
        if (!initSurface()) {
            finish();
            return;
        }

        // ip, username and password serve only until showCameraInfo replaces them. port is set
        // only here, so every login uses this port.
        ip = "192.168.4.210";
        port = "8000";
        username = "admin";
        password = "YOUR_PASSWORD";

        nameView = (TextView) findViewById(R.id.name);
        infoButton = (ImageView) findViewById(R.id.info_btn);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty point id means the presenter has not supplied camera details yet, so
                // the info screen is not opened.
                if (TextUtils.isEmpty(presenter.getPointId())) {
                    ToastUtil.showShortWarn(getContext(), "相机信息未获取");
                } else {
                    startActivity(new Intent(getContext(), MonitorInfoActivity.class)
                            .putExtra("ID", presenter.getPointId()));
                }
            }
        });
    }

    // 未登录时登录并开始预览，已登录时注销
    public void toggleLogin() {
        try {
            if (userId < 0) {
                // 获取用户ID
                userId = loginDevice();
                if (userId < 0) {
                    Log.e(logTag, "This device logins failed!");
                    ToastUtil.showShortWarn(getContext(), "登录失败");
                    return;
                }

                // The exception callback only prints the exception type. If it is missing or fails
                // to register, the method returns while still logged in and no preview is started.
                ExceptionCallBack callbackExcept = createExceptionCallBack();
                if (callbackExcept == null) {
                    Log.e(logTag, "ExceptionCallBack object is failed!");
                    return;
                }
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(callbackExcept)) {
                    Log.e(logTag, "NET_DVR_SetExceptionCallBack is failed!");
                    return;
                }
                startRealPlay();
            } else {
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(userId)) {
                    Log.e(logTag, " NET_DVR_Logout is failed!");
                    return;
                }
                // Resetting to -1 makes the next call log in again.
                userId = -1;
            }
        } catch (Exception err) {
            // Any exception, such as NumberFormatException from a non-numeric port in loginDevice,
            // is logged and leaves the state as far as it got.
            Log.e(logTag, "error: " + err.toString());
        }
    }

    // 处理获取到的视频流
    public void processStreamData(int lPreviewHandle, int dataType, byte[] buffer, int size,
            int streamID) {
        // releaseResources sets this false, so chunks that arrive during or after teardown are
        // ignored.
        if (!isStreamEnabled) {
            return;
        }
        // A type-1 chunk acquires a player port only while playerPort is -1, and later type-1
        // chunks are ignored. With size 0, the port is taken but the stream is not opened.
        if (1 == dataType) {
            if (playerPort < 0) {
                playerPort = Player.getInstance().getPort();
                if (playerPort == -1) {
                    Log.e(logTag,
                            "getPort is failed with: " + Player.getInstance().getLastError(playerPort));
                    return;
                } else {
                    Log.i(logTag, "getPort succ with: " + playerPort);
                }
                if (size > 0) {
                    if (!Player.getInstance().setStreamOpenMode(playerPort, streamID)) {
                        Log.e(logTag, "setStreamOpenMode failed");
                        return;
                    }

                    if (!Player.getInstance().openStream(playerPort, buffer, size, 2 * 1024 * 1024)) {
                        Log.e(logTag, "openStream failed");
                        return;
                    }

                    // Drawing goes to surfaceView's holder, so initSurface must already have bound
                    // surfaceView.
                    if (!Player.getInstance().play(playerPort, surfaceView.getHolder())) {
                        Log.e(logTag, "play failed");
                        return;
                    }
                    if (!Player.getInstance().playSound(playerPort)) {
                        Log.e(logTag, "playSound failed with error code:" + Player.getInstance()
                                .getLastError(playerPort));
                        return;
                    }
                }
            }
        } else {
            // Chunks of any other type are fed to the port opened by the type-1 chunk.
            if (!Player.getInstance().inputData(playerPort, buffer, size)) {
                // A failed input is retried only while playbackHandle is non-negative: up to 4000
                // attempts 10 ms apart, about 40 seconds of sleeping on the calling thread.
                // Otherwise the chunk is dropped.
                for (int i = 0; i < 4000 && playbackHandle >= 0; i++) {
                    if (Player.getInstance().inputData(playerPort, buffer, size)) {
                        break;
                    }
                    Log.e(logTag, "inputData failed with: " + Player.getInstance()
                            .getLastError(playerPort));
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 停止播放
    private void stopPlayer() {
        try {
            // 停止声音
            Player.getInstance().stopSound();
            // 播放器自身的逻辑停止
            if (!Player.getInstance().stop(playerPort)) {
                Log.e(logTag, "stop is failed!");
                return;
            }
            // 关闭流
            if (!Player.getInstance().closeStream(playerPort)) {
                Log.e(logTag, "closeStream is failed!");
                return;
            }
            if (!Player.getInstance().freePort(playerPort)) {
                Log.e(logTag, "freePort is failed!" + playerPort);
                return;
            }
            playerPort = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean initSdk() {
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(logTag, "HCNetSDK init is failed!");
            return false;
        }
        // The result of the logging setup is not checked; only NET_DVR_Init decides whether
        // initialisation succeeded.
        HCNetSDK.getInstance()
                .NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
        return true;
    }

    // 初始化视频播放
    private boolean initSurface() {
        findSurfaceView();
        // Registering this activity as the callback lets surfaceCreated and surfaceDestroyed
        // attach and detach the player window.
        surfaceView.getHolder().addCallback(this);
        // Always true, so initView can finish the activity only because initSdk failed.
        return true;
    }

    private void findSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.Sur_Player);
    }

    private void startRealPlay() {
        // The preview starts only when no playback handle is held.
        if (playbackHandle >= 0) {
            Log.i(logTag, "Please stop palyback first");
            return;
        }
        RealPlayCallBack fRealDataCallBack = createRealPlayCallBack();
        if (fRealDataCallBack == null) {
            Log.e(logTag, "fRealDataCallBack object is failed!");
            return;
        }
        Log.i(logTag, "m_iStartChan:" + startChannel);

        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = startChannel;
        previewInfo.dwStreamType = 1; // substream
        previewInfo.bBlocked = 1;
        // HCNetSDK start preview
        realPlayHandle =
                HCNetSDK.getInstance().NET_DVR_RealPlay_V40(userId, previewInfo, fRealDataCallBack);
        // On failure realPlayHandle stays negative, so releaseResources skips
        // NET_DVR_StopRealPlay.
        if (realPlayHandle < 0) {
            Log.e(logTag,
                    "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
    }

    private int loginDevice() {
        // login on the device
        int loginID = -1;
        // get instance
        deviceInfo = new NET_DVR_DEVICEINFO_V30();
        if (null == deviceInfo) {
            Log.e(logTag, "HKNetDvrDeviceInfoV30 new is failed!");
            return loginID;
        }
        String ipAddress = ip;
        int portNumber = Integer.parseInt(port);
        String user = username;
        String psd = password;
        loginID = HCNetSDK.getInstance()
                .NET_DVR_Login_V30(ipAddress, portNumber, user, psd, deviceInfo);
        if (loginID < 0) {
            Log.e(logTag,
                    "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        // Analog channels take precedence. Otherwise IP channels are used, and their count
        // combines the low and high bytes: byIPChanNum 32 with byHighDChanNum 1 gives 32 + 256 =
        // 288. If both counts are 0, startChannel keeps its previous value.
        if (deviceInfo.byChanNum > 0) {
            startChannel = deviceInfo.byStartChan;
            channelCount = deviceInfo.byChanNum;
        } else if (deviceInfo.byIPChanNum > 0) {
            startChannel = deviceInfo.byStartDChan;
            channelCount = deviceInfo.byIPChanNum + deviceInfo.byHighDChanNum * 256;
        }
        return loginID;
    }

    private ExceptionCallBack createExceptionCallBack() {
        ExceptionCallBack oExceptionCb = new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                System.out.println("recv exception, type:" + iType);
            }
        };
        return oExceptionCb;
    }

    private RealPlayCallBack createRealPlayCallBack() {
        RealPlayCallBack cbRealData = new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] byDataBuffer,
                    int iDataSize) {
                // The handle argument is fixed at 1 and the stream id at 0, so setStreamOpenMode
                // in processStreamData always receives 0.
                processStreamData(1, iDataType, byDataBuffer, iDataSize, 0);
            }
        };
        return cbRealData;
    }

    // 按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the preview, logs out and releases the player and SDK before finishing.
        // Other keys are passed to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                releaseResources();
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A recreation keeps the stream for the port saved in onSaveInstanceState; only a finish
        // releases it.
        if (isFinishing()) {
            releaseResources();
        }
        super.onDestroy();
    }

    private void releaseResources() {
        // This flag makes teardown run only once, even though both the back key and onDestroy call
        // it.
        if (isReleased) {
            return;
        }
        isReleased = true;
        // Turning the stream off first makes callbacks that still arrive return at once while the
        // preview is stopped and the port freed.
        isStreamEnabled = false;
        if (realPlayHandle >= 0) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(realPlayHandle);
            realPlayHandle = -1;
        }
        if (userId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
            userId = -1;
        }
        stopPlayer();
        releaseSdk();
    }

    // 保存和恢复播放端口
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity knows which player port is open; onRestoreInstanceState
        // reads it back under the same key.
        outState.putInt("m_iPort", playerPort);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        playerPort = savedInstanceState.getInt("m_iPort");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        Log.i(logTag, "surface is created" + playerPort);
        // With no player port there is nothing to attach; processStreamData binds the surface
        // itself through play.
        if (-1 == playerPort) {
            return;
        }
        Surface surface = holder.getSurface();
        if (true == surface.isValid()) {
            if (false == Player.getInstance().setVideoWindow(playerPort, 0, holder)) {
                Log.e(logTag, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(logTag, "Player setVideoWindow release!" + playerPort);
        if (-1 == playerPort) {
            return;
        }
        // Passing null detaches the window so the player stops drawing to a destroyed surface.
        if (true == holder.getSurface().isValid()) {
            if (false == Player.getInstance().setVideoWindow(playerPort, 0, null)) {
                Log.e(logTag, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showName(String names) {
        nameView.setText(names);
    }

    @Override
    public void showCameraInfo(JSONObject object) {
        // Host and credentials come from the JSON keys ip, videousername and videopassword. If a
        // login is already active, toggleLogin logs out instead of connecting.
        ip = object.getString("ip");
        username = object.getString("videousername");
        password = object.getString("videopassword");
        toggleLogin();
    }

    private boolean hasStarted;
    private boolean hasSurface;
    private boolean isReleased;
    private boolean isStreamEnabled;

    /************************************************************************
     * @ 释放资源
     ***********************************************************************/
    public void releaseSdk() {
        // Frees whatever port is still held and resets it to -1. NET_DVR_Cleanup undoes
        // NET_DVR_Init from initSdk, so the SDK is not used after this.
        Player.getInstance().freePort(playerPort);
        playerPort = -1;

        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

}
