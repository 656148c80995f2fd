/*
 * Binds the views of the fragment_tripcount_list layout to typed fields, so callers can reach them
 * without doing their own lookups. Either inflate overload builds a view tree and passes it to
 * bind. bind looks up each required id in turn and stops at the first one that is absent, throwing
 * a NullPointerException that carries its resource name. Only a fully resolved set of views
 * reaches the private constructor, so every public field of a returned instance is non-null. The
 * root must be a MyScrollView, and optionsLayout is that root itself rather than a child.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;
import com.quarivo.selnerix.widget.MyTextView;

/**
 * View binding for the <code>res/layout/fragment_tripcount_list.xml</code>
 * layout file.
 */
@SuppressWarnings("unused")
public final class FragmentTripcountListBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot. bind casts the given view
   * to MyScrollView, so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final MyScrollView rootView;

  /**
   * Each public view field is final and is set once by the private constructor. Only bind calls
   * that constructor, after every lookup has succeeded, so none of these fields can be null on a
   * returned binding.
   */
  @NonNull
  public final AppCompatTextView awaitingAwaitingApprovalCount;

  @NonNull
  public final AppCompatTextView awaitingAwaitingPaymentCount;

  @NonNull
  public final AppCompatTextView awaitingRejectedCount;

  @NonNull
  public final AppCompatTextView awaitingSubmissionCount;

  @NonNull
  public final AppCompatTextView menuNewTrip;

  @NonNull
  public final RelativeLayout menuQuickCaptureSubmission;

  @NonNull
  public final RelativeLayout menuTripAwaitingApproval;

  @NonNull
  public final RelativeLayout menuTripAwaitingPayment;

  @NonNull
  public final RelativeLayout menuTripAwaitingSubmission;

  @NonNull
  public final RelativeLayout menuTripRejected;

  @NonNull
  public final View newTripSeparator;

  /**
   * Refers to the same object as rootView, because bind casts the root for it instead of searching
   * for a child with that id.
   */
  @NonNull
  public final MyScrollView optionsLayout;

  @NonNull
  public final AppCompatTextView quickCaptureSubmissionCount;

  @NonNull
  public final View separatorFour;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorOneQc;

  @NonNull
  public final View separatorSubmissionLine;

  @NonNull
  public final View separatorSubmissionQcLine;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final MyTextView textviewQuickCaptureSubmission;

  @NonNull
  public final MyTextView textviewTripApproval;

  @NonNull
  public final MyTextView textviewTripPayment;

  @NonNull
  public final MyTextView textviewTripRejected;

  @NonNull
  public final MyTextView textviewTripSubmission;

  /**
   * Private, so instances come only from bind. It stores the arguments as given and does no checks
   * of its own.
   */
  private FragmentTripcountListBinding(@NonNull MyScrollView rootView,
      @NonNull AppCompatTextView awaitingAwaitingApprovalCount,
      @NonNull AppCompatTextView awaitingAwaitingPaymentCount,
      @NonNull AppCompatTextView awaitingRejectedCount,
      @NonNull AppCompatTextView awaitingSubmissionCount, @NonNull AppCompatTextView menuNewTrip,
      @NonNull RelativeLayout menuQuickCaptureSubmission,
      @NonNull RelativeLayout menuTripAwaitingApproval,
      @NonNull RelativeLayout menuTripAwaitingPayment,
      @NonNull RelativeLayout menuTripAwaitingSubmission,
      @NonNull RelativeLayout menuTripRejected, @NonNull View newTripSeparator,
      @NonNull MyScrollView optionsLayout, @NonNull AppCompatTextView quickCaptureSubmissionCount,
      @NonNull View separatorFour, @NonNull View separatorOne, @NonNull View separatorOneQc,
      @NonNull View separatorSubmissionLine, @NonNull View separatorSubmissionQcLine,
      @NonNull View separatorThree, @NonNull View separatorTwo,
      @NonNull MyTextView textviewQuickCaptureSubmission,
      @NonNull MyTextView textviewTripApproval, @NonNull MyTextView textviewTripPayment,
      @NonNull MyTextView textviewTripRejected, @NonNull MyTextView textviewTripSubmission) {
    this.rootView = rootView;
    this.awaitingAwaitingApprovalCount = awaitingAwaitingApprovalCount;
    this.awaitingAwaitingPaymentCount = awaitingAwaitingPaymentCount;
    this.awaitingRejectedCount = awaitingRejectedCount;
    this.awaitingSubmissionCount = awaitingSubmissionCount;
    this.menuNewTrip = menuNewTrip;
    this.menuQuickCaptureSubmission = menuQuickCaptureSubmission;
    this.menuTripAwaitingApproval = menuTripAwaitingApproval;
    this.menuTripAwaitingPayment = menuTripAwaitingPayment;
    this.menuTripAwaitingSubmission = menuTripAwaitingSubmission;
    this.menuTripRejected = menuTripRejected;
    this.newTripSeparator = newTripSeparator;
    this.optionsLayout = optionsLayout;
    this.quickCaptureSubmissionCount = quickCaptureSubmissionCount;
    this.separatorFour = separatorFour;
    this.separatorOne = separatorOne;
    this.separatorOneQc = separatorOneQc;
    this.separatorSubmissionLine = separatorSubmissionLine;
    this.separatorSubmissionQcLine = separatorSubmissionQcLine;
    this.separatorThree = separatorThree;
    this.separatorTwo = separatorTwo;
    this.textviewQuickCaptureSubmission = textviewQuickCaptureSubmission;
    this.textviewTripApproval = textviewTripApproval;
    this.textviewTripPayment = textviewTripPayment;
    this.textviewTripRejected = textviewTripRejected;
    this.textviewTripSubmission = textviewTripSubmission;
  }

  /**
   * Narrows the return type of ViewBinding's getRoot to MyScrollView, so callers get the scroll
   * view without a cast.
   */
  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and the result is left detached.
   */
  @NonNull
  public static FragmentTripcountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true. The parent is then used
   * only to build layout parameters, and the inflater returns the layout root rather than the
   * parent. The root is added by hand afterwards, so passing true for attachToParent requires a
   * non-null parent.
   */
  @NonNull
  public static FragmentTripcountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tripcount_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing id throws only after the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Resolves views in a fixed order and stops at the first missing id. For example, if every view
   * before separator_one exists but that one does not, id still holds R.id.separator_one when the
   * break runs. The exception names that entry, and the later views are never searched.
   */
  @NonNull
  public static FragmentTripcountListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the reporting code below. The
    // views it found stay in scope only for the successful return.
    missingId: {
      // id is reassigned before every lookup, so at any break it names the lookup that was in
      // progress.
      id = R.id.awaiting_awaiting_approval_count;
      AppCompatTextView awaitingAwaitingApprovalCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingAwaitingApprovalCount == null) {
        break missingId;
      }

      id = R.id.awaiting_awaiting_payment_count;
      AppCompatTextView awaitingAwaitingPaymentCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingAwaitingPaymentCount == null) {
        break missingId;
      }

      id = R.id.awaiting_rejected_count;
      AppCompatTextView awaitingRejectedCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingRejectedCount == null) {
        break missingId;
      }

      id = R.id.awaiting_submission_count;
      AppCompatTextView awaitingSubmissionCount = ViewBindings.findChildViewById(rootView, id);
      if (awaitingSubmissionCount == null) {
        break missingId;
      }

      id = R.id.menu_new_trip;
      AppCompatTextView menuNewTrip = ViewBindings.findChildViewById(rootView, id);
      if (menuNewTrip == null) {
        break missingId;
      }

      id = R.id.menu_quick_capture_submission;
      RelativeLayout menuQuickCaptureSubmission = ViewBindings.findChildViewById(rootView, id);
      if (menuQuickCaptureSubmission == null) {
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

      id = R.id.new_trip_separator;
      View newTripSeparator = ViewBindings.findChildViewById(rootView, id);
      if (newTripSeparator == null) {
        break missingId;
      }

      // Not looked up. The cast happens here, after new_trip_separator and before the remaining
      // searches. A root that is not a MyScrollView therefore throws ClassCastException only when
      // every earlier view was found.
      MyScrollView optionsLayout = (MyScrollView) rootView;

      id = R.id.quick_capture_submission_count;
      AppCompatTextView quickCaptureSubmissionCount = ViewBindings.findChildViewById(rootView, id);
      if (quickCaptureSubmissionCount == null) {
        break missingId;
      }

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

      id = R.id.separator_one_qc;
      View separatorOneQc = ViewBindings.findChildViewById(rootView, id);
      if (separatorOneQc == null) {
        break missingId;
      }

      id = R.id.separator_submission_line;
      View separatorSubmissionLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubmissionLine == null) {
        break missingId;
      }

      id = R.id.separator_submission_qc_line;
      View separatorSubmissionQcLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubmissionQcLine == null) {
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

      id = R.id.textview_quick_capture_submission;
      MyTextView textviewQuickCaptureSubmission = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickCaptureSubmission == null) {
        break missingId;
      }

      id = R.id.textview_trip_approval;
      MyTextView textviewTripApproval = ViewBindings.findChildViewById(rootView, id);
      if (textviewTripApproval == null) {
        break missingId;
      }

      id = R.id.textview_trip_payment;
      MyTextView textviewTripPayment = ViewBindings.findChildViewById(rootView, id);
      if (textviewTripPayment == null) {
        break missingId;
      }

      id = R.id.textview_trip_rejected;
      MyTextView textviewTripRejected = ViewBindings.findChildViewById(rootView, id);
      if (textviewTripRejected == null) {
        break missingId;
      }

      id = R.id.textview_trip_submission;
      MyTextView textviewTripSubmission = ViewBindings.findChildViewById(rootView, id);
      if (textviewTripSubmission == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast a second time for the
      // rootView parameter, giving the same object as optionsLayout.
      return new FragmentTripcountListBinding((MyScrollView) rootView, awaitingAwaitingApprovalCount,
          awaitingAwaitingPaymentCount, awaitingRejectedCount, awaitingSubmissionCount, menuNewTrip,
          menuQuickCaptureSubmission, menuTripAwaitingApproval, menuTripAwaitingPayment,
          menuTripAwaitingSubmission, menuTripRejected, newTripSeparator, optionsLayout,
          quickCaptureSubmissionCount, separatorFour, separatorOne, separatorOneQc,
          separatorSubmissionLine, separatorSubmissionQcLine, separatorThree, separatorTwo,
          textviewQuickCaptureSubmission, textviewTripApproval, textviewTripPayment,
          textviewTripRejected, textviewTripSubmission);
    }
    // getResourceName turns the failed id into its full package:type/entry name, so the message
    // points at the exact view. If the id is not a known resource, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before construction, so callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
