/*
 * Wraps the views of the today_trip_content_route layout, whose root is a ConstraintLayout, in one
 * object with a typed, non-null field for each view. The two inflate overloads inflate the layout
 * and delegate to bind. bind looks up 22 child views by id in a fixed order and stops at the first
 * one that is missing, throwing a NullPointerException with that view's resource name. It also
 * reuses the root itself, cast, as the todayTripContentRoute field. Only after every step succeeds
 * does it call the private constructor, so a caller never receives a partly filled binding.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alorma.timeline.RoundTimelineView;
import com.quarivo.selnerix.R;

/**
 * Has no setters and no mutable state; every reference is fixed when bind builds the instance.
 */
public final class TodayTripContentRouteBinding implements ViewBinding {
    /**
     * Returned by getRoot and also stored a second time as todayTripContentRoute, so both give
     * back the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView destinationAddress;

    @NonNull
    public final TextView destinationTime;

    @NonNull
    public final TextView edit;

    @NonNull
    public final TextView jobCost;

    @NonNull
    public final TextView memo;

    @NonNull
    public final TextView mileage;

    @NonNull
    public final TextView overrideMileage;

    @NonNull
    public final TextView projectCode;

    @NonNull
    public final TextView reference;

    @NonNull
    public final TextView routeDetails;

    @NonNull
    public final LinearLayout routeDetailsContent;

    @NonNull
    public final TextView routeName;

    @NonNull
    public final AppCompatButton routeSync;

    @NonNull
    public final TextView startAddress;

    @NonNull
    public final TextView startTime;

    @NonNull
    public final TextView startTripDuration;

    /**
     * timeline, timelineEnd and timelineMiddle are three separate views found under three
     * different ids; this class only holds the references and does not configure them.
     */
    @NonNull
    public final RoundTimelineView timeline;

    @NonNull
    public final RoundTimelineView timelineEnd;

    @NonNull
    public final RoundTimelineView timelineMiddle;

    /**
     * Not found through a lookup: bind fills it with the cast root, so it is always identical to
     * rootView.
     */
    @NonNull
    public final ConstraintLayout todayTripContentRoute;

    @NonNull
    public final TextView visitDetails;

    @NonNull
    public final LinearLayout visitDetailsContent;

