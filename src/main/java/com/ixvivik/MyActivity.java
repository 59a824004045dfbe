/*
 * Hosts the app's Qt screen on Android and gives it access to platform services, returning plain
 * strings, booleans and ints. The services are file copying, media store saving, clipboard reads
 * and writes, camera capture, the photo album summary, WeChat login, pay and share, screen and
 * version queries, and an update check. onCreate must run first: it stores this activity in the
 * static mContext, which the static helpers for copying, saving, clipboard, gallery and web view
 * all use. The album list fills in asynchronously after storage permission, so getLocalAlbumInfo
 * returns "" until the loader finishes. Capture runs in this order: startCapturePhoto, then an
 * optional camera permission round trip, then the camera intent, then onActivityResult, which
 * reports the path to App.
 */
package com.ixvivik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.ProgressViewInterface;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.util.views.NoArticulatedProgressView;
import com.ixvivik.base.GlobalAppUpdateAlertDialogActivity;
import com.ixvivik.entities.AppUpdateDTO;
import com.ixvivik.network.wrapper.AppServiceWrapper;
import com.ixvivik.utils.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.qtproject.qt5.android.bindings.QtActivity;

public class MyActivity extends QtActivity {

    /**
     * Preference store created in onCreate; it holds the first-run disclaimer flag and the
     * "reject_count" value reset on storage grant.
     */
    private SpUtils sp;
    private static final String TAG = "MyActivity";
    /**
     * Static copy of ApplicationUtils.imgPath, refreshed in onCreate and again in onResume.
     */
    private static String imgPath;

    /**
     * Set to this activity in onCreate, so every static helper that reads it works only after an
     * instance has been created, and it always points at the most recently created one.
     */
    private static Context mContext;

    /**
     * 拍摄相关
     **/
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 200;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the camera request from the
     * storage request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 98;
    private static final int REQUEST_STORAGE_PERMISSION = 99;

    /**
     * 相册声明
     **/
    private static List<Album> albumList;
    /**
     * Replaced on each loadLocalAlbumInfo call; its listener writes the static albumList.
     */
    private AlbumLoader albumLoader;//声明加载器
    private int rejectCount = 0;
    /**
     * Created lazily by startCapturePhoto; the camera permission branch and onActivityResult both
     * rely on that having happened.
     */
    private CaptureUtils mCaptureUtils = null;

