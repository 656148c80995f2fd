/*
 * Binds the today_trip_visit_item layout, whose root is a ConstraintLayout holding two image
 * buttons and a text view. The inflate overloads inflate the layout and pass the root to bind,
 * which looks up the delete and edit buttons and the visit name in that order. It also uses the
 * root itself for todayTripVisitItem. If a lookup fails, bind throws a NullPointerException naming
 * the first missing id; otherwise every field is non-null.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Immutable once built; only bind, through the private constructor, creates instances.
 */
public final class TodayTripVisitItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton delete;

    @NonNull
    public final ImageButton edit;

    @NonNull
    public final ConstraintLayout todayTripVisitItem;

    @NonNull
    public final TextView visitName;

    private TodayTripVisitItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton delete, @NonNull ImageButton edit,
            @NonNull ConstraintLayout todayTripVisitItem, @NonNull TextView visitName) {
        this.rootView = rootView;
        this.delete = delete;
        this.edit = edit;
        this.todayTripVisitItem = todayTripVisitItem;
        this.visitName = visitName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodayTripVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodayTripVisitItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag given to the inflater is always false, so the layout root is returned;
        // attaching, if asked for, is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.today_trip_visit_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TodayTripVisitItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.delete;
            // findChildViewById searches below rootView, not rootView itself; a view with this id
            // that is not an ImageButton fails with ClassCastException at this assignment.
            ImageButton delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageButton edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            // The root stands in for this field instead of a lookup, which could not return the
            // root; a non-ConstraintLayout root throws ClassCastException here, before visit_name
            // is checked.
            ConstraintLayout todayTripVisitItem = (ConstraintLayout) rootView;

            id = R.id.visit_name;
            TextView visitName = ViewBindings.findChildViewById(rootView, id);
            if (visitName == null) {
                break missingId;
            }

            // rootView and todayTripVisitItem passed here are the same object.
            return new TodayTripVisitItemBinding((ConstraintLayout) rootView, delete, edit,
                    todayTripVisitItem, visitName);
        }
        // Only reached by a break, with id holding the failed lookup, for example R.id.edit when
        // delete was found but edit was not; getResourceName turns it into a name of the form
        // package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
