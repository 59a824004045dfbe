package com.ixvivik;

import java.util.ArrayList;
import java.util.List;

/**
 * One media bucket as AlbumLoader groups it: its name, how many media it holds and the media.
 */
public class Album {

    private String albumName;
    private int mediaCount;
    private final List<Media> mediaList = new ArrayList<>();

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void addMediaItem(Media media) {
        mediaList.add(media);
    }
}
