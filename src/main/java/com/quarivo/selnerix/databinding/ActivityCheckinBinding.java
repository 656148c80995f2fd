/*
 * Wraps the activity_checkin layout as a ViewBinding that holds its CoordinatorLayout root, a
 * nested binding for the checkin_content child and the toolbar. Both inflate overloads end in
 * bind, and a caller that already has the inflated view can call bind directly. bind either
 * returns a binding whose fields are all set or throws a NullPointerException naming the first
 * required id it could not find.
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

public final class ActivityCheckinBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckinContentBinding checkinContent;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCheckinBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckinContentBinding checkinContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkinContent = checkinContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters; attaching is done by hand below, which means attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    // The block ends either at the return or at a break that has set id, so the code after it runs
    // only when a view is missing.
    missingId: {
      View checkinContent = ViewBindings.findChildViewById(rootView, R.id.checkin_content);
      if (checkinContent == null) {
        id = R.id.checkin_content;
        break missingId;
      }
      // The child view is wrapped in its own binding before the toolbar is looked up, so anything
      // that nested bind throws comes before the toolbar check.
      CheckinContentBinding binding_checkinContent = CheckinContentBinding.bind(checkinContent);

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a CoordinatorLayout.
      return new ActivityCheckinBinding((CoordinatorLayout) rootView, binding_checkinContent,
          toolbar);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message,
    // and it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
