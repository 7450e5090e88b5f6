// Stands in for the Hikvision HCNetSDK live stream callback (a video device, not rebuilt).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
