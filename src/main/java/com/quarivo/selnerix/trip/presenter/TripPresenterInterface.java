/*
 * Adds a zip lookup and a nearby-address search to the basic presenter contract, for any MvpView
 * type.
 */
package com.quarivo.selnerix.trip.presenter;

import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.mvp.view.MvpView;

public interface TripPresenterInterface<T extends MvpView> extends Presenter<T>{
    void getInfoByZip(String zip);
    void getNearbyAddress(String latitude, String longitude, String radius, String addressType,boolean isStart, boolean onCreateCall);
}
