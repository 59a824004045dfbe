package org.qtproject.qt5.android.bindings;

import android.app.Application;

/**
 * Stand-in for Qt for Android's QtApplication, which can't be had here: a plain Application that
 * loads no native code.
 */
public class QtApplication extends Application {
}
