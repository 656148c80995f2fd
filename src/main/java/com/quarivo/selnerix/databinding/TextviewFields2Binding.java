/*
 * Binds the textview_fields2 layout, a RelativeLayout root with clear and edit buttons, an
 * editable text field, a note and a title. inflate creates the root detached, optionally adds it
 * to a parent, and passes it to bind. bind collects the five children by id and exposes the root
 * both through getRoot and as entityListField. If a child is missing, bind throws a
 * NullPointerException with that child's resource name.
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

public final class TextviewFields2Binding implements ViewBinding {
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

  private TextviewFields2Binding(@NonNull RelativeLayout rootView,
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
  public static TextviewFields2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the view detached: with no parent there are no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewFields2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so root is the inflated view itself, and parent
    // still shapes its layout params when given.
    View root = inflater.inflate(R.layout.textview_fields2, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewFields2Binding bind(@NonNull View rootView) {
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

      // The field is taken from rootView by casting instead of by id lookup. If the root is not a
      // RelativeLayout, the cast throws ClassCastException once both buttons have been found.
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

      return new TextviewFields2Binding((RelativeLayout) rootView, clearButton, editButton,
          entityListField, fieldText, fieldTextNote, title);
    }
    // id is left at the lookup that broke out. For example, R.id.title is reported when every
    // earlier child was present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
