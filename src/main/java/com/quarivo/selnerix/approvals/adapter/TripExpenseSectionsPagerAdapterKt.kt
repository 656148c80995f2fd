/*
 * String resource ids for the pager tab titles, with trips first and expenses second.
 */
package com.quarivo.selnerix.approvals.adapter

import com.quarivo.selnerix.R

internal val TRIP_EXPENSE_TAB_TITLES = arrayOf(
    R.string.trips,
    R.string.expenses
)
