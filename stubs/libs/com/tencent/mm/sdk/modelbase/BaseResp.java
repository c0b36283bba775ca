// Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 ok, -1 failed, -2 cancelled by the user. */
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
