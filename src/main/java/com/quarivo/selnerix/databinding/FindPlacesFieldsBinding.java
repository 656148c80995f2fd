/*
 * Wraps the find_places_fields layout so callers get typed references to its map view, result
 * list, search fields, satellite switch and two buttons without looking them up by id. Both
 * inflate overloads end in bind, and a caller that already has an inflated root can call bind
 * directly. bind resolves each child once, in a fixed order, and builds the holder only after all
 * of them are found. If any child is absent it throws instead of returning a partly filled object,
 * so every final field of a returned binding refers to a real view.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FindPlacesFieldsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as fieldsLayout, because bind casts the one root view
   * for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fieldsLayout;

  @NonNull
  public final Button findPlacesLoadMore;

  @NonNull
  public final MapWebView findPlacesMapquest;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwitchFieldView sateliteSwitch;

  @NonNull
  public final EditTextFieldView searchAreaField;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final EditTextFieldView searchFor;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private FindPlacesFieldsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fieldsLayout, @NonNull Button findPlacesLoadMore,
      @NonNull MapWebView findPlacesMapquest, @NonNull RecyclerView list,
      @NonNull SwitchFieldView sateliteSwitch, @NonNull EditTextFieldView searchAreaField,
      @NonNull Button searchButton, @NonNull EditTextFieldView searchFor) {
    this.rootView = rootView;
    this.fieldsLayout = fieldsLayout;
    this.findPlacesLoadMore = findPlacesLoadMore;
    this.findPlacesMapquest = findPlacesMapquest;
    this.list = list;
    this.sateliteSwitch = sateliteSwitch;
    this.searchAreaField = searchAreaField;
    this.searchButton = searchButton;
    this.searchFor = searchFor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPlacesFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPlacesFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. attachToRoot
    // stays false so the inflater returns this layout's own root; with true it would return the
    // parent, and the cast and lookups in bind would act on the wrong view.
    View root = inflater.inflate(R.layout.find_places_fields, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPlacesFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root itself serves as fieldsLayout, so no lookup is needed. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout fieldsLayout = (RelativeLayout) rootView;

      id = R.id.find_places_load_more;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries the id. id is set before each lookup so the code after the block can name the one
      // that failed.
      Button findPlacesLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesLoadMore == null) {
        break missingId;
      }

      id = R.id.find_places_mapquest;
      MapWebView findPlacesMapquest = ViewBindings.findChildViewById(rootView, id);
      if (findPlacesMapquest == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.satelite_switch;
      SwitchFieldView sateliteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sateliteSwitch == null) {
        break missingId;
      }

      id = R.id.search_area_field;
      EditTextFieldView searchAreaField = ViewBindings.findChildViewById(rootView, id);
      if (searchAreaField == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_for;
      EditTextFieldView searchFor = ViewBindings.findChildViewById(rootView, id);
      if (searchFor == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new FindPlacesFieldsBinding((RelativeLayout) rootView, fieldsLayout, findPlacesLoadMore,
          findPlacesMapquest, list, sateliteSwitch, searchAreaField, searchButton, searchFor);
    }
    // getResourceName turns the integer id into its qualified resource name for the message.
    // Example: if both list and search_for are absent, the break at the list check fires first and
    // id still equals R.id.list, so only that view is named and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
