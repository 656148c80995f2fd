/*
 * Screen callbacks MainPresenter invokes on the main thread, beside the loading, error and logout
 * calls reached through MvpView.
 */
package com.quarivo.selnerix.main.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.checkin.CreateLocationResponse;
import selnerix.quarivo.com.sdk.model.info.ApplicationInfoResponse;
import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.model.playlist.PlayList;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

public interface MainView extends MvpView {
    void showApplicationInfo(ApplicationInfoResponse applicationInfo);
    void showInfoCount(TripCountInfo infoCount);
    /**
     * Receives global then company lists, or null if either request failed.
     */
    void showMessageList(MessageList[] messageList);
    void onTrainingPlaylistLoaded(PlayList availablePlaylist);
    void displayOptions();
    void onQuickCheckInCreated(CreateLocationResponse createLocationResponse);
}