    // 读取文件的第一行
    public String ReadFromFile(File fileName) {
        // Returns only the first line, or null when the file is null, missing, empty (readLine
        // gives null) or unreadable.
        if(fileName != null && fileName.exists()){
            try {
                FileInputStream fin = new FileInputStream(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                String result = reader.readLine();
                fin.close();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @SuppressLint("Range")
    public String getRealFilePath(final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null){
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme)){
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = this.getContentResolver().query(
                    uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA },null,null,null );
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // The index is -1 when the provider does not expose the DATA column, and then
                    // the result stays null.
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA );
                    if (index > -1) data = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return data ;
    }

    /**
     * 获取版本号
     */
    public String GetAppVersion(){
        // Returns "" rather than null when the package lookup fails.
        String versionName="";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(),0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 调用打印安卓显示消息
     */
    public void ShowToast(String str)
    {
        // Uses the application context, so the toast does not depend on this activity still being
        // alive.
        Toast.makeText(App.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    public String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Set before anything else so the static helpers can run as soon as creation starts.
        mContext = this;

        sp = new SpUtils().newInstance(this);

        DialogInit();

        System.out.println("=====MyActivity=====onCreate============" + new Date().toLocaleString());

        // The disclaimer dialog shows only while the app has never been updated and the stored
        // flag is still set. Permission and album loading wait until the user dismisses it, and
        // clearing the flag keeps it from showing again.
        boolean blShowRepresentation = sp.gBool("bl_show_representation_and_warranties");
        if (checkIsFirstInstall() && blShowRepresentation) {
            ApplicationUtils.showRepresentationAndWarrantiesDialog(this, dialog -> {
                dialog.dismiss();
                sp.sBool("bl_show_representation_and_warranties", false);
                requestPermission();
                this.loadLocalAlbumInfo();
            });
        } else {
            requestPermission();
            this.loadLocalAlbumInfo();
        }
        // A non-empty image path is forwarded to App right away; an empty one is not reported.
        imgPath = ApplicationUtils.imgPath;
        if (!TextUtils.isEmpty(imgPath)){
            App.getInstance().notifyAndroidImagePath(imgPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a path that ApplicationUtils may have changed while the activity was paused.
        imgPath = ApplicationUtils.imgPath;
        System.out.println(imgPath + "==========onResume============" + new Date().toLocaleString());
    }

    public String getImgPath(){
                return ApplicationUtils.imgPath;
    }

    /**
     *  关闭应用
     */
    public static void exitApp(){
        // Ends the whole process at once, without finishing activities.
        System.exit(0);
    }

    /**
     * 请求存储权限
     */
    public void requestPermission() {
        // Runtime permissions exist only from API 23; below that, storage access is granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A request is made only when neither storage permission is held yet; the result
            // arrives in the REQUEST_STORAGE_PERMISSION branch below.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_STORAGE_PERMISSION);
            }
        }
    }
    private void DialogInit() {
        // Sets DialogX's global style to Material, with a wait tip that uses
        // NoArticulatedProgressView and no background blur, and that returns 0 from the layout,
        // color and radius hooks.
        DialogX.init(this);
        DialogX.DEBUGMODE = true;//调试模式，开发人员开启，发行版请关闭
        DialogX.globalStyle = new MaterialStyle(){
            @Override
            public WaitTipRes overrideWaitTipRes() {
                return new WaitTipRes() {
                    @Override
                    public ProgressViewInterface overrideWaitView(Context context, boolean forDialogIos) {
                        return new NoArticulatedProgressView(context);
                    }

                    @Override
                    public int overrideWaitLayout(boolean forDialogIos) {
                        return 0;
                    }

                    @Override
                    public int overrideBackgroundColorRes(boolean forDialogIos) {
                        return 0;
                    }

                    @Override
                    public int overrideTextColorRes(boolean forDialogIos) {
                        return 0;
                    }

                    @Override
                    public boolean blurBackground() {
                        return false;
                    }

                    @Override
                    public int overrideRadiusPx() {
                        return 0;
                    }
                };
            }
        };
    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Warns when mobile data is in use, then schedules the delayed update check.
        boolean isMobileConnected = NetUtils.isMobileConnected(App.getContext());
        if (isMobileConnected) {
            ToastUtils.showInCenter(this, getString(R.string.tips_mobile_network_connected));
        }
        checkAppUpdate();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE because it comes first
        // in the requested array.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant the albums load again and the stored reject count returns to 0; on
                // denial a dialog explains how to enable the permission.
                loadLocalAlbumInfo();
                sp.sInt("reject_count", 0);
            } else {
                ApplicationUtils.showMissingPermissionDialog(this,
                        getString(R.string.alert_guide_to_open_storage_permission, ApplicationUtils.getAppName(App.getContext())),
                        null);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // grantResults[0] is CAMERA, the first entry in startCapturePhoto's request.
            // mCaptureUtils is non-null here because startCapturePhoto created it before asking.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCaptureUtils.dispatchCaptureIntent(mContext, REQUEST_CODE_CAPTURE_PHOTO);
            } else {
                ApplicationUtils.showMissingPermissionDialog(this,
                        getString(R.string.alert_guide_to_open_camera_permission, ApplicationUtils.getAppName(App.getContext())),
                        null);
            }
        }
    }

    /**
     * 初始化本地相册
     */
    private void loadLocalAlbumInfo(){
        try{
            // Can run twice (from onCreate and again after a storage grant); each run builds a new
            // loader and listener, and any exception is only printed.
            albumLoader = AlbumLoader.getLoader(mContext);
            albumLoader.setAlbumLoaderListener(new AlbumLoader.AlbumLoaderListener() {
                @Override
                public void onLoadFinished(List<Album> albums) {
                    // albumList stays null until this callback fires, so earlier getLocalAlbumInfo
                    // calls get "".
                    albumList = albums;
                }
            });
            albumLoader.execute(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取本地相册信息
     * @return String
     */
    public static String getLocalAlbumInfo(){
        // Builds "path;count#" per album from each album's item at index count-1. For example,
        // albums holding 3 and 1 items give "p3;3#p1;1#". This assumes getMediaCount matches the
        // list size and is at least 1.
        String albumInfo = "";
        if (albumList != null){
            for (Album album : albumList) {
                List<Media> mediaList = album.getMediaList();
                int mediaCount = album.getMediaCount();
                //取每个相册列表最后一个相片的路径及相片数量
                 albumInfo += mediaList.get(mediaCount-1).getMediaPath() + ";" + mediaCount + "#";
            }
        }
        return albumInfo;
    }

    /**
     * 拍照，必要时先请求相机权限
     */
    public void startCapturePhoto() {
        // Creates the helper on first use, with a capture strategy that carries a content provider
        // authority and a folder name.
        if (mCaptureUtils == null) {
            mCaptureUtils = new CaptureUtils(this);
            CaptureStrategy captureStrategy = new CaptureStrategy(true, "com.ixvivik.imagepicker.provider", "IxvivikCapture");
            mCaptureUtils.setCaptureStrategy(captureStrategy);
        }
        // Without the camera grant on API 23+, camera and storage are requested together, and the
        // capture starts from onRequestPermissionsResult. Otherwise it starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
        } else {
            mCaptureUtils.dispatchCaptureIntent(this, REQUEST_CODE_CAPTURE_PHOTO);
        }
    }

    public void initCommonNotify() {
        // Delegates to App.
        App.getInstance().initCommonNotify();
    }

    public static boolean isWXAppInstalled() {
        return App.getWxApi().isWXAppInstalled();
    }

    public static boolean isMobileNetworkConnected() {
        return NetUtils.isMobileConnected(App.getContext());
    }

    /**
     * When WeChat is missing, the toast is posted through ThreadUtils.runOnUiThread so it shows on
     * the UI thread, and no request is sent.
     */
    public static void wechatLogin() {
        if (!isWXAppInstalled()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Sends an auth request with the userinfo scope and a fixed state string; the answer is
        // delivered through the SDK rather than returned here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        App.getWxApi().sendReq(req);
    }

    /**
     * The caller supplies every signed field; only packageValue is fixed here. A missing client
     * returns early, as in wechatLogin.
     */
    public static void wechatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        if (!isWXAppInstalled()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        App.getWxApi().sendReq(req);
    }

    /**
     * The thumbnail is downloaded synchronously through getImageData, so this must run off the
     * main thread. A failed download leaves thumbData null.
     */
    public static void wechatShareWebpage(String url, String title, String description, String thumbUrl, int scene) {
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = description;
        msg.thumbData = getImageData(thumbUrl);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        req.userOpenId = "";
        App.getWxApi().sendReq(req);
    }

    /**
     * Both imagePath and thumbImageUrl go through getImageData, which opens them as URLs over HTTP
     * and blocks until both downloads finish.
     */
    public static void wechatShareImage(String imagePath, String description, String thumbImageUrl, int scene) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = getImageData(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        msg.description = description;
        msg.thumbData = getImageData(thumbImageUrl);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = scene;

        App.getWxApi().sendReq(req);
    }

    public static void wechatOpen() {
        // Launches the WeChat client through the SDK.
        App.getWxApi().openWXApp();
    }

    /**
     * Issues a GET with a 6 second read timeout and reads the whole body into memory in 1 KB
     * chunks. A null or malformed URL, any exception, or a non-200 status returns null, and the
     * connection is always disconnected in finally.
     */
    public static byte[] getImageData(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(6 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                outStream.close();
                inStream.close();

                byte[] img = outStream.toByteArray();
                // The 32 KB comparison only picks the log tag; both branches return the same full
                // array.
                if(img.length > 32 * 1024) {
                    Log.e("[dbg] [getImageData][缩略图 > 32KB]", "imgSize = " + img.length);
                    return img;
                }
                Log.e("[dbg] [getImageData][缩略图 < 32KB]", "imgSize = " + img.length);
                return img;
            }
            // Reached only when the status is not 200.
            Log.e("[dbg] [getImageData]", "HttpURLConnection Error Code = " + conn.getResponseCode());
        } catch (Exception exception) {
            Log.e("[dbg] [getImageData]", "HttpURLConnection Error");
            exception.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * toFilePath is the full target file path. Its parent is everything before the last "/". A
     * path with no "/" makes substring throw, which is caught and logged like any other copy error.
     */
    public static void copyFile(String oldFilePath, String toFilePath){
        try {
            // 当目标目录不存在时创建目录
            File fileDirectory = new File(toFilePath.substring(0, toFilePath.lastIndexOf("/")));
            if(!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            // 当目标文件存在时删除文件
            File targetFile = new File(toFilePath);
            // An existing target is removed before writing, so the copy replaces it instead of
            // sharing leftover state.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            try (InputStream inStream = new FileInputStream(oldFilePath); //读入原文件
                 FileOutputStream fs = new FileOutputStream(toFilePath)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns -1; try-with-resources closes both
                // streams even when a write fails.
                while( (length = inStream.read(buffer)) > 0 ){
                    fs.write(buffer, 0, length);
                }
            }

            // Triggers a media scan when ".jpg" appears anywhere in the path, e.g. "/a/b.jpg".
            // Failures are only logged, so callers cannot tell whether the copy succeeded.
            if (toFilePath.contains(".jpg")) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(toFilePath))));
            }
            Log.e("[dbg] [copyFile]", "Success!");
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("[dbg] [copyFile]", "Error: " + e.getMessage());
        }
    }

    public static int getScreenWidth() {
        // Both size getters delegate to ScreenUtils with the application context.
        return ScreenUtils.getRealWidth(App.getContext());
    }

    public static int getScreenHeight() {
        return ScreenUtils.getRealHeight(App.getContext());
    }

    public static int getSystemVersion() {
        // Returns the raw API level, e.g. 29 on Android 10.
        return Build.VERSION.SDK_INT;
    }

    /**
     * Inserts a MediaStore row under Pictures/ixvivik. From API 29 the bytes are copied into the
     * new entry. Below that the row only points at the file through the DATA column. A null insert
     * URI or any I/O error is caught and returns false.
     */
    public static boolean saveImageToAlbumAboveAndroidQ(String imageFile) {
        Log.d(TAG, "saveImageToAlbumAboveAndroidQ() imageFile = " + imageFile);

        try {
            ContentResolver resolver = mContext.getContentResolver();
            File file = new File(imageFile);
            ContentValues values = new ContentValues();
            // RELATIVE_PATH places the entry under Pictures/ixvivik; the name fields reuse the
            // source file name.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ixvivik");
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            long currentTime = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.DATE_ADDED, currentTime);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.SIZE, file.length());

            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Mode "w" opens the new entry for writing, and Files.copy streams the source bytes
            // into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (OutputStream os = resolver.openOutputStream(insertUri, "w")) {
                    Files.copy(file.toPath(), os);
                }
            }
            // The scan broadcast carries the content URI from the insert, not a file URI.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void checkAppUpdate() {
        // 5秒后再请求更新
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                String platform = "android";
                String version = ApplicationUtils.getAppVersionName();
                AppServiceWrapper.checkAppUpdate(platform, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    AppUpdateDTO.UpdateInfo updateInfo = result.getUpdateInfo();
                    // Any returned update info opens GlobalAppUpdateAlertDialogActivity with the
                    // application context. Errors and completion are silently ignored.
                    GlobalAppUpdateAlertDialogActivity.start(MyActivity.this.getApplicationContext(), updateInfo);
                }, throwable -> {
                }, () -> {
                });
            }
        }, 5000);
    }

    /**
     * Same lookup and "" fallback as GetAppVersion.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the URI and path that mCaptureUtils recorded when it dispatched the capture
        // intent.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contentUri = mCaptureUtils.getCurrentPhotoUri();
                String path = mCaptureUtils.getCurrentPhotoPath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below API 21, the URI permissions granted to the camera app are revoked by
                    // hand once the photo is back.
                    revokeUriPermission(contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                Log.i(TAG, "capture photo url: " + contentUri.getPath());
                Log.i(TAG, "capture photo path: " + path);

                // 上报拍摄结果及图片文件路径
                App.getInstance().notifyCapturePhotoResult(resultCode, path);
            } else {
                // A cancelled or failed capture is reported with an empty path, so the listener
                // always receives a result.
                App.getInstance().notifyCapturePhotoResult(resultCode, "");
            }
        }
    }

    public static String getPictureSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image header, so no pixel memory is allocated; outWidth and outHeight
        // come from that header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int angle = 0;
        int width = options.outWidth;
        int height = options.outHeight;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values change the angle; flips, transposes and
            // unreadable Exif leave it at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 图片的旋转角度为90°或270°时需要交换宽高
        if (angle == 90 || angle == 270) {
            width = options.outHeight;
            height = options.outWidth;
        }
        return width + "," + height;
    }

    public static void copyContentToClipboard(String content) {
        try {
            // A null content throws here and is caught and printed, so nothing is copied.
            content = content.trim();
            // Below API 11 only the older text clipboard exists; newer levels set a plain-text
            // clip labelled "Label".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Label", content);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkIsFirstInstall() {
        try {
            PackageManager manager = App.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            // The two times match until the app is first updated, so this stays true on every
            // launch of a fresh install, not just the first.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean checkIsFirstOpen() {
        // Same result as checkIsFirstInstall.
        return checkIsFirstInstall();
    }

    public String doLoadImageByClipboard(){
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read. A URI takes priority over text.
        if (!(clipboard.hasPrimaryClip())){
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        ClipData.Item item = clip.getItemAt(0);
        Uri uri = item.getUri();
        if (uri!=null){
            // The file name is the current time in milliseconds, e.g. "<external cache>/1234.png",
            // which keeps repeated pastes from overwriting each other.
            String filePath =getExternalCacheDir()+"/"+new Date().getTime()+".png";
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    // Writes PNG at quality 100; an error during decoding or writing returns ""
                    // instead of the path.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            return filePath;
        }
        // Text clips are returned as-is. An item with neither a URI nor text yields "".
        CharSequence text = item.getText();
        if (text!=null){
            System.out.println(text.toString());
            return text.toString();
        }
        return "";
    }

    public static void displayToGallery(String imagePath) {
        // Delegates to ApplicationUtils with the static activity context.
        ApplicationUtils.saveToGallery(mContext, imagePath);
    }

    public static void openWebView(String title, String url) {
        // mContext is an activity, so startActivity needs no new-task flag; the page reads the
        // "title" and "url" extras.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        mContext.startActivity(intent);
    }
}
