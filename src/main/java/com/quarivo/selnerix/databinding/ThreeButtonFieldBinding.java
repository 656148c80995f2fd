/*
 * Binds the three_button_field layout, a LinearLayout root holding four image buttons and one text
 * button. inflate builds the root detached, adds it to a parent when requested, and gives it to
 * bind. bind looks up all five buttons in a fixed order. Only after every lookup succeeds does it
 * cast the root to LinearLayout and build the binding. The first missing button is reported by
 * resource name.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ThreeButtonFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton threeBtnFindPlaces;

  @NonNull
  public final AppCompatImageButton threeBtnHome;

  @NonNull
  public final AppCompatImageButton threeBtnOffice;

  @NonNull
  public final AppCompatButton threeBtnReselectAddress;

  @NonNull
  public final AppCompatImageButton threeBtnSearch;

  private ThreeButtonFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton threeBtnFindPlaces,
      @NonNull AppCompatImageButton threeBtnHome, @NonNull AppCompatImageButton threeBtnOffice,
      @NonNull AppCompatButton threeBtnReselectAddress,
      @NonNull AppCompatImageButton threeBtnSearch) {
    this.rootView = rootView;
    this.threeBtnFindPlaces = threeBtnFindPlaces;
    this.threeBtnHome = threeBtnHome;
    this.threeBtnOffice = threeBtnOffice;
    this.threeBtnReselectAddress = threeBtnReselectAddress;
    this.threeBtnSearch = threeBtnSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent: it receives no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeButtonFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the result as the inflated LinearLayout, not parent. bind needs
    // that, because it casts its argument to LinearLayout.
    View root = inflater.inflate(R.layout.three_button_field, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.three_btn_find_places;
      // findChildViewById is generic, so the result is cast to the declared button type on
      // assignment. A view of another type under this id throws ClassCastException rather than
      // returning null.
      AppCompatImageButton threeBtnFindPlaces = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnFindPlaces == null) {
        break missingId;
      }

      id = R.id.three_btn_home;
      AppCompatImageButton threeBtnHome = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnHome == null) {
        break missingId;
      }

      id = R.id.three_btn_office;
      AppCompatImageButton threeBtnOffice = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnOffice == null) {
        break missingId;
      }

      id = R.id.three_btn_reselect_address;
      // Unlike the other four buttons, the reselect control is an AppCompatButton, not an
      // AppCompatImageButton. A layout change between the two types surfaces as a
      // ClassCastException at this line.
      AppCompatButton threeBtnReselectAddress = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnReselectAddress == null) {
        break missingId;
      }

      id = R.id.three_btn_search;
      AppCompatImageButton threeBtnSearch = ViewBindings.findChildViewById(rootView, id);
      if (threeBtnSearch == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups. A missing button is therefore reported
      // before a root-type mismatch can surface.
      return new ThreeButtonFieldBinding((LinearLayout) rootView, threeBtnFindPlaces, threeBtnHome,
          threeBtnOffice, threeBtnReselectAddress, threeBtnSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
