package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * Stand-in for Qt for Android's QtActivity, which can't be had here: a plain Activity. The real
 * one loads the app's Qt side (native code); this one loads nothing.
 */
public class QtActivity extends Activity {
}
