/*
 * Wraps the fragment_expensecount_list layout in one object exposing its FrameLayout root, four
 * RelativeLayout rows, several TextViews and four separator views as typed final fields. Either
 * inflate overload builds the view tree and passes the root to bind. bind checks each required id
 * in turn and either builds the instance through the private constructor or throws naming the
 * first absent id. The root is reachable twice, through getRoot and through optionsLayout, which
 * hold the same object.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Every field is assigned once by the private constructor, which only bind calls, so none is null
 * on a returned instance.
 */
public final class FragmentExpensecountListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView awaitingAwaitingApprovalCount;

  @NonNull
  public final TextView awaitingAwaitingPaymentCount;

  @NonNull
  public final TextView awaitingRejectedCount;

  @NonNull
  public final TextView awaitingSubmissionCount;

  @NonNull
  public final TextView menuNewTrip;

  /**
   * The rows and the TextViews are looked up separately under the root, so a TextView with its id
   * satisfies bind wherever it sits in the tree, not only inside a particular row.
   */
  @NonNull
  public final RelativeLayout menuTripAwaitingApproval;

  @NonNull
  public final RelativeLayout menuTripAwaitingPayment;

  @NonNull
  public final RelativeLayout menuTripAwaitingSubmission;

  @NonNull
  public final RelativeLayout menuTripRejected;

  /**
   * Not found by id: bind fills it by casting the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout optionsLayout;

  /**
   * The four separators are typed as plain View, so a view of any class carrying these ids
   * satisfies bind.
   */
  @NonNull
  public final View separatorFour;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final TextView textviewExpenseApproval;

  @NonNull
  public final TextView textviewExpensePayment;

  @NonNull
  public final TextView textviewExpenseRejected;

  @NonNull
  public final TextView textviewExpenseSubmission;

  private FragmentExpensecountListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView awaitingAwaitingApprovalCount,
      @NonNull TextView awaitingAwaitingPaymentCount, @NonNull TextView awaitingRejectedCount,
      @NonNull TextView awaitingSubmissionCount, @NonNull TextView menuNewTrip,
      @NonNull RelativeLayout menuTripAwaitingApproval,
      @NonNull RelativeLayout menuTripAwaitingPayment,
      @NonNull RelativeLayout menuTripAwaitingSubmission, @NonNull RelativeLayout menuTripRejected,
      @NonNull FrameLayout optionsLayout, @NonNull View separatorFour, @NonNull View separatorOne,
      @NonNull View separatorThree, @NonNull View separatorTwo,
      @NonNull TextView textviewExpenseApproval, @NonNull TextView textviewExpensePayment,
      @NonNull TextView textviewExpenseRejected, @NonNull TextView textviewExpenseSubmission) {
    this.rootView = rootView;
    this.awaitingAwaitingApprovalCount = awaitingAwaitingApprovalCount;
    this.awaitingAwaitingPaymentCount = awaitingAwaitingPaymentCount;
    this.awaitingRejectedCount = awaitingRejectedCount;
    this.awaitingSubmissionCount = awaitingSubmissionCount;
    this.menuNewTrip = menuNewTrip;
    this.menuTripAwaitingApproval = menuTripAwaitingApproval;
    this.menuTripAwaitingPayment = menuTripAwaitingPayment;
    this.menuTripAwaitingSubmission = menuTripAwaitingSubmission;
    this.menuTripRejected = menuTripRejected;
    this.optionsLayout = optionsLayout;
    this.separatorFour = separatorFour;
    this.separatorOne = separatorOne;
    this.separatorThree = separatorThree;
    this.separatorTwo = separatorTwo;
    this.textviewExpenseApproval = textviewExpenseApproval;
    this.textviewExpensePayment = textviewExpensePayment;
    this.textviewExpenseRejected = textviewExpenseRejected;
    this.textviewExpenseSubmission = textviewExpenseSubmission;
  }

  /**
   * Returns the same FrameLayout that optionsLayout refers to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpensecountListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left unattached and its layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpensecountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the layout root that bind needs rather
    // than parent; attaching is done by addView, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_expensecount_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpensecountListBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its id below.
    int id;
    missingId: {
      // Nine lookups run before the root is taken and eight after it; the first null stops the
      // rest. A layout missing both separator_two and textview_expense_payment reports only
      // separator_two, which is checked earlier.
      id = R.id.awaiting_awaiting_approval_count;
      TextView awaitingAwaitingApprovalCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingAwaitingApprovalCount == null) {
        break missingId;
      }

      id = R.id.awaiting_awaiting_payment_count;
      TextView awaitingAwaitingPaymentCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingAwaitingPaymentCount == null) {
        break missingId;
      }

      id = R.id.awaiting_rejected_count;
      TextView awaitingRejectedCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingRejectedCount == null) {
        break missingId;
      }

      id = R.id.awaiting_submission_count;
      TextView awaitingSubmissionCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingSubmissionCount == null) {
        break missingId;
      }

      id = R.id.menu_new_trip;
      TextView menuNewTrip = ViewBindings.findChildViewById(rootView, id);
      if (menuNewTrip == null) {
        break missingId;
      }

      id = R.id.menu_trip_awaiting_approval;
      RelativeLayout menuTripAwaitingApproval = ViewBindings.findChildViewById(rootView, id);
      if (menuTripAwaitingApproval == null) {
        break missingId;
      }

      id = R.id.menu_trip_awaiting_payment;
      RelativeLayout menuTripAwaitingPayment = ViewBindings.findChildViewById(rootView, id);
      if (menuTripAwaitingPayment == null) {
        break missingId;
      }

      id = R.id.menu_trip_awaiting_submission;
      RelativeLayout menuTripAwaitingSubmission = ViewBindings.findChildViewById(rootView, id);
      if (menuTripAwaitingSubmission == null) {
        break missingId;
      }

      id = R.id.menu_trip_rejected;
      RelativeLayout menuTripRejected = ViewBindings.findChildViewById(rootView, id);
      if (menuTripRejected == null) {
        break missingId;
      }

      // No lookup and no change to id here, so this field can never be the reported missing view;
      // a root that is not a FrameLayout throws ClassCastException at this step, once the nine
      // earlier checks have passed.
      FrameLayout optionsLayout = (FrameLayout) rootView;

      id = R.id.separator_four;
      View separatorFour = ViewBindings.findChildViewById(rootView, id);
      if (separatorFour == null) {
        break missingId;
      }

      id = R.id.separator_one;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = R.id.separator_three;
      View separatorThree = ViewBindings.findChildViewById(rootView, id);
      if (separatorThree == null) {
        break missingId;
      }

      id = R.id.separator_two;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = R.id.textview_expense_approval;
      TextView textviewExpenseApproval = ViewBindings.findChildViewById(rootView, id);
      if (textviewExpenseApproval == null) {
        break missingId;
      }

      id = R.id.textview_expense_payment;
      TextView textviewExpensePayment = ViewBindings.findChildViewById(rootView, id);
      if (textviewExpensePayment == null) {
        break missingId;
      }

      id = R.id.textview_expense_rejected;
      TextView textviewExpenseRejected = ViewBindings.findChildViewById(rootView, id);
      if (textviewExpenseRejected == null) {
        break missingId;
      }

      id = R.id.textview_expense_submission;
      TextView textviewExpenseSubmission = ViewBindings.findChildViewById(rootView, id);
      if (textviewExpenseSubmission == null) {
        break missingId;
      }

      // This cast repeats the one that filled optionsLayout, so it cannot fail once execution
      // reaches here.
      return new FragmentExpensecountListBinding((FrameLayout) rootView,
          awaitingAwaitingApprovalCount, awaitingAwaitingPaymentCount, awaitingRejectedCount,
          awaitingSubmissionCount, menuNewTrip, menuTripAwaitingApproval, menuTripAwaitingPayment,
          menuTripAwaitingSubmission, menuTripRejected, optionsLayout, separatorFour, separatorOne,
          separatorThree, separatorTwo, textviewExpenseApproval, textviewExpensePayment,
          textviewExpenseRejected, textviewExpenseSubmission);
    }
    // id holds the id that failed, and the message gives its full resource name, for example
    // com.quarivo.selnerix:id/separator_four.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as soon as bind or inflate is called, carrying the resource name,
    // rather than at a later use of a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
