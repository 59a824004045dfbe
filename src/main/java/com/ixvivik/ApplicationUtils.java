/*
 * Static helpers shared across the app. They cover package and app name lookup, language choice,
 * consent and permission dialogs, opening links and activities, a background check, bitmap
 * loading, saving images to the gallery, and version info. init must run before getPackageName,
 * which the permission dialog uses to build its settings URI; App.onCreate calls it. Both dialog
 * helpers are non-cancelable, and certain negative choices end the process with System.exit.
 * Gallery saving downloads through Glide on its own thread, then inserts the file into the media
 * store.
 */
package com.ixvivik;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ixvivik.utils.Tools;
import com.ixvivik.views.AlertDialog;
import com.ixvivik.views.MeCustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * 应用通用执行类
 */
public class ApplicationUtils {
    /**
     * Null until init is called.
     */
    private static String PACKAGE_NAME;
    public static String imgPath;

    public static void init(Context context) {
        PACKAGE_NAME = context.getPackageName();
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }


    /**
     * 得到应用名称
     */
    public static String getAppName(Context context) {
        // Stays "" if the lookup throws, for example when the label has no resource ID.
        String appName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 当前系统语言
     */
    public static String getAppLanguage() {
        // Only the language counts, so "en" and "en_US" both give "en". Any other falls back to
        // "zh_CN".
        Locale locale = App.getContext().getResources().getConfiguration().locale;
        String language = "zh_CN";
        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            language = "en";
        }
        return language;
    }

    /**
     * 获得服务声明与保护政策弹出框
     */
    public static void showRepresentationAndWarrantiesDialog(Context ctx, MeCustomDialog.OnPositiveButtonClickListener positiveButtonClickListener) {
        // Both links open through openLinkBySystem. The agree button only calls the caller's
        // listener.
        MeCustomDialog meCustomDialog = new MeCustomDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.alert_representation_and_warranties))
                .setDetailText(ctx.getString(R.string.alert_representation_and_warranties_detail))
                .setUserArgreementButton(ctx.getString(R.string.alert_user_agreement), (MeCustomDialog dialog) -> {
                    ApplicationUtils.openLinkBySystem(ctx, Tools.user_agreement);
                })
                .setAndText(ctx.getString(R.string.alert_and))
                .setPrivacyPolicyButton(ctx.getString(R.string.alert_privacy_policy), (MeCustomDialog dialog) -> {
                    openLinkBySystem(ctx, Tools.privacy_policy);
                })
                .setPositiveButton(ctx.getString(R.string.alert_agree), (MeCustomDialog dialog) -> positiveButtonClickListener.onClick(dialog))
                .setNegativeButton(ctx.getString(R.string.alert_reject), (MeCustomDialog dialog) -> {
                    dialog.dismiss();
                    // Rejecting ends the whole process.
                    System.exit(0);
                })
                .create();
        // Back presses and outside taps cannot close it, so the user must pick a button.
        meCustomDialog.setCancelable(false);
        meCustomDialog.show();
    }

    @FunctionalInterface
    public interface MissingPermissionDialogCompletionAction {
        void completed();

    }

    public static void showMissingPermissionDialog(Context ctx, String content, MissingPermissionDialogCompletionAction completion) {
        AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.alert_permission_request))
                .setDetailText(content)
                .setPositiveButton(ctx.getString(R.string.to_open_permission), new AlertDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // 关闭页面
                        dialog.dismiss();
                        // 跳转到设置界面
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Depends on init having run; otherwise the URI becomes "package:null".
                        intent.setData(Uri.parse("package:" + ApplicationUtils.getPackageName()));
                        ctx.startActivity(intent);
                        // Completion runs right after the settings screen is launched, not after
                        // the user comes back.
                        if (completion != null) {
                            completion.completed();
                        }
                    }
                })
                .setNegativeButton(ctx.getString(R.string.cancel), new AlertDialog.OnNegativeButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.dismiss();
                        if (completion != null) {
                            completion.completed();
                        } else {
                            // With no completion, cancelling exits the app only for the
                            // storage-permission message, matched by exact text that includes the
                            // app name; any other message just closes.
                            if (ctx.getString(R.string.alert_guide_to_open_storage_permission, getAppName(App.getContext())).equals(content)) {
                                System.exit(0);
                            }
                        }
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void openLinkBySystem(Context ctx, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(link);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    /**
     * Starts the launch activity of the package given in name, passing imgPath as the "path"
     * extra.
     */
    public static void showActivity(Context context, String name, String imgPath) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the package is missing or has no launch activity: nothing is started then.
        Intent intent = packageManager.getLaunchIntentForPackage(name);
        if (intent == null) {
            return;
        }
        intent.putExtra("path", imgPath);
        context.startActivity(intent);
    }

    public static void showActivity(Context context, String packageName, String className, String imgPath) {
        Intent intent = new Intent();
        intent.putExtra("path", imgPath);
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses the target when
        // it is already on top of its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 应用是否在后台
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The first process named after the package decides the result. Only
            // IMPORTANCE_BACKGROUND counts as background, and no matching process returns false.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream. An open or read error returns null, and
        // decodeStream also returns null for data it cannot decode.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param context
     * @param bitmapFile （非字符串）
     */
    public static void displayToGallery(Context context, File bitmapFile, String imageName) {
        // Nothing happens for a null or missing file. imageName must not be null; an empty one
        // falls back to the file's own name.
        if (bitmapFile == null || !bitmapFile.exists()) {
            return;
        }
        String imagePath = bitmapFile.getAbsolutePath();
        String imgName = imageName;
        if (imgName.isEmpty()) {
            imgName = bitmapFile.getName();
        }
        try {
            // A failed insert (no row, or a file that does not decode) shows no success tip.
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, imgName, null) == null) {
                return;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // After the insert, asks the media scanner to index the source path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
        // Reached only after a successful insert.
        TipDialog.show("\u56fe\u7247\u4fdd\u5b58\u56fe\u5e93\u6210\u529f", WaitDialog.TYPE.SUCCESS);
    }

    public static void saveToGallery(Context context, String imageUrlOrPath) {
        saveToGallery(context, imageUrlOrPath, "");
    }

    public static void saveToGallery(Context context, String imageUrlOrPath, String imageName) {
        // Glide's submit().get() blocks, so the download runs on a new thread instead of the
        // caller's.
        new Thread(() -> {
            try {
                File file = Glide.with(context).downloadOnly().load(imageUrlOrPath).submit().get();

                System.out.println(file.getAbsolutePath() + "===file=====" + file.getName() + "=======" + file.exists());
                // The name is imageName, or the downloaded file's name when that is empty, plus
                // ".jpg": imageName "a" gives Pictures/a.jpg under external storage.
                String newFilePath = getPicturePath() + (imageName.isEmpty() ? file.getName() : imageName) + ".jpg";
                File newFile = new File(newFilePath);
                // An existing file at that path is removed before the media-store insert.
                if (newFile.exists()) {
                    newFile.delete();
                }
                displayToGallery(context, file, imageName);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static String getGalleryPath() {
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/";
    }

    private static String getPicturePath() {
        // The path ends with a slash so a file name can be appended directly.
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/";
    }

    public static void openWebView(Context context, String title, String url) {
        // Passes the page title and address as the "title" and "url" extras.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static int getAppVersionCode() {
        // Both values come from the build configuration compiled into the app.
        return BuildConfig.VERSION_CODE;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