    /**
     * The parameters are positional and sixteen of them are TextViews, so swapping two TextView
     * arguments in bind would still compile and wire the wrong views. The argument order in bind
     * must match this list.
     */
    private TodayTripContentRouteBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView delete, @NonNull TextView destinationAddress,
            @NonNull TextView destinationTime, @NonNull TextView edit, @NonNull TextView jobCost,
            @NonNull TextView memo, @NonNull TextView mileage, @NonNull TextView overrideMileage,
            @NonNull TextView projectCode, @NonNull TextView reference,
            @NonNull TextView routeDetails, @NonNull LinearLayout routeDetailsContent,
            @NonNull TextView routeName, @NonNull AppCompatButton routeSync,
            @NonNull TextView startAddress, @NonNull TextView startTime,
            @NonNull TextView startTripDuration, @NonNull RoundTimelineView timeline,
            @NonNull RoundTimelineView timelineEnd, @NonNull RoundTimelineView timelineMiddle,
            @NonNull ConstraintLayout todayTripContentRoute, @NonNull TextView visitDetails,
            @NonNull LinearLayout visitDetailsContent) {
        this.rootView = rootView;
        this.delete = delete;
        this.destinationAddress = destinationAddress;
        this.destinationTime = destinationTime;
        this.edit = edit;
        this.jobCost = jobCost;
        this.memo = memo;
        this.mileage = mileage;
        this.overrideMileage = overrideMileage;
        this.projectCode = projectCode;
        this.reference = reference;
        this.routeDetails = routeDetails;
        this.routeDetailsContent = routeDetailsContent;
        this.routeName = routeName;
        this.routeSync = routeSync;
        this.startAddress = startAddress;
        this.startTime = startTime;
        this.startTripDuration = startTripDuration;
        this.timeline = timeline;
        this.timelineEnd = timelineEnd;
        this.timelineMiddle = timelineMiddle;
        this.todayTripContentRoute = todayTripContentRoute;
        this.visitDetails = visitDetails;
        this.visitDetailsContent = visitDetailsContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Gives callers the ConstraintLayout type directly, so it can be added to a container or
        // cast-free laid out.
        return rootView;
    }

    @NonNull
    public static TodayTripContentRouteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent-derived layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodayTripContentRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false, so inflate returns the layout's own root; a non-null
        // parent is used only to build its layout parameters.
        View root = inflater.inflate(R.layout.today_trip_content_route, parent, false);
        // Attachment happens here, by hand, before binding; attachToParent true with a null parent
        // throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attaching is harmless, since bind only searches below the root.
        return bind(root);
    }

    @NonNull
    public static TodayTripContentRouteBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Each break carries id out of the block unchanged, so the code after the block knows
        // which lookup failed; for example, if delete is found but destination_address is not, id
        // still holds R.id.destination_address when the block exits.
        missingId: {
            id = R.id.delete;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no view has the id.
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.destination_address;
            TextView destinationAddress = ViewBindings.findChildViewById(rootView, id);
            if (destinationAddress == null) {
                break missingId;
            }

            id = R.id.destination_time;
            TextView destinationTime = ViewBindings.findChildViewById(rootView, id);
            if (destinationTime == null) {
                break missingId;
            }

            id = R.id.edit;
            TextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.job_cost;
            TextView jobCost = ViewBindings.findChildViewById(rootView, id);
            if (jobCost == null) {
                break missingId;
            }

            id = R.id.memo;
            TextView memo = ViewBindings.findChildViewById(rootView, id);
            if (memo == null) {
                break missingId;
            }

            id = R.id.mileage;
            TextView mileage = ViewBindings.findChildViewById(rootView, id);
            if (mileage == null) {
                break missingId;
            }

            id = R.id.override_mileage;
            TextView overrideMileage = ViewBindings.findChildViewById(rootView, id);
            if (overrideMileage == null) {
                break missingId;
            }

            id = R.id.project_code;
            TextView projectCode = ViewBindings.findChildViewById(rootView, id);
            if (projectCode == null) {
                break missingId;
            }

            id = R.id.reference;
            TextView reference = ViewBindings.findChildViewById(rootView, id);
            if (reference == null) {
                break missingId;
            }

            id = R.id.route_details;
            TextView routeDetails = ViewBindings.findChildViewById(rootView, id);
            if (routeDetails == null) {
                break missingId;
            }

            id = R.id.route_details_content;
            LinearLayout routeDetailsContent = ViewBindings.findChildViewById(rootView, id);
            if (routeDetailsContent == null) {
                break missingId;
            }

            id = R.id.route_name;
            TextView routeName = ViewBindings.findChildViewById(rootView, id);
            if (routeName == null) {
                break missingId;
            }

            id = R.id.route_sync;
            // The returned view is converted to the type of the variable it is assigned to, so a
            // view with this id that is not an AppCompatButton throws ClassCastException here
            // rather than yielding null.
            AppCompatButton routeSync = ViewBindings.findChildViewById(rootView, id);
            if (routeSync == null) {
                break missingId;
            }

            id = R.id.start_address;
            TextView startAddress = ViewBindings.findChildViewById(rootView, id);
            if (startAddress == null) {
                break missingId;
            }

            id = R.id.start_time;
            TextView startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.start_trip_duration;
            TextView startTripDuration = ViewBindings.findChildViewById(rootView, id);
            if (startTripDuration == null) {
                break missingId;
            }

            id = R.id.timeline;
            // The RoundTimelineView lookups behave like the others: a missing id breaks out and is
            // reported, a view of another type fails with ClassCastException.
            RoundTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
            if (timeline == null) {
                break missingId;
            }

            id = R.id.timeline_end;
            RoundTimelineView timelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (timelineEnd == null) {
                break missingId;
            }

            id = R.id.timeline_middle;
            RoundTimelineView timelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (timelineMiddle == null) {
                break missingId;
            }

            // Because the search starts below rootView, the root can never be found by lookup, so
            // the root is cast and used directly. This cast also throws ClassCastException before
            // visit_details is checked if the root is not a ConstraintLayout.
            ConstraintLayout todayTripContentRoute = (ConstraintLayout) rootView;

            id = R.id.visit_details;
            TextView visitDetails = ViewBindings.findChildViewById(rootView, id);
            if (visitDetails == null) {
                break missingId;
            }

            id = R.id.visit_details_content;
            LinearLayout visitDetailsContent = ViewBindings.findChildViewById(rootView, id);
            if (visitDetailsContent == null) {
                break missingId;
            }

            // All 22 lookups succeeded at this point; rootView is cast again for the root
            // parameter, and the same object also fills todayTripContentRoute.
            return new TodayTripContentRouteBinding((ConstraintLayout) rootView, delete,
                    destinationAddress, destinationTime, edit, jobCost, memo, mileage,
                    overrideMileage, projectCode, reference, routeDetails, routeDetailsContent,
                    routeName, routeSync, startAddress, startTime, startTripDuration, timeline,
                    timelineEnd, timelineMiddle, todayTripContentRoute, visitDetails,
                    visitDetailsContent);
        }
        // Only reachable by a break. getResourceName gives the id as a name of the form
        // package:type/entry, or throws Resources.NotFoundException if these resources do not
        // define it.
        String missingId = rootView.getResources().getResourceName(id);
        // Reporting the first missing view by name turns a layout mismatch into an immediate
        // failure at bind, rather than a null in a @NonNull field found later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
