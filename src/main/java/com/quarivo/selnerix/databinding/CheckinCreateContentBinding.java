/*
 * Binds the create check-in screen, whose RelativeLayout root needs only one child, the bottom
 * navigation view. With a single lookup, bind checks that child directly and throws at once if it
 * is absent, so no labeled block is needed.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class CheckinCreateContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    private CheckinCreateContentBinding(@NonNull RelativeLayout rootView,
                                        @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckinCreateContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckinCreateContentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params without attaching; parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.checkin_create_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckinCreateContentBinding bind(@NonNull View rootView) {
        // The only id this binding requires; if bottom_navigation is missing, the exception
        // reports it by its resource name.
        int id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigation == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast after the lookup, so a root of another class throws ClassCastException
        // only when the navigation view was found.
        return new CheckinCreateContentBinding((RelativeLayout) rootView, bottomNavigation);
    }
}
