/*
 * Mutable bag of a user's destination choices; a default instance has every flag false and every
 * text field empty.
 */
package com.quarivo.selnerix.triplogger.selectdestination.presenter

data class SelectDestinationUserOptions(
    var addToAddressBookFrom: Boolean = false,
    var addToAddressBookTo: Boolean = false,
    var avoidHighways: Boolean = false,
    var avoidTolls: Boolean = false,
    var roundTrip: Boolean = false,
    var manualOverrideHomeDeduction: Boolean = false,
    var overrideMiles: String? = "",
    var manualOverride: Boolean = false,
    var memo: String = "",
    var turnByTurnDirections: Boolean = false
)
