/*
 * Supplies one random UUID string and stores it in private shared preferences, so later calls and
 * later app runs return the same value. The companion builds the single instance from a Context
 * through the private constructor. getId is synchronized, so two first calls cannot each create
 * and store a different id.
 */
package com.solviren.navigation.internal

import android.content.Context
import android.content.SharedPreferences
import com.solviren.navigation.internal.util.SingletonHolder
import java.util.UUID

class UniqueIdHolder private constructor(private val sharedPreferences: SharedPreferences) {
    @Synchronized
    fun getId(): String {
        var id = sharedPreferences.getString(UNIQUE_ID_KEY, null)

        // if the id is null, generate a new UUID and store it
        // else return the id
        if (id == null) {
            id = UUID.randomUUID().toString()
            // commit writes synchronously, so the id is stored before it is returned.
            sharedPreferences.edit().putString(UNIQUE_ID_KEY, id).commit()
        }

        return id
    }

    private constructor(context: Context) : this(
        context.getSharedPreferences(
            UNIQUE_ID_SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    )

    companion object : SingletonHolder<UniqueIdHolder, Context>(::UniqueIdHolder) {
        private const val UNIQUE_ID_SHARED_PREFERENCES_NAME = "UNIQUE_ID_SHARED_PREFERENCES"
        private const val UNIQUE_ID_KEY = "UNIQUE_ID"
    }
}
