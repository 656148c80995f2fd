/*
 * Callbacks a video player screen implements to receive caption languages and a caption for the
 * video given by hashedId; these are the same two as in TrainingView, without the playlist ones.
 */
package com.quarivo.selnerix.training.view

import android.content.Context

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.playlist.VideoCaption
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages

interface VideoPlayerView: MvpView {
    fun getContext(): Context
    fun onGetVideoLanguages(languages: VideoLanguages, hashedId: String)
    fun onGetVideoCaption(
        videoCaptionResponse: VideoCaption,
        hashedId: String,
        langCode: String,
        addCaptionToVideo: Boolean
    )
}
