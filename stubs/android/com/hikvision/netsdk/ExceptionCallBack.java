// Stands in for the Hikvision HCNetSDK exception callback (a video device, not rebuilt).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
