/*
 * Wraps the inflated trip_item layout and holds direct references to its nine child views, so
 * callers don't have to repeat findViewById lookups. Both inflate methods build the view tree and
 * pass its root to bind. bind looks up each child by id and throws a NullPointerException naming
 * the first one that is absent; otherwise it builds the binding through the private constructor.
 * The root must be a LinearLayout, and every public field is non-null once an instance exists.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TripItemBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and reachable only through getRoot, which ViewBinding
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatTextView from;

  @NonNull
  public final ImageView icAlert;

  @NonNull
  public final LinearLayout mileLayout;

  @NonNull
  public final AppCompatTextView miles;

  @NonNull
  public final AppCompatTextView overrideMiles;

  @NonNull
  public final AppCompatEditText repostResponseList;

  @NonNull
  public final TextView to;

  @NonNull
  public final View verticalDivider;

  /**
   * Private so that instances come only from bind, which has already found every view; nothing is
   * checked again here.
   */
  private TripItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull AppCompatTextView from, @NonNull ImageView icAlert,
      @NonNull LinearLayout mileLayout, @NonNull AppCompatTextView miles,
      @NonNull AppCompatTextView overrideMiles, @NonNull AppCompatEditText repostResponseList,
      @NonNull TextView to, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.date = date;
    this.from = from;
    this.icAlert = icAlert;
    this.mileLayout = mileLayout;
    this.miles = miles;
    this.overrideMiles = overrideMiles;
    this.repostResponseList = repostResponseList;
    this.to = to;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes get no container to produce LayoutParams
    // from, and nothing is attached; the caller adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent.
    // The parent, when given, only supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.trip_item, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this fixed order and only the first missing one is reported. For
      // example, if date exists but from doesn't, id holds R.id.from when the block breaks.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.from;
      AppCompatTextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.ic_alert;
      ImageView icAlert = ViewBindings.findChildViewById(rootView, id);
      if (icAlert == null) {
        break missingId;
      }

      id = R.id.mile_layout;
      LinearLayout mileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileLayout == null) {
        break missingId;
      }

      id = R.id.miles;
      AppCompatTextView miles = ViewBindings.findChildViewById(rootView, id);
      if (miles == null) {
        break missingId;
      }

      id = R.id.override_miles;
      AppCompatTextView overrideMiles = ViewBindings.findChildViewById(rootView, id);
      if (overrideMiles == null) {
        break missingId;
      }

      id = R.id.repostResponseList;
      AppCompatEditText repostResponseList = ViewBindings.findChildViewById(rootView, id);
      if (repostResponseList == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root throws
      // ClassCastException here, after all the lookups have succeeded.
      return new TripItemBinding((LinearLayout) rootView, date, from, icAlert, mileLayout, miles,
          overrideMiles, repostResponseList, to, verticalDivider);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so the message
    // names the view, such as one ending in id/from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
