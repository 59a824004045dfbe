/*
 * Static helpers that show DialogX dialogs: text-only popups, loading indicators, success tips and
 * a two-button alert. Timed variants post a dismissal to the main looper after the given number of
 * seconds. Zero or less leaves the dialog open until it is hidden elsewhere, for example through
 * hideLoadingView. Both loading variants share setAndPlayLoadingGif, which loads a GIF from assets
 * into the custom layout. The alert reports each button press to native code through App.
 */
package com.ixvivik;

import android.content.res.AssetManager;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.io.IOException;
import java.io.InputStream;

public class DialogUtils {

    public static void showTextOnly(String text, int second) {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.layout_dialog_dark) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView title = v.findViewById(R.id.txt_dialog_title);
                System.out.println("------title------" + title);
                // An empty text hides the title view instead of showing a blank line.
                title.setText(text);
                if (text.equals("")) {
                    title.setVisibility(View.GONE);
                }
            }
        });
        // Seconds are widened to long before multiplying, so large values do not overflow int: 3
        // gives 3000 ms.
        if (second > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Closes through CustomDialog.cleanAll rather than through a handle to this
                    // dialog.
                    CustomDialog.cleanAll();
                }
            }, second * 1000L);
        }
    }

    public static void showLoadingWithText(String text, int second) {
        WaitDialog.show(text).setCustomView(new OnBindView<WaitDialog>(R.layout.layout_loading_gif) {
            @Override
            public void onBind(WaitDialog dialog, View v) {
                try {
                    // A missing or unreadable asset is ignored, and the dialog shows without the
                    // animation.
                    setAndPlayLoadingGif(v);
                } catch (IOException e) {
                }
            }
        });
        if (second > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismisses through the static WaitDialog.dismiss, not through this dialog's
                    // own handle.
                    WaitDialog.dismiss();
                }
            }, second * 1000L);
        }
    }

    public static void showLoadingOnly(int second) {
        // Same as showLoadingWithText, but with an empty message.
        WaitDialog.show("").setCustomView(new OnBindView<WaitDialog>(R.layout.layout_loading_gif) {
            @Override
            public void onBind(WaitDialog dialog, View v) {
                try {
                    setAndPlayLoadingGif(v);
                } catch (IOException e) {
                }
            }
        });
        if (second > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WaitDialog.dismiss();
                }
            }, second * 1000L);
        }
    }

    private static void setAndPlayLoadingGif(View v) throws IOException {
        AssetManager assets = v.getContext().getAssets();
        String filename = "skin/common/image_loading_mark.gif";
        InputStream is = assets.open(filename);
        Drawable drawable = Drawable.createFromStream(is, null);
        ImageView imageView = v.findViewById(R.id.imageViewGif);
        imageView.setImageDrawable(drawable);
        // The drawable is started only on API 28 and above, and only if it decoded as an
        // AnimatedImageDrawable; otherwise it is shown as decoded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        }

    }

    public static void changeHUDSetting(String msg, int seconds) {
        // Shows a success tip that closes itself after the given seconds, with 150 ms enter and
        // exit animations.
        TipDialog.show(msg, WaitDialog.TYPE.SUCCESS, seconds * 1000L).setEnterAnimDuration(150).setExitAnimDuration(150);
    }

    public static void hideLoadingView() {
        WaitDialog.dismiss();
    }

    public static void showNativeAlert(String title, String text, String okText, String cancelText) {
        MessageDialog.build()
                .setTitle(title)
                .setMessage(text)
                .setOkButton(okText)
                .setOkButton((baseDialog, v) -> {
                    System.out.println(okText);
                    // Native code receives true for OK and false for cancel. Title, text and both
                    // button labels are joined into the identifying string.
                    App.getInstance().notifyDidAlertAction(true, title + text + okText + cancelText);
                    return false;
                })
                .setCancelButton(cancelText)
                .setCancelButton((baseDialog, v) -> {
                    System.out.println(cancelText);
                    App.getInstance().notifyDidAlertAction(false, title + text + okText + cancelText);
                    return false;
                })
                .show();
    }

}
