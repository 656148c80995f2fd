/*
 * Binds the searchable_dropdown_field layout by inflating it directly into a required parent and
 * then binding that parent, so the parent becomes the binding root. bind finds the edit button,
 * SearchableSpinner, field text and title by ID and throws with the resource name of the first ID
 * that is missing.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.dialog.SearchableSpinner;

public final class SearchableDropdownFieldBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because bind stores whatever view it is given without
   * a cast; after inflate, this is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final SearchableSpinner fieldSpinner;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private SearchableDropdownFieldBinding(@NonNull View rootView, @NonNull ImageButton editButton,
      @NonNull SearchableSpinner fieldSpinner, @NonNull TextView fieldText,
      @NonNull TextView title) {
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
   * This is the only inflate overload, so the layout cannot be inflated without a parent.
   */
  @NonNull
  public static SearchableDropdownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because @NonNull is not enforced at runtime; a null parent
    // fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent because parent is non-null,
    // and its return value is dropped because the binding searches parent instead.
    inflater.inflate(R.layout.searchable_dropdown_field, parent);
    // Binding parent means getRoot returns the caller's container, and lookups search all of
    // parent's children, not only the newly inflated ones.
    return bind(parent);
  }

  @NonNull
  public static SearchableDropdownFieldBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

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

      return new SearchableDropdownFieldBinding(rootView, editButton, fieldSpinner, fieldText,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
