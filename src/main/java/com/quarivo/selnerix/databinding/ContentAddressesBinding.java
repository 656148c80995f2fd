/*
 * Gives typed access to the views of the content_addresses layout, whose root is a
 * SwipeRefreshLayout. inflate builds the layout and passes its root to bind. bind finds each
 * required child by ID and throws a NullPointerException that names the first ID it cannot find.
 * Otherwise it returns an immutable binding in which the root appears both as rootView and as
 * swipeLayout.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ContentAddressesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatSpinner addressTypeSpinner;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView search;

  /**
   * Filled by casting the root in bind rather than by a lookup, so it and getRoot refer to one
   * view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ContentAddressesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatSpinner addressTypeSpinner,
      @NonNull BottomNavigationView bottomNavigation, @NonNull TextView emptyView,
      @NonNull LinearLayout linearContainer, @NonNull RecyclerView list,
      @NonNull SearchView search, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.addressTypeSpinner = addressTypeSpinner;
    this.bottomNavigation = bottomNavigation;
    this.emptyView = emptyView;
    this.linearContainer = linearContainer;
    this.list = list;
    this.search = search;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's own root, not the parent, reaches bind. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddressesBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw with id still holding that lookup's ID. The checks run
    // in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.address_type_spinner;
      // findChildViewById searches below the root and returns null for an absent ID; a view with
      // the ID but another type fails at this assignment.
      AppCompatSpinner addressTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner == null) {
        break missingId;
      }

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

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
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

      // The root is cast rather than searched for, so this step never breaks out. A root of
      // another type throws a ClassCastException here.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      return new ContentAddressesBinding((SwipeRefreshLayout) rootView, addressTypeSpinner,
          bottomNavigation, emptyView, linearContainer, list, search, swipeLayout);
    }
    // If the search view is absent, for example, the message ends in
    // com.quarivo.selnerix:id/search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
