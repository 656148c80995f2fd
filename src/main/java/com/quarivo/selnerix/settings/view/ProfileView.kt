/*
 * Callbacks for the profile screen: the loaded user, its advanced custom fields, and confirmation
 * messages after a cell phone or custom-field save.
 */
package com.quarivo.selnerix.settings.view

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomFieldResult
import selnerix.quarivo.com.sdk.model.user.User

interface ProfileView : MvpView {

    fun onSettingsLoaded(user: User)

    fun showAdvancedCustomFields(advancedCustomFieldResult: AdvancedCustomFieldResult)

    fun onCellPhoneSaved(message: String)

    fun onAdvancedCustomFieldsSaved(message: String)

}
