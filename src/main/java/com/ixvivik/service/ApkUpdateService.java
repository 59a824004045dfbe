/*
 * Handles each intent on IntentService's worker thread. It streams the URL from the intent into
 * one fixed APK file on external storage, then starts the package installer on that file through a
 * FileProvider URI. When the download fails, the error is logged and no installer is opened.
 */
package com.ixvivik.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixvivik.constants.CommonConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the new APK on its worker thread, opens the package installer on it and stops.
 */
public class ApkUpdateService extends IntentService {

    private static final String TAG = "ApkUpdateService";

    public ApkUpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("extra_download_url");
        // extra_app_name is read only for this log line.
        Log.i(TAG, "downloading " + intent.getStringExtra("extra_app_name") + " from " + url);
        File directory = new File(Environment.getExternalStorageDirectory(), CommonConstants.APK_DIRECTORY);
        File apkFile = new File(directory, CommonConstants.APK_FILE_NAME);
        directory.mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // REPLACE_EXISTING overwrites the earlier APK. Without it, Files.copy throws
            // FileAlreadyExistsException on a second update.
            Files.copy(in, apkFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            return;
        }
        Uri apkUri = FileProvider.getUriForFile(this, CommonConstants.APK_FILE_PROVIDER, apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a service has no activity task to start into. The read grant
        // lets the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
