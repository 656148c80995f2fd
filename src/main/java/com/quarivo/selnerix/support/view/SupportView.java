/*
 * View contract for a support screen: on top of MvpView it adds two callbacks, one that shows
 * support info and one that takes a loaded PlayList.
 */
package com.quarivo.selnerix.support.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.playlist.PlayList;

public interface SupportView extends MvpView {

    void showSupportInfo();

    /**
     * Receives the company's current training playlist.
     */
    void onTrainingPlaylistLoaded(PlayList playList);
}
