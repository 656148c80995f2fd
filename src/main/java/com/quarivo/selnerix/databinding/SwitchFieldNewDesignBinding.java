/*
 * Binds the switch_field_new_design layout to typed fields for its switch and its title. inflate
 * puts the layout's content directly into a parent that the caller supplies. bind then finds both
 * views under that parent, so the parent itself becomes the binding's root. If either view is
 * absent, bind throws an exception that names the first missing one.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class SwitchFieldNewDesignBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat fieldSwitch;

  @NonNull
  public final TextView title;

  private SwitchFieldNewDesignBinding(@NonNull View rootView, @NonNull SwitchCompat fieldSwitch,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.fieldSwitch = fieldSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchFieldNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because no overload takes a null parent: the inflated content
    // is added to parent, and parent then serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent instead of returning a separate
    // view, so bind below searches parent.
    inflater.inflate(R.layout.switch_field_new_design, parent);
    return bind(parent);
  }

  @NonNull
  public static SwitchFieldNewDesignBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first view that came back
    // null. For example, if the switch is found and the title is not, id is R.id.title.
    missingId: {
      id = R.id.field_switch;
      SwitchCompat fieldSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SwitchFieldNewDesignBinding(rootView, fieldSwitch, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
