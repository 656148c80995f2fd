/*
 * Binds the approvals_bottom_sheet_actions layout: a LinearLayoutCompat root holding approve and
 * reject AppCompatButtons. inflate builds the views and bind finds both buttons, throwing with the
 * first missing ID if either is absent.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * A view binding for the layout resource R.layout.approvals_bottom_sheet_actions
 */
public final class ApprovalsBottomSheetActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton approve;

  @NonNull
  public final AppCompatButton reject;

  /**
   * Private, so only bind creates instances, and only after both buttons were found.
   */
  private ApprovalsBottomSheetActionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton approve, @NonNull AppCompatButton reject) {
    this.rootView = rootView;
    this.approve = approve;
    this.reject = reject;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsBottomSheetActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a detached root without container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsBottomSheetActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.approvals_bottom_sheet_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsBottomSheetActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // approve is looked up first, so if both buttons were missing the message would name
      // approve.
      id = R.id.approve;
      AppCompatButton approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.reject;
      AppCompatButton reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws ClassCastException after both
      // lookups pass.
      return new ApprovalsBottomSheetActionsBinding((LinearLayoutCompat) rootView, approve, reject);
    }
    // getResourceName converts the ID left by the break into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
