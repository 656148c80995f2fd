/*
 * Gives typed, direct access to the views of the approvals_trips_statistics_part layout, whose
 * root is a LinearLayoutCompat. inflate inflates the layout and passes its root to bind, or a
 * caller runs bind on an existing view. bind finds the seven text views by id, takes the root
 * itself as tripsStatistics, and passes all of them to the private constructor. A missing child
 * makes bind throw a NullPointerException that names the id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Fields are final and set once, so a binding always refers to the view tree it was bound to.
 */
public final class ApprovalsTripsStatisticsPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView approvalsDeductionOverride;

  @NonNull
  public final AppCompatTextView approvalsMileageOverride;

  @NonNull
  public final AppCompatTextView approvalsOverridenMiles;

  @NonNull
  public final AppCompatTextView approvalsTotalFlags;

  @NonNull
  public final AppCompatTextView approvalsTotalMiles;

  @NonNull
  public final AppCompatTextView approvalsTotalTrips;

  @NonNull
  public final AppCompatTextView approvalsTripsTotalAmount;

  /**
   * The same object as rootView: bind takes it from the root itself rather than by a lookup, so it
   * cannot be missing.
   */
  @NonNull
  public final LinearLayoutCompat tripsStatistics;

  /**
   * Only bind calls this constructor, after checking every lookup, so no field is null.
   */
  private ApprovalsTripsStatisticsPartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView approvalsDeductionOverride,
      @NonNull AppCompatTextView approvalsMileageOverride,
      @NonNull AppCompatTextView approvalsOverridenMiles,
      @NonNull AppCompatTextView approvalsTotalFlags, @NonNull AppCompatTextView approvalsTotalMiles,
      @NonNull AppCompatTextView approvalsTotalTrips,
      @NonNull AppCompatTextView approvalsTripsTotalAmount,
      @NonNull LinearLayoutCompat tripsStatistics) {
    this.rootView = rootView;
    this.approvalsDeductionOverride = approvalsDeductionOverride;
    this.approvalsMileageOverride = approvalsMileageOverride;
    this.approvalsOverridenMiles = approvalsOverridenMiles;
    this.approvalsTotalFlags = approvalsTotalFlags;
    this.approvalsTotalMiles = approvalsTotalMiles;
    this.approvalsTotalTrips = approvalsTotalTrips;
    this.approvalsTripsTotalAmount = approvalsTripsTotalAmount;
    this.tripsStatistics = tripsStatistics;
  }

  /**
   * Returns the root as LinearLayoutCompat, so its layout methods can be used without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsTripsStatisticsPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true value calls parent.addView.
   */
  @NonNull
  public static ApprovalsTripsStatisticsPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that any attach happens once, through addView.
    View root = inflater.inflate(R.layout.approvals_trips_statistics_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven text views in order and stops at the first missing one, so if several are
   * absent only the first in this order is named.
   */
  @NonNull
  public static ApprovalsTripsStatisticsPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block with id set to the id that failed and goes to the throw below.
    missingId: {
      id = R.id.approvals_deduction_override;
      // The result is cast to AppCompatTextView, so a view with this id of another class throws
      // ClassCastException.
      AppCompatTextView approvalsDeductionOverride = ViewBindings.findChildViewById(rootView, id);
      if (approvalsDeductionOverride == null) {
        break missingId;
      }

      id = R.id.approvals_mileage_override;
      AppCompatTextView approvalsMileageOverride = ViewBindings.findChildViewById(rootView, id);
      if (approvalsMileageOverride == null) {
        break missingId;
      }

      id = R.id.approvals_overriden_miles;
      AppCompatTextView approvalsOverridenMiles = ViewBindings.findChildViewById(rootView, id);
      if (approvalsOverridenMiles == null) {
        break missingId;
      }

      id = R.id.approvals_total_flags;
      AppCompatTextView approvalsTotalFlags = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTotalFlags == null) {
        break missingId;
      }

      id = R.id.approvals_total_miles;
      AppCompatTextView approvalsTotalMiles = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTotalMiles == null) {
        break missingId;
      }

      id = R.id.approvals_total_trips;
      AppCompatTextView approvalsTotalTrips = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTotalTrips == null) {
        break missingId;
      }

      id = R.id.approvals_trips_total_amount;
      AppCompatTextView approvalsTripsTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsTotalAmount == null) {
        break missingId;
      }

      // If the root is not a LinearLayoutCompat, this cast throws after all seven lookups have
      // succeeded.
      LinearLayoutCompat tripsStatistics = (LinearLayoutCompat) rootView;

      return new ApprovalsTripsStatisticsPartBinding((LinearLayoutCompat) rootView,
          approvalsDeductionOverride, approvalsMileageOverride, approvalsOverridenMiles,
          approvalsTotalFlags, approvalsTotalMiles, approvalsTotalTrips, approvalsTripsTotalAmount,
          tripsStatistics);
    }
    // Turns the failed numeric id into its resource name for the message. For example, a failed
    // lookup of approvals_total_miles yields a message ending in
    // <package>:id/approvals_total_miles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
