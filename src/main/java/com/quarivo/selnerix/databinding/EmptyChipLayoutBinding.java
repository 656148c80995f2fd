/*
 * Wraps the empty_chip_layout layout, whose root is itself a Material Chip with no child views to
 * look up. inflate produces the chip, optionally adds it to the parent, and bind only checks the
 * root for null and casts it.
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

public final class EmptyChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private EmptyChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyChipLayoutBinding bind(@NonNull View rootView) {
    // Explicit check because no child lookup exists here that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails here with ClassCastException.
    return new EmptyChipLayoutBinding((Chip) rootView);
  }
}
