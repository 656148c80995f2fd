/*
 * Wraps a layout whose root view is itself a Chip, giving typed access to that single view.
 * inflate builds it from the layout resource and optionally adds it to a parent, then bind checks
 * for null and casts.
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

public final class SingleChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private SingleChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below instead, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.single_chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleChipLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups happen. Apart from null, the only failure is a ClassCastException when the
    // root is not a Chip.
    return new SingleChipLayoutBinding((Chip) rootView);
  }
}
