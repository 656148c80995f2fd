/*
 * Binds the activity_create_checkin layout to a ViewBinding with a CoordinatorLayout root and one
 * required child, the toolbar. Both inflate paths end in bind. bind returns a binding only if the
 * toolbar is found under the root, and otherwise throws a NullPointerException naming its id.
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

public final class ActivityCreateCheckinBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCreateCheckinBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityCreateCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens below and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCheckinBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    // With a single lookup, the only way out of this block other than the return is a missing
    // toolbar, which leaves id set to R.id.toolbar.
    missingId: {
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a CoordinatorLayout.
      return new ActivityCreateCheckinBinding((CoordinatorLayout) rootView, toolbar);
    }
    // getResourceName gives the full resource name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
