/*
 * Shows one expense's detail in a tabbed pager. It keeps the toolbar edit item and the
 * approve/reject bar in step with the selected tab and with the detail page's edit mode. onCreate
 * reads the expense id and user name from the launching intent and builds the pager only when both
 * are non-empty, then sets up the toolbar and the action bar. The edit menu item uploads edited
 * values and then toggles edit mode on the current page. Approve and reject clicks, activity
 * results and permission results are forwarded to pager pages.
 */
package com.quarivo.selnerix.approvals.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.adapter.ApprovalsExpenseSectionPagerAdapter
import androidx.fragment.app.Fragment
import com.quarivo.selnerix.approvals.fragment.ApprovalsExpenseDetailFragment
import com.quarivo.selnerix.approvals.helpers.ApprovalsTabHelper
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ApprovalsExpenseInfoBinding
import com.google.android.material.tabs.TabLayout

/**
 * Activity used to display an expense detail
 */
class ApprovalsExpenseDetailActivity : BaseActivity() {

    private lateinit var binding: ApprovalsExpenseInfoBinding
    private lateinit var sectionsPagerAdapter: ApprovalsExpenseSectionPagerAdapter
    /**
     * Toolbar title; it must be assigned in onCreate before initToolbar reads it.
     */
    private var userName: String = ""
    //  MenuItem used to change the title depending whether editmode is on/off
    private var editMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ApprovalsExpenseInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val expenseId = intent?.getStringExtra(EXPENSE_ID)
        userName = intent?.getStringExtra(EXPENSE_USER_NAME) ?: resources.getString(R.string.title_activity_approvals)

        // If either value is empty, no adapter or tab listener is attached and
        // sectionsPagerAdapter stays unassigned. The toolbar and approve actions are still
        // initialised below.
        if (!TextUtils.isEmpty(expenseId) && !TextUtils.isEmpty(userName)) {
            sectionsPagerAdapter = ApprovalsExpenseSectionPagerAdapter(
                userName, expenseId!!, this, supportFragmentManager
            )
            val viewPager: ViewPager = binding.viewPager
            viewPager.adapter = sectionsPagerAdapter

            val tabs: TabLayout = binding.tabs
            // The tabs are created from the adapter's pages.
            tabs.setupWithViewPager(viewPager)

            //  ========================================================================================================
            //  Tab selection setup
            ApprovalsTabHelper.setTabBG(binding.tabs, R.drawable.selected_tab_left, R.drawable.unselected_tab_right)
            // The line above paints the initial backgrounds for the first tab being selected,
            // because the listener only fires on later selections.
            binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 0 is the detail page, where the edit item is shown and the action
                    // bar follows the page's edit mode. Any other tab hides both.
                    if (binding.tabs.selectedTabPosition == 0) {
                        ApprovalsTabHelper.setTabBG(binding.tabs, R.drawable.selected_tab_left, R.drawable.unselected_tab_right)
                        editMenuItem?.isVisible = true

                        // This takes the first fragment in the manager's list rather than looking
                        // it up by pager tag. The type check below skips everything unless that
                        // fragment is the detail fragment.
                        val fragment = supportFragmentManager.fragments[0]
                        if (fragment is ApprovalsExpenseDetailFragment) {
                            // A null edit-mode result falls to else, so the actions are shown.
                            // Only a true result hides them.
                            when (fragment.isEditMode()) {
                                true -> hideApproveActions()
                                else -> displayApproveActions()
                            }
                        }
                    } else {
                        hideApproveActions()
                        editMenuItem?.isVisible = false
                        ApprovalsTabHelper.setTabBG(binding.tabs, R.drawable.unselected_tab_left, R.drawable.selected_tab_right)
                    }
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
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the page currently visible in the pager receives the result.
        pageFragment(binding.viewPager.currentItem)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        pageFragment(binding.viewPager.currentItem)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The fragment the pager shows at position, found under the tag FragmentPagerAdapter gives it.
     */
    private fun pageFragment(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:$position")

    //  APPROVE ACTIONS METHODS

    /**
     * Init the approve actions buttons
     */
    private fun initApproveActions() {
        // The bar starts visible whichever tab is selected, and it can be visible even when no
        // pager was built.
        displayApproveActions()
        // The click does nothing if page 0 does not exist yet or is not the detail fragment.
        binding.approveActions.approve.setOnClickListener {
            (pageFragment(0) as? ApprovalsExpenseDetailFragment)?.approve()
        }
        binding.approveActions.reject.setOnClickListener {
            (pageFragment(0) as? ApprovalsExpenseDetailFragment)?.reject()
        }
    }

    /**
     * Hide the approve actions buttons
     */
    private fun hideApproveActions() {
        binding.approveActions.root.visibility = View.GONE
    }

    /**
     * Display the approve actions buttons
     */
    private fun displayApproveActions() {
        binding.approveActions.root.visibility = View.VISIBLE
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.approvals_list_edit, menu)
        // This assumes the edit action is the first item in the menu resource. A null menu leaves
        // editMenuItem null, so every later update through ?. is skipped.
        editMenuItem = menu?.getItem(0)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                editMenuItem = item
                // The upload runs on every press, both when entering and when leaving edit mode,
                // and it always runs before the toggle.
                uploadEditedValues()
                toggleEditMode()
                true
            }

            android.R.id.home -> {
                // The pager position is used as an index into the manager's fragment list. If the
                // position is out of range, getOrNull gives null and the press falls through to
                // onBackPressed.
                val fragment = supportFragmentManager.fragments.getOrNull(binding.viewPager.currentItem)
                // Pressing Up while editing leaves edit mode instead of closing the screen.
                if (fragment is ApprovalsExpenseDetailFragment && fragment.isEditMode() == true) {
                    toggleEditMode()
                } else {
                    onBackPressed()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Upload the user edited values
     */
    private fun uploadEditedValues() {
        val fragment = supportFragmentManager.fragments.getOrNull(binding.viewPager.currentItem)
        if (fragment is ApprovalsExpenseDetailFragment) {
            fragment.uploadEditedValues()
        }
    }

    /**
     * Toggle the current fragment edit mode
     */
    private fun toggleEditMode() {
        val fragment = supportFragmentManager.fragments.getOrNull(binding.viewPager.currentItem)
        if (fragment is ApprovalsExpenseDetailFragment) {
            fragment.toggleEditMode()
            when (fragment.isEditMode()) {
                true -> hideApproveActions()
                else -> displayApproveActions()
            }
            // While editing, the item reads "update" so the next press submits. Otherwise it reads
            // "edit".
            editMenuItem?.title = getString(if (fragment.isEditMode() == true) R.string.update else R.string.edit)
        }
    }

    companion object {
        /**
         * Intent extra keys that callers must set for onCreate to find the expense and the user
         * name.
         */
        const val EXPENSE_ID = "EXPENSE_ID"
        const val EXPENSE_USER_NAME = "EXPENSE_USER_NAME"
    }
}
