/*
 * Wraps the fingerprint_dialog_container layout, whose root LinearLayout is the only view it
 * exposes. No children are looked up, so bind cannot fail for a missing id. It rejects only a null
 * root or one that is not a LinearLayout.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarivo.selnerix.R;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FingerprintDialogContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private: bind is the only creator, after the null check passes.
   */
  private FingerprintDialogContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, so bind casts the right object.
    // Attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogContainerBinding bind(@NonNull View rootView) {
    // With no child lookups here, this explicit check is what turns a null root into a
    // NullPointerException with the message rootView. A root of the wrong type fails at the cast
    // below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FingerprintDialogContainerBinding((LinearLayout) rootView);
  }
}
