/*
 * Swaps the background drawables of the first two tabs of a TabLayout while keeping each tab's
 * padding unchanged. Tabs past the second are left alone.
 */
package com.quarivo.selnerix.approvals.helpers

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

object ApprovalsTabHelper {

    fun setTabBG(tabs: TabLayout, tab1BG: Int, tab2BG: Int) {
        // The TabLayout's first child is taken to be the container of the tab views, so indices 0
        // and 1 are the first and second tab; getChildAt returns null when that tab does not
        // exist, and that tab is then skipped.
        val childView: ViewGroup = tabs.getChildAt(0) as ViewGroup
        val tab1: View? = childView.getChildAt(0)
        val tab2: View? = childView.getChildAt(1)
        if (tab1 != null) {
            val paddingTab1Start = tab1.paddingStart
            val paddingTab1Top = tab1.paddingTop
            val paddingTab1End = tab1.paddingEnd
            val paddingTab1Bottom = tab1.paddingBottom
            // A new background can bring the drawable's own padding with it, so the saved padding
            // is written back right after.
            ViewCompat.setBackground(
                tab1,
                AppCompatResources.getDrawable(tab1.context, tab1BG)
            )
            ViewCompat.setPaddingRelative(
                tab1,
                paddingTab1Start,
                paddingTab1Top,
                paddingTab1End,
                paddingTab1Bottom
            )
        }
        if (tab2 != null) {
            val paddingTab2Start = tab2.paddingStart
            val paddingTab2Top = tab2.paddingTop
            val paddingTab2End = tab2.paddingEnd
            val paddingTab2Bottom = tab2.paddingBottom
            ViewCompat.setBackground(
                tab2,
                AppCompatResources.getDrawable(tab2.context, tab2BG)
            )
            ViewCompat.setPaddingRelative(
                tab2,
                paddingTab2Start,
                paddingTab2Top,
                paddingTab2End,
                paddingTab2Bottom
            )
        }
    }

}
