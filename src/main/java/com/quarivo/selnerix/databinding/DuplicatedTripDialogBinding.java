/*
 * Gives typed access to the duplicated_trip_dialog layout: a LinearLayout root holding cancel and
 * OK buttons and a reason text field. Both inflate calls end in bind on a freshly inflated root,
 * which is added to the given parent only when attachToParent is true. bind looks the three views
 * up in the order cancel, OK, reason input. It fails with a NullPointerException naming the first
 * id it cannot find, and casts the root to LinearLayout only after all three are found.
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

public final class DuplicatedTripDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button duplicatedTripDialogCancel;

  @NonNull
  public final Button duplicatedTripDialogOk;

  @NonNull
  public final EditText duplicatedTripDialogReasonInput;

  private DuplicatedTripDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button duplicatedTripDialogCancel, @NonNull Button duplicatedTripDialogOk,
      @NonNull EditText duplicatedTripDialogReasonInput) {
    this.rootView = rootView;
    this.duplicatedTripDialogCancel = duplicatedTripDialogCancel;
    this.duplicatedTripDialogOk = duplicatedTripDialogOk;
    this.duplicatedTripDialogReasonInput = duplicatedTripDialogReasonInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and the caller
   * must place it in a hierarchy itself.
   */
  @NonNull
  public static DuplicatedTripDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicatedTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching, if wanted, happens explicitly below so the same path
    // serves both cases.
    View root = inflater.inflate(R.layout.duplicated_trip_dialog, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any missing view stops the lookups at once, so later ids are not checked. For example, without
   * the OK button the reason input is never searched for.
   */
  @NonNull
  public static DuplicatedTripDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.duplicated_trip_dialog_cancel;
      Button duplicatedTripDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedTripDialogCancel == null) {
        break missingId;
      }

      id = R.id.duplicated_trip_dialog_ok;
      Button duplicatedTripDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedTripDialogOk == null) {
        break missingId;
      }

      id = R.id.duplicated_trip_dialog_reason_input;
      EditText duplicatedTripDialogReasonInput = ViewBindings.findChildViewById(rootView, id);
      if (duplicatedTripDialogReasonInput == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of the wrong type is reported only after every
      // child lookup succeeds.
      return new DuplicatedTripDialogBinding((LinearLayout) rootView, duplicatedTripDialogCancel,
          duplicatedTripDialogOk, duplicatedTripDialogReasonInput);
    }
    // Only the break path reaches here; id is the last value assigned before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
