/*
 * Each call first checks through PackageManager that com.tencent.mm is installed, then either
 * broadcasts or starts an activity, and handleIntent turns the returned extras into one of three
 * response types.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Part of the stand-in for WeChat's Open SDK (sign-in, pay and share), which is not rebuilt here:
 * only what the app uses. Requests travel to the WeChat app (package com.tencent.mm) as Intent
 * extras, and responses come back the same way.
 */
public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_REGISTER = "com.tencent.mm.opensdk.stub.REGISTER";
    public static final String ACTION_REQUEST = "com.tencent.mm.opensdk.stub.REQUEST";

    /**
     * checkSignature is ignored here, whereas the WeChat SDK uses it to decide whether to verify
     * the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext(), appId);
    }

    private static class WXApi implements IWXAPI {

        private final Context context;
        private final String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (!isWXAppInstalled()) {
                return false;
            }
            context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WECHAT_PACKAGE).putExtra("appId", appId));
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("appId", appId);
            extras.putInt("type", req.getType());
            req.toBundle(extras);
            context.startActivity(new Intent(ACTION_REQUEST).setPackage(WECHAT_PACKAGE)
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean openWXApp() {
            Intent launch = isWXAppInstalled()
                    ? context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) : null;
            if (launch == null) {
                return false;
            }
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        /**
         * Builds the response that the Intent's extras carry and hands it to the handler.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only responses are built, so a request arriving from WeChat never reaches
            // handler.onReq here, unlike the SDK, which dispatches such requests to onReq.
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("type")) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = extras.getString("code");
                    resp = authResp;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp payResp = new PayResp();
                    payResp.prepayId = extras.getString("prepayId");
                    resp = payResp;
                    break;
                default:
                    return false;
            }
            resp.errCode = extras.getInt("errCode");
            resp.errStr = extras.getString("errStr");
            handler.onResp(resp);
            return true;
        }
    }
}
