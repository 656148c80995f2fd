/*
 * Requests the videos of the category chosen in a spinner through the owning fragment's presenter.
 */
package com.quarivo.selnerix.training.view

import android.view.View
import android.widget.AdapterView

import selnerix.quarivo.com.sdk.model.playlist.VideoCategory

class GeneralPlaylistItemSelectedListener(private val fragment: GeneralPlaylistFragment): AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val selectedItem: Any? = parent.getItemAtPosition(position)

        // Null or non-category items are ignored, and the is-check also smart-casts the item so
        // its categoryId can be read.
        if (selectedItem != null && selectedItem is VideoCategory) {
            fragment.presenter.getVideosByCategory(selectedItem.categoryId)
        }
    }
}
