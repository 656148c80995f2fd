/*
 * Callbacks that deliver all playlists, and then the videos of one playlist, to the active
 * playlist screen.
 */
package com.quarivo.selnerix.training.view

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.playlist.AllPlayList
import selnerix.quarivo.com.sdk.model.playlist.PlayListVideos

interface ActivePlaylistView: MvpView {

    fun onAllPlaylists(allPlayList: AllPlayList)

    fun onGetVideosFromPlaylist(playListVideos: PlayListVideos)

}
