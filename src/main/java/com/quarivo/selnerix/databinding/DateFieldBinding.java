/*
 * Binds a date field layout that is inflated straight into a caller's container, so the container
 * itself becomes the binding's root. inflate attaches the layout to parent and then binds parent,
 * looking up the edit button, field text and title beneath it. A missing view makes bind throw
 * with that view's resource name.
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

public final class DateFieldBinding implements ViewBinding {
  /**
   * The container passed to inflate, or the view passed to bind; it is not the inflated layout's
   * own root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private DateFieldBinding(@NonNull View rootView, @NonNull ImageButton editButton,
      @NonNull TextView fieldText, @NonNull TextView title) {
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
  public static DateFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, since the layout cannot be inflated into a missing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because a non-null root is given, adding the
    // layout's views to it.
    inflater.inflate(R.layout.date_field, parent);
    // Binds parent, not the inflated view, so the lookups search the whole container; another
    // child already there with id title or field_text could be found first.
    return bind(parent);
  }

  @NonNull
  public static DateFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order is edit_button, field_text, title; the first one missing is the one reported.
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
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

      // rootView is kept as a plain View, so no cast can fail here.
      return new DateFieldBinding(rootView, editButton, fieldText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
