/*
 * Ties the views of the approvals_switch_bottom_sheet layout to typed fields. inflate builds the
 * view tree without attaching it, optionally adds it to a parent, and hands the root to bind. bind
 * looks up each required child by id and builds the binding only if every lookup succeeds. The
 * root must be a LinearLayoutCompat, and it fills two fields: the private root and
 * fragmentHistoryMenuBottom. A missing child stops binding with a NullPointerException naming the
 * first absent id in lookup order.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ApprovalsSwitchBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatRadioButton approvals;

  @NonNull
  public final RadioGroup approvalsSwitchRadioGroup;

  @NonNull
  public final AppCompatRadioButton awaitingPayment;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final LinearLayoutCompat fragmentHistoryMenuBottom;

  @NonNull
  public final AppCompatRadioButton rejected;

  @NonNull
  public final AppCompatRadioButton reviews;

  @NonNull
  public final AppCompatButton update;

  /**
   * Private, so instances come only from bind, after all of its lookups have passed.
   */
  private ApprovalsSwitchBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRadioButton approvals, @NonNull RadioGroup approvalsSwitchRadioGroup,
      @NonNull AppCompatRadioButton awaitingPayment, @NonNull AppCompatButton cancel,
      @NonNull LinearLayoutCompat fragmentHistoryMenuBottom,
      @NonNull AppCompatRadioButton rejected, @NonNull AppCompatRadioButton reviews,
      @NonNull AppCompatButton update) {
    this.rootView = rootView;
    this.approvals = approvals;
    this.approvalsSwitchRadioGroup = approvalsSwitchRadioGroup;
    this.awaitingPayment = awaitingPayment;
    this.cancel = cancel;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.rejected = rejected;
    this.reviews = reviews;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsSwitchBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root's layout_ attributes get no parent to apply them and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsSwitchBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params and the returned view is this layout's root. That root is what bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.approvals_switch_bottom_sheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsSwitchBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in the order below; if approvals and cancel are both absent, the message names
    // approvals, the first one checked.
    missingId: {
      id = R.id.approvals;
      AppCompatRadioButton approvals = ViewBindings.findChildViewById(rootView, id);
      if (approvals == null) {
        break missingId;
      }

      id = R.id.approvals_switch_radio_group;
      RadioGroup approvalsSwitchRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsSwitchRadioGroup == null) {
        break missingId;
      }

      id = R.id.awaiting_payment;
      AppCompatRadioButton awaitingPayment = ViewBindings.findChildViewById(rootView, id);
      if (awaitingPayment == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root itself, cast; once the earlier lookups pass, a root of another type fails here
      // with a ClassCastException instead of the missing-view error.
      LinearLayoutCompat fragmentHistoryMenuBottom = (LinearLayoutCompat) rootView;

      id = R.id.rejected;
      AppCompatRadioButton rejected = ViewBindings.findChildViewById(rootView, id);
      if (rejected == null) {
        break missingId;
      }

      id = R.id.reviews;
      AppCompatRadioButton reviews = ViewBindings.findChildViewById(rootView, id);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.update;
      AppCompatButton update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      return new ApprovalsSwitchBottomSheetBinding((LinearLayoutCompat) rootView, approvals,
          approvalsSwitchRadioGroup, awaitingPayment, cancel, fragmentHistoryMenuBottom, rejected,
          reviews, update);
    }
    // Reached only through a break; id still holds the lookup that failed, and getResourceName
    // turns it into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
