/*
 * Shows a web page in an in-app WebView with a back arrow and a title bar. The page address and
 * title come from the "url" and "title" intent extras. A long press on an image asks whether to
 * save it and passes its address to ApplicationUtils.saveToGallery.
 */
package com.ixvivik;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.ixvivik.utils.WebViewUtils;

import java.util.Date;
import java.util.Objects;

public class WebViewActivity extends AppCompatActivity {

    ImageView iv;
    TextView tvTitle;
    WebView wb;
    /**
     * This activity, kept so the dialog callbacks can hand it to saveToGallery.
     */
    Context me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // 输出调试信息
        System.out.println("======WebViewActivity====onCreate============" + (new Date()).toLocaleString());

        // 获取上下文引用
        me = this;

        // 获取传递的url链接
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // Objects.equals is null-safe: a missing url extra does not match "" and does not finish.
        // finish only schedules closing, so the rest of onCreate still runs.
        if (Objects.equals(url, "")) finish();

        // 导航、标题
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tv_title);
        wb = findViewById(R.id.webview);

        iv.setOnClickListener(v -> finish());
        // Only an empty title falls back to the WebView's title. A missing title extra is null and
        // is shown as given.
        tvTitle.setText(Objects.equals(title, "") ? wb.getTitle() : title);

        // Webview加载完整url
        WebViewUtils.loadUrl(wb, url);

        wb.setOnLongClickListener(v -> {
            WebView.HitTestResult result = wb.getHitTestResult();
            if (result == null) return false;
            int type = result.getType();
            System.out.println("===type=" + type);
            // These two types cover a plain image and an image inside a link. For both, getExtra
            // holds the image's address.
            if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
                //获取图片IMG地址
                String imageUrl = result.getExtra();
                MessageDialog messageDialog = MessageDialog.show("提示", "保存图片到本地图库", "是", "否");
                messageDialog.setCancelable(false);
                messageDialog.setCancelButton((dialog, v1) -> {
                    dialog.dismiss();
                    return false;
                });
                messageDialog.setOkButton((dialog, v1) -> {
                    dialog.dismiss();
                    ApplicationUtils.saveToGallery(me, imageUrl, "contact_service_qr");
                    return true;
                });
            }
            // Returning false leaves the long press unconsumed, so the WebView's own long-press
            // handling still runs.
            return false;
        });
    }

}
