// Stands in for the Hikvision HCNetSDK live view parameters (a video device, not rebuilt).
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}
