/*
 * Support screen that shows the company's support contacts from the session user, opens the
 * feedback and help screens, and offers training videos. onCreate first marks the bottom bar item
 * from the CALLER_ACTIVITY extra. It then draws the contact header when a support name exists,
 * attaches a SupportPresenter and asks it to check the playlist. The presenter answers through
 * onTrainingPlaylistLoaded, which stores the playlist in a field that initTrainingVideos and its
 * click handlers read later. A mandatory playlist also triggers a popup that leads to the training
 * screen.
 */
package com.quarivo.selnerix.support.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat

import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.settings.activity.SendFeedbackActivity
import com.quarivo.selnerix.settings.activity.WebActivity
import com.quarivo.selnerix.support.presenter.SupportPresenter
import com.quarivo.selnerix.support.view.SupportView
import com.quarivo.selnerix.training.activity.TrainingActivity
import com.quarivo.selnerix.training.activity.VideoGalleryActivity
import com.quarivo.selnerix.util.BottomBarViewHelper
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory

import selnerix.quarivo.com.sdk.model.playlist.PlayList

class SupportActivity : BaseActivity(), SupportView {


    private lateinit var mMainPresenter: SupportPresenter
    /**
     * Looked up in initTrainingVideos. It stays null until a playlist with a non-empty id has been
     * loaded, or if the layout has no such view.
     */
    private var trainingPlaylistLink: TextView? = null
    /**
     * Last playlist from the presenter, possibly null. The training link's click handler reads
     * this field when tapped, so it sends whichever playlist is current at that moment.
     */
    private var playList: PlayList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        // A missing extra counts as HOME. Any other value selects the settings item, for example
        // "SETTINGS" marks action_settings.
        val callerActivity = intent.getStringExtra("CALLER_ACTIVITY")
            ?: "HOME"
        BottomBarViewHelper(this).setItemSelected(
            if (callerActivity == "HOME") R.id.action_home else R.id.action_settings
        )
        initToolbar()
        // The header is drawn here only when there is a session user, a login result and a
        // non-empty support name. companySettings itself is assumed to be non-null.
        if (Session.getUser() != null && Session.getUser().loginResult != null && !TextUtils.isEmpty(
                Session.getUser().loginResult.companySettings.supportName
            )
        ) {
            showSupportInfo()
        }
        mMainPresenter = SupportPresenter()
        mMainPresenter.attachView(this)
        // The answer arrives through onTrainingPlaylistLoaded.
        mMainPresenter.checkPlaylist()

