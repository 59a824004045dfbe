package com.ixvivik;

/**
 * Methods are native: they work only once a loaded library provides them, else calls throw
 * UnsatisfiedLinkError.
 */
public class CommonEventNotify {
    /**
     * 微信登录和分享的回调通知
     *
     * @param errCode 错误码
     * @param errStr  错误提示信息
     */
    public native void onWeChatResponse(int errCode, String errStr);

    /**
     * 拍照、选择相册图片
     *
     * @param errCode 结果码
     * @param errStr  图片本地路径
     */
    public native void onCapturePhotoResult(int errCode, String errStr);


    /**
     * 通用窗提示框的点击回调
     */
    public native void onNotifyDidAlertAction(boolean enter, String title);

    /**
     * android图片本地路径通知
     */
    public native void onAndroidImagePath(String path);

}
