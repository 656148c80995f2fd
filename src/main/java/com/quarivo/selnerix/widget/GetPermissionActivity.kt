/*
 * Reads an array of permission names from the launching intent, requests them through
 * ActivityCompat, and reports the outcome as one of two broadcasts before finishing. The result
 * callback is the only place a broadcast is sent, so a missing or empty extra closes the activity
 * without any broadcast.
 */
package com.quarivo.selnerix.widget

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat

const val PERMISSIONS_KEY = "permissions"
const val ACTION_PERMISSIONS_GRANTED =
    "GetPermissionsActivity.permissions_granted"
const val ACTION_PERMISSIONS_DENIED =
    "GetPermissionsActivity.permissions_denied"

/**
 * Asks for the permissions named in the PERMISSIONS_KEY extra on behalf of the home-screen widget,
 * then broadcasts the outcome to this app's own receivers and closes.
 */
class GetPermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(PERMISSIONS_KEY)
        if (permissions.isNullOrEmpty()) {
            finish()
            return
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Granted only when every result is granted, so [GRANTED, DENIED] gives denied; an empty
        // result array, as from an interrupted request, also counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(Intent(if (granted) ACTION_PERMISSIONS_GRANTED else ACTION_PERMISSIONS_DENIED).setPackage(packageName))
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 7001
    }
}
