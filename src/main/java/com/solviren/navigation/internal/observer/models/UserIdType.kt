/*
 * Lists user id kinds; each constant carries its string form, and UUID is the only one.
 */
package com.solviren.navigation.internal.observer.models

internal enum class UserIdType(val type: String) {
    UUID("UUID"),
}
