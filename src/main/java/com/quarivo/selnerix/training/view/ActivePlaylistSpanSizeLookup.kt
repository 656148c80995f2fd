/*
 * Makes header rows of the active playlist grid span two columns, and all other positions span
 * one, including when no adapter is set.
 */
package com.quarivo.selnerix.training.view

import androidx.recyclerview.widget.GridLayoutManager

class ActivePlaylistSpanSizeLookup(private val fragment: ActivePlaylistFragment): GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {

        if (fragment.binding.playlistView.adapter?.getItemViewType(position) == PlaylistRecyclerGridViewAdapter.ITEM_VIEW_TYPE_HEADER) {
            return 2 //take up full width
        } else {
            return 1 //take up half width
        }
    }
}
