/*
 * Receives WeChat SDK results for login authorisation and for sharing, and forwards them to the
 * App singleton. onCreate passes the launching intent to the shared API object, which calls onResp
 * on this activity. For these two result types, onResp reports the result and then closes the
 * activity.
 */
package com.ixvivik.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixvivik.App;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * @Describe 微信登录回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG  = WXEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parses the incoming intent and dispatches it to onReq or onResp on this activity.
        App.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "微信返回响应:" + baseResp.errCode);
        // Results of any other type are neither reported nor followed by finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //登陆回调
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                //授权失败回调
                App.getInstance().notifyWeChatResponse(baseResp.errCode, baseResp.errStr);
                finish();
            } else {
                //授权成功回调
                SendAuth.Resp resp = (SendAuth.Resp)baseResp;
                String code = resp.code;
                // On success the code 0 is sent with the authorisation code in the message slot.
                // Receivers must read that argument as a code, not as error text.
                App.getInstance().notifyWeChatResponse(0, code);
                finish();
            }

        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            //分享回调
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                // Share results forward errCode and errStr the same way whether or not they
                // succeeded.
                App.getInstance().notifyWeChatResponse(baseResp.errCode, baseResp.errStr);
                finish();
            } else {
                App.getInstance().notifyWeChatResponse(baseResp.errCode, baseResp.errStr);
                finish();
            }
        }
    }

}
