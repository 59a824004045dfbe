/*
 * Tests the app-update flow end to end: a release list served by Host.updateServer from a
 * tab-separated file, the check the app sends at start, the dialog offering a newer release, the
 * ApkUpdateService download, and the install intent that follows. Other tests open the dialog
 * activity straight from an UpdateInfo built in offer, to check the do-not-update button and a
 * denied storage permission. The last test checks how CustomGsonResponseBodyConverter turns
 * envelopes with a nonzero code into ServiceApiException. Each server is stopped in a finally
 * block so a failing assert does not leave it running.
 */
package com.ixvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.ixvivik.base.GlobalAppUpdateAlertDialogActivity;
import com.ixvivik.constants.CommonConstants;
import com.ixvivik.entities.AppUpdateDTO;
import com.ixvivik.network.converter.gson.CustomGsonResponseBodyConverter;
import com.ixvivik.network.exception.ServiceApiException;
import com.ixvivik.service.ApkUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        UpdateServer server = Host.updateServer(Paths.get("stubs/releases.tsv"));
        try {
            Host.start();
            Host.launch();
            // The app starts the dialog activity itself once the check answers; awaitStarted
            // returns that intent, and Host.startActivity runs it.
            GlobalAppUpdateAlertDialogActivity activity = Host.startActivity(GlobalAppUpdateAlertDialogActivity.class,
                    Host.awaitStarted(GlobalAppUpdateAlertDialogActivity.class));
            // The first request carries the app's version 1.0.0.20802 and version code 1; the
            // language value may be any run of word characters.
            assertTrue(server.requests.get(0).matches(
                    "/upgradePackage/upgrade\\?osType=android&versionNum=1.0.0.20802&language=\\w+&versionCode=1"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The title names the offered version 1.0.1.30000, and the detail shows the release
            // note from the release list.
            assertEquals("发现新版本 1.0.1.30000", Host.text(dialog, R.id.dialog_title_text));
            assertEquals("修复了已知问题，提升了稳定性", Host.text(dialog, R.id.dialog_detail_text));

            // The permission is granted before the click so the positive button goes straight to
            // downloading instead of asking, as it does in the denied-permission test.
            shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Host.click(dialog, R.id.dialog_btn_positive);
            assertEquals("正在下载新版本安装包", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            Intent download = shadowOf(Host.app()).getNextStartedService();
            // Robolectric records the started service without running it, so the test builds
            // ApkUpdateService from that intent and delivers one start command.
            Robolectric.buildService(ApkUpdateService.class, download).create().startCommand(0, 1);

            Intent install = null;
            // The download finishes in the background; this polls up to 100 times 100 ms until the
            // install activity is started.
            for (int i = 0; i < 100 && install == null; i++, Thread.sleep(100)) {
                install = shadowOf(Host.app()).getNextStartedActivity();
            }
            File apk = new File(Environment.getExternalStorageDirectory(),
                    CommonConstants.APK_DIRECTORY + "/" + CommonConstants.APK_FILE_NAME);
            // The APK written under external storage must match the release file byte for byte,
            // and the install intent opens it through the app's file provider with read permission
            // granted.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ixvivik-1.0.1.apk")), Files.readAllBytes(apk.toPath()));
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(CommonConstants.APK_FILE_PROVIDER, install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void noNewerReleaseShowsNothing() throws Exception {
        Path releases = Files.createTempFile("releases", ".tsv");
        Files.writeString(releases, "android\t1.0.0.9\t2020-01-01\told.apk\told\n");
        UpdateServer server = Host.updateServer(releases);
        try {
            Host.start();
            Host.launch();
            // Waits up to 10 seconds for the check to arrive, then 500 ms more and an idle, so the
            // reply has been handled before the test asserts that no activity was started.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(500);
            Host.idle(0);
            assertFalse(server.requests.isEmpty());
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds an offer of version 2.0 with an empty message and a download URL on port 1 of the
     * loopback address, and starts the dialog activity with it directly, without Host.start or a
     * server.
     */
    private static GlobalAppUpdateAlertDialogActivity offer() {
        AppUpdateDTO.UpdateInfo info = new Gson().fromJson(
                "{\"versionMsg\":\"\",\"versionNum\":\"2.0\",\"url\":\"http://127.0.0.1:1/a.apk\"}",
                AppUpdateDTO.UpdateInfo.class);
        Intent intent = new Intent(Host.app(), GlobalAppUpdateAlertDialogActivity.class).putExtra("extra_update_info", info);
        return Host.startActivity(GlobalAppUpdateAlertDialogActivity.class, intent);
    }

    @Test
    public void doNotUpdateClosesDialogAndActivity() {
        GlobalAppUpdateAlertDialogActivity activity = offer();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the empty message, the detail view yields no text.
        assertNull(Host.text(dialog, R.id.dialog_detail_text));
        Host.click(dialog, R.id.dialog_btn_negative);
        // Do not update both dismisses the dialog and finishes the activity.
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsTheMissingPermissionDialog() {
        GlobalAppUpdateAlertDialogActivity activity = offer();
        Host.click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_positive);
        // Without the permission granted, the positive button asks only for
        // WRITE_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The denial is fed back with request code 202; the next dialog explains how to turn on
        // storage access, with the app name ixvivik filled in.
        activity.onRequestPermissionsResult(202, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.alert_guide_to_open_storage_permission, "ixvivik"),
                Host.text(dialog, R.id.dialog_detail_text));
        Host.click(dialog, R.id.dialog_btn_negative);
        assertTrue(activity.isFinishing());
        // Closing that dialog finishes the activity, and no download service is started.
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void failedEnvelopesBecomeServiceApiExceptions() throws Exception {
        Gson gson = new Gson();
        CustomGsonResponseBodyConverter<AppUpdateDTO> converter =
                new CustomGsonResponseBodyConverter<>(gson, gson.getAdapter(AppUpdateDTO.class));
        // Each case pairs an envelope with the expected message: code 3 with msg gives m, code 4
        // without msg falls back to result r, and code 5 with neither gives an empty message.
        String[][] cases = {{"{\"code\":3,\"msg\":\"m\",\"result\":\"r\"}", "m"}, {"{\"code\":4,\"result\":\"r\"}", "r"},
                {"{\"code\":5}", ""}};
        for (String[] c : cases) {
            try {
                converter.convert(ResponseBody.create(MediaType.parse("application/json"), c[0]));
                // Reaching this line means the envelope was accepted, so the case fails with the
                // envelope as its message.
                throw new AssertionError(c[0]);
            } catch (ServiceApiException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        // Code 0 is accepted and its data object is parsed, here to version 9; this body is
        // created with no media type.
        assertEquals("9", converter.convert(ResponseBody.create(null,
                "{\"code\":0,\"data\":{\"versionNum\":\"9\"}}")).getUpdateInfo().getVersionNum());
    }
}
