/*
 * Wraps the quick_checkin_item layout so callers reach its date, from and mileage TextViews and
 * its RoundTimelineView through fields instead of repeated id lookups. Both inflate overloads
 * inflate the layout and hand the root to bind. bind resolves each child id in turn and builds the
 * holder only when all four are found; otherwise it throws an exception naming the first id it
 * could not find.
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

import com.alorma.timeline.RoundTimelineView;
import com.quarivo.selnerix.R;

public final class QuickCheckinItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final RoundTimelineView timeline;

  private QuickCheckinItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView from, @NonNull TextView mileage, @NonNull RoundTimelineView timeline) {
    this.rootView = rootView;
    this.date = date;
    this.from = from;
    this.mileage = mileage;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickCheckinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // own layout_ attributes are dropped until the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickCheckinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so the inflater can still build the root's layout
    // params from it. The view is then added by hand only when asked, which means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quick_checkin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickCheckinItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's resource, which
    // skips the constructor. Checks run in field order, so if both from and timeline are absent,
    // the error names from.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.timeline;
      RoundTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type raises
      // ClassCastException here instead of the missing-id error.
      return new QuickCheckinItemBinding((RelativeLayout) rootView, date, from, mileage, timeline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
