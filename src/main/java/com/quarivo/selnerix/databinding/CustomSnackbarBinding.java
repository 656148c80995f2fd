/*
 * Binds the custom snackbar layout, rooted in a LinearLayoutCompat, to its label, positive and
 * negative buttons, a handle view and a nested LinearLayout. inflate builds the tree and calls
 * bind. bind checks each required child and throws on the first missing id.
 * fragmentHistoryMenuBottom is not searched for: it is the root itself, so it is never null and
 * equals getRoot().
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class CustomSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout fragmentHistoryBottomSheetDelete;

  /**
   * Same object as rootView; bind assigns the cast root here.
   */
  @NonNull
  public final LinearLayoutCompat fragmentHistoryMenuBottom;

  @NonNull
  public final View handle;

  @NonNull
  public final AppCompatTextView snackbarLabel;

  @NonNull
  public final AppCompatButton snackbarNegative;

  @NonNull
  public final AppCompatButton snackbarPositive;

  private CustomSnackbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout fragmentHistoryBottomSheetDelete,
      @NonNull LinearLayoutCompat fragmentHistoryMenuBottom, @NonNull View handle,
      @NonNull AppCompatTextView snackbarLabel, @NonNull AppCompatButton snackbarNegative,
      @NonNull AppCompatButton snackbarPositive) {
    this.rootView = rootView;
    this.fragmentHistoryBottomSheetDelete = fragmentHistoryBottomSheetDelete;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.handle = handle;
    this.snackbarLabel = snackbarLabel;
    this.snackbarNegative = snackbarNegative;
    this.snackbarPositive = snackbarPositive;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must place getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the snackbar root instead of parent, which
    // bind needs to cast it to LinearLayoutCompat.
    View root = inflater.inflate(R.layout.custom_snackbar, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break carries the missing view's id out of
      // the block.
      id = R.id.fragment_history_bottom_sheet_delete;
      LinearLayout fragmentHistoryBottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHistoryBottomSheetDelete == null) {
        break missingId;
      }

      // Cast before handle and the snackbar views are checked, so a root that is not a
      // LinearLayoutCompat fails with ClassCastException first.
      LinearLayoutCompat fragmentHistoryMenuBottom = (LinearLayoutCompat) rootView;

      id = R.id.handle;
      View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.snackbar_label;
      // The declared AppCompat types must match the views in the layout, or the assignment throws
      // ClassCastException rather than reporting a missing view.
      AppCompatTextView snackbarLabel = ViewBindings.findChildViewById(rootView, id);
      if (snackbarLabel == null) {
        break missingId;
      }

      id = R.id.snackbar_negative;
      AppCompatButton snackbarNegative = ViewBindings.findChildViewById(rootView, id);
      if (snackbarNegative == null) {
        break missingId;
      }

      id = R.id.snackbar_positive;
      AppCompatButton snackbarPositive = ViewBindings.findChildViewById(rootView, id);
      if (snackbarPositive == null) {
        break missingId;
      }

      return new CustomSnackbarBinding((LinearLayoutCompat) rootView,
          fragmentHistoryBottomSheetDelete, fragmentHistoryMenuBottom, handle, snackbarLabel,
          snackbarNegative, snackbarPositive);
    }
    // Converts the id to a name such as com.quarivo.selnerix:id/handle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
