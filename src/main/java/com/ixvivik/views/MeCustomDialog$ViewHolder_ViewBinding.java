/*
 * Binds each view field of MeCustomDialog.ViewHolder to its view in the dialog layout, and later
 * clears those fields. The constructor does every lookup at once against the source view, and
 * unbind may run once per binding.
 */
package com.ixvivik.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivik.R;

public class MeCustomDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds it empty and throws.
   */
  private MeCustomDialog.ViewHolder target;

  public MeCustomDialog$ViewHolder_ViewBinding(MeCustomDialog.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent from source or the
    // view has another type, so the layout must hold all eight ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title_text, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.dialog_detail_text, "field 'tvDetail'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.dialog_btn_negative, "field 'btnNegative'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.dialog_btn_positive, "field 'btnPositive'", TextView.class);
    target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.tvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'tvAnd'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    MeCustomDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the holder with no references to the dialog's views.
    target.tvTitle = null;
    target.tvDetail = null;
    target.btnNegative = null;
    target.btnPositive = null;
    target.btnDivider = null;
    target.tvUserAgreement = null;
    target.tvAnd = null;
    target.tvPrivacyPolicy = null;
  }
}
