/*
 * Subclasses VideoPlayerActivity and overrides onPlayerReady, the hook the base onCreate calls
 * once the player exists, so this screen uses a TrainingPresenter and never creates the base
 * presenter. The presenter's onGetVideosFromPlaylist fills videos, a list the RecyclerView adapter
 * shares, and starts a video. onVideoEnded asks the presenter to mark that video viewed, and
 * onVideoViewed then moves on to the next one. The overridden requestLanguages and requestCaption
 * send the base class's caption lookups to this presenter.
 */
package com.quarivo.selnerix.training.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarivo.selnerix.R
import com.quarivo.selnerix.training.presenter.TrainingPresenter
import com.quarivo.selnerix.training.view.PlaylistRecyclerViewAdapter
import com.quarivo.selnerix.training.view.TrainingView
import selnerix.quarivo.com.sdk.model.playlist.PlayList
import selnerix.quarivo.com.sdk.model.playlist.PlayListVideos
import selnerix.quarivo.com.sdk.model.playlist.VideoItem

/**
 * Plays the training playlist of the PLAYLIST extra, video after video, marking each one viewed
 * when it ends. Captions work as on the single video player.
 */
class TrainingActivity : VideoPlayerActivity(), TrainingView {

    private lateinit var presenter: TrainingPresenter
    private lateinit var playList: PlayList
    private val videos = ArrayList<VideoItem>()

    override fun onPlayerReady() {
        // If the PLAYLIST extra is missing or null, the activity finishes and returns before any
        // setup below runs.
        playList = intent.getSerializableExtra("PLAYLIST") as PlayList? ?: return finish()
        title = playList.playlistName
        presenter = TrainingPresenter()
        presenter.attachView(this)
        presenter.onCreate()
        val list = findViewById<RecyclerView>(R.id.playlistView)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to the same videos list, so later changes to that list
        // appear after notifyDataSetChanged.
        list.adapter = PlaylistRecyclerViewAdapter(this, videos, object : PlaylistRecyclerViewAdapter.ItemClickListener {
            override fun onItemClick(videoItem: VideoItem) = playItem(videoItem)
        })
        showLoading(true)
        presenter.getVideosFromPlaylist(playList.playlistId)
    }

    override fun requestLanguages(hashedId: String) = presenter.getVideoAvailableLanguages(hashedId)

    override fun requestCaption(langCode: String, addCaptionToVideo: Boolean) =
        presenter.getVideoCaptionByLanguage(video!!.hashedId, langCode, addCaptionToVideo)

    /**
     * Replaces the list and plays the first item whose viewed is null, empty or "0". If every item
     * is viewed, it plays the first one; an empty list plays nothing. For example, viewed values
     * "1", "0", null start the item at index 1.
     */
    override fun onGetVideosFromPlaylist(response: PlayListVideos) {
        videos.clear()
        videos.addAll(response.playlist?.videoItems ?: emptyList())
        (videos.firstOrNull { it.viewed.isNullOrEmpty() || it.viewed == "0" } ?: videos.firstOrNull())?.let { playItem(it) }
    }

    private fun playItem(item: VideoItem) {
        // Matching uses identity (===), so exactly the passed instance is flagged as playing and
        // every other item is cleared.
        videos.forEach { it.playing = it === item }
        findViewById<RecyclerView>(R.id.playlistView).adapter?.notifyDataSetChanged()
        // play always starts at position 0; the base class resets captions and languages only when
        // the hashedId differs from the current one.
        play(item, 0)
    }

    /**
     * video is the base class's current item, so the viewed mark goes to whatever is loaded when
     * playback ends.
     */
    override fun onVideoEnded() {
        video?.let { presenter.setVideoAsViewed(playList.playlistId, it.videoId) }
    }

    /**
     * Looks the video up by videoId and ignores ids that are not in the current list. The item is
     * flagged "1" locally and the next one starts; after the last one the list is only refreshed.
     * For example, with 3 videos, index 2 gives 3 < 3, which is false, so nothing more plays.
     */
    override fun onVideoViewed(videoId: String) {
        val index = videos.indexOfFirst { it.videoId == videoId }
        if (index < 0) return
        videos[index].viewed = "1"
        if (index + 1 < videos.size) playItem(videos[index + 1]) else findViewById<RecyclerView>(R.id.playlistView).adapter?.notifyDataSetChanged()
    }

    /**
     * The presenter is stopped in onStop, not in onDestroy as the base presenter is.
     */
    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }
}
