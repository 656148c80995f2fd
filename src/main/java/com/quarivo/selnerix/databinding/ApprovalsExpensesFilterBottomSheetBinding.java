/*
 * Wraps the approvals_expenses_filter_bottom_sheet layout, which has a NestedScrollView root, and
 * exposes its filter controls. These are seven chip groups, three of which have a label view, a
 * DateFieldView, apply and cancel buttons, and a LinearLayoutCompat container. inflate builds the
 * tree and delegates to bind, which can also take a tree that already exists. bind checks fourteen
 * child ids in the order the fields are declared. It either returns a complete binding or throws
 * an exception naming the first id it could not find. The class holds no listeners or state beyond
 * these references.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.google.android.material.chip.ChipGroup;

public final class ApprovalsExpensesFilterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final DateFieldView activityPeriodEndDate;

  @NonNull
  public final AppCompatButton applyFilter;

  @NonNull
  public final ChipGroup approvalGroupsChipGroup;

  @NonNull
  public final AppCompatTextView approvalGroupsChipGroupLabel;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final ChipGroup departmentChipGroup;

  @NonNull
  public final AppCompatTextView departmentChipGroupLabel;

  @NonNull
  public final ChipGroup divisionChipGroup;

  @NonNull
  public final AppCompatTextView divisionChipGroupLabel;

  @NonNull
  public final ChipGroup expensePaymentMethodChipGroup;

  @NonNull
  public final ChipGroup expenseTypesChipGroup;

  @NonNull
  public final ChipGroup flagsChipGroup;

  @NonNull
  public final LinearLayoutCompat fragmentHistoryMenuBottom;

  @NonNull
  public final ChipGroup jccChipGroup;

  /**
   * Private, so instances come only from bind once all fourteen lookups have succeeded; the
   * constructor stores the references as given.
   */
  private ApprovalsExpensesFilterBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull DateFieldView activityPeriodEndDate, @NonNull AppCompatButton applyFilter,
      @NonNull ChipGroup approvalGroupsChipGroup,
      @NonNull AppCompatTextView approvalGroupsChipGroupLabel, @NonNull AppCompatButton cancel,
      @NonNull ChipGroup departmentChipGroup,
      @NonNull AppCompatTextView departmentChipGroupLabel, @NonNull ChipGroup divisionChipGroup,
      @NonNull AppCompatTextView divisionChipGroupLabel,
      @NonNull ChipGroup expensePaymentMethodChipGroup,
      @NonNull ChipGroup expenseTypesChipGroup, @NonNull ChipGroup flagsChipGroup,
      @NonNull LinearLayoutCompat fragmentHistoryMenuBottom, @NonNull ChipGroup jccChipGroup) {
    this.rootView = rootView;
    this.activityPeriodEndDate = activityPeriodEndDate;
    this.applyFilter = applyFilter;
    this.approvalGroupsChipGroup = approvalGroupsChipGroup;
    this.approvalGroupsChipGroupLabel = approvalGroupsChipGroupLabel;
    this.cancel = cancel;
    this.departmentChipGroup = departmentChipGroup;
    this.departmentChipGroupLabel = departmentChipGroupLabel;
    this.divisionChipGroup = divisionChipGroup;
    this.divisionChipGroupLabel = divisionChipGroupLabel;
    this.expensePaymentMethodChipGroup = expensePaymentMethodChipGroup;
    this.expenseTypesChipGroup = expenseTypesChipGroup;
    this.flagsChipGroup = flagsChipGroup;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.jccChipGroup = jccChipGroup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsExpensesFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsExpensesFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the false flag leaves attaching to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.approvals_expenses_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsExpensesFilterBottomSheetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.activity_period_end_date;
      // The generic result is cast on assignment, so a mismatched view type throws
      // ClassCastException here, before the null check is reached.
      DateFieldView activityPeriodEndDate = ViewBindings.findChildViewById(rootView, id);
      if (activityPeriodEndDate == null) {
        break missingId;
      }

      id = R.id.apply_filter;
      AppCompatButton applyFilter = ViewBindings.findChildViewById(rootView, id);
      if (applyFilter == null) {
        break missingId;
      }

      // R.id fields keep the XML id exactly, mixed underscores and camel case included, so
      // renaming the id in the layout means renaming it here too.
      id = R.id.approval_groups_chipGroup;
      ChipGroup approvalGroupsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalGroupsChipGroup == null) {
        break missingId;
      }

      id = R.id.approval_groups_chipGroup_label;
      AppCompatTextView approvalGroupsChipGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (approvalGroupsChipGroupLabel == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.department_chipGroup;
      ChipGroup departmentChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (departmentChipGroup == null) {
        break missingId;
      }

      id = R.id.department_chipGroup_label;
      AppCompatTextView departmentChipGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentChipGroupLabel == null) {
        break missingId;
      }

      id = R.id.division_chipGroup;
      ChipGroup divisionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (divisionChipGroup == null) {
        break missingId;
      }

      id = R.id.division_chipGroup_label;
      AppCompatTextView divisionChipGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (divisionChipGroupLabel == null) {
        break missingId;
      }

      id = R.id.expense_payment_method_chipGroup;
      ChipGroup expensePaymentMethodChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (expensePaymentMethodChipGroup == null) {
        break missingId;
      }

      id = R.id.expense_types_chipGroup;
      ChipGroup expenseTypesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (expenseTypesChipGroup == null) {
        break missingId;
      }

      id = R.id.flags_chipGroup;
      ChipGroup flagsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (flagsChipGroup == null) {
        break missingId;
      }

      id = R.id.fragment_history_menu_bottom;
      // Required like every other field: if this container is absent, bind throws even though the
      // rest of the lookups would have succeeded.
      LinearLayoutCompat fragmentHistoryMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHistoryMenuBottom == null) {
        break missingId;
      }

      id = R.id.jcc_chipGroup;
      ChipGroup jccChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (jccChipGroup == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast requires the layout root
      // to be a NestedScrollView.
      return new ApprovalsExpensesFilterBottomSheetBinding((NestedScrollView) rootView,
          activityPeriodEndDate, applyFilter, approvalGroupsChipGroup,
          approvalGroupsChipGroupLabel, cancel, departmentChipGroup, departmentChipGroupLabel,
          divisionChipGroup, divisionChipGroupLabel, expensePaymentMethodChipGroup,
          expenseTypesChipGroup, flagsChipGroup, fragmentHistoryMenuBottom, jccChipGroup);
    }
    // Example: if only jcc_chipGroup is missing, the thirteen lookups before it succeed, and this
    // line turns R.id.jcc_chipGroup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
