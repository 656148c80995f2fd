/*
 * Gives typed access to a layout made of a single Chip, which is the root itself, with no child
 * views bound. The inflate overloads build it from its own layout resource and pass it to bind,
 * which checks for null and casts.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarivo.selnerix.R;
import com.google.android.material.chip.Chip;

public final class SmallSingleChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private SmallSingleChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallSingleChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallSingleChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.small_single_chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallSingleChipLayoutBinding bind(@NonNull View rootView) {
    // This check is explicit because, with no lookups, nothing else would dereference rootView
    // before the cast. A null root therefore fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SmallSingleChipLayoutBinding((Chip) rootView);
  }
}
