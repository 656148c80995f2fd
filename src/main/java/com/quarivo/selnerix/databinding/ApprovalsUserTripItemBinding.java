/*
 * Gives typed access to the views of one approvals trip row, so callers can fill in dates,
 * locations, distances, totals and the radio button without calling findViewById themselves. Both
 * inflate overloads build the row from the approvals_user_trip_item layout and pass it to bind.
 * Callers can also call bind directly with a row view they already have. bind looks up each
 * required child in a fixed order, stops at the first one it cannot find, and throws an exception
 * that names that id. Every field is final and set once in the private constructor, so a binding
 * never changes which views it points to.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ApprovalsUserTripItemBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot; the same object is also published as
     * approvalsUserItemParent.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView approvalsItemDate;

    @NonNull
    public final AppCompatTextView approvalsItemDestinationLocation;

    @NonNull
    public final AppCompatTextView approvalsItemDestinationLocationDate;

    @NonNull
    public final AppCompatTextView approvalsItemDistance;

    @NonNull
    public final AppCompatTextView approvalsItemDistanceOverride;

    @NonNull
    public final AppCompatTextView approvalsItemEntryMethod;

    @NonNull
    public final AppCompatTextView approvalsItemJcc;

    /**
     * The only child held as a radio button rather than a text view, image or layout, so the
     * layout must keep a radio button under this id.
     */
    @NonNull
    public final AppCompatRadioButton approvalsItemRadioButton;

    @NonNull
    public final AppCompatTextView approvalsItemStartLocation;

    @NonNull
    public final AppCompatTextView approvalsItemStartLocationDate;

    @NonNull
    public final AppCompatTextView approvalsItemTotal;

    @NonNull
    public final AppCompatImageView approvalsUserItemGotoArrow;

    @NonNull
    public final RelativeLayout approvalsUserItemGotoDetails;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is identical to
     * getRoot() and needs no null check of its own.
     */
    @NonNull
    public final LinearLayoutCompat approvalsUserItemParent;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ApprovalsUserTripItemBinding(@NonNull LinearLayoutCompat rootView,
                                         @NonNull AppCompatTextView approvalsItemDate,
                                         @NonNull AppCompatTextView approvalsItemDestinationLocation,
                                         @NonNull AppCompatTextView approvalsItemDestinationLocationDate,
                                         @NonNull AppCompatTextView approvalsItemDistance,
                                         @NonNull AppCompatTextView approvalsItemDistanceOverride,
                                         @NonNull AppCompatTextView approvalsItemEntryMethod,
                                         @NonNull AppCompatTextView approvalsItemJcc,
                                         @NonNull AppCompatRadioButton approvalsItemRadioButton,
                                         @NonNull AppCompatTextView approvalsItemStartLocation,
                                         @NonNull AppCompatTextView approvalsItemStartLocationDate,
                                         @NonNull AppCompatTextView approvalsItemTotal,
                                         @NonNull AppCompatImageView approvalsUserItemGotoArrow,
                                         @NonNull RelativeLayout approvalsUserItemGotoDetails,
                                         @NonNull LinearLayoutCompat approvalsUserItemParent) {
        this.rootView = rootView;
        this.approvalsItemDate = approvalsItemDate;
        this.approvalsItemDestinationLocation = approvalsItemDestinationLocation;
        this.approvalsItemDestinationLocationDate = approvalsItemDestinationLocationDate;
        this.approvalsItemDistance = approvalsItemDistance;
        this.approvalsItemDistanceOverride = approvalsItemDistanceOverride;
        this.approvalsItemEntryMethod = approvalsItemEntryMethod;
        this.approvalsItemJcc = approvalsItemJcc;
        this.approvalsItemRadioButton = approvalsItemRadioButton;
        this.approvalsItemStartLocation = approvalsItemStartLocation;
        this.approvalsItemStartLocationDate = approvalsItemStartLocationDate;
        this.approvalsItemTotal = approvalsItemTotal;
        this.approvalsUserItemGotoArrow = approvalsUserItemGotoArrow;
        this.approvalsUserItemGotoDetails = approvalsUserItemGotoDetails;
        this.approvalsUserItemParent = approvalsUserItemParent;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayoutCompat, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned row is detached and the caller must add getRoot()
     * to a container itself.
     */
    @NonNull
    public static ApprovalsUserTripItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while inflating with attachToParent false lets the inflater build layout
     * params for the root from the parent's type without adding the root yet.
     */
    @NonNull
    public static ApprovalsUserTripItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.approvals_user_trip_item, parent, false);
        // Attaching is done by hand after inflation; parent must be non-null whenever
        // attachToParent is true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so an inflated layout goes through the same id checks as a
        // view handed to bind by the caller.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayoutCompat that contains every id below: a missing id raises
     * NullPointerException, and a root of another class raises ClassCastException at the casts
     * near the end.
     */
    @NonNull
    public static ApprovalsUserTripItemBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it still holds the id that was not
        // found and the message below can name it.
        int id;
        // Each null check breaks out of this labeled block, skipping the return and falling
        // through to the throw; the block is otherwise left only by returning.
        missingId: {
            id = R.id.approvals_item_date;
            // findChildViewById searches the views beneath rootView; its generic return type is
            // taken from the assignment, so a view of an unexpected class under this id fails with
            // a ClassCastException rather than a null.
            AppCompatTextView approvalsItemDate = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemDate == null) {
                break missingId;
            }

            id = R.id.approvals_item_destination_location;
            AppCompatTextView approvalsItemDestinationLocation = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemDestinationLocation == null) {
                break missingId;
            }

            id = R.id.approvals_item_destination_location_date;
            AppCompatTextView approvalsItemDestinationLocationDate = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemDestinationLocationDate == null) {
                break missingId;
            }

            id = R.id.approvals_item_distance;
            AppCompatTextView approvalsItemDistance = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemDistance == null) {
                break missingId;
            }

            id = R.id.approvals_item_distance_override;
            AppCompatTextView approvalsItemDistanceOverride = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemDistanceOverride == null) {
                break missingId;
            }

            id = R.id.approvals_item_entry_method;
            AppCompatTextView approvalsItemEntryMethod = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemEntryMethod == null) {
                break missingId;
            }

            id = R.id.approvals_item_jcc;
            AppCompatTextView approvalsItemJcc = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemJcc == null) {
                break missingId;
            }

            id = R.id.approvals_item_radio_button;
            AppCompatRadioButton approvalsItemRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemRadioButton == null) {
                break missingId;
            }

            id = R.id.approvals_item_start_location;
            AppCompatTextView approvalsItemStartLocation = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemStartLocation == null) {
                break missingId;
            }

            id = R.id.approvals_item_start_location_date;
            AppCompatTextView approvalsItemStartLocationDate = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemStartLocationDate == null) {
                break missingId;
            }

            // Lookups run in order, so if approvals_item_total is absent, id holds that value at
            // the break and the arrow and details lookups below are never attempted.
            id = R.id.approvals_item_total;
            AppCompatTextView approvalsItemTotal = ViewBindings.findChildViewById(rootView, id);
            if (approvalsItemTotal == null) {
                break missingId;
            }

            id = R.id.approvals_user_item_goto_arrow;
            AppCompatImageView approvalsUserItemGotoArrow = ViewBindings.findChildViewById(rootView, id);
            if (approvalsUserItemGotoArrow == null) {
                break missingId;
            }

            id = R.id.approvals_user_item_goto_details;
            RelativeLayout approvalsUserItemGotoDetails = ViewBindings.findChildViewById(rootView, id);
            if (approvalsUserItemGotoDetails == null) {
                break missingId;
            }

            // The root itself, cast rather than searched for, so it cannot trigger the missing-id
            // path.
            LinearLayoutCompat approvalsUserItemParent = (LinearLayoutCompat) rootView;

            // rootView is passed twice, once as the private root and once as
            // approvalsUserItemParent.
            return new ApprovalsUserTripItemBinding((LinearLayoutCompat) rootView, approvalsItemDate,
                    approvalsItemDestinationLocation, approvalsItemDestinationLocationDate,
                    approvalsItemDistance, approvalsItemDistanceOverride, approvalsItemEntryMethod,
                    approvalsItemJcc, approvalsItemRadioButton, approvalsItemStartLocation,
                    approvalsItemStartLocationDate, approvalsItemTotal, approvalsUserItemGotoArrow,
                    approvalsUserItemGotoDetails, approvalsUserItemParent);
        }
        // getResourceName turns the integer id into its full package:type/entry resource name,
        // giving a readable message; it throws Resources.NotFoundException if these resources do
        // not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown on purpose, so a layout that is out of step with this class fails at bind time
        // rather than later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
