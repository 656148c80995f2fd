/*
 * Declares the trip detail screen's callbacks for showing a loaded trip and confirming an update.
 * Its Organizer has the creation screen's blocks plus a route option block.
 */
package com.quarivo.selnerix.trip.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

public interface TripInfoView extends MvpView
{
  void showTrip(TripInfoResult result);
  void tripUpdated(String msg);

  public interface Organizer
  {
    public void displayUserSettingsBlock();
    public void displayHeaderBlock();
    public void displayStartAddressBlock();
    public void displayDestinationAddressBlock();
    public void displayRouteOptionBlock();
    public void displayCustomFieldsBlock();
    public void displayAdvancedCustomFieldsBlock();
    public void displayMap();
  }
}
