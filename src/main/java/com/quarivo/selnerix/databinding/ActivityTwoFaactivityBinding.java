/*
 * Holds typed references to the views of the activity_two_faactivity layout, so callers reach the
 * close button, three text views and the send button without repeated lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves each required ID in a
 * fixed order and either builds the binding or throws, naming the first ID it could not find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

/**
 * A view binding for the layout resource R.layout.activity_two_faactivity
 */
public final class ActivityTwoFaactivityBinding implements ViewBinding {
  /**
   * Typed as MyScrollView because bind casts the root to that class; a layout whose root is
   * another view type fails there with ClassCastException.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final TextView codeExpireLabel;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView partialPhoneNumber;

  @NonNull
  public final Button sendCode;

  private ActivityTwoFaactivityBinding(@NonNull MyScrollView rootView,
      @NonNull AppCompatImageButton close, @NonNull TextView codeExpireLabel,
      @NonNull TextView email, @NonNull TextView partialPhoneNumber, @NonNull Button sendCode) {
    this.rootView = rootView;
    this.close = close;
    this.codeExpireLabel = codeExpireLabel;
    this.email = email;
    this.partialPhoneNumber = partialPhoneNumber;
    this.sendCode = sendCode;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFaactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFaactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent supply layout parameters while
    // leaving attachment to the check below. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_two_faactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFaactivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.code_expire_label;
      TextView codeExpireLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeExpireLabel == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.partial_phone_number;
      TextView partialPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (partialPhoneNumber == null) {
        break missingId;
      }

      id = R.id.send_code;
      Button sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      return new ActivityTwoFaactivityBinding((MyScrollView) rootView, close, codeExpireLabel,
          email, partialPhoneNumber, sendCode);
    }
    // getResourceName turns the failing integer ID into a readable name of the form
    // package:id/email, so the message points at the layout entry; an ID the resources do not know
    // would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
