/*
 * Robolectric tests of the first-run path: the terms dialog and its links, storage and camera
 * permission results, the mobile-data tip, notifications sent before the host channel is set, and
 * the camera capture round trip. The state lives in the "data" SharedPreferences, which
 * Host.agreed and the tests write before launching. Permission results are fed straight into
 * onRequestPermissionsResult, with 99 as the storage request code and 98 as the camera request
 * code.
 */
package com.ixvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;

import com.ixvivik.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.HostNotify;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * -1 is PackageManager.PERMISSION_DENIED, and 0 is PERMISSION_GRANTED.
     */
    private static final int[] DENIED = {-1, -1};
    private HostNotify qt;

    @Before
    public void setUp() {
        qt = Host.start();
    }

    /**
     * This is the same file and mode 0 (MODE_PRIVATE) that Host.agreed writes.
     */
    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("data", 0);
    }

    /**
     * It returns null when nothing has been asked yet. That lets the test prove the terms dialog
     * comes before any permission request.
     */
    private static String[] asked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null ? null : request.requestedPermissions;
    }

    @Test
    public void termsLinksOpenAndAgreeingAsksForStorage() {
        MyActivity activity = Host.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNull(asked(activity));
        Host.click(terms, R.id.tv_user_agreement);
        // getNextStartedActivity consumes started intents in order, so each check reads the link
        // just clicked.
        assertEquals(Uri.parse(Tools.user_agreement), shadowOf(activity).getNextStartedActivity().getData());
        Host.click(terms, R.id.tv_privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(Tools.privacy_policy), privacy.getData());

        Host.click(terms, R.id.dialog_btn_positive);
        assertFalse(terms.isShowing());
        // Agreeing stores false under the flag, which is the same value agreed() writes, and then
        // asks for read and write storage in that order.
        assertFalse(prefs().getBoolean("bl_show_representation_and_warranties", true));
        assertArrayEquals(STORAGE, asked(activity));

        // The second launch shows no new dialog, since the latest dialog is still the first terms
        // dialog, and it goes straight to the storage request.
        MyActivity next = Host.launch();
        assertSame(terms, ShadowDialog.getLatestDialog());
        assertArrayEquals(STORAGE, asked(next));
    }

    @Test
    public void rejectingTheTermsExits() {
        Host.launch();
        assertEquals(Integer.valueOf(0),
                Host.exitStatus(() -> Host.click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_negative)));
    }

    @Test
    public void storagePermissionGrantedOrDenied() {
        Host.agreed();
        // The stored count of 3 must drop to 0 once both grants come back.
        prefs().edit().putInt("reject_count", 3).commit();
        MyActivity activity = Host.launch();
        activity.onRequestPermissionsResult(99, STORAGE, new int[]{0, 0});
        assertEquals(0, prefs().getInt("reject_count", -1));

        // A denial opens the permission dialog. Its positive button opens this app's details page
        // in system settings, addressed as package:com.ixvivik.
        activity.onRequestPermissionsResult(99, STORAGE, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", Host.text(dialog, R.id.dialog_title_text));
        assertEquals("请在设置中为ixvivik开启存储权限，以便读取和保存图片", Host.text(dialog, R.id.dialog_detail_text));
        Host.click(dialog, R.id.dialog_btn_positive);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.ixvivik"), settings.getData());

        activity.onRequestPermissionsResult(99, STORAGE, DENIED);
        // On the storage dialog, the negative button exits the app with status 0.
        assertEquals(Integer.valueOf(0),
                Host.exitStatus(() -> Host.click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_negative)));
    }

    @Test
    public void cameraPermissionDeniedOnlyCloses() {
        Host.agreed();
        MyActivity activity = Host.launch();
        activity.onRequestPermissionsResult(98, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请在设置中为ixvivik开启相机权限，以便拍摄照片", Host.text(dialog, R.id.dialog_detail_text));
        // On the camera dialog, the negative button only closes it. exitStatus returns null
        // because System.exit was never called.
        assertNull(Host.exitStatus(() -> Host.click(dialog, R.id.dialog_btn_negative)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mobileDataTipShowsCentredOnlyOnMobileData() {
        Host.agreed();
        Host.launch();
        // In this environment the default active network counts as connected mobile data, so
        // launch shows the centred tip.
        assertEquals("当前正在使用移动网络，请注意流量消耗", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertTrue(MyActivity.isMobileNetworkConnected());

        ShadowToast.reset();
        // With Wi-Fi active, a new launch shows no toast at all.
        shadowOf(Host.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.launch();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(MyActivity.isMobileNetworkConnected());
    }

    @Test
    public void notifiesAreDroppedUntilTheChannelIsSetUp() {
        // With the channel null, notifications are dropped rather than queued. Once it is set and
        // initCommonNotify has run, only the later alert reaches qt.
        App.mCommonNotify = null;
        App.getInstance().notifyWeChatResponse(0, "dropped");
        App.getInstance().notifyAndroidImagePath("dropped");
        App.mCommonNotify = qt;
        Host.launch().initCommonNotify();
        App.getInstance().notifyDidAlertAction(true, "kept");
        assertEquals("[onNotifyDidAlertAction(true, kept)]", qt.received.toString());
    }

    @Test
    public void capturedPhotoPathGoesToTheHost() {
        Host.agreed();
        MyActivity activity = Host.launch();
        activity.startCapturePhoto();
        // CAMERA comes first among the permissions that startCapturePhoto asks for. The test
        // grants it to the application, then feeds three grants back under code 98.
        assertEquals(Manifest.permission.CAMERA, asked(activity)[0]);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(98, asked(activity), new int[]{0, 0, 0});

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI carries the provider's authority and a /capture/ path, while the path
        // reported to the host is the file's real location.
        assertEquals("com.ixvivik.imagepicker.provider", output.getAuthority());
        assertTrue(output.getPath().matches("/capture/capture_[0-9_]+\\.jpg"));
        // receiveResult delivers RESULT_OK, which is -1, so the host gets -1 and the file path.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(qt.received.get(0).matches("onCapturePhotoResult\\(-1, /.*/Pictures/IxvivikCapture/capture_[0-9_]+\\.jpg\\)"));

        activity.startCapturePhoto();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled capture reports 0 (RESULT_CANCELED) with an empty path.
        assertEquals("onCapturePhotoResult(0, )", qt.received.get(1));
    }
}
