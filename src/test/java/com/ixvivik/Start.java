package com.ixvivik;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import stubs.UpdateServer;

/**
 * The app's start, run the way Android runs it, in Robolectric: App is created from the manifest
 * and MyActivity launched through its lifecycle, with the stand-ins in place; it prints what the
 * screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        UpdateServer server = Host.updateServer(Paths.get("stubs/releases.tsv"));
        try {
            Host.start();
            Host.launch();
            show("first-run dialog", ShadowDialog.getLatestDialog(), R.id.dialog_title_text,
                    R.id.dialog_detail_text, R.id.tv_user_agreement, R.id.tv_and, R.id.tv_privacy_policy,
                    R.id.dialog_btn_negative, R.id.dialog_btn_positive);
            System.out.println("[screen] toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("[screen] waiting for the update check (" + server.url() + ") ...");
            Host.startActivity(com.ixvivik.base.GlobalAppUpdateAlertDialogActivity.class,
                    Host.awaitStarted(com.ixvivik.base.GlobalAppUpdateAlertDialogActivity.class));
            show("update dialog", ShadowDialog.getLatestDialog(), R.id.dialog_title_text,
                    R.id.dialog_detail_text, R.id.dialog_btn_negative, R.id.dialog_btn_positive);
        } finally {
            server.stop();
        }
    }

    private static void show(String what, Dialog dialog, int... ids) {
        System.out.println("[screen] " + what + ":");
        for (int id : ids) {
            String text = Host.text(dialog, id);
            if (text != null) {
                System.out.println("[screen]   " + text);
            }
        }
    }
}
