/*
 * A centred dialog with a title, optional detail text and up to two buttons, configured through
 * Builder. Builder only collects strings and listeners, and create copies them into a new
 * AlertDialog without showing it. initWidget then sizes the window, applies the texts and makes
 * visible only the parts that were given. It also wires both buttons to their listeners, working
 * on the ViewHolder that onBindHolder creates over the layout from getLayoutId.
 */
package com.ixvivik.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvivik.R;
import com.ixvivik.base.BaseDialog;

public class AlertDialog extends BaseDialog<AlertDialog.ViewHolder> {

    public interface OnPositiveButtonClickListener{
        void onClick(AlertDialog dialog);
    }

    public interface OnNegativeButtonClickListener{
        void onClick(AlertDialog dialog);
    }

    /**
     * Inner class whose package-private fields are filled by AlertDialog$ViewHolder_ViewBinding.
     * Every bound ID must exist in the dialog_alert layout, or binding throws.
     */
    public class ViewHolder extends BaseDialog.ViewHolder{
        @BindView(R.id.dialog_btn_negative)
        TextView btnNegative;
        @BindView(R.id.dialog_btn_positive)
        TextView btnPositive;
        @BindView(R.id.dialog_title_text)
        TextView tvTitle;
        @BindView(R.id.dialog_detail_text)
        TextView tvDetail;
        @BindView(R.id.btn_divider)
        View btnDivider;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * create copies these from Builder. A null text means that part of the layout is left as it
     * is.
     */
    private String titleText;
    private String detailText;
    private String positiveButtonText;
    private String negativeButtonText;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    /**
     * Kept so initWidget can read the display width when sizing the window.
     */
    private Context context;

    public AlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Setters return this for chaining. Any setter that is not called leaves its value null, which
     * initWidget treats as absent.
     */
    public static class Builder {
        private String titleText;
        private String detailText;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnPositiveButtonClickListener onPositiveButtonClickListener;
        private OnNegativeButtonClickListener onNegativeButtonClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDetailText(String detailText) {
            this.detailText = detailText;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnPositiveButtonClickListener onPositiveButtonClickListener) {
            this.positiveButtonText = positiveButtonText;
            this.onPositiveButtonClickListener = onPositiveButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnNegativeButtonClickListener onNegativeButtonClickListener) {
            this.negativeButtonText = negativeButtonText;
            this.onNegativeButtonClickListener = onNegativeButtonClickListener;
            return this;
        }

        /**
         * Uses the single-argument constructor, so the default theme and cancel behaviour apply.
         * The dialog is not shown here.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            dialog.titleText = this.titleText;
            dialog.detailText = this.detailText;
            dialog.positiveButtonText = this.positiveButtonText;
            dialog.onPositiveButtonClickListener = this.onPositiveButtonClickListener;
            dialog.negativeButtonText = this.negativeButtonText;
            dialog.onNegativeButtonClickListener = this.onNegativeButtonClickListener;

            return dialog;
        }

    }

    @Override
    protected void initWidget(ViewHolder holder) {
        Window window = this.getWindow();
        // Keeps the soft keyboard hidden when the dialog gains focus, and pans the window rather
        // than resizing it if the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen, truncated to an int: a display 1080 pixels wide gives
        // 864 pixels.
        params.width = (int)(dm.widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        if (titleText != null) {
            holder.tvTitle.setText(titleText);
        }

        // The detail text and the negative button are made visible only when text was given;
        // otherwise the layout's own state stays.
        if (detailText != null) {
            holder.tvDetail.setVisibility(View.VISIBLE);
            holder.tvDetail.setText(detailText);
        }

        if (negativeButtonText != null) {
            holder.btnNegative.setText(negativeButtonText);
            holder.btnNegative.setVisibility(View.VISIBLE);
            // The divider is shown only together with the negative button.
            holder.btnDivider.setVisibility(View.VISIBLE);
        }

        if (positiveButtonText != null) {
            holder.btnPositive.setVisibility(View.VISIBLE);
            holder.btnPositive.setText(positiveButtonText);
        }

        // Click handlers are attached even when a button has no text. They only forward to the
        // listener and do not dismiss the dialog, so a listener that wants it closed must dismiss
        // it itself.
        holder.btnPositive.setOnClickListener(v -> {
            if (onPositiveButtonClickListener != null)
                onPositiveButtonClickListener.onClick(AlertDialog.this);
        });
        holder.btnNegative.setOnClickListener(v -> {
            if (onNegativeButtonClickListener != null)
                onNegativeButtonClickListener.onClick(AlertDialog.this);
        });

        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected ViewHolder onBindHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }
}
