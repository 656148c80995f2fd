/*
 * Binds the fingerprint_dialog_backup layout to final typed fields. The layout holds a password
 * EditText, a CheckBox, two TextViews and a FrameLayout under a RelativeLayout root. inflate
 * creates the hierarchy and delegates to bind. bind treats the root as backupContainer and looks
 * up the five children in declaration order, stopping at the first one that is absent. A binding
 * therefore exists only when every child was found, and it keeps no state beyond these view
 * references.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FingerprintDialogBackupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout backupContainer;

  @NonNull
  public final FrameLayout description;

  /**
   * TextView - элемент для отображения текста с управляемым стилем.
   */
  @NonNull
  public final TextView newFingerprintEnrolledDescription;

  /**
   * The binding holds only the view reference, so the entered text must be read from this EditText
   * each time it is needed.
   */
  @NonNull
  public final EditText password;

  /**
   * TextView - элемент для отображения текста с управляемым стилем.
   */
  @NonNull
  public final TextView passwordDescription;

  @NonNull
  public final CheckBox useFingerprintInFutureCheck;

  /**
   * Private: instances come only from bind, after every lookup has returned non-null.
   */
  private FingerprintDialogBackupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backupContainer, @NonNull FrameLayout description,
      @NonNull TextView newFingerprintEnrolledDescription, @NonNull EditText password,
      @NonNull TextView passwordDescription, @NonNull CheckBox useFingerprintInFutureCheck) {
    this.rootView = rootView;
    this.backupContainer = backupContainer;
    this.description = description;
    this.newFingerprintEnrolledDescription = newFingerprintEnrolledDescription;
    this.password = password;
    this.passwordDescription = passwordDescription;
    this.useFingerprintInFutureCheck = useFingerprintInFutureCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not attached anywhere, so the caller places getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the LayoutParams while the
    // returned view stays the layout root. If the parent were returned, the cast in bind would act
    // on the parent instead.
    View root = inflater.inflate(R.layout.fingerprint_dialog_backup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogBackupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // No lookup for the root. The cast fails with ClassCastException if the layout root is
      // another view type.
      RelativeLayout backupContainer = (RelativeLayout) rootView;

      id = R.id.description;
      // findChildViewById returns null for an id no descendant carries, and that null triggers the
      // break.
      FrameLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.new_fingerprint_enrolled_description;
      TextView newFingerprintEnrolledDescription = ViewBindings.findChildViewById(rootView, id);
      if (newFingerprintEnrolledDescription == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_description;
      TextView passwordDescription = ViewBindings.findChildViewById(rootView, id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = R.id.use_fingerprint_in_future_check;
      CheckBox useFingerprintInFutureCheck = ViewBindings.findChildViewById(rootView, id);
      if (useFingerprintInFutureCheck == null) {
        break missingId;
      }

      // Only reachable with all five lookups non-null.
      return new FingerprintDialogBackupBinding((RelativeLayout) rootView, backupContainer,
          description, newFingerprintEnrolledDescription, password, passwordDescription,
          useFingerprintInFutureCheck);
    }
    // Example: if password is absent, description and new_fingerprint_enrolled_description are
    // found first. The password check then breaks with id equal to R.id.password, and
    // password_description and the check box are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
