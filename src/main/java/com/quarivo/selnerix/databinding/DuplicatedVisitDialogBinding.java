/*
 * Gives typed access to the duplicated_visit_dialog layout, a LinearLayout root with a cancel
 * button, an OK button and a reason input field. Either inflate call creates a detached root, adds
 * it to the parent only when attachToParent is true, and passes it to bind. bind resolves the
 * three views in the order cancel, OK, reason input. It throws a NullPointerException carrying the
 * resource name of the first id not found, and casts the root only once every view is present.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class DuplicatedVisitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button duplicatedVisitDialogCancel;

  @NonNull
  public final Button duplicatedVisitDialogOk;

  @NonNull
  public final EditText duplicatedVisitDialogReasonInput;

  private DuplicatedVisitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button duplicatedVisitDialogCancel, @NonNull Button duplicatedVisitDialogOk,
      @NonNull EditText duplicatedVisitDialogReasonInput) {
    this.rootView = rootView;
    this.duplicatedVisitDialogCancel = duplicatedVisitDialogCancel;
    this.duplicatedVisitDialogOk = duplicatedVisitDialogOk;
    this.duplicatedVisitDialogReasonInput = duplicatedVisitDialogReasonInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the root carries no container layout params and nothing is attached;
   * placing the returned root is left to the caller.
   */
  @NonNull
  public static DuplicatedVisitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicatedVisitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the root pick up the parent's layout
    // params without being added yet.
    View root = inflater.inflate(R.layout.duplicated_visit_dialog, parent, false);
    // When this flag is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null result; with the cancel button missing, neither the OK button
   * nor the reason input is searched for.
   */
  @NonNull
  public static DuplicatedVisitDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.duplicated_visit_dialog_cancel;
      Button duplicatedVisitDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedVisitDialogCancel == null) {
        break missingId;
      }

      id = R.id.duplicated_visit_dialog_ok;
      Button duplicatedVisitDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedVisitDialogOk == null) {
        break missingId;
      }

      id = R.id.duplicated_visit_dialog_reason_input;
      EditText duplicatedVisitDialogReasonInput = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedVisitDialogReasonInput == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three lookups succeed, so a wrong root
      // type surfaces as ClassCastException here.
      return new DuplicatedVisitDialogBinding((LinearLayout) rootView, duplicatedVisitDialogCancel,
          duplicatedVisitDialogOk, duplicatedVisitDialogReasonInput);
    }
    // id still holds the id of the lookup that returned null, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
