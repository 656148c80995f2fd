/*
 * Binds the timer_content layout: a RelativeLayout root holding a Material bottom navigation bar,
 * a divider view, an elapsed-time label, an end-route control shown as a TextView, and a title.
 * inflate creates the root, optionally adds it to a parent, and passes it to bind. bind finds the
 * five children by id and aliases the root as timerContent. It throws with the resource name of
 * the first child that is missing.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class TimerContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final View delimiter;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final TextView endRouteBtn;

  @NonNull
  public final RelativeLayout timerContent;

  @NonNull
  public final TextView title;

  private TimerContentBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull View delimiter,
      @NonNull TextView elapsedTime, @NonNull TextView endRouteBtn,
      @NonNull RelativeLayout timerContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.delimiter = delimiter;
    this.elapsedTime = elapsedTime;
    this.endRouteBtn = endRouteBtn;
    this.timerContent = timerContent;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A parent-less inflate: the view gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned value as the new root instead of parent, which is the
    // view bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.timer_content, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.delimiter;
      // delimiter is kept as a plain View, so any view type under this id passes. It is still
      // required: a missing delimiter ends the lookups.
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.end_route_btn;
      TextView endRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (endRouteBtn == null) {
        break missingId;
      }

      // timerContent is the root cast to RelativeLayout, not a looked-up child. A root of another
      // type throws ClassCastException here, after the first four lookups succeed.
      RelativeLayout timerContent = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TimerContentBinding((RelativeLayout) rootView, bottomNavigation, delimiter,
          elapsedTime, endRouteBtn, timerContent, title);
    }
    // id holds the failed lookup, for example R.id.end_route_btn when the navigation bar,
    // delimiter and elapsed time were found but the end-route view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
