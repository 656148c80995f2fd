/*
 * Hosts the gallery's two tabs in a ViewPager2 fed by VideoGallerySectionsPagerAdapter, and
 * TabLayoutMediator titles the tabs by position. It implements MvpView because both gallery
 * fragments cast their activity to MvpView to show loading, errors and logout. selectedTabPosition
 * is restored in onCreate before VideoGalleryPageChangeCallback is registered.
 */
package com.quarivo.selnerix.training.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import com.google.android.material.tabs.TabLayoutMediator
import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ActivityVideoGalleryBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.mvp.view.MvpView
import com.quarivo.selnerix.training.view.VideoGallerySectionsPagerAdapter
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory

/**
 * The video gallery: the active playlists on the first tab, the videos by category on the second.
 * It reopens on the tab last shown.
 */
class VideoGalleryActivity : BaseActivity(), MvpView {

    companion object {
        /**
         * The value lives in the companion object, so every instance shares it for the life of the
         * process, and Java code sees it as a static getter and setter. It is not saved in the
         * instance state.
         */
        @JvmStatic
        var selectedTabPosition: Int = 0
    }

    private lateinit var binding: ActivityVideoGalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.video_gallery)
        binding.viewPager.adapter = VideoGallerySectionsPagerAdapter(supportFragmentManager, lifecycle)
        // Position 0 gets the active-playlists title; any other position gets the categories
        // title.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.tab_active_playlists else R.string.tab_video_categories)
        }.attach()
        // Jumps without animation. Because this runs before the callback below is registered, the
        // restore is not reported to that callback.
        binding.viewPager.setCurrentItem(selectedTabPosition, false)
        binding.viewPager.registerOnPageChangeCallback(VideoGalleryPageChangeCallback())
    }

    override fun showLoading(show: Boolean) {
        if (show) MaterialProgressFactory.show(this) else MaterialProgressFactory.hide()
    }

    /**
     * Error code 0 gets the info title and anything else the error title. A null message becomes
     * empty text, and Html.fromHtml turns markup into plain text.
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        DialogFactory.showError(this, Html.fromHtml(errorMessage ?: "").toString(),
            getString(if (errorCode == 0) R.string.info_dialog_title else R.string.error_dialog_title))
    }

    override fun logoutUser(message: String?) {
        // Hands the message to LoginActivity under LOGOUT_MESSAGE and closes this screen.
        startActivity(Intent(this, LoginActivity::class.java).putExtra("LOGOUT_MESSAGE", message))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
