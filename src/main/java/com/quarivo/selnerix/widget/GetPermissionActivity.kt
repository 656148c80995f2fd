package com.quarivo.selnerix.widget

/**
 * Any sender and receiver of these results must use these exact key and action strings.
 */
const val PERMISSIONS_KEY = "permissions"
const val ACTION_PERMISSIONS_GRANTED =
    "GetPermissionsActivity.permissions_granted"
const val ACTION_PERMISSIONS_DENIED =
    "GetPermissionsActivity.permissions_denied"
