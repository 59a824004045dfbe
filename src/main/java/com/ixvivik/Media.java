package com.ixvivik;

/**
 * One image of an Album: its media-store id and its file path.
 */
public class Media {

    private String mediaId;
    private String mediaPath;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
