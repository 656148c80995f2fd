package com.quarivo.selnerix.approvals.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarivo.selnerix.approvals.fragment.ApprovalsExpensesFragment
import com.quarivo.selnerix.approvals.fragment.ApprovalsTripsFragment

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class TripExpenseSectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Position 0 is trips; every other position gives expenses. getCount keeps positions to 0 and
     * 1.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            0 -> ApprovalsTripsFragment.newInstance()
            else -> ApprovalsExpensesFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes TRIP_EXPENSE_TAB_TITLES, whose order must match getItem. A position outside 0..1 throws.
        return context.resources.getString(TRIP_EXPENSE_TAB_TITLES[position])
    }

    /**
     * Must equal the size of TRIP_EXPENSE_TAB_TITLES.
     */
    override fun getCount(): Int {
        return 2
    }
}
