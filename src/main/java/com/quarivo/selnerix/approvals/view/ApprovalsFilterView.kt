/*
 * Base for approval list screens: launch an activity for a result, show a message and expose the
 * hosting FragmentActivity.
 */
package com.quarivo.selnerix.approvals.view

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.quarivo.selnerix.mvp.view.MvpView

interface ApprovalsFilterView : MvpView {
    fun startActivityForResult(type: Int, intent: Intent)
    fun showMessage(message: String)
    fun getParentActivity(): FragmentActivity
}
