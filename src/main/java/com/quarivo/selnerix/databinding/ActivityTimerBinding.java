/*
 * Binds the activity_timer layout, whose root is a CoordinatorLayout, and wraps its one included
 * view, timer_content, in a TimerContentBinding. Both inflate forms end in bind, which searches
 * for that view, binds it and casts the root. When the view is missing, its id is turned into a
 * resource name for a NullPointerException.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Binding for activity_timer: the included timer content (the toolbar is looked up by id).
 */
public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TimerContentBinding timerContent;

  private ActivityTimerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TimerContentBinding timerContent) {
    this.rootView = rootView;
    this.timerContent = timerContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    // A null parent with attachToParent true throws here. The parent only lends layout params
    // during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the search, so the error path after the block reports the view that
      // failed.
      id = R.id.timer_content;
      View timerContent = ViewBindings.findChildViewById(rootView, id);
      if (timerContent == null) {
        break missingId;
      }
      // The included view becomes the root of its own binding, so its children are reached through
      // timerContent.
      TimerContentBinding binding_timerContent = TimerContentBinding.bind(timerContent);

      // Throws ClassCastException unless the layout root is a CoordinatorLayout.
      return new ActivityTimerBinding((CoordinatorLayout) rootView, binding_timerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
