/*
 * Callbacks for the trips list; append adds a page instead of replacing the list.
 */
package com.quarivo.selnerix.trip.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.trip.TripResult;

public interface TripsView extends MvpView
{
  void showTrips(TripResult resultTrips, boolean append);
  void showMessage(String msg);
}
