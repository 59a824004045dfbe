/*
 * Receives WeChat SDK payment results and forwards them to the App singleton. onCreate passes the
 * intent to the shared API object, which calls onResp here; only pay results are handled.
 */
package com.ixvivik.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixvivik.App;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * @Describe 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parses the intent and dispatches it to onReq or onResp on this activity.
		App.getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {	
		// Results of other types are ignored, and the activity is not finished for them.
		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.d(TAG, "onPayFinish, errCode=" + baseResp.errCode);
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// The cast holds because results of the pay type are PayResp objects. On
					// success the prepay id, not an error string, goes in the message slot.
					PayResp resp = (PayResp)baseResp;
					App.getInstance().notifyWeChatResponse(baseResp.errCode, resp.prepayId);//prepayId
					finish();
					break;
				case -1:
				default:
					App.getInstance().notifyWeChatResponse(baseResp.errCode, baseResp.errStr);
					finish();
					break;
				// A cancel finishes without notifying the app. Any other code is passed on as -1 is.
				case -2:
					finish();
					break;
			}
		}
	}
}
