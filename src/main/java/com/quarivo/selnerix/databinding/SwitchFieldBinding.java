/*
 * Inflates a layout's views directly into a parent supplied by the caller, then treats that parent
 * as the root and finds a switch and a title among its children. There is no overload without a
 * parent and no attach flag, because inflation always adds the views to the given parent.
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

public final class SwitchFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat fieldSwitch;

  @NonNull
  public final TextView title;

  private SwitchFieldBinding(@NonNull View rootView, @NonNull SwitchCompat fieldSwitch,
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
  public static SwitchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the new views become children of parent.
    // parent, not a new root, is what bind receives and what getRoot later returns.
    inflater.inflate(R.layout.switch_field, parent);
    return bind(parent);
  }

  @NonNull
  public static SwitchFieldBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.field_switch;
      SwitchCompat fieldSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      // Lookups search the whole parent. If an earlier child already holds the id title or
      // field_switch, that view is matched instead of the newly added one.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SwitchFieldBinding(rootView, fieldSwitch, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
