/*
 * Shows one trip awaiting approval as a tabbed pager for the user named in the launching intent,
 * with an approve and reject bar and an edit menu item. The pager and its tab listener are built
 * only when both extras are non-empty, but the toolbar and the approve bar are always set up. The
 * tab listener, the menu handler and toggleEditMode share editMenuItem and the bar's visibility:
 * the bar shows on the first tab only while its fragment is not editing. Approve, reject and
 * activity results reach page fragments through the pager's tag lookup, while edit and Up find the
 * fragment by the pager's current index in the manager's fragment list.
 */
package com.quarivo.selnerix.approvals.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.adapter.ApprovalsTripSectionPagerAdapter
import com.quarivo.selnerix.approvals.fragment.ApprovalsTripDetailFragment
import com.quarivo.selnerix.approvals.helpers.ApprovalsTabHelper
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ApprovalsTripInfoBinding
import com.google.android.material.tabs.TabLayout

class ApprovalsTripDetailActivity : BaseActivity() {
    /**
     * Assigned only when the trip id and user name are both non-empty, and not read again in this
     * class.
     */
    private lateinit var sectionsPagerAdapter: ApprovalsTripSectionPagerAdapter
    private var userName: String = ""
    /**
     * First item of the inflated menu, kept so the tab listener and toggleEditMode can hide or
     * retitle it; null until onCreateOptionsMenu runs.
     */
    private var editMenuItem: MenuItem? = null

    private var _binding: ApprovalsTripInfoBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ApprovalsTripInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val tripId = intent?.getStringExtra("TRIP_ID")
        userName = intent?.getStringExtra("TRIP_USER_NAME")
            ?: resources.getString(R.string.title_activity_approvals)

        // userName can only be empty here if the extra was present but empty, since a missing one
        // was replaced above; if either check fails, no pager or tabs exist.
        if (!TextUtils.isEmpty(tripId) && !TextUtils.isEmpty(userName)) {
            // Create the adapter that will return a fragment for each section of the activity.
            sectionsPagerAdapter = ApprovalsTripSectionPagerAdapter(
                userName,
                tripId!!,
                this,
                supportFragmentManager
            )

            // Set up the ViewPager with the sections adapter.
            val viewPager: ViewPager = binding.viewPager
            viewPager.adapter = sectionsPagerAdapter
            val tabs: TabLayout = binding.tabs
            tabs.setupWithViewPager(viewPager)

            // Paints the starting state, with the first tab selected, before any selection event
            // arrives.
            ApprovalsTabHelper.setTabBG(tabs, R.drawable.selected_tab_left, R.drawable.unselected_tab_right)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (binding.tabs.selectedTabPosition == 0) {
                        ApprovalsTabHelper.setTabBG(
                            binding.tabs,
                            R.drawable.selected_tab_left,
                            R.drawable.unselected_tab_right
                        )
                        editMenuItem?.isVisible = true
                        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
                        // Takes the manager's first fragment rather than the tag lookup, and acts
                        // only if it is the detail fragment, so coming back to tab 0 while editing
                        // keeps the bar hidden.
                        val fragment = fragments[0]
                        if (fragment is ApprovalsTripDetailFragment) {
                            if (fragment.isEditMode == true) {
                                hideApproveActions()
                            } else {
                                displayApproveActions()
                            }
                        }
                    } else {
                        // Any other tab hides both the bar and the edit item, so editing can only
                        // be started from the first tab.
                        hideApproveActions()
                        editMenuItem?.isVisible = false
                        ApprovalsTabHelper.setTabBG(
                            binding.tabs,
                            R.drawable.unselected_tab_left,
                            R.drawable.selected_tab_right
                        )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        initToolbar()

        initApproveActions()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = userName
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        const val TRIP_USER_NAME = "TRIP_USER_NAME"
    }
    /**
     * Hands the result to the fragment of the page now shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A result goes only to the fragment of the page now shown; if none is found, it is not
        // passed on.
        pageFragment(binding.viewPager.currentItem)?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The fragment the pager shows at position, found under the tag FragmentPagerAdapter gives it.
     */
    private fun pageFragment(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:$position")

    private fun initApproveActions() {
        // Always visible, until we disable them if edit mode is enabled
        displayApproveActions()

        // Both buttons always target page 0 through the tag lookup, whichever tab is shown; the
        // safe cast makes a tap do nothing when that fragment is absent or of another type.
        binding.approveActions.approve.setOnClickListener {
            (pageFragment(0) as? ApprovalsTripDetailFragment)?.approve()
        }
        binding.approveActions.reject.setOnClickListener {
            (pageFragment(0) as? ApprovalsTripDetailFragment)?.reject()
        }
    }

    private fun hideApproveActions() {
        binding.approveActions.root.visibility = View.GONE
    }

    private fun displayApproveActions() {
        binding.approveActions.root.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.approvals_list_edit, menu)
        // With a null menu this stays null, and the safe calls skip every later change to the
        // item.
        editMenuItem = menu?.getItem(0)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val fragments: MutableList<Fragment> = supportFragmentManager.fragments
                val fragment = fragments.getOrNull(binding.viewPager.currentItem)
                // Up while the current page is editing leaves edit mode without uploading, instead
                // of closing the activity.
                if (fragment is ApprovalsTripDetailFragment && fragment.isEditMode == true) {
                    toggleEditMode()
                } else {
                    onBackPressed()
                }
                return true
            }
            R.id.action_edit -> {
                editMenuItem = item

                // Upload any edits that have been made:
                uploadEditedValues()

                // Upload runs before the toggle on every press, so it happens both when entering
                // and when leaving edit mode.
                toggleEditMode()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun uploadEditedValues() {
        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
        // getOrNull gives null when the pager index is past the end of the manager's list, and a
        // fragment of another type is ignored.
        val fragment = fragments.getOrNull(binding.viewPager.currentItem)
        if (fragment is ApprovalsTripDetailFragment) {
            fragment.uploadEditedValues()
        }
    }

    private fun toggleEditMode() {
        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
        val fragment = fragments.getOrNull(binding.viewPager.currentItem)
        if (fragment is ApprovalsTripDetailFragment) {
            fragment.toggleEditMode()
            // Reads the state after toggling: pressing edit once from view mode hides the bar and
            // sets the title to update, and pressing again shows the bar and sets it back to edit.
            if (fragment.isEditMode == true) {
                hideApproveActions()
            } else {
                displayApproveActions()
            }
            editMenuItem?.title = getString(
                if (fragment.isEditMode == true)
                    R.string.update else R.string.edit
            )
        }
    }
}
