/*
 * Gives typed, non-null references to the views of the activity_start_visit_dialog layout, whose
 * root is a MyScrollView. The inflate methods create the tree and delegate to bind. bind resolves
 * ten children by id, stops at the first one absent, and builds the instance through the private
 * constructor only when all are present. getRoot returns the root with its MyScrollView type, so
 * callers need no cast to use it.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

public final class ActivityStartVisitDialogBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the very view passed to bind, cast to
   * MyScrollView, not a child looked up by id.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final TextView startVisitDialogAddressLabel;

  /**
   * Each of the three address rows is a separate required TextView, so bind fails if any one of
   * row1, row2 or row3 is absent, even when the other two exist.
   */
  @NonNull
  public final TextView startVisitDialogAddressRow1;

  @NonNull
  public final TextView startVisitDialogAddressRow2;

  @NonNull
  public final TextView startVisitDialogAddressRow3;

  @NonNull
  public final TextView startVisitDialogCancelBtn;

  /**
   * Declared as View, so the id may belong to a view of any class.
   */
  @NonNull
  public final View startVisitDialogDelimiter;

  @NonNull
  public final TextView startVisitDialogSaveBtn;

  /**
   * Typed LinearLayout, unlike the save and cancel fields, which are TextView; the view with this
   * id must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout startVisitDialogSelectOtherBtn;

  @NonNull
  public final TextView startVisitDialogTitle;

  @NonNull
  public final LinearLayout visitAddressFields;

  /**
   * Private, so the only way to get an instance is bind, which checks each argument for null
   * first.
   */
  private ActivityStartVisitDialogBinding(@NonNull MyScrollView rootView,
      @NonNull TextView startVisitDialogAddressLabel, @NonNull TextView startVisitDialogAddressRow1,
      @NonNull TextView startVisitDialogAddressRow2, @NonNull TextView startVisitDialogAddressRow3,
      @NonNull TextView startVisitDialogCancelBtn, @NonNull View startVisitDialogDelimiter,
      @NonNull TextView startVisitDialogSaveBtn,
      @NonNull LinearLayout startVisitDialogSelectOtherBtn, @NonNull TextView startVisitDialogTitle,
      @NonNull LinearLayout visitAddressFields) {
    this.rootView = rootView;
    this.startVisitDialogAddressLabel = startVisitDialogAddressLabel;
    this.startVisitDialogAddressRow1 = startVisitDialogAddressRow1;
    this.startVisitDialogAddressRow2 = startVisitDialogAddressRow2;
    this.startVisitDialogAddressRow3 = startVisitDialogAddressRow3;
    this.startVisitDialogCancelBtn = startVisitDialogCancelBtn;
    this.startVisitDialogDelimiter = startVisitDialogDelimiter;
    this.startVisitDialogSaveBtn = startVisitDialogSaveBtn;
    this.startVisitDialogSelectOtherBtn = startVisitDialogSelectOtherBtn;
    this.startVisitDialogTitle = startVisitDialogTitle;
    this.visitAddressFields = visitAddressFields;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartVisitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartVisitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout's own root, which bind needs. The parent, if
    // any, only supplies layout parameters, and attaching is left to addView below, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_start_visit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartVisitDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each lookup so that a break leaves the failing id in it. For example,
    // if row2 is the first absent view, the label and row1 lookups succeed, id holds
    // R.id.start_visit_dialog_address_row2 at the break, and the message names that resource.
    missingId: {
      id = R.id.start_visit_dialog_address_label;
      TextView startVisitDialogAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogAddressLabel == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_address_row1;
      TextView startVisitDialogAddressRow1 = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogAddressRow1 == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_address_row2;
      TextView startVisitDialogAddressRow2 = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogAddressRow2 == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_address_row3;
      TextView startVisitDialogAddressRow3 = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogAddressRow3 == null) {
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

      id = R.id.start_visit_dialog_select_other_btn;
      LinearLayout startVisitDialogSelectOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogSelectOtherBtn == null) {
        break missingId;
      }

      id = R.id.start_visit_dialog_title;
      TextView startVisitDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (startVisitDialogTitle == null) {
        break missingId;
      }

      id = R.id.visit_address_fields;
      LinearLayout visitAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (visitAddressFields == null) {
        break missingId;
      }

      // The cast to MyScrollView runs only after all ten lookups succeed, so a wrongly typed root
      // throws ClassCastException only when no view is missing.
      return new ActivityStartVisitDialogBinding((MyScrollView) rootView,
          startVisitDialogAddressLabel, startVisitDialogAddressRow1, startVisitDialogAddressRow2,
          startVisitDialogAddressRow3, startVisitDialogCancelBtn, startVisitDialogDelimiter,
          startVisitDialogSaveBtn, startVisitDialogSelectOtherBtn, startVisitDialogTitle,
          visitAddressFields);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
