/*
 * Robolectric tests of the app's start. They check that App exposes the application as its
 * instance and context, that getWxApi is not null and that the package name is right. They also
 * check that a launch with no stored agreement shows the terms dialog with its expected texts.
 */
package com.ixvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appKeepsContextInstanceAndPackageName() {
        assertSame(Host.app(), App.getInstance());
        assertSame(Host.app(), App.getContext());
        assertEquals("com.ixvivik", ApplicationUtils.getPackageName());
        assertNotNull(App.getWxApi());
    }

    @Test
    public void firstLaunchShowsTheTermsDialog() {
        // No agreed() call is made here, so the agreement flag is absent and the terms dialog is
        // due.
        Host.start();
        Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Host.text returns null for a view that isn't visible, so each equality check also proves
        // the view is shown.
        assertEquals("服务协议和隐私政策", Host.text(dialog, R.id.dialog_title_text));
        assertEquals("《用户协议》", Host.text(dialog, R.id.tv_user_agreement));
        assertEquals("和", Host.text(dialog, R.id.tv_and));
        assertEquals("《隐私政策》", Host.text(dialog, R.id.tv_privacy_policy));
        assertEquals("同意", Host.text(dialog, R.id.dialog_btn_positive));
        assertEquals("拒绝", Host.text(dialog, R.id.dialog_btn_negative));
    }
}
