/*
 * Wraps the activity_edit_visit_dialog layout as a ViewBinding whose root is a MyScrollView. It
 * holds a delimiter view, a save TextView, a title TextView and a LinearLayout of address fields.
 * inflate either creates the view tree or takes one that is already inflated, and bind checks the
 * four children in declaration order. It throws a NullPointerException for the first one missing,
 * so a built binding always holds four non-null children.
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

public final class ActivityEditVisitDialogBinding implements ViewBinding {
  @NonNull
  private final MyScrollView rootView;

  /**
   * Held as a plain View, so whatever view class has this id is accepted.
   */
  @NonNull
  public final View editVisitDialogDelimiter;

  @NonNull
  public final TextView editVisitDialogSaveBtn;

  @NonNull
  public final TextView editVisitDialogTitle;

  @NonNull
  public final LinearLayout visitAddressFields;

  /**
   * Private, so instances come only from bind after all four lookups have passed.
   */
  private ActivityEditVisitDialogBinding(@NonNull MyScrollView rootView,
      @NonNull View editVisitDialogDelimiter, @NonNull TextView editVisitDialogSaveBtn,
      @NonNull TextView editVisitDialogTitle, @NonNull LinearLayout visitAddressFields) {
    this.rootView = rootView;
    this.editVisitDialogDelimiter = editVisitDialogDelimiter;
    this.editVisitDialogSaveBtn = editVisitDialogSaveBtn;
    this.editVisitDialogTitle = editVisitDialogTitle;
    this.visitAddressFields = visitAddressFields;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVisitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVisitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below does, so attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.activity_edit_visit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVisitDialogBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    missingId: {
      // The lookups run in declaration order and stop at the first null, so the message names the
      // earliest missing id. For example, with both the title and the address fields absent, only
      // edit_visit_dialog_title is reported.
      View editVisitDialogDelimiter = ViewBindings.findChildViewById(rootView, R.id.edit_visit_dialog_delimiter);
      if (editVisitDialogDelimiter == null) {
        id = R.id.edit_visit_dialog_delimiter;
        break missingId;
      }

      // The generic result is cast to TextView when assigned, so a view with this id that is not a
      // TextView throws ClassCastException.
      TextView editVisitDialogSaveBtn = ViewBindings.findChildViewById(rootView, R.id.edit_visit_dialog_save_btn);
      if (editVisitDialogSaveBtn == null) {
        id = R.id.edit_visit_dialog_save_btn;
        break missingId;
      }

      TextView editVisitDialogTitle = ViewBindings.findChildViewById(rootView, R.id.edit_visit_dialog_title);
      if (editVisitDialogTitle == null) {
        id = R.id.edit_visit_dialog_title;
        break missingId;
      }

      LinearLayout visitAddressFields = ViewBindings.findChildViewById(rootView, R.id.visit_address_fields);
      if (visitAddressFields == null) {
        id = R.id.visit_address_fields;
        break missingId;
      }

      // The root has to be a MyScrollView; any other view makes this cast throw even when every
      // child was found.
      return new ActivityEditVisitDialogBinding((MyScrollView) rootView, editVisitDialogDelimiter,
          editVisitDialogSaveBtn, editVisitDialogTitle, visitAddressFields);
    }
    // id always holds the value set just before the break, and it is turned into a resource name
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
