/*
 * Gives typed access to the views of the dropdown_field layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate adds the layout's views to
 * the parent and then hands that parent to bind, so the binding's root is the parent itself. bind
 * looks up the edit button, spinner, text and title in a fixed order. It builds the binding only
 * if all four are found, and otherwise throws with the resource name of the first one missing.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class DropdownFieldBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view was passed to bind; the bound views sit beneath
   * it rather than it being inflated from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final Spinner fieldSpinner;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private DropdownFieldBinding(@NonNull View rootView, @NonNull ImageButton editButton,
      @NonNull Spinner fieldSpinner, @NonNull TextView fieldText, @NonNull TextView title) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.fieldSpinner = fieldSpinner;
    this.fieldText = fieldText;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is mandatory because the layout's views are attached to it during inflation; a null
   * parent fails at once with a NullPointerException naming the parameter.
   */
  @NonNull
  public static DropdownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no addView is needed and
    // bind can search the parent directly.
    inflater.inflate(R.layout.dropdown_field, parent);
    return bind(parent);
  }

  /**
   * Works on any view holding the four ids among its children; checks run in declaration order, so
   * if both edit_button and title are absent the message names edit_button.
   */
  @NonNull
  public static DropdownFieldBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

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

      return new DropdownFieldBinding(rootView, editButton, fieldSpinner, fieldText, title);
    }
    // Reached only through a break, with id still holding the view id that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
