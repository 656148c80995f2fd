/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarivo.selnerix.triplogger.syncofflinetrip.view;

public class NewSyncTripViewHelper {
}
