package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Part of the stand-in for WeChat's Open SDK (sign-in, pay and share), which is not rebuilt here:
 * only what the app uses. Requests travel to the WeChat app (package com.tencent.mm) as Intent
 * extras, and responses come back the same way.
 */
public abstract class BaseReq {

    public abstract int getType();

    /** Writes the request's fields into the extras of the Intent sent to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
