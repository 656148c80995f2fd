/*
 * Loads the videos of the playlist chosen in a spinner through the owning fragment's presenter.
 */
package com.quarivo.selnerix.training.view

import android.view.View
import android.widget.AdapterView

import selnerix.quarivo.com.sdk.model.playlist.PlayList

class ActivePlaylistItemSelectedListener(private val fragment: ActivePlaylistFragment): AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //do nothing here
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The cast throws if the adapter holds anything other than PlayList items.
        fragment.presenter.getVideosFromPlaylist((parent.getItemAtPosition(position) as PlayList).playlistId, "1")
    }
}
