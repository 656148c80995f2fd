/*
 * Declares what the trip creation screen must show. That covers the trip being edited,
 * nearby-address and zip lookups, creation and check-in results, deleted quick captures, messages
 * and a duplicate-trip dialog, plus an Organizer for laying the form out in blocks.
 */
package com.quarivo.selnerix.trip.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocationResponse;
import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

public interface TripCreateView extends MvpView
{
  void showTripCreate(TripInfoResult tripInfo);
  void onNearbyAddressReturned(AddressListResult result, boolean isStart, boolean isOriginalLatLong);
  void onZipInfoReturned(InfoByZipResult result);
  void onTripCreated(String message);
  void onCheckInTripCreated(String message);
  void checkInSubmitted();
  void onQuickCaptureDeleted(QuickCheckInLocationResponse response);
  void showMessages(ArrayList<Message> messages);
  void showCheckTripDialog(CheckTripDuplicateResult result);

  /**
   * Organizer splits the form into blocks shown one by one, from user settings and header through
   * both addresses and custom fields to the map.
   */
  public interface Organizer
  {
    public void displayUserSettingsBlock();
    public void displayHeaderBlock();
    public void displayStartAddressBlock();
    public void displayDestinationAddressBlock();
    public void displayCustomFieldsBlock();
    public void displayAdvancedCustomFieldsBlock();
    public void displayMap();
  }
}
