/*
 * Binds the date field layout in its newer design, inflated directly into a caller's container
 * that then serves as the root. inflate adds the layout's views to parent and binds parent. bind
 * needs an edit button, field text and title beneath that root, and throws on the first one
 * absent. It has the same ids and types as the older date field binding, so the two can be swapped
 * at call sites that only use these fields.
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

public final class DateFieldNewDesignBinding implements ViewBinding {
  /**
   * Holds the container the layout was merged into, not a view created by inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final TextView title;

  private DateFieldNewDesignBinding(@NonNull View rootView, @NonNull ImageButton editButton,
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
  public static DateFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null container is rejected at once, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as root attaches the inflated views to it.
    inflater.inflate(R.layout.date_field_new_design, parent);
    // Binding parent means lookups cover every child in the container, including views that were
    // there before this layout was added.
    return bind(parent);
  }

  @NonNull
  public static DateFieldNewDesignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before every lookup, so breaking out reports the first view in this order that
      // is missing.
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

      // No cast is applied to rootView, so any container type is accepted.
      return new DateFieldNewDesignBinding(rootView, editButton, fieldText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
