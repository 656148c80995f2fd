/*
 * Binds the textarea_field_new_design layout to an edit button, an editable text field and a
 * title. inflate adds the layout's content into the caller's parent, and bind treats that parent
 * as the root. All three children must be present. The first missing one, in lookup order, is
 * reported by resource name in the thrown exception.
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

public final class TextareaFieldNewDesignBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final EditText fieldText;

  @NonNull
  public final TextView title;

  private TextareaFieldNewDesignBinding(@NonNull View rootView,
      @NonNull ImageButton editButton, @NonNull EditText fieldText, @NonNull TextView title) {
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
  public static TextareaFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check rejects a null parent at once, because the content has nowhere else to go: the
    // parent becomes both the inflation target and the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the content straight to parent, so bind receives parent, not the inflated
    // layout's own top view.
    inflater.inflate(R.layout.textarea_field_new_design, parent);
    return bind(parent);
  }

  @NonNull
  public static TextareaFieldNewDesignBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup. A break therefore leaves id pointing at the view
    // that failed, for example field_text when the edit button was found and the text field was
    // not.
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

      return new TextareaFieldNewDesignBinding(rootView, editButton, fieldText, title);
    }
    // Reached only through a break. The resource name of the failed id is appended to the message
    // before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
