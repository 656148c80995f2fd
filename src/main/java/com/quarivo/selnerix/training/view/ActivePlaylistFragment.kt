/*
 * onCreateView builds the binding, a two-column grid and an ActivePlaylistPresenter, and then asks
 * for all playlists. onAllPlaylists fills the spinner and hands selection events to
 * ActivePlaylistItemSelectedListener. A playlist's videos arrive in onGetVideosFromPlaylist, which
 * puts a header row named after the playlist in front of them. A tap on any row opens
 * TrainingActivity with the whole playlist, and that screen picks its own starting video. Loading,
 * error and logout calls go to the host activity as an MvpView.
 */
package com.quarivo.selnerix.training.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.quarivo.selnerix.R
import com.quarivo.selnerix.databinding.FragmentActiveVideoGalleryBinding
import com.quarivo.selnerix.mvp.view.MvpView
import com.quarivo.selnerix.training.activity.TrainingActivity
import com.quarivo.selnerix.training.presenter.ActivePlaylistPresenter
import selnerix.quarivo.com.sdk.model.playlist.AllPlayList
import selnerix.quarivo.com.sdk.model.playlist.PlayListVideos
import selnerix.quarivo.com.sdk.model.playlist.VideoItem

/**
 * Gallery tab of the active playlists: pick a playlist, see its videos, open one in the training
 * player.
 */
class ActivePlaylistFragment : Fragment(), ActivePlaylistView {

    companion object {
        fun newInstance() = ActivePlaylistFragment()
    }

    /**
     * Both properties are set in onCreateView and must not be used before it runs.
     */
    lateinit var binding: FragmentActiveVideoGalleryBinding
    lateinit var presenter: ActivePlaylistPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActiveVideoGalleryBinding.inflate(inflater, container, false)
        binding.spinnerLabel.setText(R.string.choose_playlist)
        // Two columns; the span lookup receives this fragment.
        binding.playlistView.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = ActivePlaylistSpanSizeLookup(this@ActivePlaylistFragment) }
        presenter = ActivePlaylistPresenter()
        presenter.attachView(this)
        // The view is attached before onCreate, and both happen before the first request.
        presenter.onCreate()
        presenter.getAllPlaylists()
        return binding.root
    }

    override fun onAllPlaylists(allPlayList: AllPlayList) {
        // Null playlists leave the spinner empty; the listener is set only after the adapter
        // exists.
        binding.chooseLevelSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, allPlayList.playlists ?: emptyList())
        binding.chooseLevelSpinner.onItemSelectedListener = ActivePlaylistItemSelectedListener(this)
    }

    override fun onGetVideosFromPlaylist(playListVideos: PlayListVideos) {
        // A response without a playlist leaves the grid unchanged.
        val playList = playListVideos.playlist ?: return
        val items = ArrayList<VideoItem>()
        // The synthetic header VideoItem takes index 0, so the adapter holds one row more than
        // there are videos: 4 videos give 5 rows.
        items.add(VideoItem().apply { videoTitle = playList.playlistName; isHeader = true })
        items.addAll(playList.videoItems ?: emptyList())
        binding.playlistView.adapter = PlaylistRecyclerGridViewAdapter(requireContext(), items, object : PlaylistRecyclerGridViewAdapter.ItemClickListener {
            override fun onItemClick(videoItem: VideoItem) {
                // The tapped videoItem is not used. TrainingActivity gets the whole playlist and
                // starts at its first unviewed video.
                startActivity(Intent(context, TrainingActivity::class.java).putExtra("PLAYLIST", playList))
            }
        })
    }

    /**
     * The cast requires the host to implement MvpView, as VideoGalleryActivity does; any other
     * host throws ClassCastException.
     */
    override fun showLoading(active: Boolean) = (activity as MvpView).showLoading(active)

    override fun showError(errorCode: Int, message: String?) = (activity as MvpView).showError(errorCode, message)

    override fun logoutUser(logoutErrorMessage: String?) = (activity as MvpView).logoutUser(logoutErrorMessage)

    override fun onStop() {
        // The presenter is stopped in onStop even though it was created in onCreateView.
        presenter.onStop()
        super.onStop()
    }
}
