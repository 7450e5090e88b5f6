// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; WeChat is not rebuilt): a
// request from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
