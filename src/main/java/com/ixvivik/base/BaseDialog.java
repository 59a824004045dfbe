/*
 * Base for dialogs built from a layout and a view holder, using a template step in onCreate.
 * getLayoutId names the layout, and 0 cancels the dialog instead. Otherwise the layout is
 * inflated, onBindHolder wraps it in a ViewHolder, and initWidget sets up its widgets. ViewHolder
 * calls ButterKnife, so subclasses can bind annotated view fields.
 */
package com.ixvivik.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.ixvivik.R;

/**
 * 描述：封装基础Dialog
 *
 */
public abstract class BaseDialog<VH extends BaseDialog.ViewHolder> extends Dialog {
    public BaseDialog(Context context) {
        // Without a theme, the dialog uses R.style.CustomDialog.
        this(context, R.style.CustomDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected abstract int getLayoutId();

    protected abstract VH onBindHolder(View view);

    protected abstract void initWidget(VH holder);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() == 0) {
            // A zero layout id closes the dialog at once, so subclasses can decline to show
            // anything.
            cancel();
        } else {
            View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
            setContentView(rootView);
            VH holder = onBindHolder(rootView);
            initWidget(holder);
        }

    }

    /**
     * An inner class, so each holder belongs to a dialog instance. ButterKnife fills the fields of
     * the runtime subclass from itemView.
     */
    public class ViewHolder {
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
