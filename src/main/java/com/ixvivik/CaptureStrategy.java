package com.ixvivik;

/**
 * Where CaptureUtils puts a photo: under the public Pictures folder when isPublic, else under the
 * app's own external Pictures folder, in directory; shared through the FileProvider of authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
