/*
 * Wraps the activity_end_route_dialog layout as a ViewBinding with a LinearLayout root and nine
 * required children. Among them are three LinearLayout groups, a memo EditText, several TextViews
 * and a delimiter view. inflate builds the view tree and hands its root to bind. bind looks up
 * each child in declaration order, throws a NullPointerException naming the first id not found,
 * and otherwise passes all nine to the private constructor.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivityEndRouteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View delimiter;

  @NonNull
  public final LinearLayout destAddressFields;

  @NonNull
  public final TextView endRouteBtn;

  @NonNull
  public final LinearLayout endRouteDialogCustomFields;

  @NonNull
  public final LinearLayout endRouteDialogHeaderFields;

  /**
   * Declared as TextView, so the layout may use a TextView or any subclass of it under this id.
   */
  @NonNull
  public final TextView endRouteDialogJobCostInput;

  /**
   * Unlike the neighbouring fields this one is typed EditText, so the view with this id must be an
   * EditText or a subclass, or the lookup's cast fails.
   */
  @NonNull
  public final EditText endRouteDialogMemoInput;

  @NonNull
  public final TextView endRouteDialogRefNrInput;

  @NonNull
  public final TextView endRouteDialogTitle;

  /**
   * The constructor is reachable only from bind, which calls it once every child is known to be
   * non-null.
   */
  private ActivityEndRouteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View delimiter, @NonNull LinearLayout destAddressFields,
      @NonNull TextView endRouteBtn, @NonNull LinearLayout endRouteDialogCustomFields,
      @NonNull LinearLayout endRouteDialogHeaderFields,
      @NonNull TextView endRouteDialogJobCostInput, @NonNull EditText endRouteDialogMemoInput,
      @NonNull TextView endRouteDialogRefNrInput, @NonNull TextView endRouteDialogTitle) {
    this.rootView = rootView;
    this.delimiter = delimiter;
    this.destAddressFields = destAddressFields;
    this.endRouteBtn = endRouteBtn;
    this.endRouteDialogCustomFields = endRouteDialogCustomFields;
    this.endRouteDialogHeaderFields = endRouteDialogHeaderFields;
    this.endRouteDialogJobCostInput = endRouteDialogJobCostInput;
    this.endRouteDialogMemoInput = endRouteDialogMemoInput;
    this.endRouteDialogRefNrInput = endRouteDialogRefNrInput;
    this.endRouteDialogTitle = endRouteDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEndRouteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndRouteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the root is bound the same way whether or not it
    // ends up inside parent.
    View root = inflater.inflate(R.layout.activity_end_route_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEndRouteDialogBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    missingId: {
      // The delimiter is stored as a plain View, so its check only needs some view with this id to
      // exist.
      View delimiter = ViewBindings.findChildViewById(rootView, R.id.delimiter);
      if (delimiter == null) {
        id = R.id.delimiter;
        break missingId;
      }

      LinearLayout destAddressFields = ViewBindings.findChildViewById(rootView, R.id.dest_address_fields);
      if (destAddressFields == null) {
        id = R.id.dest_address_fields;
        break missingId;
      }

      TextView endRouteBtn = ViewBindings.findChildViewById(rootView, R.id.end_route_btn);
      if (endRouteBtn == null) {
        id = R.id.end_route_btn;
        break missingId;
      }

      // The custom fields and header fields containers are looked up only as LinearLayouts; the
      // views inside them are not bound here.
      LinearLayout endRouteDialogCustomFields = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_custom_fields);
      if (endRouteDialogCustomFields == null) {
        id = R.id.end_route_dialog_custom_fields;
        break missingId;
      }

      LinearLayout endRouteDialogHeaderFields = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_header_fields);
      if (endRouteDialogHeaderFields == null) {
        id = R.id.end_route_dialog_header_fields;
        break missingId;
      }

      TextView endRouteDialogJobCostInput = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_job_cost_input);
      if (endRouteDialogJobCostInput == null) {
        id = R.id.end_route_dialog_job_cost_input;
        break missingId;
      }

      // The generic lookup casts to EditText when assigned, so a non-EditText view with this id
      // throws ClassCastException instead of a missing-view error.
      EditText endRouteDialogMemoInput = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_memo_input);
      if (endRouteDialogMemoInput == null) {
        id = R.id.end_route_dialog_memo_input;
        break missingId;
      }

      TextView endRouteDialogRefNrInput = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_ref_nr_input);
      if (endRouteDialogRefNrInput == null) {
        id = R.id.end_route_dialog_ref_nr_input;
        break missingId;
      }

      // The title is checked last, so it is named in the message only when all eight earlier
      // children were found.
      TextView endRouteDialogTitle = ViewBindings.findChildViewById(rootView, R.id.end_route_dialog_title);
      if (endRouteDialogTitle == null) {
        id = R.id.end_route_dialog_title;
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all nine
      // lookups have succeeded.
      return new ActivityEndRouteDialogBinding((LinearLayout) rootView, delimiter,
          destAddressFields, endRouteBtn, endRouteDialogCustomFields, endRouteDialogHeaderFields,
          endRouteDialogJobCostInput, endRouteDialogMemoInput, endRouteDialogRefNrInput,
          endRouteDialogTitle);
    }
    // Resolves the failing id to its resource name for the message; getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
