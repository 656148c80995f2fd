/*
 * Binds a dropdown field layout that is inflated directly into a caller's container, which becomes
 * the binding's root. inflate adds the layout's views to parent and binds parent. bind looks up
 * six required children in order: a change icon, a change starting address button, an edit button,
 * a spinner, field text and a title. It throws at the first one not found.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class DropdownField2Binding implements ViewBinding {
  /**
   * The container the layout was inflated into, returned by getRoot(); no new root view is
   * created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView changeIcon;

  /**
   * Declared as a LinearLayout, so the view with this id must be a LinearLayout, not a Button.
   */
  @NonNull
  public final LinearLayout changeStartingAddressBtn;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final Spinner fieldSpinner;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private DropdownField2Binding(@NonNull View rootView, @NonNull ImageView changeIcon,
      @NonNull LinearLayout changeStartingAddressBtn, @NonNull ImageButton editButton,
      @NonNull Spinner fieldSpinner, @NonNull TextView fieldText, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeIcon = changeIcon;
    this.changeStartingAddressBtn = changeStartingAddressBtn;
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

  @NonNull
  public static DropdownField2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null container explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent since a root is supplied.
    inflater.inflate(R.layout.dropdown_field2, parent);
    // Binds parent, so each lookup searches all of the container's children.
    return bind(parent);
  }

  @NonNull
  public static DropdownField2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id carries each lookup's id so that a break reports exactly which of the six views is
      // missing, checked in field order.
      id = R.id.change_icon;
      ImageView changeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeIcon == null) {
        break missingId;
      }

      id = R.id.change_starting_address_btn;
      LinearLayout changeStartingAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeStartingAddressBtn == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.field_spinner;
      // A view with id field_spinner that is not a Spinner fails the assignment with
      // ClassCastException rather than the missing-view message.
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

      // rootView is stored as a plain View, so no root cast is made and any container type works.
      return new DropdownField2Binding(rootView, changeIcon, changeStartingAddressBtn, editButton,
          fieldSpinner, fieldText, title);
    }
    // Builds the message from the missing id's resource name, for example
    // com.quarivo.selnerix:id/field_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
