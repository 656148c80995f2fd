/*
 * Binds the address_field_approvals layout: a LinearLayoutCompat root with three AppCompatTextView
 * children for the location date, name and type. inflate builds the views and bind resolves the
 * three IDs in that order. A returned binding is never partial, because bind throws as soon as any
 * ID is not found.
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
 * A view binding for the layout resource R.layout.address_field_approvals
 */
public final class AddressFieldApprovalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView locationDate;

  @NonNull
  public final AppCompatTextView locationName;

  @NonNull
  public final AppCompatTextView locationType;

  /**
   * Private, so instances come only from bind after each text view has been found; the final
   * fields never change afterwards.
   */
  private AddressFieldApprovalsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView locationDate, @NonNull AppCompatTextView locationName,
      @NonNull AppCompatTextView locationType) {
    this.rootView = rootView;
    this.locationDate = locationDate;
    this.locationName = locationName;
    this.locationType = locationType;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressFieldApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressFieldApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets a given parent set layout parameters, while
    // the addView below performs the attach; a null parent with attachToParent true makes that
    // call throw NullPointerException.
    View root = inflater.inflate(R.layout.address_field_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressFieldApprovalsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.location_date;
      AppCompatTextView locationDate = ViewBindings.findChildViewById(rootView, id);
      if (locationDate == null) {
        break missingId;
      }

      id = R.id.location_name;
      AppCompatTextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_type;
      AppCompatTextView locationType = ViewBindings.findChildViewById(rootView, id);
      if (locationType == null) {
        break missingId;
      }

      // All three lookups have passed here; the root cast demands a LinearLayoutCompat and throws
      // ClassCastException otherwise.
      return new AddressFieldApprovalsBinding((LinearLayoutCompat) rootView, locationDate,
          locationName, locationType);
    }
    // Names the first missing view. For example, if location_name and location_type were both
    // absent, id would still hold location_name, because the block was left at that check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
