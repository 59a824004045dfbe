/*
 * Previews an image that another app opens or edits with this one, and passes its file path on.
 * onCreate asks getImgPath for the path, which looks the intent's data URI up in MediaStore
 * through getRealPathFromURI, and Glide shows the file in the top-bar layout. Confirm hands the
 * path to ApplicationUtils.showActivity and to the App instance, then closes the screen.
 * showDialog builds the same bar in a full-screen DialogX dialog and reads the bitmap itself
 * through ApplicationUtils.
 */
package com.ixvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.io.File;
import java.util.Date;

public class OpenActivity extends AppCompatActivity {

    TextView tv_title;
    TextView tv_cancel;
    TextView tv_confirm;
    ImageView iv;
    /**
     * The resolved image path, set once in onCreate and read by the confirm handlers here and in
     * showDialog.
     */
    private String path;
    /**
     * The runtime class's simple name, so "OpenActivity" unless a subclass is created.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);

        // 输出调试信息
        System.out.println("=====OpenActivity=====onCreate============" + (new Date()).toLocaleString());

        // iv 图片预览
        iv = findViewById(R.id.iv);

        // 顶栏导航、标题、确定按钮
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setText("取消");
        tv_title.setText(ApplicationUtils.getAppName(this));
        tv_confirm.setText("完成");

        // 打开接收的图片应用Glide工具
        path = getImgPath();
        // path is empty when the intent action is neither VIEW nor EDIT, and null when the image
        // has no file path. The placeholder shows while the file loads, or when there is none.
        Glide.with(this).load(path != null ? new File(path) : null).placeholder(R.drawable.ic_load_failed).into(iv);

        tv_cancel.setOnClickListener(v -> finish());
        tv_confirm.setOnClickListener(v -> {
            // An empty path from a non-VIEW/EDIT intent is not null, so confirm still goes ahead
            // in that case.
            if (path!=null) {
                ApplicationUtils.showActivity(this, "com.ixvivik", path);
                App.getInstance().notifyAndroidImagePath(path);
                finish();
            }
        });
    }

    /**
     * 显示DialogX弹窗
     * @param me 当前控制上下文Activity：OpenActivity
     */
    private void showDialog(Context me){

        // The dialog has setCancelable(false), so back and outside touches do not close it, and
        // only the two buttons leave it.
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.layout_open_dialog){

            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                TextView tv_title = v.findViewById(R.id.tv_title);
                TextView tv_confirm = v.findViewById(R.id.tv_confirm);
                ImageView iv = v.findViewById(R.id.iv);

                tv_cancel.setText("取消");
                tv_title.setText(ApplicationUtils.getAppName(me));
                tv_confirm.setText("完成");

                // A null bitmap disables confirm and clears both image views.
                Bitmap bm = ApplicationUtils.getLoacalBitmap(path);
                tv_confirm.setEnabled(bm != null);
                iv.setImageBitmap(bm);
                // The qualified name is needed because the local iv above hides the activity
                // field, so the activity's preview shows the same bitmap.
                OpenActivity.this.iv.setImageBitmap(bm);

                tv_cancel.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    finish();
                });

                tv_confirm.setOnClickListener(v12 -> {
                    dialog.dismiss();
                    // Confirm dismisses the dialog before the check, so the dialog closes even
                    // when the activity stays open.
                    if (path!="") {
                        ApplicationUtils.showActivity(me, "com.ixvivik", path);
                        finish();
                    }
                });

            }
        }).setCancelable(false);
    }

    /**
     * 获取分享的图片文件路径
     * @return 图片文件路径
     */
    public String getImgPath() {
        // This empty default is returned for any action other than VIEW or EDIT, so callers get ""
        // rather than null.
        String path = "";
        final String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {

            // 根据给定的uri到数据库中查询对应的位图文件路径
            Uri u = Uri.parse(getIntent().getDataString());
            path = getRealPathFromURI(this, u);
            Log.e(TAG, "path:" + path);
        }
        return path;
    }

    /**
     * Reads the DATA column for the URI. If the query gives no cursor, the URI's own path is
     * returned instead; null if the cursor has no DATA column or no row. As a side effect, a value
     * read is also stored in ApplicationUtils.imgPath.
     */
    private static String getRealPathFromURI(Activity context, Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = context.managedQuery(contentUri, projection, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // An unknown column gives -1, and an empty result makes moveToFirst false; both return
        // null.
        if (columnIndex < 0 || !cursor.moveToFirst()) {
            return null;
        }
        ApplicationUtils.imgPath = cursor.getString(columnIndex);
        return ApplicationUtils.imgPath;
    }

}
