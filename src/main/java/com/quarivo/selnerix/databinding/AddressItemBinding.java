/*
 * Binds the address_item layout: a RelativeLayout root with four address text views, a details
 * container and an edit image. The inflate overloads build the view tree. bind looks up each of
 * the six children in declaration order and either returns a binding holding all of them or throws
 * naming the first absent ID. The single-argument inflate gives a detached root, while the
 * three-argument form can place the root in a supplied parent.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * A view binding for the layout resource R.layout.address_item
 */
public final class AddressItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressClientnoTxt;

  @NonNull
  public final TextView addressDescriptionTxt;

  @NonNull
  public final TextView addressLocationTxt;

  @NonNull
  public final TextView addressNameTxt;

  /**
   * Typed RelativeLayout; the view under adress_details_container must be a RelativeLayout or
   * subclass, or the assignment in bind throws ClassCastException. The field name follows that ID
   * as spelled.
   */
  @NonNull
  public final RelativeLayout adressDetailsContainer;

  @NonNull
  public final ImageView editAddresImg;

  /**
   * Private, so every instance comes from bind with all six child views and the root already
   * resolved and non-null.
   */
  private AddressItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressClientnoTxt, @NonNull TextView addressDescriptionTxt,
      @NonNull TextView addressLocationTxt, @NonNull TextView addressNameTxt,
      @NonNull RelativeLayout adressDetailsContainer, @NonNull ImageView editAddresImg) {
    this.rootView = rootView;
    this.addressClientnoTxt = addressClientnoTxt;
    this.addressDescriptionTxt = addressDescriptionTxt;
    this.addressLocationTxt = addressLocationTxt;
    this.addressNameTxt = addressNameTxt;
    this.adressDetailsContainer = adressDetailsContainer;
    this.editAddresImg = editAddresImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, inflation uses it only to generate layout parameters; the view is
    // attached later by the explicit addView, and only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.address_clientno_txt;
      TextView addressClientnoTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressClientnoTxt == null) {
        break missingId;
      }

      id = R.id.address_description_txt;
      TextView addressDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.address_location_txt;
      TextView addressLocationTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressLocationTxt == null) {
        break missingId;
      }

      id = R.id.address_name_txt;
      TextView addressNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressNameTxt == null) {
        break missingId;
      }

      // Checked fifth: if this container and edit_addres_img were both missing, the exception
      // would name adress_details_container, since the first failed lookup ends the block.
      id = R.id.adress_details_container;
      RelativeLayout adressDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adressDetailsContainer == null) {
        break missingId;
      }

      id = R.id.edit_addres_img;
      ImageView editAddresImg = ViewBindings.findChildViewById(rootView, id);
      if (editAddresImg == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; casting the root requires the layout root to
      // be a RelativeLayout, else ClassCastException.
      return new AddressItemBinding((RelativeLayout) rootView, addressClientnoTxt,
          addressDescriptionTxt, addressLocationTxt, addressNameTxt, adressDetailsContainer,
          editAddresImg);
    }
    // Resolves the integer ID left by the break into a name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
