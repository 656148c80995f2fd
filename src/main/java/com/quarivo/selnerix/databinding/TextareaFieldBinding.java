/*
 * Binds the textarea_field layout to typed fields for an edit button, an editable text field and a
 * title. inflate attaches the layout's content to a non-null parent and passes that parent to
 * bind. bind finds the three children beneath it and keeps the parent as the root. A missing child
 * stops bind with a NullPointerException that carries the child's resource name.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TextareaFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final EditText fieldText;

  @NonNull
  public final TextView title;

  private TextareaFieldBinding(@NonNull View rootView, @NonNull ImageButton editButton,
      @NonNull EditText fieldText, @NonNull TextView title) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.fieldText = fieldText;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextareaFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the content is merged into it and it is returned as the root;
    // a null parent would leave nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With no attachToRoot argument, inflate adds the content to parent, so there is no freshly
    // inflated root to keep.
    inflater.inflate(R.layout.textarea_field, parent);
    return bind(parent);
  }

  @NonNull
  public static TextareaFieldBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: edit button, then text field, then title. The first null
    // ends the block with id still naming that view.
    missingId: {
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.field_text;
      EditText fieldText = ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TextareaFieldBinding(rootView, editButton, fieldText, title);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the exception
    // message shows a readable view name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
