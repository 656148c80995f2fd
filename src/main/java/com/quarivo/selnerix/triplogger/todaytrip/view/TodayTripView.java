/*
 * Declares what today's trip screen must provide: a Context and callbacks that hand it route lists
 * as they are loaded, submitted or deleted, visits as they are created, edited or checked for
 * duplicates, and route info, local or synced, plus a way to show a message. The interface holds
 * no state and fixes no call order.
 */
package com.quarivo.selnerix.triplogger.todaytrip.view;

import android.content.Context;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

/**
 * Today's trip screen: the routes and visits of the day, their submission, deletion and visits.
 */
public interface TodayTripView extends MvpView {

    Context getContext();

    void onTripLoggerListLoaded(TripLoggerList tripLoggerList, boolean addAll, boolean fromServer);

    void onTripLoggerSubmitted(TripLoggerList tripLoggerList);

    void onTripLoggerDelete(TripLoggerList tripLoggerList, boolean isOnline);

    void onVisitCreated(Visit createdVisit, boolean isSync, boolean startNewRoute);

    void onVisitEditedResponse(Visit editedVisit);

    void onVisitDuplicateChecked(CheckTripDuplicate checkTripDuplicate, boolean isAutoCaptured, boolean isSync, boolean startNewRoute);

    void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo);

    void onSyncedTripLoggerInfo(TripLoggerInfo syncedTripLoggerInfo);

    void showMessage(String message);
}
