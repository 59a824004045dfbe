package com.ixvivik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.security.Permission;
import java.time.Duration;

import stubs.DeviceMediaStore;
import stubs.HostNotify;
import stubs.UpdateServer;

/**
 * The host's part, shared by the tests and the start: the Qt side's stand-in in App, the device's
 * media store, the update server's stand-in, and what Android and the user do around the app.
 * start() also clears the statics a new process starts without.
 */
final class Host {

    static HostNotify start() {
        ApplicationUtils.imgPath = null;
        HostNotify qt = new HostNotify();
        App.mCommonNotify = qt;
        DeviceMediaStore.install();
        return qt;
    }

    /** The update server's stand-in, on the port that ixvivik.server.url names. */
    static UpdateServer updateServer(Path releases) throws Exception {
        return new UpdateServer(URI.create(System.getProperty("ixvivik.server.url")).getPort(), releases);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The first-run terms agreed to in an earlier run. */
    static void agreed() {
        app().getSharedPreferences("data", 0).edit()
                .putBoolean("bl_show_representation_and_warranties", false).commit();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether a view of the activity's window shows text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the shown view with that text, as the user would. */
    static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** A blank PNG image of that size. */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A server on 127.0.0.1 that answers every GET with body. */
    static HttpServer serve(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static MyActivity launch() {
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    /** Runs the main thread until the app asks for an activity of that class, for up to 10 s. */
    static Intent awaitStarted(Class<? extends Activity> activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static <T extends Activity> T startActivity(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs action with System.exit trapped: the status it exits with, or null. */
    static Integer exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (Exit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(old);
        }
    }
}
