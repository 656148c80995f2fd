/*
 * Binds the check-in creation form: a LinearLayout root with cancel, continue and finish-later
 * buttons, start, end and user-settings field groups, two titles and a button container. Callers
 * either inflate it from checkin_create_fields or bind a view they already have. bind looks up the
 * children in a fixed order, stops at the first absent id and throws an exception that names it.
 * The root itself is exposed as fieldsLayout, so there is no separate lookup under that name.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class CheckinCreateFieldsBinding implements ViewBinding {
    /**
     * The root view; fieldsLayout refers to the very same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button checkinCancel;

    @NonNull
    public final Button checkinContinue;

    @NonNull
    public final Button checkinFinishLater;

    @NonNull
    public final LinearLayout endAddressFields;

    /**
     * Filled from the root, not from a child id, so it is always the same view as getRoot().
     */
    @NonNull
    public final LinearLayout fieldsLayout;

    @NonNull
    public final LinearLayout startAddressFields;

    @NonNull
    public final TextView titleCheckInLocation;

    @NonNull
    public final TextView titleWhereDidThisTripBegin;

    @NonNull
    public final LinearLayout tripCreateButtonsContainer;

    @NonNull
    public final LinearLayout userSettingsFields;

    /**
     * Private; bind is the only caller, and it passes rootView twice, once for each root field.
     */
    private CheckinCreateFieldsBinding(@NonNull LinearLayout rootView, @NonNull Button checkinCancel,
                                       @NonNull Button checkinContinue, @NonNull Button checkinFinishLater,
                                       @NonNull LinearLayout endAddressFields, @NonNull LinearLayout fieldsLayout,
                                       @NonNull LinearLayout startAddressFields,
                                       @NonNull TextView titleCheckInLocation,
                                       @NonNull TextView titleWhereDidThisTripBegin,
                                       @NonNull LinearLayout tripCreateButtonsContainer,
                                       @NonNull LinearLayout userSettingsFields) {
        this.rootView = rootView;
        this.checkinCancel = checkinCancel;
        this.checkinContinue = checkinContinue;
        this.checkinFinishLater = checkinFinishLater;
        this.endAddressFields = endAddressFields;
        this.fieldsLayout = fieldsLayout;
        this.startAddressFields = startAddressFields;
        this.titleCheckInLocation = titleCheckInLocation;
        this.titleWhereDidThisTripBegin = titleWhereDidThisTripBegin;
        this.tripCreateButtonsContainer = tripCreateButtonsContainer;
        this.userSettingsFields = userSettingsFields;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckinCreateFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Same precondition as the other bindings: parent may be null only when attachToParent is
     * false, because attaching calls addView on it.
     */
    @NonNull
    public static CheckinCreateFieldsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.checkin_create_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a LinearLayout root that contains every id below; which exception occurs depends on
     * where the check fails, as traced at the cast.
     */
    @NonNull
    public static CheckinCreateFieldsBinding bind(@NonNull View rootView) {
        // Holds the id currently being searched for, and is read after the labeled block to build
        // the error.
        int id;
        // A break from any check below leaves this block early and falls through to the throw;
        // success leaves only through the return.
        missingId: {
            id = R.id.checkin_cancel;
            Button checkinCancel = ViewBindings.findChildViewById(rootView, id);
            if (checkinCancel == null) {
                break missingId;
            }

            id = R.id.checkin_continue;
            Button checkinContinue = ViewBindings.findChildViewById(rootView, id);
            if (checkinContinue == null) {
                break missingId;
            }

            id = R.id.checkin_finish_later;
            Button checkinFinishLater = ViewBindings.findChildViewById(rootView, id);
            if (checkinFinishLater == null) {
                break missingId;
            }

            id = R.id.end_address_fields;
            LinearLayout endAddressFields = ViewBindings.findChildViewById(rootView, id);
            if (endAddressFields == null) {
                break missingId;
            }

            // Cast in the middle of the lookups: with a FrameLayout root whose first four ids are
            // present, this line throws ClassCastException, but if checkin_cancel were missing
            // instead, the earlier break would produce a NullPointerException and this cast would
            // never run.
            LinearLayout fieldsLayout = (LinearLayout) rootView;

            // The start address group is checked after the end group, so when both are missing the
            // message names end_address_fields.
            id = R.id.start_address_fields;
            LinearLayout startAddressFields = ViewBindings.findChildViewById(rootView, id);
            if (startAddressFields == null) {
                break missingId;
            }

            id = R.id.title_check_in_location;
            TextView titleCheckInLocation = ViewBindings.findChildViewById(rootView, id);
            if (titleCheckInLocation == null) {
                break missingId;
            }

            id = R.id.title_where_did_this_trip_begin;
            TextView titleWhereDidThisTripBegin = ViewBindings.findChildViewById(rootView, id);
            if (titleWhereDidThisTripBegin == null) {
                break missingId;
            }

            id = R.id.trip_create_buttons_container;
            LinearLayout tripCreateButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (tripCreateButtonsContainer == null) {
                break missingId;
            }

            // The last lookup; once it succeeds every field is non-null and the constructor can
            // run.
            id = R.id.user_settings_fields;
            LinearLayout userSettingsFields = ViewBindings.findChildViewById(rootView, id);
            if (userSettingsFields == null) {
                break missingId;
            }

            return new CheckinCreateFieldsBinding((LinearLayout) rootView, checkinCancel, checkinContinue,
                    checkinFinishLater, endAddressFields, fieldsLayout, startAddressFields, titleCheckInLocation,
                    titleWhereDidThisTripBegin, tripCreateButtonsContainer, userSettingsFields);
        }
        // Resolves the stored id to its resource name, so a missing user_settings_fields is
        // reported by that name rather than by an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
