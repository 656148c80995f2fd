/*
 * Binds the textview_field layout, whose root is a RelativeLayout, to clear and edit buttons, an
 * editable text field, a note and a title. The one-argument inflate builds a detached view. The
 * three-argument form can also add that view to a parent. Either way, bind receives the inflated
 * root itself. entityListField and getRoot return the same RelativeLayout. bind also works on a
 * view that was inflated elsewhere, provided its root is a RelativeLayout and every child id is
 * present.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TextviewFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final RelativeLayout entityListField;

  @NonNull
  public final EditText fieldText;

  @NonNull
  public final TextView fieldTextNote;

  @NonNull
  public final TextView title;

  private TextviewFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton clearButton, @NonNull ImageButton editButton,
      @NonNull RelativeLayout entityListField, @NonNull EditText fieldText,
      @NonNull TextView fieldTextNote, @NonNull TextView title) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editButton = editButton;
    this.entityListField = entityListField;
    this.fieldText = fieldText;
    this.fieldTextNote = fieldTextNote;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: there is no parent to supply layout params, and the view is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The returned value is then the
    // new root rather than parent, and that is what bind expects.
    View root = inflater.inflate(R.layout.textview_field, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // entityListField is not looked up: it is the root view cast to RelativeLayout. A root of
      // any other type throws ClassCastException here, but only after both button lookups have
      // passed.
      RelativeLayout entityListField = (RelativeLayout) rootView;

      id = R.id.field_text;
      EditText fieldText = ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      id = R.id.field_text_note;
      TextView fieldTextNote = ViewBindings.findChildViewById(rootView, id);
      if (fieldTextNote == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TextviewFieldBinding((RelativeLayout) rootView, clearButton, editButton,
          entityListField, fieldText, fieldTextNote, title);
    }
    // id still holds the first lookup that failed, for example R.id.field_text_note if the buttons
    // and the text field were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
