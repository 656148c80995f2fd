/*
 * Ties PermissionHelper to the today-trip activity and does nothing when a permission is granted.
 */
package com.quarivo.selnerix.triplogger.todaytrip.activity

import com.quarivo.selnerix.util.permission.PermissionHelper

class TodayTripPermissionHelper(activity: TodayTripActivity) : PermissionHelper(activity) {
    override fun onPermissonGranted() {

    }
}
