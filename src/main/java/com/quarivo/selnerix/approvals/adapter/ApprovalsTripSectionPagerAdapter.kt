/*
 * Builds the two pages of a pager for one trip. Position 0 is a trip detail fragment for the user
 * name and trip id, and any other position is a history fragment for the trip id. Each tab title
 * comes from a string resource.
 */
package com.quarivo.selnerix.approvals.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.fragment.ApprovalsHistoryFragment
import com.quarivo.selnerix.approvals.fragment.ApprovalsTripDetailFragment

private val TAB_TITLES =
    arrayOf(
        R.string.overview,
        R.string.history
    )

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed. Unlike userName,
 * tripId is a public property.
 */
class ApprovalsTripSectionPagerAdapter(private val userName: String,  val tripId: String, private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            ApprovalsTripDetailFragment.newInstance(userName, tripId)
        } else {
            ApprovalsHistoryFragment.newInstance(tripId = tripId)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // TAB_TITLES has two entries to match getCount, so positions 0 and 1 get the overview and
        // history titles.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 2
    }
}
