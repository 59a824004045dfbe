/*
 * Robolectric tests for the dialogs, web page and device facts that the activity offers the host.
 * Before each test, setUp resets the host hooks, stores the terms as agreed so no terms dialog
 * covers the window, and launches MyActivity. Timed dialogs are driven by moving the paused main
 * looper's clock with Host.idle. The notifications that reach the host are checked through qt's
 * recorded list as a string.
 */
package com.ixvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import stubs.HostNotify;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Records, in order, each notification the app sends to the host.
     */
    private HostNotify qt;
    private MyActivity activity;

    @Before
    public void setUp() {
        qt = Host.start();
        // This must come before launch, because the activity acts on the agreement flag when it is
        // created.
        Host.agreed();
        activity = Host.launch();
    }

    @Test
    public void textOnlyShowsAndCloses() {
        // An empty title leaves the title view gone rather than blank. Host.idle(0) runs posted
        // work without moving the clock.
        DialogUtils.showTextOnly("", 0);
        Host.idle(0);
        assertEquals(View.GONE, activity.getWindow().getDecorView().findViewById(R.id.txt_dialog_title).getVisibility());
        // With 1, the tip shows at once but is gone after 2000 ms of looper time.
        DialogUtils.showTextOnly("已复制", 1);
        Host.idle(0);
        assertTrue(Host.shows(activity, "已复制"));
        Host.idle(2000);
        assertFalse(Host.shows(activity, "已复制"));
    }

    @Test
    public void loadingShowsTheGifAndIsDismissed() {
        DialogUtils.showLoadingWithText("加载中", 1);
        assertTrue(Host.shows(activity, "加载中"));
        ImageView gif = activity.getWindow().getDecorView().findViewById(R.id.imageViewGif);
        assertNotNull(gif.getDrawable());
        Host.idle(2000);
        assertFalse(Host.shows(activity, "加载中"));

        // With 0, the loading view is still shown after 2000 ms. Only hideLoadingView takes it out
        // of the window, after which findViewById returns null.
        DialogUtils.showLoadingOnly(0);
        Host.idle(2000);
        assertTrue(activity.getWindow().getDecorView().findViewById(R.id.imageViewGif).isShown());
        DialogUtils.hideLoadingView();
        Host.idle(2000);
        assertEquals(null, activity.getWindow().getDecorView().findViewById(R.id.imageViewGif));
    }

    @Test
    public void hudTipShowsAndCloses() {
        DialogUtils.changeHUDSetting("保存成功", 1);
        assertTrue(Host.shows(activity, "保存成功"));
        // The tip's tick animation runs as its view is drawn; its seconds count from the tick's end.
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // The loop is bounded at 200 frames of 100 ms, or 20 s of looper time, so a tip that never
        // closes fails the assertion below instead of looping forever.
        for (int frame = 0; frame < 200 && Host.shows(activity, "保存成功"); frame++) {
            activity.getWindow().getDecorView().draw(screen);
            Host.idle(100);
        }
        assertFalse(Host.shows(activity, "保存成功"));
    }

    @Test
    public void nativeAlertAnswersTheHost() {
        // Each answer reaches the host as onNotifyDidAlertAction, with true for the positive
        // button, false for the negative one, and the four texts joined: "T", "X", "OK" and "No"
        // give TXOKNo.
        DialogUtils.showNativeAlert("T", "X", "OK", "No");
        // Host.tap only finds shown views, so the looper runs first to let the alert appear.
        Host.idle(500);
        Host.tap(activity, "OK");
        DialogUtils.showNativeAlert("T", "X", "OK", "No");
        Host.idle(500);
        Host.tap(activity, "No");
        assertEquals("[onNotifyDidAlertAction(true, TXOKNo), onNotifyDidAlertAction(false, TXOKNo)]",
                qt.received.toString());
    }

    @Test
    public void webViewShowsThePageAndSavesALongPressedImage() throws Exception {
        // An 8x8 PNG is served on a free loopback port, and that port goes into the image URL.
        HttpServer server = Host.serve(Host.png(8, 8));
        String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/qr.png";
        try {
            MyActivity.openWebView("帮助", "https://help.example/");
            // openWebView is static and starts the page through an intent. The test waits for that
            // intent and builds WebViewActivity from it.
            WebViewActivity page = Host.startActivity(WebViewActivity.class, Host.awaitStarted(WebViewActivity.class));
            assertTrue(Host.shows(page, "帮助"));
            WebView web = page.findViewById(R.id.webview);
            assertEquals("https://help.example/", shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());

            // This makes the next long press hit an image at the local URL, which brings up the
            // save prompt.
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
            shadowOf(web).getOnLongClickListener().onLongClick(web);
            Host.idle(500);
            // Declining closes the prompt without a save, so the second long press below starts
            // from a clean screen.
            Host.tap(page, "否");
            Host.idle(1000);
            assertFalse(Host.shows(page, "保存图片到本地图库"));
            shadowOf(web).getOnLongClickListener().onLongClick(web);
            Host.idle(500);
            Host.tap(page, "是");
            // The save completes in real time, not looper time, so each try both sleeps 100 ms and
            // idles the looper, up to 100 tries.
            for (int i = 0; i < 100 && !Host.shows(page, "图片保存图库成功"); i++, Thread.sleep(100)) {
                Host.idle(0);
            }
            assertTrue(Host.shows(page, "图片保存图库成功"));
            // The iv view closes the page.
            page.findViewById(R.id.iv).performClick();
            assertTrue(page.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "en-w360dp-h640dp-xhdpi")
    public void appAndDeviceFacts() {
        assertEquals(720, MyActivity.getScreenWidth());
        assertEquals(1280, MyActivity.getScreenHeight());
        assertEquals(35, MyActivity.getSystemVersion());
        assertEquals("1.0.0.20802", activity.GetAppVersion());
        assertEquals("1.0.0.20802", activity.getVersionName());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), activity.getSdcardPath());
        assertTrue(MyActivity.checkIsFirstInstall() && MyActivity.checkIsFirstOpen());
        // Moving lastUpdateTime forward by 1000 ms alone turns checkIsFirstOpen false.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo("com.ixvivik").lastUpdateTime += 1000;
        assertFalse(MyActivity.checkIsFirstOpen());
        // imgPath is a static field, and Host.start sets it back to null for the next test.
        ApplicationUtils.imgPath = "/sdcard/a.png";
        assertEquals("/sdcard/a.png", activity.getImgPath());
        // English yields only the language, "en", while zh-rCN yields language and region joined
        // by an underscore, "zh_CN".
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals("en", ApplicationUtils.getAppLanguage());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("zh_CN", ApplicationUtils.getAppLanguage());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.ixvivik";
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The list holds one process named after the package. Changing only its importance from
        // background to foreground flips isBackground.
        shadowOf(Host.app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        assertTrue(ApplicationUtils.isBackground(activity));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertFalse(ApplicationUtils.isBackground(activity));

        activity.ShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // exitApp calls System.exit with status 0, which Host.exitStatus traps and returns.
        assertEquals(Integer.valueOf(0), Host.exitStatus(MyActivity::exitApp));
    }
}
