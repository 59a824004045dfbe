package com.tencent.mm.opensdk.modelbase;

/**
 * Part of the stand-in for WeChat's Open SDK (sign-in, pay and share), which is not rebuilt here:
 * only what the app uses. Requests travel to the WeChat app (package com.tencent.mm) as Intent
 * extras, and responses come back the same way.
 */
public abstract class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
