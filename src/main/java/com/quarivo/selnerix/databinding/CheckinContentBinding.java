/*
 * Binds the check-in screen layout: a RelativeLayout root that holds a bottom navigation view and
 * an included fields layout. bind finds the bottom navigation first, then the fields view. It then
 * binds that view again through CheckinFieldsBinding, so callers reach the nested controls as
 * binding.fieldsLayout. Failures in either this class or the nested bind surface as exceptions
 * thrown from bind.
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

public final class CheckinContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final RelativeLayout checkinContent;

    /**
     * A nested binding rather than a view; its own bind has already checked the ids inside the
     * included layout.
     */
    @NonNull
    public final CheckinFieldsBinding fieldsLayout;

    private CheckinContentBinding(@NonNull RelativeLayout rootView,
                                  @NonNull BottomNavigationView bottomNavigation,
                                  @NonNull RelativeLayout checkinContent,
                                  @NonNull CheckinFieldsBinding fieldsLayout) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.checkinContent = checkinContent;
        this.fieldsLayout = fieldsLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckinContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckinContentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params only; when attachToParent is true, parent must
        // be non-null for the addView call below.
        View root = inflater.inflate(R.layout.checkin_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckinContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            // The root doubles as checkinContent; it is cast here after only the bottom navigation
            // check, so a root that is not a RelativeLayout throws ClassCastException before
            // fields_layout is looked up.
            RelativeLayout checkinContent = (RelativeLayout) rootView;

            id = R.id.fields_layout;
            // Found as a plain View because only CheckinFieldsBinding.bind needs its concrete
            // type.
            View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
            if (fieldsLayout == null) {
                break missingId;
            }
            // Can throw on its own if the nested layout lacks one of its ids, and that exception
            // propagates unchanged out of this bind.
            CheckinFieldsBinding binding_fieldsLayout = CheckinFieldsBinding.bind(fieldsLayout);

            // rootView appears twice, as the private root and as checkinContent.
            return new CheckinContentBinding((RelativeLayout) rootView, bottomNavigation, checkinContent,
                    binding_fieldsLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
