/*
 * Binds the find_places_item layout, a RelativeLayout root holding three TextViews, to final typed
 * fields. The inflate overloads create the row and hand its root to bind. bind resolves the three
 * TextViews in order and throws if any is absent, so a returned binding always holds all of them.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FindPlacesItemBinding implements ViewBinding {
  /**
   * Also what getRoot returns. bind casts the row root to RelativeLayout, so a root of a different
   * type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView findPlacesItemAddress;

  @NonNull
  public final TextView findPlacesItemAddressName;

  @NonNull
  public final TextView findPlacesItemIndex;

  /**
   * Private. Only bind constructs instances, after all three lookups succeed.
   */
  private FindPlacesItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView findPlacesItemAddress, @NonNull TextView findPlacesItemAddressName,
      @NonNull TextView findPlacesItemIndex) {
    this.rootView = rootView;
    this.findPlacesItemAddress = findPlacesItemAddress;
    this.findPlacesItemAddressName = findPlacesItemAddressName;
    this.findPlacesItemIndex = findPlacesItemIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPlacesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPlacesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row's root, not the parent. The parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.find_places_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPlacesItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.find_places_item_address;
      // Each lookup records its id first, so a null result breaks out of the block with that id
      // ready for the error message.
      TextView findPlacesItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesItemAddress == null) {
        break missingId;
      }

      id = R.id.find_places_item_address_name;
      TextView findPlacesItemAddressName = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesItemAddressName == null) {
        break missingId;
      }

      id = R.id.find_places_item_index;
      TextView findPlacesItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesItemIndex == null) {
        break missingId;
      }

      return new FindPlacesItemBinding((RelativeLayout) rootView, findPlacesItemAddress,
          findPlacesItemAddressName, findPlacesItemIndex);
    }
    // Example: a row layout lacking find_places_item_index passes the first two checks and breaks
    // at the third, and the exception text carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
