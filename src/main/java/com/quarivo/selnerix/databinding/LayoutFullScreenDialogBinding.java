/*
 * Binds the layout_full_screen_dialog layout to typed fields: a RelativeLayout root, an app bar, a
 * toolbar, a tab layout, two tab items and a message list. Either inflate overload builds the tree
 * and passes it to bind. bind resolves the six ids in field order and throws a
 * NullPointerException naming the first one that is absent. The root is cast to RelativeLayout
 * only after all lookups succeed.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the <code>res/layout/layout_full_screen_dialog.xml</code>
 * layout file.
 */
@SuppressWarnings("unused")
public final class LayoutFullScreenDialogBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. Any other root type fails the cast in bind with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All public fields are set only through bind after a successful lookup, so each one is non-null
   * on a returned instance.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabItem company;

  @NonNull
  public final TabItem global;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to obtain an instance is bind, which has already checked every
   * argument.
   */
  private LayoutFullScreenDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TabItem company, @NonNull TabItem global,
      @NonNull RecyclerView messagesRecyclerView, @NonNull TabLayout tablayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.company = company;
    this.global = global;
    this.messagesRecyclerView = messagesRecyclerView;
    this.tablayout = tablayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not resolved and the returned tree is
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the root itself. Passing true for attachToParent therefore
   * requires a non-null parent, and the returned binding wraps the layout root, not the parent.
   */
  @NonNull
  public static LayoutFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_full_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order appBar, company, global, messages_recycler_view, tablayout, toolbar.
   * If tablayout is absent, the first four succeed and id holds R.id.tablayout at the break, so
   * toolbar is never searched.
   */
  @NonNull
  public static LayoutFullScreenDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.company;
      TabItem company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.global;
      TabItem global = ViewBindings.findChildViewById(rootView, id);
      if (global == null) {
        break missingId;
      }

      id = R.id.messages_recycler_view;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a wrong root type is reported only once all six
      // views have been found.
      return new LayoutFullScreenDialogBinding((RelativeLayout) rootView, appBar, company, global,
          messagesRecyclerView, tablayout, toolbar);
    }
    // Turns the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
