/*
 * Gives typed access to the views of the activity_send_feedback layout. The two inflate methods
 * build the view tree and pass its root to bind. bind looks up nine required children by id and,
 * only when all are found, hands them with the root to the private constructor. The object then
 * holds those references for as long as the caller keeps it, and getRoot exposes the root. Callers
 * may also skip inflation and call bind on a tree they already have, provided its root is a
 * RelativeLayout containing every one of the nine ids.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivitySendFeedbackBinding implements ViewBinding {
  /**
   * Kept private, so the root is reached only through getRoot, which returns it typed as the
   * RelativeLayout that bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final Button sendFeedbackButton;

  @NonNull
  public final TextView sendFeedbackMessageTitle;

  @NonNull
  public final EditText sendFeedbackYourMessage;

  @NonNull
  public final EditText sendFeedbackYourSubjectEdittext;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found every argument; each field is final
   * and never reassigned afterwards.
   */
  private ActivitySendFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout linearContainer, @NonNull Button sendFeedbackButton,
      @NonNull TextView sendFeedbackMessageTitle, @NonNull EditText sendFeedbackYourMessage,
      @NonNull EditText sendFeedbackYourSubjectEdittext, @NonNull TextView textView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.linearContainer = linearContainer;
    this.sendFeedbackButton = sendFeedbackButton;
    this.sendFeedbackMessageTitle = sendFeedbackMessageTitle;
    this.sendFeedbackYourMessage = sendFeedbackYourMessage;
    this.sendFeedbackYourSubjectEdittext = sendFeedbackYourSubjectEdittext;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root's layout parameters are not built
    // for any container; the caller must place getRoot() itself, for example as an activity's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent is given only so the root's layout
    // parameters are built for it, and attaching is done by addView below. This way bind always
    // receives the layout's own root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_send_feedback, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id naming the
    // view that was not found. If all nine are present, the return inside the block skips the
    // throw below.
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

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.send_feedback_button;
      Button sendFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackButton == null) {
        break missingId;
      }

      id = R.id.send_feedback_message_title;
      TextView sendFeedbackMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackMessageTitle == null) {
        break missingId;
      }

      id = R.id.send_feedback_your_message;
      EditText sendFeedbackYourMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackYourMessage == null) {
        break missingId;
      }

      id = R.id.send_feedback_your_subject_edittext;
      EditText sendFeedbackYourSubjectEdittext = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackYourSubjectEdittext == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; it runs only after
      // all nine lookups succeed, so a missing view is reported before a wrong root type.
      return new ActivitySendFeedbackBinding((RelativeLayout) rootView, appbar, bottomNavigation,
          linearContainer, sendFeedbackButton, sendFeedbackMessageTitle, sendFeedbackYourMessage,
          sendFeedbackYourSubjectEdittext, textView, toolbar);
    }
    // Turns the numeric id into its full resource name for the message; e.g. a root that lacks
    // only the toolbar passes eight checks, breaks at the last one, and the message ends with the
    // resource name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
