// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; WeChat is not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
