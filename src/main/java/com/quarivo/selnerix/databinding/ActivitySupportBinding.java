/*
 * Binds the activity_support layout, whose root is a CoordinatorLayout, to typed fields for twelve
 * views found by id, plus the root itself. inflate builds the tree and calls bind. bind looks the
 * views up in a fixed order, stops and throws at the first absent id, and otherwise constructs the
 * instance through the private constructor. The root is held twice: as the private rootView
 * returned by getRoot, and as the public field root.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivitySupportBinding implements ViewBinding {
  /**
   * Holds the same object as root; kept private and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView menuFeedback;

  @NonNull
  public final TextView menuHelp;

  @NonNull
  public final TextView menuTraining;

  /**
   * Typed plain View, so a view of any class satisfies this id.
   */
  @NonNull
  public final View menuTrainingSeparator;

  /**
   * Not looked up by id: bind assigns the root view itself here, so root and getRoot() always
   * refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final LinearLayout supportHeader;

  @NonNull
  public final TextView supportName;

  @NonNull
  public final TextView supportPhone;

  @NonNull
  public final TextView supportUrl;

  @NonNull
  public final TextView textviewAppVersion;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySupportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull TextView menuFeedback,
      @NonNull TextView menuHelp, @NonNull TextView menuTraining,
      @NonNull View menuTrainingSeparator, @NonNull CoordinatorLayout root,
      @NonNull TextView supportEmail, @NonNull LinearLayout supportHeader,
      @NonNull TextView supportName, @NonNull TextView supportPhone, @NonNull TextView supportUrl,
      @NonNull TextView textviewAppVersion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.menuFeedback = menuFeedback;
    this.menuHelp = menuHelp;
    this.menuTraining = menuTraining;
    this.menuTrainingSeparator = menuTrainingSeparator;
    this.root = root;
    this.supportEmail = supportEmail;
    this.supportHeader = supportHeader;
    this.supportName = supportName;
    this.supportPhone = supportPhone;
    this.supportUrl = supportUrl;
    this.textviewAppVersion = textviewAppVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout's own root; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Five lookups, then the cast, then seven more lookups run in this order; if menu_help and
    // toolbar are both absent, the message names menu_help.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.menu_feedback;
      TextView menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menu_help;
      TextView menuHelp = ViewBindings.findChildViewById(rootView, id);
      if (menuHelp == null) {
        break missingId;
      }

      id = R.id.menu_training;
      TextView menuTraining = ViewBindings.findChildViewById(rootView, id);
      if (menuTraining == null) {
        break missingId;
      }

      id = R.id.menu_training_separator;
      View menuTrainingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (menuTrainingSeparator == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException only if the first five views were found, and before any later view is
      // checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.support_email;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = R.id.support_header;
      LinearLayout supportHeader = ViewBindings.findChildViewById(rootView, id);
      if (supportHeader == null) {
        break missingId;
      }

      id = R.id.support_name;
      TextView supportName = ViewBindings.findChildViewById(rootView, id);
      if (supportName == null) {
        break missingId;
      }

      id = R.id.support_phone;
      TextView supportPhone = ViewBindings.findChildViewById(rootView, id);
      if (supportPhone == null) {
        break missingId;
      }

      id = R.id.support_url;
      TextView supportUrl = ViewBindings.findChildViewById(rootView, id);
      if (supportUrl == null) {
        break missingId;
      }

      id = R.id.textview_app_version;
      TextView textviewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewAppVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The same root is cast again here and passed twice, once as rootView and once as root.
      return new ActivitySupportBinding((CoordinatorLayout) rootView, bottomNavigation, menuFeedback,
          menuHelp, menuTraining, menuTrainingSeparator, root, supportEmail, supportHeader,
          supportName, supportPhone, supportUrl, textviewAppVersion, toolbar);
    }
    // Reached only by a break; getResourceName turns the numeric id left in id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
