/*
 * Holds typed references to the views of the activity_start_visit_dialog2 layout. inflate builds
 * the tree and hands its root to bind, which looks up six required children by id in a fixed order
 * and throws naming the first one absent. Otherwise bind passes the six views with the root, cast
 * to RelativeLayout, to the private constructor. Once built, the references are final, and getRoot
 * returns the same root that bind received.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivityStartVisitDialog2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found under the root by id; it is a separate view from rootView even though
   * both have the same type.
   */
  @NonNull
  public final RelativeLayout anchor;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final TextView startVisitDialogCancelBtn;

  /**
   * Typed as plain View, so a view of any class satisfies the lookup for this id.
   */
  @NonNull
  public final View startVisitDialogDelimiter;

  @NonNull
  public final TextView startVisitDialogSaveBtn;

  @NonNull
  public final TextView startVisitVialog2Title;

  private ActivityStartVisitDialog2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout anchor, @NonNull LinearLayout startAddressFields,
      @NonNull TextView startVisitDialogCancelBtn, @NonNull View startVisitDialogDelimiter,
      @NonNull TextView startVisitDialogSaveBtn, @NonNull TextView startVisitVialog2Title) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.startAddressFields = startAddressFields;
    this.startVisitDialogCancelBtn = startVisitDialogCancelBtn;
    this.startVisitDialogDelimiter = startVisitDialogDelimiter;
    this.startVisitDialogSaveBtn = startVisitDialogSaveBtn;
    this.startVisitVialog2Title = startVisitVialog2Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartVisitDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartVisitDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind receives the layout's own root; addView
    // then attaches it when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_start_visit_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartVisitDialog2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The order of the checks decides what is reported: if both the cancel and save buttons are
    // absent, the first break happens at start_visit_dialog_cancel_btn, and that name goes into
    // the message.
    missingId: {
      id = R.id.anchor;
      RelativeLayout anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.start_address_fields;
      LinearLayout startAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (startAddressFields == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_cancel_btn;
      TextView startVisitDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_delimiter;
      View startVisitDialogDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogDelimiter == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_save_btn;
      TextView startVisitDialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogSaveBtn == null) {
        break missingId;
      }

      id = R.id.start_visit_vialog2_title;
      TextView startVisitVialog2Title = ViewBindings.findChildViewById(rootView, id);
      if (startVisitVialog2Title == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; a root that is not a RelativeLayout fails
      // here with ClassCastException rather than the NullPointerException below.
      return new ActivityStartVisitDialog2Binding((RelativeLayout) rootView, anchor,
          startAddressFields, startVisitDialogCancelBtn, startVisitDialogDelimiter,
          startVisitDialogSaveBtn, startVisitVialog2Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
