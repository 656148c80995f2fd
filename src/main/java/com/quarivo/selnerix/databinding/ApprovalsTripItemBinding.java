/*
 * Binds the approvals_trip_item layout to typed fields: a LinearLayoutCompat root holding four
 * text views, a chip group, a single chip and an image view. inflate produces the unattached tree,
 * adds it to a parent when asked, and passes the root to bind. bind resolves the seven child ids
 * in alphabetical field order and constructs the binding only when all of them resolve. The root
 * is used twice, as the private root and as fragmentHistoryMenuBottom. Any missing child ends
 * binding with a NullPointerException naming the first absent id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ApprovalsTripItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView approvalsItemAmount;

  @NonNull
  public final ChipGroup approvalsItemChipGroup;

  @NonNull
  public final AppCompatTextView approvalsItemCount;

  /**
   * A chip with its own id, held apart from approvalsItemChipGroup; bind does not check whether it
   * sits inside that group.
   */
  @NonNull
  public final Chip approvalsItemFlag;

  @NonNull
  public final AppCompatImageView approvalsItemGotoDetails;

  @NonNull
  public final AppCompatTextView approvalsItemType;

  @NonNull
  public final AppCompatTextView approvalsItemUsername;

  @NonNull
  public final LinearLayoutCompat fragmentHistoryMenuBottom;

  /**
   * Private, so instances come only from bind, once every lookup has passed.
   */
  private ApprovalsTripItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView approvalsItemAmount, @NonNull ChipGroup approvalsItemChipGroup,
      @NonNull AppCompatTextView approvalsItemCount, @NonNull Chip approvalsItemFlag,
      @NonNull AppCompatImageView approvalsItemGotoDetails,
      @NonNull AppCompatTextView approvalsItemType,
      @NonNull AppCompatTextView approvalsItemUsername,
      @NonNull LinearLayoutCompat fragmentHistoryMenuBottom) {
    this.rootView = rootView;
    this.approvalsItemAmount = approvalsItemAmount;
    this.approvalsItemChipGroup = approvalsItemChipGroup;
    this.approvalsItemCount = approvalsItemCount;
    this.approvalsItemFlag = approvalsItemFlag;
    this.approvalsItemGotoDetails = approvalsItemGotoDetails;
    this.approvalsItemType = approvalsItemType;
    this.approvalsItemUsername = approvalsItemUsername;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsTripItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsTripItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the
    // returned view stays this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.approvals_trip_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsTripItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.approvals_item_amount;
      AppCompatTextView approvalsItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemAmount == null) {
        break missingId;
      }

      // Lookups run in this fixed order; with both chipGroup and username absent, the error names
      // approvals_item_chipGroup.
      id = R.id.approvals_item_chipGroup;
      ChipGroup approvalsItemChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemChipGroup == null) {
        break missingId;
      }

      id = R.id.approvals_item_count;
      AppCompatTextView approvalsItemCount = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemCount == null) {
        break missingId;
      }

      id = R.id.approvals_item_flag;
      Chip approvalsItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemFlag == null) {
        break missingId;
      }

      id = R.id.approvals_item_goto_details;
      AppCompatImageView approvalsItemGotoDetails = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemGotoDetails == null) {
        break missingId;
      }

      id = R.id.approvals_item_type;
      AppCompatTextView approvalsItemType = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemType == null) {
        break missingId;
      }

      id = R.id.approvals_item_username;
      AppCompatTextView approvalsItemUsername = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemUsername == null) {
        break missingId;
      }

      // The cast comes after every child lookup, so a missing child is reported before a wrong
      // root type would raise a ClassCastException.
      LinearLayoutCompat fragmentHistoryMenuBottom = (LinearLayoutCompat) rootView;

      return new ApprovalsTripItemBinding((LinearLayoutCompat) rootView, approvalsItemAmount,
          approvalsItemChipGroup, approvalsItemCount, approvalsItemFlag, approvalsItemGotoDetails,
          approvalsItemType, approvalsItemUsername, fragmentHistoryMenuBottom);
    }
    // Reached only via a break, with id set to the lookup that failed; getResourceName yields a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
