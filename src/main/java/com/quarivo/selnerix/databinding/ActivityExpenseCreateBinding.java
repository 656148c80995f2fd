/*
 * Wraps the activity_expense_create layout as a ViewBinding with a CoordinatorLayout root, the
 * toolbar and an ExpenseCreateContentBinding built from the expense_create_content child. inflate
 * inflates the layout, optionally attaches it to a parent and calls bind. bind finds the child,
 * binds it as a nested binding, then finds the toolbar. It throws a NullPointerException naming
 * the first required id that is absent.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivityExpenseCreateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExpenseCreateContentBinding expenseCreateContent;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExpenseCreateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExpenseCreateContentBinding expenseCreateContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.expenseCreateContent = expenseCreateContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpenseCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpenseCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent at this point, and the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expense_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpenseCreateBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    // The code after this block runs only through a break, so reaching it always means id names a
    // missing view.
    missingId: {
      View expenseCreateContent = ViewBindings.findChildViewById(rootView, R.id.expense_create_content);
      if (expenseCreateContent == null) {
        id = R.id.expense_create_content;
        break missingId;
      }
      // The nested binding is made from the found child before the toolbar check, so any exception
      // from that nested bind is raised first.
      ExpenseCreateContentBinding binding_expenseCreateContent = ExpenseCreateContentBinding.bind(expenseCreateContent);

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a CoordinatorLayout.
      return new ActivityExpenseCreateBinding((CoordinatorLayout) rootView,
          binding_expenseCreateContent, toolbar);
    }
    // getResourceName gives the full name for the message and throws Resources.NotFoundException
    // if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
