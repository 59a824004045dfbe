/*
 * Builds a centred alert-style dialog with a title, optional detail text, optional user-agreement
 * and privacy-policy links, and up to two buttons. Builder collects texts and listeners, and
 * create copies them into a new dialog's private fields. getLayoutId, onBindHolder and initWidget
 * override BaseDialog hooks. initWidget reads the copied fields, so their values at that call
 * decide what is shown and which callbacks fire. Each callback receives the dialog so the caller
 * can dismiss it.
 */
package com.ixvivik.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvivik.R;
import com.ixvivik.base.BaseDialog;

public class MeCustomDialog extends BaseDialog<MeCustomDialog.ViewHolder> {

    /**
     * Kept only to read the screen's display metrics when initWidget sizes the window.
     */
    private Context context;

    /**
     * Filled only by Builder.create; a null text leaves its element as the layout defines it.
     */
    private String titleText;
    private String detailText;

    private String userAgreementText;
    private OnUserAgreementButtonClickListener onUserAgreementButtonClickListener;

    private String andText;

    private String privacyPolicyText;
    private OnPrivacyPolicyButtonClickListener onPrivacyPolicyButtonClickListener;

    private String negativeButtonText;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;

    private String positiveButtonText;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    /**
     * Only this constructor is used by Builder; a dialog made directly through any of the three
     * has every text and listener null.
     */
    public MeCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MeCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MeCustomDialog(Context context, boolean flag, DialogInterface.OnCancelListener onCancelListener) {
        super(context, flag, onCancelListener);
        this.context = context;
    }

