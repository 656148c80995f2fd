/*
 * Gives typed, direct access to the views of one approvals_user_expense_item layout, whose root is
 * a LinearLayoutCompat. inflate creates the view tree and passes its root to bind. bind finds
 * fourteen children by id, takes the root itself as approvalsUserItemParent, and passes everything
 * to the private constructor. If a child is missing, bind throws a NullPointerException naming it,
 * so a binding that exists has every field set. The binding holds no other state: one instance
 * belongs to one inflated tree, and updating the item means writing to these fields' views.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Immutable: every field is final and assigned once in the constructor, so reusing a view tree
 * means reusing its binding rather than rebinding its fields.
 */
public final class ApprovalsUserExpenseItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. It is the same object as approvalsUserItemParent.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView approvalsItemDate;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseAmount;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseClientNumber;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseProjectCodes;

  @NonNull
  public final AppCompatImageView approvalsItemExpenseReceiptImage;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseReceiptImageLabel;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseReceiptNumber;

  @NonNull
  public final AppCompatTextView approvalsItemExpenseType;

  @NonNull
  public final AppCompatButton approvalsItemExpenseViewReceipt;

  @NonNull
  public final RelativeLayout approvalsItemExpenseViewReceiptParent;

  @NonNull
  public final AppCompatTextView approvalsItemJcc;

  @NonNull
  public final AppCompatRadioButton approvalsItemRadioButton;

  @NonNull
  public final AppCompatImageView approvalsUserItemGotoArrow;

  @NonNull
  public final RelativeLayout approvalsUserItemGotoDetails;

  /**
   * Set from the root cast in bind, not from a lookup, so unlike the other children it can never
   * be reported as missing.
   */
  @NonNull
  public final LinearLayoutCompat approvalsUserItemParent;

  /**
   * Private, so bind is the only source of instances; it stores without checking because bind has
   * already rejected null results.
   */
  private ApprovalsUserExpenseItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView approvalsItemDate,
      @NonNull AppCompatTextView approvalsItemExpenseAmount,
      @NonNull AppCompatTextView approvalsItemExpenseClientNumber,
      @NonNull AppCompatTextView approvalsItemExpenseProjectCodes,
      @NonNull AppCompatImageView approvalsItemExpenseReceiptImage,
      @NonNull AppCompatTextView approvalsItemExpenseReceiptImageLabel,
      @NonNull AppCompatTextView approvalsItemExpenseReceiptNumber,
      @NonNull AppCompatTextView approvalsItemExpenseType,
      @NonNull AppCompatButton approvalsItemExpenseViewReceipt,
      @NonNull RelativeLayout approvalsItemExpenseViewReceiptParent,
      @NonNull AppCompatTextView approvalsItemJcc,
      @NonNull AppCompatRadioButton approvalsItemRadioButton,
      @NonNull AppCompatImageView approvalsUserItemGotoArrow,
      @NonNull RelativeLayout approvalsUserItemGotoDetails,
      @NonNull LinearLayoutCompat approvalsUserItemParent) {
    this.rootView = rootView;
    this.approvalsItemDate = approvalsItemDate;
    this.approvalsItemExpenseAmount = approvalsItemExpenseAmount;
    this.approvalsItemExpenseClientNumber = approvalsItemExpenseClientNumber;
    this.approvalsItemExpenseProjectCodes = approvalsItemExpenseProjectCodes;
    this.approvalsItemExpenseReceiptImage = approvalsItemExpenseReceiptImage;
    this.approvalsItemExpenseReceiptImageLabel = approvalsItemExpenseReceiptImageLabel;
    this.approvalsItemExpenseReceiptNumber = approvalsItemExpenseReceiptNumber;
    this.approvalsItemExpenseType = approvalsItemExpenseType;
    this.approvalsItemExpenseViewReceipt = approvalsItemExpenseViewReceipt;
    this.approvalsItemExpenseViewReceiptParent = approvalsItemExpenseViewReceiptParent;
    this.approvalsItemJcc = approvalsItemJcc;
    this.approvalsItemRadioButton = approvalsItemRadioButton;
    this.approvalsUserItemGotoArrow = approvalsUserItemGotoArrow;
    this.approvalsUserItemGotoDetails = approvalsUserItemGotoDetails;
    this.approvalsUserItemParent = approvalsUserItemParent;
  }

  /**
   * Narrows the return type to LinearLayoutCompat so callers can use it without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller has to add it
   * to one later.
   */
  @NonNull
  public static ApprovalsUserExpenseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because the root is then added through
   * parent.addView.
   */
  @NonNull
  public static ApprovalsUserExpenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it; attach is false
    // so the single attach is the addView below.
    View root = inflater.inflate(R.layout.approvals_user_expense_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fourteen lookups run in a fixed order and the first failure stops the rest. For example, if
   * both approvals_item_jcc and approvals_user_item_goto_details are absent, only
   * approvals_item_jcc is reported.
   */
  @NonNull
  public static ApprovalsUserExpenseItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block, skipping the return, with id still holding the failed id for the
    // error path.
    missingId: {
      id = R.id.approvals_item_date;
      // The result is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException instead of reaching the error path.
      AppCompatTextView approvalsItemDate = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemDate == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_amount;
      AppCompatTextView approvalsItemExpenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseAmount == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_client_number;
      AppCompatTextView approvalsItemExpenseClientNumber = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseClientNumber == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_project_codes;
      AppCompatTextView approvalsItemExpenseProjectCodes = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseProjectCodes == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_receipt_image;
      AppCompatImageView approvalsItemExpenseReceiptImage = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseReceiptImage == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_receipt_image_label;
      AppCompatTextView approvalsItemExpenseReceiptImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseReceiptImageLabel == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_receipt_number;
      AppCompatTextView approvalsItemExpenseReceiptNumber = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseReceiptNumber == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_type;
      AppCompatTextView approvalsItemExpenseType = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseType == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_view_receipt;
      AppCompatButton approvalsItemExpenseViewReceipt = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseViewReceipt == null) {
        break missingId;
      }

      id = R.id.approvals_item_expense_view_receipt_parent;
      // Each lookup searches from rootView, not from this container, so the view-receipt button
      // above is found whatever group it sits in, and their order here does not depend on nesting.
      RelativeLayout approvalsItemExpenseViewReceiptParent = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemExpenseViewReceiptParent == null) {
        break missingId;
      }

      id = R.id.approvals_item_jcc;
      AppCompatTextView approvalsItemJcc = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemJcc == null) {
        break missingId;
      }

      id = R.id.approvals_item_radio_button;
      // Typed as AppCompatRadioButton, so a plain RadioButton with this id in the layout would
      // fail the cast.
      AppCompatRadioButton approvalsItemRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (approvalsItemRadioButton == null) {
        break missingId;
      }

      id = R.id.approvals_user_item_goto_arrow;
      AppCompatImageView approvalsUserItemGotoArrow = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserItemGotoArrow == null) {
        break missingId;
      }

      id = R.id.approvals_user_item_goto_details;
      RelativeLayout approvalsUserItemGotoDetails = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserItemGotoDetails == null) {
        break missingId;
      }

      // If the root is not a LinearLayoutCompat, this cast throws, but only after every child
      // lookup has succeeded.
      LinearLayoutCompat approvalsUserItemParent = (LinearLayoutCompat) rootView;

      return new ApprovalsUserExpenseItemBinding((LinearLayoutCompat) rootView, approvalsItemDate,
          approvalsItemExpenseAmount, approvalsItemExpenseClientNumber,
          approvalsItemExpenseProjectCodes, approvalsItemExpenseReceiptImage,
          approvalsItemExpenseReceiptImageLabel, approvalsItemExpenseReceiptNumber,
          approvalsItemExpenseType, approvalsItemExpenseViewReceipt,
          approvalsItemExpenseViewReceiptParent, approvalsItemJcc, approvalsItemRadioButton,
          approvalsUserItemGotoArrow, approvalsUserItemGotoDetails, approvalsUserItemParent);
    }
    // Reached only by a break. It turns the numeric id into its resource name so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a failed lookup of approvals_item_radio_button produces a message ending in the
    // form <package>:id/approvals_item_radio_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