        (findViewById<View>(R.id.textview_app_version) as TextView).text = resources.getString(
            R.string.app_version,
            "5.1.4"
        )
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.support)
    }

    /**
     * Shows or hides the shared progress indicator from MaterialProgressFactory.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            MaterialProgressFactory.show(this)
        } else {
            MaterialProgressFactory.hide()
        }
    }

    /**
     * Code 0 gets the info title and any other code the error title. A null message becomes an
     * empty string before the HTML is stripped to text.
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        val titleResId =
            if (errorCode == 0) R.string.info_dialog_title else R.string.error_dialog_title
        DialogFactory.showError(
            this,
            Html.fromHtml(errorMessage ?: "").toString(),
            getString(titleResId)
        )
    }

    /**
     * Opens login carrying LOGOUT_MESSAGE and finishes this screen.
     */
    override fun logoutUser(message: String) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", message)
        startActivity(intent)
        finish()
    }

    fun onFeedbackClicked(view: View) {
        startActivity(Intent(this@SupportActivity, SendFeedbackActivity::class.java))
    }

    /**
     * Sends the help title as an Int string-resource id under "title", along with isTerm set to
     * false.
     */
    fun onHelpClicked(view: View) {
        val intent = Intent(this@SupportActivity, WebActivity::class.java)
        intent.putExtra("title", R.string.title_help)
        intent.putExtra("isTerm", false)
        startActivity(intent)
    }

    /**
     * Reveals the header, then fills and shows each contact row whose setting is non-empty. A row
     * with an empty setting keeps its layout visibility. Only the email row is clickable.
     */
    override fun showSupportInfo() {
        val supportHeader = findViewById<LinearLayout>(R.id.support_header)
        supportHeader.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(Session.getUser().loginResult.companySettings.supportName)) {
            supportHeader.findViewById<View>(R.id.support_name).visibility = View.VISIBLE
            (supportHeader.findViewById<View>(R.id.support_name) as TextView).text =
                Session.getUser().loginResult.companySettings.supportName
        }
        if (!TextUtils.isEmpty(Session.getUser().loginResult.companySettings.supportUrl)) {
            supportHeader.findViewById<View>(R.id.support_url).visibility = View.VISIBLE
            (supportHeader.findViewById<View>(R.id.support_url) as TextView).text =
                "Web: " + Session.getUser().loginResult.companySettings.supportUrl
        }
        // Tapping the email row opens a chooser for an email-type intent addressed to support. The
        // subject defaults to empty when none is set, and the support name is used as the chooser
        // title.
        if (!TextUtils.isEmpty(Session.getUser().loginResult.companySettings.supportEmail)) {
            supportHeader.findViewById<View>(R.id.support_email).visibility = View.VISIBLE
            supportHeader.findViewById<View>(R.id.support_email)
                .setOnClickListener {
                    ShareCompat.IntentBuilder.from(this@SupportActivity)
                        .setType("message/rfc822")
                        .addEmailTo(Session.getUser().loginResult.companySettings.supportEmail)
                        .setSubject(
                            if (Session.getUser().loginResult.companySettings.supportSubject != null) Session.getUser().loginResult.companySettings.supportSubject else ""
                        )
                        .setText("")
                        .setChooserTitle(Session.getUser().loginResult.companySettings.supportName)
                        .startChooser()
                }
            (supportHeader.findViewById<View>(R.id.support_email) as TextView).text =
                "Email: " + Session.getUser().loginResult.companySettings.supportEmail
        }
        // The phone is shown as text only. No dial action is attached.
        if (!TextUtils.isEmpty(Session.getUser().loginResult.companySettings.supportPhone)) {
            supportHeader.findViewById<View>(R.id.support_phone).visibility = View.VISIBLE
            (supportHeader.findViewById<View>(R.id.support_phone) as TextView).text =
                "Phone: " + Session.getUser().loginResult.companySettings.supportPhone
        }
    }

    /**
     * The playlist is stored first so that initTrainingVideos can read it. The link appears only
     * for a non-empty playlist id, while a mandatory playlist shows the popup even without an id.
     */
    override fun onTrainingPlaylistLoaded(playList: PlayList?) {
        this.playList = playList
        if (playList != null && !TextUtils.isEmpty(playList.playlistId)) {
            initTrainingVideos()
        }
        if (playList != null && playList.isMandatory) {
            DialogFactory.showTrainingVideoPopup(
                this
            ) { _, _ ->
                val intent = Intent(this@SupportActivity, TrainingActivity::class.java)
                // The PlayList travels as an intent extra, so its type must be one that putExtra
                // accepts, such as Parcelable or Serializable.
                intent.putExtra("PLAYLIST", playList)
                startActivity(intent)
            }
        }
    }

    /**
     * If the layout has no menu_training view, nothing is shown or wired.
     */
    private fun initTrainingVideos() {
        trainingPlaylistLink = findViewById(R.id.menu_training)
        if (trainingPlaylistLink != null) {
            trainingPlaylistLink!!.visibility = View.VISIBLE
            findViewById<View>(R.id.menu_training_separator).visibility = View.VISIBLE
            // allViewed equal to 1 switches the link text to the video gallery. Null or any other
            // value keeps the layout text and opens training; for example, allViewed 0 starts
            // TrainingActivity with the playlist.
            if (playList!!.allViewed != null && playList!!.allViewed == 1) {
                trainingPlaylistLink!!.setText(R.string.video_gallery)
                trainingPlaylistLink!!.setOnClickListener {
                    startActivity(
                        Intent(
                            this@SupportActivity,
                            VideoGalleryActivity::class.java
                        )
                    )
                }
            } else {
                trainingPlaylistLink!!.setOnClickListener {
                    val intent = Intent(this@SupportActivity, TrainingActivity::class.java)
                    intent.putExtra("PLAYLIST", playList)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button. Other items go to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
