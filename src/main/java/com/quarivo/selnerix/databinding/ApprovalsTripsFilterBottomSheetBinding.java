/*
 * Gives typed, direct access to the views of the approvals_trips_filter_bottom_sheet layout, whose
 * root is a NestedScrollView. A caller gets an instance from inflate, which inflates the layout
 * and passes its root to bind, or calls bind on a view it already has. bind finds each required
 * child by id and hands them all to the private constructor, which stores them in final fields. If
 * any child is missing, bind throws instead of returning, so an instance exists only with every
 * field set.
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

/**
 * Instances are immutable; the fields never change after the constructor runs, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class ApprovalsTripsFilterBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given view to NestedScrollView, so a
   * layout whose root is another type makes bind throw ClassCastException.
   */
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
  public final ChipGroup entryMethodChipGroup;

  @NonNull
  public final ChipGroup flagsChipGroup;

  @NonNull
  public final LinearLayoutCompat fragmentHistoryMenuBottom;

  @NonNull
  public final ChipGroup jccChipGroup;

  @NonNull
  public final ChipGroup overrideStatusChipGroup;

  @NonNull
  public final LinearLayoutCompat userTripsAdditionalFilters;

  /**
   * Private, so bind is the only way to build an instance; it stores the arguments without checks
   * because bind has already rejected any null lookup.
   */
  private ApprovalsTripsFilterBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull DateFieldView activityPeriodEndDate, @NonNull AppCompatButton applyFilter,
      @NonNull ChipGroup approvalGroupsChipGroup,
      @NonNull AppCompatTextView approvalGroupsChipGroupLabel, @NonNull AppCompatButton cancel,
      @NonNull ChipGroup departmentChipGroup,
      @NonNull AppCompatTextView departmentChipGroupLabel, @NonNull ChipGroup divisionChipGroup,
      @NonNull AppCompatTextView divisionChipGroupLabel, @NonNull ChipGroup entryMethodChipGroup,
      @NonNull ChipGroup flagsChipGroup, @NonNull LinearLayoutCompat fragmentHistoryMenuBottom,
      @NonNull ChipGroup jccChipGroup, @NonNull ChipGroup overrideStatusChipGroup,
      @NonNull LinearLayoutCompat userTripsAdditionalFilters) {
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
    this.entryMethodChipGroup = entryMethodChipGroup;
    this.flagsChipGroup = flagsChipGroup;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.jccChipGroup = jccChipGroup;
    this.overrideStatusChipGroup = overrideStatusChipGroup;
    this.userTripsAdditionalFilters = userTripsAdditionalFilters;
  }

  /**
   * Narrows the return type from View to NestedScrollView, so callers can use scrolling methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the root gets no layout params from a parent, and the caller
   * must add it to a container itself.
   */
  @NonNull
  public static ApprovalsTripsFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static ApprovalsTripsFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when attachToParent is true, so the attach happens in one
    // place, the explicit addView below.
    View root = inflater.inflate(R.layout.approvals_trips_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fifteen child lookups run in a fixed order, and the first one that fails ends the search, so
   * only one missing id is ever reported.
   */
  @NonNull
  public static ApprovalsTripsFilterBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps out of this block past the return and onto the shared error path, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.activity_period_end_date;
      // The search covers views under rootView. The result is cast to the declared type, so a view
      // with this id but of a different class throws ClassCastException rather than being skipped.
      DateFieldView activityPeriodEndDate = ViewBindings.findChildViewById(rootView, id);
      if (activityPeriodEndDate == null) {
        break missingId;
      }

      id = R.id.apply_filter;
      AppCompatButton applyFilter = ViewBindings.findChildViewById(rootView, id);
      if (applyFilter == null) {
        break missingId;
      }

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

      id = R.id.entry_method_chipGroup;
      ChipGroup entryMethodChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (entryMethodChipGroup == null) {
        break missingId;
      }

      id = R.id.flags_chipGroup;
      ChipGroup flagsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (flagsChipGroup == null) {
        break missingId;
      }

      id = R.id.fragment_history_menu_bottom;
      LinearLayoutCompat fragmentHistoryMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHistoryMenuBottom == null) {
        break missingId;
      }

      id = R.id.jcc_chipGroup;
      ChipGroup jccChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (jccChipGroup == null) {
        break missingId;
      }

      id = R.id.override_status_chipGroup;
      ChipGroup overrideStatusChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (overrideStatusChipGroup == null) {
        break missingId;
      }

      id = R.id.user_trips_additional_filters;
      LinearLayoutCompat userTripsAdditionalFilters = ViewBindings.findChildViewById(rootView, id);
      if (userTripsAdditionalFilters == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a missing child is reported
      // before a wrong root type.
      return new ApprovalsTripsFilterBottomSheetBinding((NestedScrollView) rootView,
          activityPeriodEndDate, applyFilter, approvalGroupsChipGroup, approvalGroupsChipGroupLabel,
          cancel, departmentChipGroup, departmentChipGroupLabel, divisionChipGroup, divisionChipGroupLabel,
          entryMethodChipGroup, flagsChipGroup, fragmentHistoryMenuBottom, jccChipGroup,
          overrideStatusChipGroup, userTripsAdditionalFilters);
    }
    // Only reached through a break. The numeric id is turned into its resource name so the message
    // can say which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the cancel lookup fails, id is R.id.cancel and the message ends with the
    // resource name, in the form <package>:id/cancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
