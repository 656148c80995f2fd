/*
 * Binds the find_places_content layout, a RelativeLayout holding a BottomNavigationView and a
 * MyScrollView with the ID find_places_scrollview. inflate builds the tree and passes its root to
 * bind. bind looks up both IDs in order and returns the binding only when both are found. If
 * bottom_navigation is missing, the scroll view is never searched and the exception names
 * bottom_navigation.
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

public final class FindPlacesContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MyScrollView findPlacesScrollview;

  private FindPlacesContentBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MyScrollView findPlacesScrollview) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.findPlacesScrollview = findPlacesScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPlacesContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPlacesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching, so bind sees the inflated root. Attaching
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.find_places_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPlacesContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.find_places_scrollview;
      // The found view must be a MyScrollView or a subclass, or the assignment fails its cast.
      MyScrollView findPlacesScrollview = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesScrollview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FindPlacesContentBinding((RelativeLayout) rootView, bottomNavigation,
          findPlacesScrollview);
    }
    // id still holds the ID of the failed lookup, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
