/*
 * Receives a places response from the presenter, flagged to append to or replace shown results.
 */
package com.quarivo.selnerix.find.places.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResponse;

public interface FindPlacesView extends MvpView {

    void showPlaces(FindPlacesResponse findPlacesResponse, boolean appendResponse);

}
