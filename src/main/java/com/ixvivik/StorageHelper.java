package com.ixvivik;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    /**
     * The HTTP client's response cache, inside the app's cache folder.
     */
    public static File getHttpCacheDir(Context context) {
        return new File(context.getCacheDir(), "http");
    }
}
