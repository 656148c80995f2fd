/*
 * Binds the material_progress_dialog layout to a RelativeLayout root, a CustomProgressView and a
 * TextView. inflate builds the tree and passes it to bind. bind looks up ProgressDialog and then
 * ProgressText, throwing a NullPointerException with the resource name of the first one missing.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.progress.CustomProgressView;

/**
 * View binding for the <code>res/layout/material_progress_dialog.xml</code>
 * layout file.
 */
@SuppressWarnings("unused")
public final class MaterialProgressDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. The root is cast to RelativeLayout in bind, so any other root type throws
   * a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both public views are non-null on any returned instance, because bind throws before
   * construction when either id is absent.
   */
  @NonNull
  public final CustomProgressView ProgressDialog;

  @NonNull
  public final TextView ProgressText;

  private MaterialProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomProgressView ProgressDialog, @NonNull TextView ProgressText) {
    this.rootView = rootView;
    this.ProgressDialog = ProgressDialog;
    this.ProgressText = ProgressText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is detached and its root layout attributes are not resolved.
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and then added explicitly when attachToParent is true, which
   * requires a non-null parent. bind runs after that add.
   */
  @NonNull
  public static MaterialProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialProgressDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If ProgressDialog is found but ProgressText is not, id is R.id.ProgressText at the break and
    // the message names that entry.
    missingId: {
      id = R.id.ProgressDialog;
      CustomProgressView ProgressDialog = ViewBindings.findChildViewById(rootView, id);
      if (ProgressDialog == null) {
        break missingId;
      }

      id = R.id.ProgressText;
      TextView ProgressText = ViewBindings.findChildViewById(rootView, id);
      if (ProgressText == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a different root type throws a
      // ClassCastException at this point.
      return new MaterialProgressDialogBinding((RelativeLayout) rootView, ProgressDialog,
          ProgressText);
    }
    // Converts the id that failed into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
