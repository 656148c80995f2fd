/*
 * Gives typed access to the views of the dropdown_field_new_design layout, whose root is a
 * RelativeLayout. The one-argument inflate delegates to the three-argument form with no parent.
 * That form always inflates detached, adds the root to the parent only when asked, and then passes
 * the new root to bind. bind finds five child views by id in a fixed order and throws with the
 * resource name of the first one missing. The entity list field is not looked up: it is the root
 * itself, so entityListField and getRoot() return the same object.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class DropdownFieldNewDesignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView changeIcon;

  @NonNull
  public final ImageButton editButton;

  /**
   * Same object as rootView: bind stores the cast root here instead of searching for a child with
   * this name.
   */
  @NonNull
  public final RelativeLayout entityListField;

  @NonNull
  public final Spinner fieldSpinner;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private DropdownFieldNewDesignBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView changeIcon, @NonNull ImageButton editButton,
      @NonNull RelativeLayout entityListField, @NonNull Spinner fieldSpinner,
      @NonNull TextView fieldText, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeIcon = changeIcon;
    this.editButton = editButton;
    this.entityListField = entityListField;
    this.fieldSpinner = fieldSpinner;
    this.fieldText = fieldText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params for the
    // root, while the flag below decides whether it is actually added.
    View root = inflater.inflate(R.layout.dropdown_field_new_design, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownFieldNewDesignBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.change_icon;
      ImageView changeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeIcon == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // This cast runs after the first two lookups, so a root that is not a RelativeLayout fails
      // here with ClassCastException only if change_icon and edit_button were found. Otherwise the
      // missing-view exception comes first.
      RelativeLayout entityListField = (RelativeLayout) rootView;

      id = R.id.field_spinner;
      Spinner fieldSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fieldSpinner == null) {
        break missingId;
      }

      id = R.id.field_text;
      TextView fieldText = ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DropdownFieldNewDesignBinding((RelativeLayout) rootView, changeIcon, editButton,
          entityListField, fieldSpinner, fieldText, title);
    }
    // id holds the first id whose lookup returned null; its resource name makes the failure point
    // to the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
