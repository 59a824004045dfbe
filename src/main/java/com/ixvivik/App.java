/*
 * Application entry point for a Qt-based app. It sets up shared statics and WeChat SDK access,
 * then relays platform events to native code. onCreate records the context and instance, stores
 * the package name through ApplicationUtils.init and registers the app with WeChat. The notify
 * methods forward to native callbacks on mCommonNotify, which exists only after initCommonNotify
 * has been called; before that they do nothing.
 */
package com.ixvivik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.qtproject.qt5.android.bindings.QtApplication;

public class App extends QtApplication {

    private static final String TAG = "App";

    private static final String WX_APPID = "YOUR_WX_APP_ID";

    /**
     * Set in onCreate and null before it.
     */
    private static IWXAPI wxApi;

    private static App mInstance;
    public static CommonEventNotify mCommonNotify;
    private static Context mContext;

    public static App getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other classes reach these through getContext and getInstance, so those calls return null
        // before onCreate runs.
        mContext = getApplicationContext();
        mInstance = this;
        ApplicationUtils.init(this);

        registerToWX();

    }

    private void registerToWX() {
        wxApi = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        wxApi.registerApp(WX_APPID);
        // Each time the refresh broadcast arrives, the receiver registers the app again; it is
        // registered on the application context and never unregistered here.
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(WX_APPID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void initCommonNotify() {
        // Creates the notifier once; later calls keep the existing instance.
        if (mCommonNotify == null) {
            Log.v(TAG, "initCommonNotify initial");
            mCommonNotify = new CommonEventNotify();
        }
    }

    public void notifyWeChatResponse(int errCode, String errStr) {
        if (mCommonNotify != null) {
            mCommonNotify.onWeChatResponse(errCode, errStr);
        }
    }

    public void notifyCapturePhotoResult(int errCode, String errStr) {
        if (mCommonNotify != null) {
            mCommonNotify.onCapturePhotoResult(errCode, errStr);
        }
    }

    public void notifyDidAlertAction(boolean enter, String title) {
        if (mCommonNotify != null) {
            mCommonNotify.onNotifyDidAlertAction(enter, title);
        }
    }

    public void notifyAndroidImagePath(String path) {
        if (mCommonNotify != null) {
            mCommonNotify.onAndroidImagePath(path);
        }
    }

    public static String getWxAppId() {
        return WX_APPID;
    }
}
