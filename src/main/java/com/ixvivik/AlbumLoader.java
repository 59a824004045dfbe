/*
 * Loads the device's external image library into albums on a background thread and hands the list
 * to a listener when done. doInBackground calls getAlbumList, which runs buildAlbumInfo on first
 * use or when a rebuild is requested. buildAlbumInfo first fills the thumbnail map, then walks the
 * image rows and groups them by bucket ID into albumMap. The map stays on the instance as a cache,
 * so later calls without a rebuild reuse it. onPostExecute passes the resulting list to the
 * listener set through setAlbumLoaderListener, if there is one.
 */
package com.ixvivik;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 媒体库加载器
 */
public class AlbumLoader extends AsyncTask<Object, Object, Object> {

    private static final String TAG = "AlbumLoader";

    private Context context;
    private ContentResolver contentResolver;
    /**
     * False until buildAlbumInfo has run once; getAlbumList reads it to decide whether a query is
     * needed.
     */
    private boolean hasBuildAlbumInfo;
    /**
     * Albums keyed by bucket ID, so two folders that share a display name still become two
     * separate Album objects.
     */
    private HashMap<String, Album> albumMap = new HashMap<>();
    /**
     * Thumbnail file paths keyed by image ID in string form, filled by getThumbnailList.
     */
    private HashMap<String, String> thumbnailList = new HashMap<>();
    private AlbumLoaderListener albumLoaderListener;

    private AlbumLoader(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
        hasBuildAlbumInfo = false;
    }

    /**
     * Each call makes a new loader, and with it an empty cache; as an AsyncTask, a loader can be
     * executed only once.
     */
    public static AlbumLoader getLoader(Context context) {
        return new AlbumLoader(context);
    }

    private void buildAlbumInfo() {
        getThumbnailList();
        String[] projImage = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // Rows come newest-modified first, so each album receives its media in that order.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projImage, null,
                null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

        // An empty result skips the loop and leaves albumMap empty, but the flag below is still
        // set, so the next call without a rebuild does not query again.
        if (cursor.moveToFirst()) {
            int photoIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int albumNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {
                try {
                    String mediaId = cursor.getString(photoIDIndex);
                    String path = cursor.getString(photoPathIndex);
                    // Takes the file name between the last slash and the last dot:
                    // "/DCIM/Camera/IMG 01.jpg" gives "IMG 01". A path with no dot makes the end
                    // index -1, so substring throws and the catch below skips that row.
                    String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    String strippedName = name.replaceAll(" ", "");
                    // A name made only of spaces, such as the one in " .jpg", strips to empty and
                    // the image is dropped.
                    if (strippedName.length() > 0) {
                        String albumID = cursor.getString(albumIDIndex);
                        String albumName = cursor.getString(albumNameIndex);
                        Album album = albumMap.get(albumID);
                        // The first image of a bucket creates its Album, named from that row.
                        if (album == null) {
                            album = new Album();
                            album.setAlbumName(albumName);
                            albumMap.put(albumID, album);
                        }

                        Media media = new Media();
                        media.setMediaId(mediaId);
                        media.setMediaPath(path);
                        album.setMediaCount(album.getMediaCount() + 1);
                        album.addMediaItem(media);
                    }
                } catch (Exception e) {
                    // A failure on one row is logged and the loop continues with the next row.
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();


        hasBuildAlbumInfo = true;
    }

    private List<Album> getAlbumList(boolean rebuild) {
        // Passing true forces a fresh query even when the cache is already filled.
        if (rebuild || (!hasBuildAlbumInfo)) {
            buildAlbumInfo();
        }

        List<Album> albumList = new ArrayList<Album>();
        // The list order follows HashMap iteration and is not sorted, apart from the camera album.
        for (Map.Entry<String, Album> entry : albumMap.entrySet()) {
            Album album = entry.getValue();
            System.out.println("=====album=====" + album);
            // Albums without a name are left out of the list.
            if (album != null && album.getAlbumName() != null) {
                // Camera is the first in the list.
                if (album.getAlbumName().equalsIgnoreCase("camera")) {
                    // An album named "Camera", in any letter case, goes to index 0; if several
                    // match, the last one visited ends up first.
                    albumList.add(0, album);
                } else {
                    albumList.add(album);
                }
            }
        }

        return albumList;
    }

    private void getThumbnailList() {
        String[] projectionThumb = new String[]{
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        // Requests mini thumbnails, each row tied to the image it belongs to.
        Cursor thumbnailCursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(
                contentResolver,
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Thumbnails.MINI_KIND, // MINI_KIND(512x384) MICRO_KIND(96x96)
                projectionThumb);
        if (thumbnailCursor.moveToFirst()) {
            int imageIdIndex = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int thumbnailPathIndex = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                int imageID = thumbnailCursor.getInt(imageIdIndex);
                String path = thumbnailCursor.getString(thumbnailPathIndex);
                // A later row for the same image ID replaces the earlier path.
                thumbnailList.put(String.valueOf(imageID), path);
            } while (thumbnailCursor.moveToNext());
        }
        thumbnailCursor.close();
    }

    public void setAlbumLoaderListener(AlbumLoaderListener listener) {
        albumLoaderListener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Reads the first execute argument, so execute must be given at least one. Only a Boolean
        // true forces a rebuild; any other value uses the cache.
        return getAlbumList(params[0] instanceof Boolean && ((boolean) params[0]));
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground; when no listener is set, the result is
        // discarded.
        if (albumLoaderListener != null) {
            albumLoaderListener.onLoadFinished((List<Album>) result);
        }
    }

    public interface AlbumLoaderListener {
        void onLoadFinished(List<Album> albumList);
    }
}
