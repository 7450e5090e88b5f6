// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; WeChat is not rebuilt): the
// answer WeChat hands back, with its type (5 = pay) and result code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
