/*
 * Binds the activity_expense_info layout to a ViewBinding whose root is a CoordinatorLayout and
 * whose only required child is the toolbar. The inflate overloads create the view tree and pass it
 * to bind. bind returns the binding if the toolbar is found and otherwise throws a
 * NullPointerException naming its id.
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

public final class ActivityExpenseInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExpenseInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpenseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the addView below does it and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_expense_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpenseInfoBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    missingId: {
      // The generic lookup casts to Toolbar, so a view with this id of another class throws
      // ClassCastException instead of the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast needs a CoordinatorLayout root; any other view passed to bind fails here.
      return new ActivityExpenseInfoBinding((CoordinatorLayout) rootView, toolbar);
    }
    // With only one lookup, id here is always R.id.toolbar, and it is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
