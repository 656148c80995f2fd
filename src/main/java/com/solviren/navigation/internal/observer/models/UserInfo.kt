/*
 * Pairs a user id string with the UserIdType that says what kind of id it is.
 */
package com.solviren.navigation.internal.observer.models

internal data class UserInfo(val userIdType: UserIdType, val userId: String)
