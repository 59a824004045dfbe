/*
 * Shared constants: content provider authorities, names for the downloaded APK and for captured
 * images, and the HTTP settings that BaseServiceWrapper applies to its OkHttp client.
 */
package com.ixvivik.constants;

public class CommonConstants {

    /**
     * Providers
     */
    public static final String IMAGE_PICKER_PROVIDER = "com.ixvivik.imagepicker.provider";
    public static final String APK_FILE_PROVIDER = "com.ixvivik.ApkFileProvider";

    public static final String APK_FILE_NAME = "ixvivik-main.apk";
    public static final String APK_DIRECTORY = "ixvivik";
    public static final String CAPTURE_FILE_PREFIX = "capture_";
    public static final String CAPTURE_DIRECTORY = "IxvivikCapture";

    /**
     * Service constants
     */
    public static final int SERVICE_API_RESP_CODE_SUCCESS = 0;
    public static final int HTTP_CONNECT_TIMEOUT = 15000;
    public static final int HTTP_READ_TIMEOUT = 20000;
    /**
     * 20971520 bytes is 20 × 1024 × 1024, so the disk cache limit is 20 MiB.
     */
    public static final int HTTP_CACHE_SIZE = 20971520;

}
