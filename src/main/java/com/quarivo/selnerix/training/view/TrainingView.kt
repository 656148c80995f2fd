/*
 * Callbacks a training screen implements to receive results: caption languages and a caption for
 * the video given by hashedId and langCode, the videos of a playlist, and the id of a viewed
 * video; getContext supplies the screen's Context.
 */
package com.quarivo.selnerix.training.view

import android.content.Context

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.playlist.PlayListVideos
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages

interface TrainingView: MvpView {
    fun getContext(): Context
    fun onGetVideoLanguages(languages: VideoLanguages, hashedId: String)
    fun onGetVideoCaption(
        videoCaptionResponse: VideoCaption,
        hashedId: String,
        langCode: String,
        addCaptionToVideo: Boolean
    )
    fun onGetVideosFromPlaylist(response: PlayListVideos)
    fun onVideoViewed(videoId: String)
}
