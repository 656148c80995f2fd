/*
 * Gives typed access to the expense_create_content layout: a RelativeLayout root with a bottom
 * navigation bar, a MyScrollView and an included fields section that has its own
 * ExpenseInfoFieldsBinding. inflate creates a detached root, attaches it only on request, and
 * passes it to bind. bind looks up the navigation bar, scroll view and fields container in that
 * order and throws naming the first missing id. It then binds the fields container through
 * ExpenseInfoFieldsBinding.bind, so callers reach the nested views via fieldsLayout.
 * expenseCreateContent is the root itself, not a looked-up child.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ExpenseCreateContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Same object as rootView; bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout expenseCreateContent;

  @NonNull
  public final MyScrollView expenseCreateScrollview;

  /**
   * Nested binding built by passing the view found under fields_layout to
   * ExpenseInfoFieldsBinding.bind.
   */
  @NonNull
  public final ExpenseInfoFieldsBinding fieldsLayout;

  private ExpenseCreateContentBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull RelativeLayout expenseCreateContent, @NonNull MyScrollView expenseCreateScrollview,
      @NonNull ExpenseInfoFieldsBinding fieldsLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.expenseCreateContent = expenseCreateContent;
    this.expenseCreateScrollview = expenseCreateScrollview;
    this.fieldsLayout = fieldsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseCreateContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseCreateContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a non-null parent only supplies layout params unless the flag
    // below asks for attaching.
    View root = inflater.inflate(R.layout.expense_create_content, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseCreateContentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The cast runs after bottom_navigation is found; a root that is not a RelativeLayout throws
      // ClassCastException here before the remaining lookups.
      RelativeLayout expenseCreateContent = (RelativeLayout) rootView;

      id = R.id.expense_create_scrollview;
      MyScrollView expenseCreateScrollview = ViewBindings.findChildViewById(rootView, id);
      if (expenseCreateScrollview == null) {
        break missingId;
      }

      id = R.id.fields_layout;
      // Looked up as a plain View because the included layout is wrapped by its own binding class
      // on the next step rather than used directly.
      View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }
      // Any exception thrown inside this nested bind propagates directly and bypasses the
      // missing-id message below.
      ExpenseInfoFieldsBinding binding_fieldsLayout = ExpenseInfoFieldsBinding.bind(fieldsLayout);

      return new ExpenseCreateContentBinding((RelativeLayout) rootView, bottomNavigation,
          expenseCreateContent, expenseCreateScrollview, binding_fieldsLayout);
    }
    // Only the break path reaches here, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
