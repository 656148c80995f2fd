/*
 * Binds the activity_web layout: a RelativeLayout root holding an app bar, a bottom navigation
 * view, a privacy link text, a toolbar and a WebView. inflate creates the tree and passes it to
 * bind. bind looks up the five children in declaration order, and either builds an immutable
 * holder or throws with the name of the first missing ID.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * A view binding for the layout resource R.layout.activity_web
 */
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final AppCompatTextView privacyLink;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as android.webkit.WebView; the view under web_view must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull BottomNavigationView bottomNavigation, @NonNull AppCompatTextView privacyLink,
      @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.privacyLink = privacyLink;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can provide layout parameters, but attaching is deferred to the
    // explicit addView, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before each lookup, so a break carries the failing ID out to the message code
    // below; each lookup returns null when no view with that ID exists under rootView.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      AppCompatTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new ActivityWebBinding((RelativeLayout) rootView, appbar, bottomNavigation,
          privacyLink, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
