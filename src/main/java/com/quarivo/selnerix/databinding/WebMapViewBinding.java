/*
 * Binds the map layout, a RelativeLayout root holding a direction Button, a MapWebView and a route
 * TextView, to typed fields. The inflate methods inflate the layout and hand the root to bind.
 * bind resolves direction_btn, mapquestMapView and route_text in that order. It throws
 * NullPointerException naming the first id that is missing; mapLayout is the root itself rather
 * than a child.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.map.view.MapWebView;

public final class WebMapViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button directionBtn;

    @NonNull
    public final RelativeLayout mapLayout;

    /**
     * The view under R.id.mapquestMapView must be a MapWebView or a subclass, or bind fails with
     * ClassCastException at its lookup.
     */
    @NonNull
    public final MapWebView mapquestMapView;

    @NonNull
    public final TextView routeText;

    private WebMapViewBinding(@NonNull RelativeLayout rootView, @NonNull Button directionBtn,
            @NonNull RelativeLayout mapLayout, @NonNull MapWebView mapquestMapView,
            @NonNull TextView routeText) {
        this.rootView = rootView;
        this.directionBtn = directionBtn;
        this.mapLayout = mapLayout;
        this.mapquestMapView = mapquestMapView;
        this.routeText = routeText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebMapViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters; the view is added below only when attachToParent
        // is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.web_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebMapViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.direction_btn;
            Button directionBtn = ViewBindings.findChildViewById(rootView, id);
            if (directionBtn == null) {
                break missingId;
            }

            // No id is recorded for this step, so a root of the wrong type surfaces as
            // ClassCastException, not the missing-id message.
            RelativeLayout mapLayout = (RelativeLayout) rootView;

            id = R.id.mapquestMapView;
            MapWebView mapquestMapView = ViewBindings.findChildViewById(rootView, id);
            if (mapquestMapView == null) {
                break missingId;
            }

            id = R.id.route_text;
            TextView routeText = ViewBindings.findChildViewById(rootView, id);
            if (routeText == null) {
                break missingId;
            }

            return new WebMapViewBinding((RelativeLayout) rootView, directionBtn, mapLayout,
                    mapquestMapView, routeText);
        }
        // If direction_btn is present but mapquestMapView is not, id holds R.id.mapquestMapView
        // and the message ends in id/mapquestMapView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
