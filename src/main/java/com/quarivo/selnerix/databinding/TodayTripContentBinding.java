/*
 * Holds typed references to the views of the today_trip_content layout so callers can use them
 * without doing their own lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind finds each required child by id, casts the root to RelativeLayout and only then
 * calls the private constructor, so every public field of a returned instance is non-null. If a
 * view is missing, bind instead throws a NullPointerException that names it. The instance holds no
 * state beyond these final references.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * All fields are final and set once by the private constructor, which only bind calls, so an
 * instance never changes after bind returns it.
 */
public final class TodayTripContentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same View object that was passed to
     * bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout footerButtons;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final TextView pendingApprovalLabel;

    @NonNull
    public final LinearLayout routes;

    @NonNull
    public final Button startNextRoute;

    @NonNull
    public final AppCompatButton startVisit;

    @NonNull
    public final Button submitForApproval;

    @NonNull
    public final TextView timeSpentLabel;

    @NonNull
    public final TextView timer;

    @NonNull
    public final TextView totalAmount;

    @NonNull
    public final TextView totalMiles;

    @NonNull
    public final RelativeLayout visitTimer;

    private TodayTripContentBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout footerButtons, @NonNull RelativeLayout header,
            @NonNull TextView pendingApprovalLabel, @NonNull LinearLayout routes,
            @NonNull Button startNextRoute, @NonNull AppCompatButton startVisit,
            @NonNull Button submitForApproval, @NonNull TextView timeSpentLabel,
            @NonNull TextView timer, @NonNull TextView totalAmount, @NonNull TextView totalMiles,
            @NonNull RelativeLayout visitTimer) {
        this.rootView = rootView;
        this.footerButtons = footerButtons;
        this.header = header;
        this.pendingApprovalLabel = pendingApprovalLabel;
        this.routes = routes;
        this.startNextRoute = startNextRoute;
        this.startVisit = startVisit;
        this.submitForApproval = submitForApproval;
        this.timeSpentLabel = timeSpentLabel;
        this.timer = timer;
        this.totalAmount = totalAmount;
        this.totalMiles = totalMiles;
        this.visitTimer = visitTimer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodayTripContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the inflated root gets no layout parameters from a parent and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodayTripContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here, so the inflater returns the layout's own root rather than
        // the parent; a non-null parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.today_trip_content, parent, false);
        // Attaching is done by hand after inflation; calling with attachToParent true and a null
        // parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, because it only searches inside the
        // inflated root.
        return bind(root);
    }

    @NonNull
    public static TodayTripContentBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Lookups run in the order written, and that order decides which view gets reported: if
        // footer_buttons and timer are both absent, the break at footer_buttons fires first and
        // timer is never checked.
        missingId: {
            id = R.id.footer_buttons;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when nothing has that id.
            LinearLayout footerButtons = ViewBindings.findChildViewById(rootView, id);
            if (footerButtons == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.pending_approval_label;
            TextView pendingApprovalLabel = ViewBindings.findChildViewById(rootView, id);
            if (pendingApprovalLabel == null) {
                break missingId;
            }

            id = R.id.routes;
            LinearLayout routes = ViewBindings.findChildViewById(rootView, id);
            if (routes == null) {
                break missingId;
            }

            id = R.id.start_next_route;
            Button startNextRoute = ViewBindings.findChildViewById(rootView, id);
            if (startNextRoute == null) {
                break missingId;
            }

            id = R.id.start_visit;
            AppCompatButton startVisit = ViewBindings.findChildViewById(rootView, id);
            if (startVisit == null) {
                break missingId;
            }

            id = R.id.submit_for_approval;
            Button submitForApproval = ViewBindings.findChildViewById(rootView, id);
            if (submitForApproval == null) {
                break missingId;
            }

            id = R.id.time_spent_label;
            TextView timeSpentLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeSpentLabel == null) {
                break missingId;
            }

            id = R.id.timer;
            TextView timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.total_amount;
            TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
            if (totalAmount == null) {
                break missingId;
            }

            id = R.id.total_miles;
            TextView totalMiles = ViewBindings.findChildViewById(rootView, id);
            if (totalMiles == null) {
                break missingId;
            }

            id = R.id.visit_timer;
            RelativeLayout visitTimer = ViewBindings.findChildViewById(rootView, id);
            if (visitTimer == null) {
                break missingId;
            }

            // Reaching this line means all twelve lookups returned non-null; the cast throws
            // ClassCastException if the bound root is not a RelativeLayout.
            return new TodayTripContentBinding((RelativeLayout) rootView, footerButtons, header,
                    pendingApprovalLabel, routes, startNextRoute, startVisit, submitForApproval,
                    timeSpentLabel, timer, totalAmount, totalMiles, visitTimer);
        }
        // Reached only through a break. getResourceName turns the numeric id into a readable name
        // of the form package:type/entry, and throws Resources.NotFoundException if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view therefore fails at bind time with its name in the message, instead of
        // leaving null in a field marked @NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
