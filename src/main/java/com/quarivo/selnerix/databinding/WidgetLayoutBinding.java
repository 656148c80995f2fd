/*
 * Binds the widget layout, a LinearLayout root holding a RelativeLayout header, a location
 * TextView and a get-location Button, to typed fields. inflate produces the root and bind resolves
 * the three children by id. It either returns a binding with every field set or throws
 * NullPointerException naming the first id it could not find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button widgetGetLocationButton;

  @NonNull
  public final RelativeLayout widgetHeader;

  @NonNull
  public final TextView widgetLocationTextview;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button widgetGetLocationButton, @NonNull RelativeLayout widgetHeader,
      @NonNull TextView widgetLocationTextview) {
    this.rootView = rootView;
    this.widgetGetLocationButton = widgetGetLocationButton;
    this.widgetHeader = widgetHeader;
    this.widgetLocationTextview = widgetLocationTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the layout's own LinearLayout; adding to
    // parent happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is button, header, text view; id is updated before each, so a break carries the
    // id of the view that was null.
    missingId: {
      id = R.id.widget_get_location_button;
      Button widgetGetLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetGetLocationButton == null) {
        break missingId;
      }

      id = R.id.widget_header;
      RelativeLayout widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      id = R.id.widget_location_textview;
      TextView widgetLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (widgetLocationTextview == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root is not exposed as a field of its own, only
      // through getRoot(); a non-LinearLayout root throws ClassCastException.
      return new WidgetLayoutBinding((LinearLayout) rootView, widgetGetLocationButton,
          widgetHeader, widgetLocationTextview);
    }
    // Example: with the button present but widget_header absent, the loop of checks stops at the
    // second step and the message ends in id/widget_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
