/*
 * Gives typed access to the views of the content_expense_select_data layout, whose root is a
 * RelativeLayout. inflate builds the layout and calls bind. bind finds each required child by ID
 * and either returns an immutable binding over them or throws a NullPointerException that names
 * the first ID it cannot find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ContentExpenseSelectDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView search;

  private ContentExpenseSelectDataBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull TextView emptyView,
      @NonNull RecyclerView list, @NonNull SearchView search) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.emptyView = emptyView;
    this.list = list;
    this.search = search;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExpenseSelectDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExpenseSelectDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, reaches bind. A true
    // attachToParent then adds the root to the parent and requires a non-null parent.
    View root = inflater.inflate(R.layout.content_expense_select_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExpenseSelectDataBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at that lookup's ID, and the throw
    // below reports it. The lookups run in field order, so only the first absent view is named.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so an absent child is reported
      // before a root of the wrong type would throw a ClassCastException.
      return new ContentExpenseSelectDataBinding((RelativeLayout) rootView, bottomNavigation,
          emptyView, list, search);
    }
    // If the list view is absent, for example, the message ends in com.quarivo.selnerix:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