    @Override
    protected void initWidget(MeCustomDialog.ViewHolder viewHolder) {
        Window window = getWindow();
        // Keeps the soft keyboard from opening with the dialog and pans instead of resizing the
        // window if it does open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //调整大小
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80 percent of the screen width, truncated to int: on a 1080 px wide screen
        // it is 864 px. The height is left as the window had it.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Only the text changes here, not the visibility, so the title is shown whatever the
        // layout sets it to.
        if(titleText != null) viewHolder.tvTitle.setText(titleText);

        if(detailText != null) {
            viewHolder.tvDetail.setVisibility(View.VISIBLE);
            viewHolder.tvDetail.setText(detailText);
        }

        // The "and" separator is shown only together with the user-agreement link, and it takes
        // andText even when setAndText was never called.
        if(userAgreementText != null) {
            viewHolder.tvUserAgreement.setVisibility(View.VISIBLE);
            viewHolder.tvUserAgreement.setText(userAgreementText);
            viewHolder.tvAnd.setVisibility(View.VISIBLE);
            viewHolder.tvAnd.setText(andText);
        }

        if(privacyPolicyText != null) {
            viewHolder.tvPrivacyPolicy.setVisibility(View.VISIBLE);
            viewHolder.tvPrivacyPolicy.setText(privacyPolicyText);
        }

        // Only the negative button reveals the divider, so a dialog with only a positive button
        // shows no divider.
        if(negativeButtonText != null) {
            viewHolder.btnNegative.setText(negativeButtonText);
            viewHolder.btnNegative.setVisibility(View.VISIBLE);
            viewHolder.btnDivider.setVisibility(View.VISIBLE);
        }

        if(positiveButtonText != null) {
            viewHolder.btnPositive.setVisibility(View.VISIBLE);
            viewHolder.btnPositive.setText(positiveButtonText);
        }

        // All four click listeners are attached whether or not their element was made visible. The
        // null checks run at click time, so a click with no callback does nothing. None of them
        // dismisses the dialog.
        viewHolder.tvUserAgreement.setOnClickListener(v -> {
            if(onUserAgreementButtonClickListener != null) this.onUserAgreementButtonClickListener.onClick(MeCustomDialog.this);
        });
        viewHolder.tvPrivacyPolicy.setOnClickListener(v -> {
            if(onPrivacyPolicyButtonClickListener != null) this.onPrivacyPolicyButtonClickListener.onClick(MeCustomDialog.this);
        });
        viewHolder.btnPositive.setOnClickListener(v -> {
            if(onPositiveButtonClickListener != null) this.onPositiveButtonClickListener.onClick(MeCustomDialog.this);
        });
        viewHolder.btnNegative.setOnClickListener(v -> {
            if(onNegativeButtonClickListener != null) this.onNegativeButtonClickListener.onClick(MeCustomDialog.this);
        });

        // Touches outside the dialog do not cancel it, so the user has to pick one of its buttons
        // or links.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Wraps the inflated view in a holder whose fields the generated binding class fills.
     */
    @Override
    protected MeCustomDialog.ViewHolder onBindHolder(View view) {
        return new MeCustomDialog.ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them. Each id
     * must exist in dialog_alert.
     */
    public class ViewHolder extends BaseDialog.ViewHolder {

        @BindView(R.id.dialog_title_text)
        TextView tvTitle;
        @BindView(R.id.dialog_detail_text)
        TextView tvDetail;

        @BindView(R.id.dialog_btn_negative)
        TextView btnNegative;
        @BindView(R.id.dialog_btn_positive)
        TextView btnPositive;

        @BindView(R.id.btn_divider)
        View btnDivider;

        @BindView(R.id.tv_user_agreement)
        TextView tvUserAgreement;
        @BindView(R.id.tv_and)
        TextView tvAnd;
        @BindView(R.id.tv_privacy_policy)
        TextView tvPrivacyPolicy;

        public ViewHolder(View contentView) {
            super(contentView);
        }

    }

    /**
     * Each setter stores its value and returns the builder for chaining. A later call to the same
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private Context context;

        private String titleText;
        private String detailText;

        private String userAgreementText;
        private OnUserAgreementButtonClickListener onUserAgreementButtonClickListener;

        private String andText;

        private String privacyPolicyText;
        private OnPrivacyPolicyButtonClickListener onPrivacyPolicyButtonClickListener;

        private String negativeButtonText;
        private OnNegativeButtonClickListener onNegativeButtonClickListener;

        private String positiveButtonText;
        private OnPositiveButtonClickListener onPositiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public MeCustomDialog.Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public MeCustomDialog.Builder setDetailText(String detailText) {
            this.detailText = detailText;
            return this;
        }

        /**
         * Supplying text makes the agreement link and the "and" separator visible. The listener
         * may be null, and the link then does nothing when clicked.
         */
        public MeCustomDialog.Builder setUserArgreementButton(String userAgreementText,
                OnUserAgreementButtonClickListener onUserAgreementButtonClickListener) {
            this.userAgreementText = userAgreementText;
            this.onUserAgreementButtonClickListener = onUserAgreementButtonClickListener;
            return this;
        }

        public MeCustomDialog.Builder setPrivacyPolicyButton(String privacyPolicyText,
                OnPrivacyPolicyButtonClickListener onPrivacyPolicyButtonClickListener) {
            this.privacyPolicyText = privacyPolicyText;
            this.onPrivacyPolicyButtonClickListener = onPrivacyPolicyButtonClickListener;
            return this;
        }

        public MeCustomDialog.Builder setAndText(String andText) {
            this.andText = andText;
            return this;
        }

        public MeCustomDialog.Builder setPositiveButton(String positiveButtonText,
                OnPositiveButtonClickListener onPositiveButtonClickListener) {
            this.positiveButtonText = positiveButtonText;
            this.onPositiveButtonClickListener = onPositiveButtonClickListener;
            return this;
        }

        public MeCustomDialog.Builder setNegativeButton(String negativeButtonText,
                OnNegativeButtonClickListener onNegativeButtonClickListener) {
            this.negativeButtonText = negativeButtonText;
            this.onNegativeButtonClickListener = onNegativeButtonClickListener;
            return this;
        }

        /**
         * Each call returns a new dialog with the builder's current values, so one builder can
         * produce several dialogs.
         */
        public MeCustomDialog create() {
            MeCustomDialog dialog = new MeCustomDialog(context);
            dialog.titleText = this.titleText;
            dialog.detailText = this.detailText;
            dialog.userAgreementText = this.userAgreementText;
            dialog.onUserAgreementButtonClickListener = this.onUserAgreementButtonClickListener;
            dialog.andText = this.andText;
            dialog.privacyPolicyText = this.privacyPolicyText;
            dialog.onPrivacyPolicyButtonClickListener = this.onPrivacyPolicyButtonClickListener;
            dialog.positiveButtonText = this.positiveButtonText;
            dialog.onPositiveButtonClickListener = this.onPositiveButtonClickListener;
            dialog.negativeButtonText = this.negativeButtonText;
            dialog.onNegativeButtonClickListener = this.onNegativeButtonClickListener;
            return dialog;
        }
    }

    /**
     * Each callback gets the dialog that was clicked, so it can call dismiss itself.
     */
    public interface OnNegativeButtonClickListener {
        void onClick(MeCustomDialog dialog);
    }

    public interface OnPositiveButtonClickListener {
        void onClick(MeCustomDialog dialog);
    }

    public interface OnUserAgreementButtonClickListener {
        void onClick(MeCustomDialog dialog);
    }

    public interface OnPrivacyPolicyButtonClickListener {
        void onClick(MeCustomDialog dialog);
    }
}
