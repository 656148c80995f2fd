/*
 * Same flow as the active-playlist tab and the same layout binding, but driven by
 * GeneralPlaylistPresenter. onCreateView builds a two-column grid and requests the categories, and
 * onGetVideoCategories fills the spinner and hands selection events to
 * GeneralPlaylistItemSelectedListener. onGetVideosByCategory shows the returned videos under a
 * header row titled with the selected category. A tap opens VideoPlayerActivity with just that
 * video, not a playlist. Loading, error and logout calls go to the host activity, which must be an
 * MvpView.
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
import com.quarivo.selnerix.training.activity.VideoPlayerActivity
import com.quarivo.selnerix.training.presenter.GeneralPlaylistPresenter
import selnerix.quarivo.com.sdk.model.playlist.CategoryVideos
import selnerix.quarivo.com.sdk.model.playlist.VideoCategories
import selnerix.quarivo.com.sdk.model.playlist.VideoItem

/**
 * Gallery tab of the video categories: pick a category ("All" for every video), see its videos,
 * play one.
 */
class GeneralPlaylistFragment : Fragment(), GeneralPlaylistView {

    companion object {
        fun newInstance() = GeneralPlaylistFragment()
    }

    /**
     * Both properties are set in onCreateView, which uses the active-gallery layout with a
     * category label.
     */
    lateinit var binding: FragmentActiveVideoGalleryBinding
    lateinit var presenter: GeneralPlaylistPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActiveVideoGalleryBinding.inflate(inflater, container, false)
        binding.spinnerLabel.setText(R.string.choose_category)
        // Two columns; the span lookup receives this fragment.
        binding.playlistView.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = GeneralPlaylistSpanSizeLookup(this@GeneralPlaylistFragment) }
        presenter = GeneralPlaylistPresenter()
        presenter.attachView(this)
        // The view is attached before onCreate, and both happen before the categories request.
        presenter.onCreate()
        presenter.getVideoCategories()
        return binding.root
    }

    override fun onGetVideoCategories(videoCategories: VideoCategories) {
        // Null categories leave the spinner empty; the listener is set after the adapter.
        binding.chooseLevelSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, videoCategories.videoCategories ?: emptyList())
        binding.chooseLevelSpinner.onItemSelectedListener = GeneralPlaylistItemSelectedListener(this)
    }

    override fun onGetVideosByCategory(categoryVideos: CategoryVideos) {
        val items = ArrayList<VideoItem>()
        // The header takes its title from the spinner's current item via toString, and the title
        // is null if nothing is selected. For example, "All" plus 3 videos gives 4 rows.
        items.add(VideoItem().apply { videoTitle = binding.chooseLevelSpinner.selectedItem?.toString(); isHeader = true })
        // Null videos give a grid that holds only the header.
        items.addAll(categoryVideos.videos ?: emptyList())
        binding.playlistView.adapter = PlaylistRecyclerGridViewAdapter(requireContext(), items, object : PlaylistRecyclerGridViewAdapter.ItemClickListener {
            override fun onItemClick(videoItem: VideoItem) {
                // Only the tapped item travels, under VIDEO, which VideoPlayerActivity reads in
                // onPlayerReady.
                startActivity(Intent(context, VideoPlayerActivity::class.java).putExtra("VIDEO", videoItem))
            }
        })
    }

    /**
     * The cast requires the host to implement MvpView; any other host throws ClassCastException.
     */
    override fun showLoading(active: Boolean) = (activity as MvpView).showLoading(active)

    override fun showError(errorCode: Int, message: String?) = (activity as MvpView).showError(errorCode, message)

    override fun logoutUser(logoutErrorMessage: String?) = (activity as MvpView).logoutUser(logoutErrorMessage)

    override fun onStop() {
        // The presenter is stopped in onStop although it was created in onCreateView.
        presenter.onStop()
        super.onStop()
    }
}
