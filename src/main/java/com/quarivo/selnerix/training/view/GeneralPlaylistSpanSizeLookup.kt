/*
 * Makes header rows of the general playlist grid span two columns, and all other positions span
 * one, including when no adapter is set.
 */
package com.quarivo.selnerix.training.view

import androidx.recyclerview.widget.GridLayoutManager

class GeneralPlaylistSpanSizeLookup(private val fragment: GeneralPlaylistFragment): GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {

        if (fragment.binding.playlistView.adapter?.getItemViewType(position) == PlaylistRecyclerGridViewAdapter.ITEM_VIEW_TYPE_HEADER) {
            return 2 //take up full width
        } else {
            return 1 //take up half width
        }
    }
}
