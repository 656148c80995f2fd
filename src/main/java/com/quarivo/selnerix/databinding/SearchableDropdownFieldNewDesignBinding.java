/*
 * Binds the searchable_dropdown_field_new_design layout, which uses the same edit_button,
 * field_spinner, field_text and title IDs as SearchableDropdownFieldBinding plus a change_icon.
 * inflate builds the tree and passes its root to bind. bind finds each child by ID, casts the root
 * to RelativeLayout, and throws with the first missing ID's resource name. The root is stored both
 * as the private root and as entityListField.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.dialog.SearchableSpinner;

public final class SearchableDropdownFieldNewDesignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView changeIcon;

  @NonNull
  public final ImageButton editButton;

  /**
   * Not looked up by ID: bind uses the root itself, so this is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout entityListField;

  @NonNull
  public final SearchableSpinner fieldSpinner;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private SearchableDropdownFieldNewDesignBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView changeIcon, @NonNull ImageButton editButton,
      @NonNull RelativeLayout entityListField, @NonNull SearchableSpinner fieldSpinner,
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
  public static SearchableDropdownFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchableDropdownFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attachToParent true with a null parent throws
    // NullPointerException at addView below.
    View root = inflater.inflate(R.layout.searchable_dropdown_field_new_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchableDropdownFieldNewDesignBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // change_icon is the first lookup, so its absence is reported before any other missing view.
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

      // The root cast sits between lookups, so a missing change_icon or edit_button is reported
      // before a root that is not a RelativeLayout fails with ClassCastException.
      RelativeLayout entityListField = (RelativeLayout) rootView;

      id = R.id.field_spinner;
      SearchableSpinner fieldSpinner = ViewBindings.findChildViewById(rootView, id);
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

      // rootView is cast a second time here, repeating the cast made for entityListField, so both
      // arguments are the same object.
      return new SearchableDropdownFieldNewDesignBinding((RelativeLayout) rootView, changeIcon,
          editButton, entityListField, fieldSpinner, fieldText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
