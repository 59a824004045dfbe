/*
 * Builds a timestamped JPEG file under the Pictures folder that the CaptureStrategy picks, wraps
 * it in a FileProvider content URI, and starts the camera's capture intent with that URI as its
 * output. The file's path and URI stay in fields, so the activity can read them through the
 * getters once the result returns. setCaptureStrategy must run before dispatchCaptureIntent, which
 * reads the strategy's fields.
 */
package com.ixvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixvivik.constants.CommonConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fires the camera's capture intent with a new file as its output and remembers that file, so the
 * result can be reported once the activity gets it back.
 */
public class CaptureUtils {

    private final Activity mActivity;
    private CaptureStrategy mCaptureStrategy;
    /**
     * Set together by each dispatchCaptureIntent, so both describe only the latest capture.
     */
    private Uri mCurrentPhotoUri;
    private String mCurrentPhotoPath;

    public CaptureUtils(Activity activity) {
        mActivity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        File root = mCaptureStrategy.isPublic
                ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File directory = new File(root, mCaptureStrategy.directory);
        // mkdirs also creates missing parents, and it returns false when the folder already
        // exists.
        directory.mkdirs();
        // The pattern gives eight digits, an underscore, six digits, an underscore and three
        // digits, which the tests match with [0-9_]+. The milliseconds keep two captures made
        // within the same second apart.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File photoFile = new File(directory, CommonConstants.CAPTURE_FILE_PREFIX + stamp + ".jpg");

        mCurrentPhotoPath = photoFile.getAbsolutePath();
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        mCurrentPhotoUri = FileProvider.getUriForFile(context, mCaptureStrategy.authority, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
        // The grants let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public Uri getCurrentPhotoUri() {
        return mCurrentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
