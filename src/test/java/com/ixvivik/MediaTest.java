/*
 * Checks the app's image handling under Robolectric: album summaries built from the media store,
 * images opened through view and edit intents, the file copy, save, size and read helpers, the
 * clipboard, and saving a fetched or local image to the gallery. Before each test, setUp starts
 * the host, keeps the HostNotify whose received list records the calls reaching the host, and
 * grants storage permissions. The image helper puts a row into the media store with a chosen
 * bucket and time and writes a 4x3 PNG into it. The path helper reads back that row's file path,
 * which several assertions compare against. Results are read from MyActivity's static methods and
 * from the shadow application's record of started activities and broadcasts.
 */
package com.ixvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import stubs.HostNotify;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Collects the calls that reach the host; tests compare its received list with the calls they
     * expect, in order.
     */
    private HostNotify qt;
    /**
     * Resolver of the application returned by Host.app(), used both to build media store rows and
     * to query what the app saved.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        qt = Host.start();
        resolver = Host.app().getContentResolver();
        Host.agreed();
        // Storage permissions are granted up front for every test in this class.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An image as the device's media store holds it. */
    private Uri image(String name, String bucketId, String bucket, long modified) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The relative path puts the file under DCIM in a folder named after the bucket.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + bucket);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The bucket ID, bucket name and modification time are written by an update after the
        // insert; the album test depends on exactly these values to group and order its images.
        values.clear();
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        resolver.update(uri, values, null, null);
        // Writes real PNG bytes of 4 by 3 pixels so the row's file can be decoded, as the
        // clipboard test does with it.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(Host.png(4, 3));
        }
        return uri;
    }

    /**
     * Returns the DATA column of the first row for the URI; the URI must have a row, because the
     * result of moveToFirst is not checked.
     */
    private String path(Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void albumsAreReportedPerBucketCameraFirst() throws Exception {
        // Other is inserted first and has the newest time, 30, while Camera gets two images
        // modified at 20 and 10. The expected summary still lists Camera first. Each entry is a
        // path, a semicolon, the image count and a hash: Camera carries its oldest image's path
        // and count 2, Other its single path and count 1.
        String other = path(image("other.png", "2", "Other", 30));
        image("new.png", "1", "Camera", 20);
        String oldest = path(image("old.png", "1", "Camera", 10));
        Host.launch();
        // The album info is not ready straight after launch, so this polls up to 50 times, 100 ms
        // apart (about 5 seconds), calling Host.idle(0) until it is non-empty.
        for (int i = 0; i < 50 && MyActivity.getLocalAlbumInfo().isEmpty(); i++, Thread.sleep(100)) {
            Host.idle(0);
        }
        assertEquals(oldest + ";2#" + other + ";1#", MyActivity.getLocalAlbumInfo());
    }

    @Test
    public void openedImageGoesToTheHostAndTheApp() throws Exception {
        Uri uri = image("open.png", "1", "Camera", 1);
        OpenActivity open = Host.startActivity(OpenActivity.class, new Intent(Intent.ACTION_VIEW, uri));
        assertTrue(Host.shows(open, "ixvivik"));
        // Confirm starts MyActivity with the image's file path, not its content URI, in the path
        // extra, and finishes the opening activity.
        open.findViewById(R.id.tv_confirm).performClick();
        Intent app = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(path(uri), app.getStringExtra("path"));
        assertTrue(open.isFinishing());
        // The started intent is run so MyActivity also handles the path; by then the host has
        // received the same onAndroidImagePath call twice.
        Host.startActivity(MyActivity.class, app);
        String sent = "onAndroidImagePath(" + path(uri) + ")";
        assertEquals("[" + sent + ", " + sent + "]", qt.received.toString());

        // A file URI sent with ACTION_EDIT gives its path component as the image path; cancel only
        // finishes.
        OpenActivity file = Host.startActivity(OpenActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/a.png", file.getImgPath());
        file.findViewById(R.id.tv_cancel).performClick();
        assertTrue(file.isFinishing());

        // An image the store has no row for opens with the placeholder, and confirm starts nothing.
        OpenActivity missing = Host.startActivity(OpenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999")));
        missing.findViewById(R.id.tv_confirm).performClick();
        assertFalse(missing.isFinishing());
        // showActivity with a package that is not installed starts no activity either.
        ApplicationUtils.showActivity(missing, "com.example.absent", "/sdcard/a.png");
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // The host still holds only the two calls from the first image.
        assertEquals(2, qt.received.size());
    }

    @Test
    public void filesAreCopiedSavedMeasuredAndRead() throws Exception {
        MyActivity activity = Host.launch();
        File source = File.createTempFile("src", ".png");
        Files.write(source.toPath(), Host.png(40, 20));
        File target = new File(activity.getCacheDir(), "a/b/c.jpg");
        // The target's a/b directories do not exist yet, and the second copy writes over the
        // first; the target ends with the source's bytes.
        MyActivity.copyFile(source.getPath(), target.getPath());
        MyActivity.copyFile(source.getPath(), target.getPath());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
        // The copy announces the target in a broadcast whose data is the target's file URI; it is
        // the first broadcast in this test.
        assertEquals(Uri.fromFile(target), shadowOf(Host.app()).getBroadcastIntents().get(0).getData());

        // Saving returns true for an existing file and false when the source is missing.
        assertTrue(MyActivity.saveImageToAlbumAboveAndroidQ(source.getPath()));
        assertFalse(MyActivity.saveImageToAlbumAboveAndroidQ(source.getPath() + ".missing"));
        // The saved copy is found by its relative path under Pictures/ixvivik, and its bytes must
        // equal the source PNG.
        try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "relative_path LIKE 'Pictures/ixvivik%'", null, null)) {
            saved.moveToFirst();
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getString(0));
            assertArrayEquals(Files.readAllBytes(source.toPath()), resolver.openInputStream(uri).readAllBytes());
        }

        // Sizes come back as width,height: the 40 by 20 PNG gives 40,20.
        assertEquals("40,20", MyActivity.getPictureSize(source.getPath()));
        File jpeg = File.createTempFile("rot", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // An EXIF rotation of 90 degrees swaps the reported size, so the same 40 by 20 pixels read
        // as 20,40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals("20,40", MyActivity.getPictureSize(jpeg.getPath()));
        File text = File.createTempFile("text", ".txt");
        Files.writeString(text.toPath(), "first\nsecond\n");
        // A file that cannot be decoded as an image gives -1,-1.
        assertEquals("-1,-1", MyActivity.getPictureSize(text.getPath()));

        // Only the first line is returned, without its line break; a missing file gives null.
        assertEquals("first", activity.ReadFromFile(text));
        assertNull(activity.ReadFromFile(new File(text.getPath() + ".missing")));
        // A file URI and a bare path both give the path itself, while a media store URI resolves
        // to the DATA column of its row.
        assertEquals("/x/y.png", activity.getRealFilePath(Uri.parse("file:///x/y.png")));
        assertEquals("/x/y.png", activity.getRealFilePath(Uri.parse("/x/y.png")));
        Uri stored = image("stored.png", "1", "Camera", 1);
        assertEquals(path(stored), activity.getRealFilePath(stored));
    }

    @Test
    public void clipboardGivesTextOrASavedImage() throws Exception {
        MyActivity activity = Host.launch();
        // An empty clipboard gives an empty string, and text is returned with its surrounding
        // spaces trimmed.
        assertEquals("", activity.doLoadImageByClipboard());
        MyActivity.copyContentToClipboard("  hello  ");
        assertEquals("hello", activity.doLoadImageByClipboard());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An image URI on the clipboard is copied to a new PNG file directly under the external
        // cache directory, and that file's path is returned; the file must decode as a bitmap.
        clipboard.setPrimaryClip(ClipData.newUri(resolver, "image", image("clip.png", "1", "Camera", 1)));
        String saved = activity.doLoadImageByClipboard();
        assertTrue(saved.startsWith(activity.getExternalCacheDir() + "/") && saved.endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(saved) != null);
    }

    @Test
    public void displayToGallerySavesAFetchedImage() throws Exception {
        MyActivity activity = Host.launch();
        // One source is a PNG in the app's external pictures directory; the other is the same
        // bytes served over HTTP by Host.serve on a loopback port.
        File local = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "flyer.png");
        byte[] image = Host.png(8, 8);
        Files.write(local.toPath(), image);

        HttpServer server = Host.serve(image);
        try {
            String[] images = {"http://127.0.0.1:" + server.getAddress().getPort() + "/a.png", local.getPath()};
            // n counts from 1 because the store is empty at the start of this test. After the n-th
            // save it holds n images, and the n-th broadcast is the scan request for that save.
            for (int n = 1; n <= images.length; n++) {
                // Any wait dialog left from the previous round is dismissed, and pending work is
                // idled before the next save starts.
                WaitDialog.dismiss();
                Host.idle(1000);
                MyActivity.displayToGallery(images[n - 1]);
                // Saving finishes in the background, so this waits up to 100 times 100 ms for the
                // success message to show; the assert names the source that failed.
                for (int i = 0; i < 100 && !Host.shows(activity, "图片保存图库成功"); i++, Thread.sleep(100)) {
                    Host.idle(0);
                }
                assertTrue(images[n - 1], Host.shows(activity, "图片保存图库成功"));
                try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                    assertEquals(n, saved.getCount());
                }
                assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(Host.app()).getBroadcastIntents().get(n - 1).getAction());
            }
        } finally {
            // The server is stopped even when an assertion fails, which frees its port.
            server.stop(0);
        }
    }
}
