/*
 * An activity that offers an app update and starts the APK download service. start packs an
 * AppUpdateDTO.UpdateInfo into the intent, and onCreate reads it back and builds a custom
 * AlertDialog with the version number and an optional description. "Do not update" closes the
 * screen. "Update now" first makes sure storage write permission is granted on Android 6.0 and
 * above, and asks for it if needed. The download starts from the click or from
 * onRequestPermissionsResult once the user allows it. A refusal shows the missing-permission guide
 * instead.
 */
package com.ixvivik.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvivik.ApplicationUtils;
import com.ixvivik.R;
import com.ixvivik.ToastUtils;
import com.ixvivik.entities.AppUpdateDTO;
import com.ixvivik.service.ApkUpdateService;
import com.ixvivik.views.AlertDialog;

/**
 * 描述：全局App升级更新弹窗窗口
 */

public class GlobalAppUpdateAlertDialogActivity extends GlobalDialogActivity {
    private static final String TAG = "GlobalAppUpdateAlertDialogActivity";
    /**
     * The key start and onCreate share for the update info.
     */
    private static final String EXTRA_UPDATE_INFO = "extra_update_info";
    /**
     * This value ties the permission request to the answer that onRequestPermissionsResult
     * handles.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 202;

    private AppUpdateDTO.UpdateInfo mAppUpdateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate calls getters on this right away, so the activity must be launched with the
        // extra, as start does.
        mAppUpdateInfo = getIntent().getParcelableExtra(EXTRA_UPDATE_INFO);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.found_new_version) + " " + mAppUpdateInfo.getVersionNum());
        // The detail text is set only when the description is neither null nor empty.
        if (mAppUpdateInfo.getVersionDesc() != null && !mAppUpdateInfo.getVersionDesc().isEmpty()) {
            builder.setDetailText(mAppUpdateInfo.getVersionDesc());
        }
        builder.setNegativeButton(getString(R.string.do_not_update), new AlertDialog.OnNegativeButtonClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                dialog.dismiss();
                GlobalAppUpdateAlertDialogActivity.this.finish();
            }
        }).setPositiveButton(getString(R.string.update_now), new AlertDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                dialog.dismiss();
                // Android 6.0及以上版本经过权限检查的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(GlobalAppUpdateAlertDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(GlobalAppUpdateAlertDialogActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
                        // The activity stays open after the request, so the system's answer
                        // reaches onRequestPermissionsResult, which then starts the download or
                        // shows the guide.
                        return;
                    }
                }

                startApkUpdateService();
                GlobalAppUpdateAlertDialogActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // An empty results array, which can come when the request is interrupted, counts as a
            // refusal here.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // 允许授权
                startApkUpdateService();
                finish();
            } else {
                // 取消授权
                ApplicationUtils.showMissingPermissionDialog(this, getString(R.string.alert_guide_to_open_storage_permission, ApplicationUtils.getAppName(this)), () -> finish());
            }
        }
    }

    //==============================================================================================
    // 启动检查App升级的apk升级后台服务
    //==============================================================================================
    private void startApkUpdateService() {
        // The service is not started when there is no update info or the download URL is empty.
        if (mAppUpdateInfo == null || mAppUpdateInfo.getDownloadUrl().isEmpty()) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ApkUpdateService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The service gets the app name and the download URL under these extra keys.
        intent.putExtra("extra_app_name", ApplicationUtils.getAppName(this));
        intent.putExtra("extra_download_url", mAppUpdateInfo.getDownloadUrl());

        ToastUtils.show(getApplicationContext(), getString(R.string.tips_downloading_apk));
        getApplicationContext().startService(intent);
    }

    public static void start(Context context, AppUpdateDTO.UpdateInfo appUpdateInfo) {
        Intent starter = new Intent(context, GlobalAppUpdateAlertDialogActivity.class);
        // NEW_TASK lets start be called from a context that is not an activity.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_UPDATE_INFO, appUpdateInfo);
        context.startActivity(starter);
    }

}
