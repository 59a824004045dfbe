/*
 * Binds the AlertDialog.ViewHolder fields to views in the inflated dialog layout by ID, and clears
 * them again on unbind.
 */
package com.ixvivik.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivik.R;

public class AlertDialog$ViewHolder_ViewBinding implements Unbinder {
  private AlertDialog.ViewHolder target;

  /**
   * findRequiredViewAsType throws if a view ID is missing from source or has the wrong type, and
   * names the field in the message.
   */
  public AlertDialog$ViewHolder_ViewBinding(AlertDialog.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title_text, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.dialog_detail_text, "field 'tvDetail'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.dialog_btn_negative, "field 'btnNegative'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.dialog_btn_positive, "field 'btnPositive'", TextView.class);
    // btnDivider is bound as a plain View because only its visibility is used.
    target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
  }

  @Override
  public void unbind() {
    AlertDialog.ViewHolder target = this.target;
    // Unbinding twice throws. Nulling the fields stops the holder from keeping the views
    // reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDetail = null;
    target.btnNegative = null;
    target.btnPositive = null;
    target.btnDivider = null;
  }
}
