/*
 * Gives typed access to the nav_header_main layout. inflate builds the tree and passes its root to
 * bind. bind finds the single required TextView by id and wraps it together with the LinearLayout
 * root, or throws an exception naming the id when that view is absent.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navCompnameTextview;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navCompnameTextview) {
    this.rootView = rootView;
    this.navCompnameTextview = navCompnameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to the parent afterwards, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // This block guards only one lookup, so reaching the code after it always means
    // nav_compname_textview was not found under rootView.
    missingId: {
      id = R.id.nav_compname_textview;
      TextView navCompnameTextview = ViewBindings.findChildViewById(rootView, id);
      if (navCompnameTextview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, navCompnameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, of the form
    // package:id/nav_compname_textview, rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
