/*
 * Gives typed access to the views of the content_expenses layout, whose root is a
 * SwipeRefreshLayout. The inflate overloads build that layout and hand its root to bind, which
 * finds each required child by ID in a fixed order. The first ID it cannot find ends binding with
 * a NullPointerException that names it. On success, bind returns an immutable binding in which the
 * root is reachable both through getRoot and through swipeLayout.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ContentExpensesBinding implements ViewBinding {
  /**
   * Same instance as swipeLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final LinearLayout footerButtons;

  @NonNull
  public final LinearLayout headerTotalExpense;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button submit;

  /**
   * Filled by casting the root in bind, not by an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView totalAmountExpense;

  private ContentExpensesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button delete,
      @NonNull TextView emptyTextView, @NonNull LinearLayout footerButtons,
      @NonNull LinearLayout headerTotalExpense, @NonNull RecyclerView list, @NonNull Button submit,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView totalAmountExpense) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.delete = delete;
    this.emptyTextView = emptyTextView;
    this.footerButtons = footerButtons;
    this.headerTotalExpense = headerTotalExpense;
    this.list = list;
    this.submit = submit;
    this.swipeLayout = swipeLayout;
    this.totalAmountExpense = totalAmountExpense;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and bind searches the right
    // tree. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExpensesBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw, with id still set to that lookup's ID.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.empty_text_view;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.footer_buttons;
      LinearLayout footerButtons = ViewBindings.findChildViewById(rootView, id);
      if (footerButtons == null) {
        break missingId;
      }

      id = R.id.header_total_expense;
      LinearLayout headerTotalExpense = ViewBindings.findChildViewById(rootView, id);
      if (headerTotalExpense == null) {
        break missingId;
      }

      // R.id.list is one constant shared by every layout in the module that declares this ID, so
      // the lookup finds whichever view with that ID sits under this root.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast sits between lookups. With a root of the wrong type, a ClassCastException is
      // thrown here before total_amount_expense is checked, even if that view is also absent.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      id = R.id.total_amount_expense;
      TextView totalAmountExpense = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountExpense == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast a second time for the
      // rootView slot.
      return new ContentExpensesBinding((SwipeRefreshLayout) rootView, bottomNavigation, delete,
          emptyTextView, footerButtons, headerTotalExpense, list, submit, swipeLayout,
          totalAmountExpense);
    }
    // If delete and submit are both absent, delete is checked first, so the message names
    // com.quarivo.selnerix:id/delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
