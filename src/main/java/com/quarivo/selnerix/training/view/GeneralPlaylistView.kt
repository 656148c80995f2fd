/*
 * Callbacks that deliver the video categories, and then the videos of one category, to the general
 * playlist screen.
 */
package com.quarivo.selnerix.training.view

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.playlist.CategoryVideos
import selnerix.quarivo.com.sdk.model.playlist.VideoCategories

interface GeneralPlaylistView: MvpView {

    fun onGetVideoCategories(videoCategories: VideoCategories)

    fun onGetVideosByCategory(categoryVideos: CategoryVideos)

}
