// Stands in for the Hikvision HCNetSDK (a video device, not rebuilt): log-in checked against the cameras in the system property hikvision.devices; live view opens but sends no picture.
package com.hikvision.netsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The cameras reachable from this host: hikvision.devices = "ip:port=user:password;..." (none when
 * unset). Error codes are the SDK's: 1 wrong user or password, 3 not initialised, 7 no device at
 * that address, 47 unknown user id.
 */
public class HCNetSDK {
    private static final HCNetSDK instance = new HCNetSDK();
    private boolean initialised;
    private int lastError;
    private int nextUserId;
    private final Set<Integer> users = new HashSet<>();

    public static HCNetSDK getInstance() {
        return instance;
    }

    public boolean NET_DVR_Init() {
        initialised = true;
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        initialised = false;
        users.clear();
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return initialised;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    private static Map<String, String> devices() {
        Map<String, String> devices = new HashMap<>();
        for (String device : System.getProperty("hikvision.devices", "").split(";")) {
            String[] d = device.split("=", 2);
            if (d.length == 2) {
                devices.put(d[0], d[1]);
            }
        }
        return devices;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        String account = devices().get(ip + ":" + port);
        lastError = !initialised ? 3 : account == null ? 7 : !account.equals(user + ":" + password) ? 1 : 0;
        if (lastError != 0) {
            return -1;
        }
        info.byChanNum = 1;
        info.byStartChan = 1;
        users.add(nextUserId);
        return nextUserId++;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        lastError = users.remove(userId) ? 0 : 47;
        return lastError == 0;
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return initialised;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        lastError = users.contains(userId) ? 0 : 47;
        return lastError == 0 ? 0 : -1;
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        return initialised;
    }
}
