/*
 * Profile settings screen: on creation it attaches a ProfilePresenter, requests the user's
 * settings when a network is available, and lays out advanced custom fields through
 * ProfileViewHelper. Loading runs as a chain. onSettingsLoaded caches the user offline and in
 * Session, then asks the presenter for the advanced custom fields, which arrive in
 * showAdvancedCustomFields. The email, password, address and cell phone editors all start through
 * one result launcher, and any RESULT_OK from them reloads the settings. Saving custom fields or a
 * cell phone also reloads them afterwards.
 */
package com.quarivo.selnerix.settings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar

import com.quarivo.selnerix.R
import com.quarivo.selnerix.addresses.activity.ChangeAddressActivity
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.settings.presenter.ProfilePresenter
import com.quarivo.selnerix.settings.view.ProfileView
import com.quarivo.selnerix.settings.view.ProfileViewHelper
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.PersistentUtil
import com.quarivo.selnerix.util.Util

import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomFieldResult
import selnerix.quarivo.com.sdk.model.user.User

class ProfileActivity : BaseActivity(), ProfileView {

    // Reloads the settings whenever a launched editing screen reports success
    private val launchForResultActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any other result code, such as a cancelled edit, leaves the shown data as it is.
                loadUserSettings()
            }
        }
    /**
     * Assigned in initPrezenter during onCreate. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ProfilePresenter
    /**
     * Assigned in initViews. It builds and later reads the custom field rows inside fields_layout.
     */
    private lateinit var profileViewHelper: ProfileViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // The presenter is attached and the first settings request is issued before the views and
        // toolbar are set up.
        initPrezenter()
        initViews()
        initToolbar()
    }

    private fun initPrezenter() {
        mPresenter = ProfilePresenter()
        mPresenter.attachView(this)
        loadUserSettings()
    }

    /**
     * Shared reload path, used at start, after a successful edit screen and after each save.
     * Offline, it shows the no-network dialog instead of calling the presenter.
     */
    private fun loadUserSettings() {
        if (Util.hasNetworkConnection(this)) {
            mPresenter.getSettings()
        } else {
            DialogFactory.noNetworkAvailable(this)
        }
    }

    private fun initViews() {
        profileViewHelper = ProfileViewHelper(this, findViewById<LinearLayout>(R.id.fields_layout))
        findViewById<View>(R.id.save_advanced_custom_fields).setOnClickListener {
            editAdvancedCustomFields()
        }
    }

    /**
     * When the user settings forbid changing email, a tap does nothing and shows no message,
     * unlike the password path below, which shows a toast.
     */
    fun startChangeEmailActivity() {
        if (Session.UserSettings.allowChangeEmail()) {
            val intent = Intent(this@ProfileActivity, ChangeEmailActivity::class.java)
            launchForResultActivity.launch(intent)
        }
    }

    fun startChangePasswordActivity() {
        if (Session.UserSettings.allowChangePassword()) {
            val intent = Intent(this@ProfileActivity, ChangePasswordActivity::class.java)
            launchForResultActivity.launch(intent)
        } else {
            Toast.makeText(this, R.string.not_allowed_to_change_password, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Home address editing sends ADDRESS_TYPE "P" and has no permission check. Work address
     * editing sends "C" and is gated by company settings.
     */
    fun editHomeAddress() {
        val intent = Intent(this@ProfileActivity, ChangeAddressActivity::class.java)
        intent.putExtra("ADDRESS_TYPE", "P")
        intent.putExtra("HAS_BACK", true)
        launchForResultActivity.launch(intent)
    }

    fun editWorkAddress() {
        // When company settings do not allow it, the tap is ignored without feedback.
        if (Session.CompanySettings.allowUpdateWorkAddress()) {
            val intent = Intent(this@ProfileActivity, ChangeAddressActivity::class.java)
            intent.putExtra("ADDRESS_TYPE", "C")
            intent.putExtra("HAS_BACK", true)
            launchForResultActivity.launch(intent)
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! relies on the toolbar having just been installed as the action bar on the
        // previous line.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Connectivity is checked first, then the helper validates the required fields. If validation
     * fails, nothing is sent. Otherwise the helper's field map goes to the presenter, and success
     * comes back through onAdvancedCustomFieldsSaved.
     */
    private fun editAdvancedCustomFields() {
        if (Util.hasNetworkConnection(this)) {
            if (profileViewHelper.checkRequiredFields()) {
                val hashMap = profileViewHelper.createFieldMap()
                mPresenter.editUserAdvancedCustomFields(hashMap)
            }
        } else {
            DialogFactory.noNetworkAvailable(this)
        }
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        // Code 0 is shown under the info title and any other code under the error title. The
        // message is parsed as HTML, so tags are reduced to plain text.
        val titleResId =
            if (errorCode == 0) R.string.info_dialog_title else R.string.error_dialog_title
        DialogFactory.showError(
            this,
            Html.fromHtml(errorMessage).toString(),
            getString(titleResId)
        )
    }

    /**
     * Opens login with the message under LOGOUT_MESSAGE, then finishes this screen so it is not
     * left behind it.
     */
    override fun logoutUser(message: String?) {
        val intent = Intent(this@ProfileActivity, LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", message)
        startActivity(intent)
        finish()
    }

    /**
     * Second step of the load chain: the user is cached for offline use and set as the session
     * user before the custom fields are requested with both arguments null.
     */
    override fun onSettingsLoaded(user: User) {
        PersistentUtil.setOfflineUser(applicationContext, user)
        Session.setUser(user)
        mPresenter.getUserAdvancedCustomFields(null, null)
    }

    /**
     * The helper always receives the list. The save button shows only when the list holds at least
     * one field, and a null or empty list hides it.
     */
    override fun showAdvancedCustomFields(advancedCustomFieldResult: AdvancedCustomFieldResult) {
        profileViewHelper.showAdvancedCustomFields(advancedCustomFieldResult.advancedCustomFields)
        if (advancedCustomFieldResult.advancedCustomFields != null && !advancedCustomFieldResult.advancedCustomFields.isEmpty()) {
            findViewById<View>(R.id.save_advanced_custom_fields).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.save_advanced_custom_fields).visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun changeCellPhone() {
        val intent = Intent(this, ChangeCellPhoneActivity::class.java)
        launchForResultActivity.launch(intent)
    }

    /**
     * An empty message falls back to the built-in confirmation string. Either way, the settings
     * are then fetched again.
     */
    override fun onCellPhoneSaved(message: String) {
        Toast.makeText(
            this,
            if (TextUtils.isEmpty(message)) resources.getString(R.string.cellphone_saved) else message,
            Toast.LENGTH_SHORT
        ).show()
        loadUserSettings()
    }

    /**
     * Same fallback as the cell phone save: an empty message uses the default text, and a reload
     * follows.
     */
    override fun onAdvancedCustomFieldsSaved(message: String) {
        Toast.makeText(
            this,
            if (TextUtils.isEmpty(message)) resources.getString(R.string.advanced_custom_fields_saved) else message,
            Toast.LENGTH_SHORT
        ).show()
        loadUserSettings()
    }

}
