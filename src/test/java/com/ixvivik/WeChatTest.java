/*
 * Tests the WeChat entry points of MyActivity and the response activities against the Open SDK
 * types. A request reaches WeChat as an activity intent for its package, with the request fields
 * as extras. installWeChat makes WeChat look installed and launchable; without it, login and pay
 * only show a toast. Shares fetch their thumbnail and image bytes over HTTP from a local server.
 * WXEntryActivity and WXPayEntryActivity pass responses to the host, which the tests read from
 * qt.received in order, after setUp has started the host.
 */
package com.ixvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ixvivik.wxapi.WXEntryActivity;
import com.ixvivik.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import stubs.HostNotify;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Records the calls that reach the host, in the order they arrive.
     */
    private HostNotify qt;

    @Before
    public void setUp() {
        qt = Host.start();
    }

    private static void installWeChat() {
        // Registers the WeChat package with a LauncherUI activity that answers MAIN with the
        // LAUNCHER category; the open test expects an ACTION_MAIN start, and isWXAppInstalled is
        // false in tests that skip this.
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = WXAPIFactory.WECHAT_PACKAGE;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(WXAPIFactory.WECHAT_PACKAGE, "LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Takes the next started activity, checks that it is aimed at the WeChat package and returns
     * its extras; it fails if nothing was started.
     */
    private static Bundle sent() {
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, intent.getPackage());
        return intent.getExtras();
    }

    @Test
    public void withoutWeChatLoginAndPaySendNothing() {
        assertFalse(MyActivity.isWXAppInstalled());
        MyActivity.wechatLogin();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the second check sees the pay toast and not the login
        // one.
        ShadowToast.reset();
        MyActivity.wechatPay("app", "partner", "prepay", "nonce", "1700000000", "sign");
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // Neither call started an activity.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void loginAndPaySendTheirRequests() {
        installWeChat();
        MyActivity.wechatLogin();
        Bundle login = sent();
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, login.getInt("type"));
        // Login asks for the snsapi_userinfo scope with a fixed state value.
        assertEquals("snsapi_userinfo", login.getString("scope"));
        assertEquals("wechat_sdk_demo_test", login.getString("state"));

        MyActivity.wechatPay("app", "partner", "prepay", "nonce", "1700000000", "sign");
        Bundle pay = sent();
        assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, pay.getInt("type"));
        assertEquals("prepay", pay.getString("prepayId"));
        // packageValue is Sign=WXPay, which is not one of the arguments passed; prepayId and sign
        // come from the arguments.
        assertEquals("Sign=WXPay", pay.getString("packageValue"));
        assertEquals("sign", pay.getString("sign"));
    }

    @Test
    public void sharesFetchTheirImagesAndOpenOpensWeChat() throws Exception {
        installWeChat();
        // The server echoes each request's path as the body, and paths longer than 6 bytes get
        // 404. So /thumb (6) and /img (4) succeed, and /missing (8) fails, for which getImageData
        // returns null.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(body.length > 6 ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Scene 1 is passed through unchanged, and the thumbnail bytes are whatever the server
            // sent for /thumb.
            MyActivity.wechatShareWebpage("https://page.example/", "Title", "Desc", base + "/thumb", 1);
            Bundle page = sent();
            assertEquals("https://page.example/", page.getString("webpageUrl"));
            assertEquals("Title", page.getString("title"));
            assertEquals(1, page.getInt("scene"));
            assertArrayEquals("/thumb".getBytes(), page.getByteArray("thumbData"));

            MyActivity.wechatShareImage(base + "/img", "Desc", base + "/thumb", 0);
            Bundle image = sent();
            assertArrayEquals("/img".getBytes(), image.getByteArray("imageData"));
            assertArrayEquals("/thumb".getBytes(), image.getByteArray("thumbData"));
            assertNull(MyActivity.getImageData(base + "/missing"));
        } finally {
            server.stop(0);
        }
        // Opening WeChat needs no server and starts its launcher with ACTION_MAIN.
        MyActivity.wechatOpen();
        assertEquals(Intent.ACTION_MAIN, shadowOf(Host.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void refreshBroadcastRegistersTheAppAgain() {
        installWeChat();
        // A WeChat refresh broadcast makes the app send ACTION_REGISTER again with its app ID; the
        // stream picks the first such broadcast.
        Host.app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        Host.idle(0);
        Intent register = shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> WXAPIFactory.ACTION_REGISTER.equals(i.getAction())).findFirst().get();
        assertEquals(App.getWxAppId(), register.getStringExtra("appId"));
    }

    /**
     * Builds a response intent with the type, the error code, an error string of err followed by
     * the code, and one extra field, then starts the given response activity with it.
     */
    private Activity respond(Class<? extends Activity> activity, int type, int errCode, String key, String value) {
        Intent intent = new Intent().putExtra("type", type).putExtra("errCode", errCode)
                .putExtra("errStr", "err" + errCode).putExtra(key, value);
        return Host.startActivity(activity, intent);
    }

    @Test
    public void loginAndShareResultsReachTheHost() {
        // A successful login hands the host the code C1 and finishes; failures such as -4 hand
        // over the error string instead.
        assertTrue(respond(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, 0, "code", "C1").isFinishing());
        respond(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, -4, "code", null);
        // A share result of type SENDMESSAGE_TO_WX is reported the same way, with its error
        // string.
        respond(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, -2, "code", null);
        assertEquals("[onWeChatResponse(0, C1), onWeChatResponse(-4, err-4), onWeChatResponse(-2, err-2)]",
                qt.received.toString());
    }

    @Test
    public void payResultsReachTheHostAndCancelOnlyCloses() {
        // Pay success hands over prepayId P1, and -1 and -3 hand over the error string. For -2 no
        // call reaches the host, yet its activity still finishes.
        assertTrue(respond(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, 0, "prepayId", "P1").isFinishing());
        respond(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -1, "prepayId", "P1");
        assertTrue(respond(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -2, "prepayId", "P1").isFinishing());
        assertTrue(respond(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -3, "prepayId", "P1").isFinishing());
        assertEquals("[onWeChatResponse(0, P1), onWeChatResponse(-1, err-1), onWeChatResponse(-3, err-3)]",
                qt.received.toString());
    }
}
