/*
 * Binds the trip_create_content layout, a RelativeLayout root holding a bottom navigation bar, a
 * fields section and a scroll view. After either inflate overload inflates the layout, bind looks
 * these up in order. The fields section is found as a plain View and handed to
 * TripCreateFieldsBinding.bind, so this binding holds a nested binding for it instead of a raw
 * view. The root itself, cast, fills tripCreateContent. The first missing view ends bind with a
 * NullPointerException that names it.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class TripCreateContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    /**
     * Holds a nested binding object rather than a View; bind builds it from the view found under
     * fields_layout.
     */
    @NonNull
    public final TripCreateFieldsBinding fieldsLayout;

    @NonNull
    public final RelativeLayout tripCreateContent;

    @NonNull
    public final MyScrollView tripCreateScrollview;

    private TripCreateContentBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull TripCreateFieldsBinding fieldsLayout,
            @NonNull RelativeLayout tripCreateContent,
            @NonNull MyScrollView tripCreateScrollview) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.fieldsLayout = fieldsLayout;
        this.tripCreateContent = tripCreateContent;
        this.tripCreateScrollview = tripCreateScrollview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TripCreateContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripCreateContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root; a requested
        // attach is done afterwards through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.trip_create_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripCreateContentBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.bottom_navigation;
            // findChildViewById searches below rootView, not rootView itself, and returns null
            // when no view has the id.
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.fields_layout;
            // Fetched as a plain View because it is only passed on to the nested binding, not
            // stored directly.
            View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
            if (fieldsLayout == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind never gets null; any
            // exception it throws leaves this bind before the scroll view is looked up.
            TripCreateFieldsBinding binding_fieldsLayout = TripCreateFieldsBinding.bind(fieldsLayout);

            // The root is cast instead of looked up, since the search cannot return rootView
            // itself; a non-RelativeLayout root throws ClassCastException here.
            RelativeLayout tripCreateContent = (RelativeLayout) rootView;

            id = R.id.trip_create_scrollview;
            MyScrollView tripCreateScrollview = ViewBindings.findChildViewById(rootView, id);
            if (tripCreateScrollview == null) {
                break missingId;
            }

            // rootView and tripCreateContent passed here are the same object, and fieldsLayout is
            // stored as the nested binding built above.
            return new TripCreateContentBinding((RelativeLayout) rootView, bottomNavigation,
                    binding_fieldsLayout, tripCreateContent, tripCreateScrollview);
        }
        // Reached only by a break; id still holds the failed lookup, for example
        // R.id.trip_create_scrollview when the first two views were found, and getResourceName
        // turns it into a name of the form package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
