/*
 * Binds the file_field layout, a RelativeLayout holding a title, a clear button, and upload and
 * view buttons. inflate builds the tree and passes the root to bind. bind resolves clear_button,
 * title, upload_file_btn and view_file_btn in that order, while the root itself becomes
 * entityListField. A binding is returned only when all four lookups find a view. Otherwise the
 * first missing ID is named in a NullPointerException.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class FileFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  /**
   * Same object as the root. Outside code reaches it publicly through this field, and reaches
   * rootView through getRoot.
   */
  @NonNull
  public final RelativeLayout entityListField;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatButton uploadFileBtn;

  @NonNull
  public final AppCompatButton viewFileBtn;

  private FileFieldBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton clearButton,
      @NonNull RelativeLayout entityListField, @NonNull TextView title,
      @NonNull AppCompatButton uploadFileBtn, @NonNull AppCompatButton viewFileBtn) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.entityListField = entityListField;
    this.title = title;
    this.uploadFileBtn = uploadFileBtn;
    this.viewFileBtn = viewFileBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.file_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFieldBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the missing view. The cast needs
      // the root to be a RelativeLayout.
      RelativeLayout entityListField = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_file_btn;
      // Declared as AppCompatButton, so the view under this ID must be that class or a subclass
      // for the assignment to succeed.
      AppCompatButton uploadFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadFileBtn == null) {
        break missingId;
      }

      id = R.id.view_file_btn;
      AppCompatButton viewFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewFileBtn == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root appears twice, as rootView and as
      // entityListField.
      return new FileFieldBinding((RelativeLayout) rootView, clearButton, entityListField, title,
          uploadFileBtn, viewFileBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
