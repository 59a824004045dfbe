/*
 * Base activity for global dialog screens: sets the shared dialog layout, turns on immersive mode,
 * then turns it off again for the navigation bar.
 */
package com.ixvivik.base;

import android.app.Activity;
import android.os.Bundle;

import com.ixvivik.ImmerseModeUtils;
import com.ixvivik.R;

/**
 * 描述：全局Dialog基础Activity窗口
 */

public class GlobalDialogActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_global_dialog);

        // 1.开启沉浸模式
        ImmerseModeUtils.open(this);

        // 2.关闭底部导航键的沉浸模式
        ImmerseModeUtils.closeImmerseNavigationBar(this);
    }
}
