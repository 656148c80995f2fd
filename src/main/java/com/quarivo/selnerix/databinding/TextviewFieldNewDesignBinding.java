/*
 * Binds the textview_field_new_design layout: a RelativeLayout root holding clear and edit
 * buttons, an editable text field, a note, a plain text view and a title. inflate builds the root,
 * adds it to a parent only when asked, and hands it to bind. bind checks six child ids in a fixed
 * order and aliases the root as entityListField. It throws with the resource name of the first
 * child it cannot find.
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

public final class TextviewFieldNewDesignBinding implements ViewBinding {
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
  public final TextView simpleText;

  @NonNull
  public final TextView title;

  private TextviewFieldNewDesignBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton clearButton, @NonNull ImageButton editButton,
      @NonNull RelativeLayout entityListField, @NonNull EditText fieldText,
      @NonNull TextView fieldTextNote, @NonNull TextView simpleText, @NonNull TextView title) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editButton = editButton;
    this.entityListField = entityListField;
    this.fieldText = fieldText;
    this.fieldTextNote = fieldTextNote;
    this.simpleText = simpleText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent gives the new view no layout params from a container, and the false flag
    // leaves it unattached. The caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the result is always the new view, never parent.
    // Adding it by hand below keeps that root for bind.
    View root = inflater.inflate(R.layout.textview_field_new_design, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewFieldNewDesignBinding bind(@NonNull View rootView) {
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

      // The same object as the root, cast to RelativeLayout. A differently typed root throws
      // ClassCastException at this point, after the two button lookups.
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

      // simple_text is looked up after field_text_note and before title, so a missing simple_text
      // is reported ahead of a missing title.
      id = R.id.simple_text;
      TextView simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for the private field. Because entityListField was made from the
      // same root, the two fields refer to one view.
      return new TextviewFieldNewDesignBinding((RelativeLayout) rootView, clearButton, editButton,
          entityListField, fieldText, fieldTextNote, simpleText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
