/*
 * Binds the feed_update_count layout, whose root is itself a Button. bind does no child lookups:
 * it casts the root and stores it both as rootView and as the public notifCount field.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarivo.selnerix.R;

public final class FeedUpdateCountBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button notifCount;

  private FeedUpdateCountBinding(@NonNull Button rootView, @NonNull Button notifCount) {
    this.rootView = rootView;
    this.notifCount = notifCount;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedUpdateCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedUpdateCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_update_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedUpdateCountBinding bind(@NonNull View rootView) {
    // The only check bind makes, since no child search runs. A null root throws here, before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // notifCount and rootView are the same Button. A root of any other class fails this cast.
    Button notifCount = (Button) rootView;

    return new FeedUpdateCountBinding((Button) rootView, notifCount);
  }
}
