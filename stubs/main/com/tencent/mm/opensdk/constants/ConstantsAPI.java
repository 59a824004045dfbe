package com.tencent.mm.opensdk.constants;

/**
 * Part of the stand-in for WeChat's Open SDK (sign-in, pay and share), which is not rebuilt here:
 * only what the app uses. Requests travel to the WeChat app (package com.tencent.mm) as Intent
 * extras, and responses come back the same way.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 3;
}
