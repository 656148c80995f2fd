/*
 * Binds the fragment_approvals_expense_overview layout, which pairs a MyScrollView with a child
 * section exposed as a nested ApprovalsExpenseInfoFieldsBinding rather than a plain view. bind
 * finds the scroll view, then the fields_layout view, and hands that subtree to the nested
 * binding's bind before building this holder. Only this class's own two lookups report through the
 * missing-id message; any exception from the nested bind propagates unchanged.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FragmentApprovalsExpenseOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyScrollView expenseInfoScrollview;

  /**
   * Holds the result of ApprovalsExpenseInfoFieldsBinding.bind applied to the fields_layout view
   * found in bind.
   */
  @NonNull
  public final ApprovalsExpenseInfoFieldsBinding fieldsLayout;

  /**
   * Private: only bind creates instances, once both lookups and the nested bind have returned.
   */
  private FragmentApprovalsExpenseOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull MyScrollView expenseInfoScrollview,
      @NonNull ApprovalsExpenseInfoFieldsBinding fieldsLayout) {
    this.rootView = rootView;
    this.expenseInfoScrollview = expenseInfoScrollview;
    this.fieldsLayout = fieldsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalsExpenseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalsExpenseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root, so bind searches the right
    // hierarchy.
    View root = inflater.inflate(R.layout.fragment_approvals_expense_overview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalsExpenseOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.expense_info_scrollview;
      MyScrollView expenseInfoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (expenseInfoScrollview == null) {
        break missingId;
      }

      id = R.id.fields_layout;
      // Looked up as a plain View because its typed children are resolved by the nested binding
      // below.
      View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }
      // Runs only after fields_layout was found. Any exception thrown inside the nested bind
      // leaves this method directly and bypasses the missing-id message below.
      ApprovalsExpenseInfoFieldsBinding binding_fieldsLayout =
          ApprovalsExpenseInfoFieldsBinding.bind(fieldsLayout);

      return new FragmentApprovalsExpenseOverviewBinding((RelativeLayout) rootView,
          expenseInfoScrollview, binding_fieldsLayout);
    }
    // Example: a layout lacking expense_info_scrollview breaks at the first check, so
    // fields_layout is neither searched nor bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
