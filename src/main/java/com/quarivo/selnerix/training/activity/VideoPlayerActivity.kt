/*
 * onCreate builds the ExoPlayer, wires the caption, quality and fullscreen buttons, and then calls
 * the open onPlayerReady hook, which subclasses replace to choose what plays. play records the
 * current VideoItem and, only when its hashedId changes, drops the caption and asks for the
 * video's languages. setMedia rebuilds the MediaItem from video, quality and captionLanguage, so a
 * change to any of them takes effect when setMedia runs again at the current position. Language
 * and caption answers arrive in onGetVideoLanguages and onGetVideoCaption, which ignore answers
 * for a video that is no longer current.
 */
package com.quarivo.selnerix.training.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.training.presenter.VideoPlayerPresenter
import com.quarivo.selnerix.training.view.VideoPlayerView
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.PersistentUtil
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.playlist.AvailableLanguage
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption
import selnerix.quarivo.com.sdk.model.playlist.VideoItem
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages

/**
 * Plays one video (extra VIDEO, a VideoItem) with ExoPlayer and its closed captions in the
 * languages the video offers. TrainingActivity plays a whole playlist on the same screen.
 */
open class VideoPlayerActivity : BaseActivity(), VideoPlayerView {

    /**
     * Created in onCreate and released in onDestroy.
     */
    lateinit var player: ExoPlayer
    protected lateinit var playerView: PlayerView
    protected lateinit var languageSpinner: AppCompatSpinner
    /**
     * Stays null until the first play; requestCaption and setMedia use video!!, so they may only
     * run after play.
     */
    protected var video: VideoItem? = null
    private var quality = VideoItem.M_QUALITY
    /**
     * Captions are on when this is non-null and off when it is null.
     */
    private var captionLanguage: String? = null
    /**
     * Stays null when a subclass overrides onPlayerReady without calling super, so onDestroy uses
     * ?. here.
     */
    private var videoPresenter: VideoPlayerPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reaching STATE_ENDED is the only trigger for onVideoEnded.
                if (playbackState == Player.STATE_ENDED) onVideoEnded()
            }
        })
        playerView = findViewById(R.id.player_view)
        playerView.player = player
        languageSpinner = findViewById(R.id.language_spinner)
        findViewById<View>(R.id.caption_button).setOnClickListener {
            // Turns captions off if any are showing. Otherwise it requests the caption for the
            // spinner's language, and does nothing when the spinner has no selection, such as
            // before the languages arrive.
            if (captionLanguage != null) showCaption(null) else selectedLanguage()?.let { requestCaption(it, true) }
        }
        findViewById<View>(R.id.bt_quality).setOnClickListener {
            // From H_QUALITY it wraps to L_QUALITY; any other value steps up by one, so the cycle
            // follows the numeric order of the VideoItem constants.
            quality = if (quality == VideoItem.H_QUALITY) VideoItem.L_QUALITY else quality + 1
            // Reloads at the current position so playback continues at the new quality.
            video?.let { play(it, player.currentPosition) }
        }
        findViewById<View>(R.id.bt_fullscreen).setOnClickListener {
            // Toggles between forced landscape and the system's unspecified orientation.
            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Runs last so that overrides find player, playerView and languageSpinner already set.
        onPlayerReady()
    }

    /** Starts what this screen plays; here the single video of the VIDEO extra. */
    protected open fun onPlayerReady() {
        videoPresenter = VideoPlayerPresenter()
        videoPresenter!!.attachView(this)
        // The view is attached before onCreate, and both happen before any request is made.
        videoPresenter!!.onCreate()
        // A missing or null VIDEO extra finishes the screen.
        val item = intent.getSerializableExtra("VIDEO") as VideoItem? ?: return finish()
        title = item.videoTitle
        play(item, 0)
    }

    /** Called when the playing video reaches its end. */
    open fun onVideoEnded() {}

    /**
     * Open so TrainingActivity can send this lookup to its own presenter.
     */
    protected open fun requestLanguages(hashedId: String) = videoPresenter!!.getVideoAvailableLanguages(hashedId)

    protected open fun requestCaption(langCode: String, addCaptionToVideo: Boolean) =
        videoPresenter!!.getVideoCaptionByLanguage(video!!.hashedId, langCode, addCaptionToVideo)

    protected fun play(item: VideoItem, position: Long) {
        // This is also true on the first call: a null current id against, say, "abc" differs.
        // Replaying the same video at another quality gives false and keeps the caption.
        val changed = video?.hashedId != item.hashedId
        video = item
        if (changed) {
            captionLanguage = null
            // Clears the old video's languages so none of them can be picked before the new list
            // arrives.
            languageSpinner.adapter = null
            requestLanguages(item.hashedId)
        }
        setMedia(position)
    }

    /** Loads the current video at the current quality, with the chosen caption file if any. */
    private fun setMedia(position: Long) {
        // The URI depends on quality, which is why the quality button goes through this method.
        val builder = MediaItem.Builder().setUri(video!!.getVideoUri(quality))
        val lang = captionLanguage
        if (lang != null) {
            // Adds the stored caption as a SubRip track flagged as the default selection, so it
            // shows without the user choosing it.
            builder.setSubtitleConfigurations(listOf(
                MediaItem.SubtitleConfiguration.Builder(PersistentUtil.getPlaceholderVideoCaption(this, video!!.hashedId, lang))
                    .setMimeType(MimeTypes.APPLICATION_SUBRIP).setLanguage(lang)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build()))
        }
        // Replaces the whole item at the given position, then prepares and starts playback.
        player.setMediaItem(builder.build(), position)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * Null when the spinner has no adapter or no selection.
     */
    private fun selectedLanguage(): String? = (languageSpinner.selectedItem as AvailableLanguage?)?.language

    /** Shows the caption of lang (stored by the presenter) on the video, or none for null. */
    private fun showCaption(lang: String?) {
        // Switching to a language works only if its caption has been stored; otherwise the current
        // state stays. Null always goes through and turns captions off.
        if (lang != null && PersistentUtil.loadVideoCaption(this, video!!.hashedId, lang) == null) return
        captionLanguage = lang
        // Captions change only by rebuilding the media item, so playback restarts at the current
        // position.
        setMedia(player.currentPosition)
    }

    override fun getContext(): Context = this

    override fun onGetVideoLanguages(languages: VideoLanguages, hashedId: String) {
        // Drops answers for a video that is no longer the current one.
        if (hashedId != video?.hashedId) return
        // A null result or a null list leaves the spinner empty.
        val list = languages.result?.availableLanguages ?: return
        languageSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, list)
        // Preselects the user's preferred language when the list has it; otherwise the spinner's
        // own default selection stays.
        val preferred = list.indexOfFirst { it.language == Session.UserSettings.getPreferredLanguageOrDefault() }
        if (preferred >= 0) languageSpinner.setSelection(preferred)
        languageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A selection fetches a caption only while captions are on and the language
                // differs. With captions off, or on the same language, such as the initial
                // selection, it does nothing.
                if (captionLanguage != null && captionLanguage != list[position].language) requestCaption(list[position].language, true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // If the user's setting turns captions on by default, the selected language's caption is
        // fetched at once. coerceAtLeast maps the spinner's -1 (no selection) to the first entry.
        if (Session.UserSettings.getClosedCaptionDefault() && list.isNotEmpty()) {
            requestCaption(list[languageSpinner.selectedItemPosition.coerceAtLeast(0)].language, true)
        }
    }

    override fun onGetVideoCaption(videoCaptionResponse: VideoCaption, hashedId: String, langCode: String, addCaptionToVideo: Boolean) {
        // Only requests that asked to add the caption, and only for the current video, change what
        // is shown.
        if (addCaptionToVideo && hashedId == video?.hashedId) showCaption(langCode)
    }

    override fun showLoading(show: Boolean) {
        if (show) MaterialProgressFactory.show(this) else MaterialProgressFactory.hide()
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        // Error code 0 gets the info title and anything else the error title; a null message shows
        // as empty text.
        DialogFactory.showError(this, Html.fromHtml(errorMessage ?: "").toString(),
            getString(if (errorCode == 0) R.string.info_dialog_title else R.string.error_dialog_title))
    }

    override fun logoutUser(message: String?) {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("LOGOUT_MESSAGE", message))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The presenter is stopped and the player released before the superclass is torn down.
        videoPresenter?.onStop()
        player.release()
        super.onDestroy()
    }
}
