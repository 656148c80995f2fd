/*
 * Binds the route_selection_content_new layout: bind takes the RelativeLayout root and finds the
 * MapWebView and the end-route TextView by ID, throwing with the resource name of the first one
 * that is missing. Instances come only from bind, so all three fields are non-null.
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

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.map.view.MapWebView;

public final class RouteSelectionContentNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a lookup but the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout clRoot;

  @NonNull
  public final MapWebView mapquestMapView;

  @NonNull
  public final TextView routeSelectEndRouteBtn;

  private RouteSelectionContentNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clRoot, @NonNull MapWebView mapquestMapView,
      @NonNull TextView routeSelectEndRouteBtn) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.mapquestMapView = mapquestMapView;
    this.routeSelectEndRouteBtn = routeSelectEndRouteBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSelectionContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteSelectionContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attachment happens through addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.route_selection_content_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSelectionContentNewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast comes before both lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException before any ID is checked.
      RelativeLayout clRoot = (RelativeLayout) rootView;
      id = R.id.mapquestMapView;
      // A view with this ID that is not a MapWebView or subclass fails the implicit cast here
      // instead of being reported as missing.
      MapWebView mapquestMapView = ViewBindings.findChildViewById(rootView, id);
      if (mapquestMapView == null) {
        break missingId;
      }
      id = R.id.route_select_end_route_btn;
      TextView routeSelectEndRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (routeSelectEndRouteBtn == null) {
        break missingId;
      }
      return new RouteSelectionContentNewBinding((RelativeLayout) rootView, clRoot, mapquestMapView, routeSelectEndRouteBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
