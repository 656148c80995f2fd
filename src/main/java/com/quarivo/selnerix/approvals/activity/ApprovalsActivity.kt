/*
 * Sets up the approvals screen: a tabbed pager whose tab backgrounds are swapped on selection, a
 * switch button that hands the switch-type view to the switch helper, and a radio group that sets
 * the grouping on both the trip and the expense filter singletons. The companion's
 * selectedSwitchType is static, so it is shared by every instance and outlives the activity.
 * getSelectedListType turns it into a string code. onCreate wires the pager and tabs, then the
 * listeners and toolbar, and ends by calling refresh on both filter models.
 */
package com.quarivo.selnerix.approvals.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.adapter.TripExpenseSectionsPagerAdapter
import com.quarivo.selnerix.approvals.helpers.ApprovalsSwitchHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsTabHelper
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ActivityApprovalsBinding
import com.google.android.material.tabs.TabLayout

class ApprovalsActivity : BaseActivity() {

    companion object {
        /**
         * Holds a view id rather than a code, and starts as R.id.approvals.
         */
        var selectedSwitchType = R.id.approvals

        /**
         * Maps approvals to "1", reviews to "2", awaiting_payment to "3" and rejected to "4". Any
         * other id keeps the default "1". For example, when selectedSwitchType is R.id.rejected,
         * the result is "4".
         */
        fun getSelectedListType(): String {
            var selectedType = "1"
            when (selectedSwitchType) {
                R.id.approvals -> {
                    selectedType = "1"
                }
                R.id.reviews -> {
                    selectedType = "2"
                }
                R.id.awaiting_payment -> {
                    selectedType = "3"
                }
                R.id.rejected -> {
                    selectedType = "4"
                }
            }
            return selectedType
        }
    }

    private lateinit var binding : ActivityApprovalsBinding
    private lateinit var approvalsSwitchHelper : ApprovalsSwitchHelper

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityApprovalsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        approvalsSwitchHelper = ApprovalsSwitchHelper()

        val sectionsPagerAdapter = TripExpenseSectionsPagerAdapter(
            this,
            supportFragmentManager
        )
        val viewPager: ViewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = binding.tabs
        tabs.setupWithViewPager(viewPager)

        // Paints the backgrounds for tab 0 being selected, because the listener below only runs on
        // later selection changes.
        ApprovalsTabHelper.setTabBG(tabs, R.drawable.selected_tab_left, R.drawable.unselected_tab_right)

        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Reads the position from binding.tabs, not from the tab argument. Position 0 gives a
            // selected left and an unselected right. Any other position swaps both drawables, so
            // only the two-tab case is drawn.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (binding.tabs.selectedTabPosition == 0) {
                    ApprovalsTabHelper.setTabBG(binding.tabs, R.drawable.selected_tab_left, R.drawable.unselected_tab_right)
                } else {
                    ApprovalsTabHelper.setTabBG(binding.tabs, R.drawable.unselected_tab_left, R.drawable.selected_tab_right)
                }
            }

        })

        binding.switchButton.setOnClickListener {
            approvalsSwitchHelper.displayApprovalsSwitchBottomSheet(this, binding.switchType)
        }

        // Checked ids other than the three handled in handleRadioGroupSelection change nothing.
        binding.viewsBy.setOnCheckedChangeListener { _, checkedId ->
            handleRadioGroupSelection(checkedId)
        }

        initToolbar()

        TripsFilterModel.get().refresh()
        ExpensesFilterModel.get().refresh()
    }

    /**
     * All maps to "0", manager to "1" and secondary to "2". Each branch sets the same code on both
     * models before calling clearAllDependingOnGroupView, so the clear runs after the group view
     * has changed.
     */
    private fun handleRadioGroupSelection(checkedId: Int) {
        when (checkedId) {
            R.id.views_by_all -> {
                TripsFilterModel.get().groupView = "0"
                ExpensesFilterModel.get().groupView = "0"
                TripsFilterModel.get().clearAllDependingOnGroupView()
                ExpensesFilterModel.get().clearAllDependingOnGroupView()
            }

            R.id.views_by_manager -> {
                TripsFilterModel.get().groupView = "1"
                ExpensesFilterModel.get().groupView = "1"
                TripsFilterModel.get().clearAllDependingOnGroupView()
                ExpensesFilterModel.get().clearAllDependingOnGroupView()
            }

            R.id.views_by_secondary -> {
                TripsFilterModel.get().groupView = "2"
                ExpensesFilterModel.get().groupView = "2"
                TripsFilterModel.get().clearAllDependingOnGroupView()
                ExpensesFilterModel.get().clearAllDependingOnGroupView()
            }
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.title_activity_approvals)
        setSupportActionBar(toolbar)
        // The !! would throw without an action bar, but setSupportActionBar on the line above has
        // just installed one.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Treats the Up arrow as back, and returning true consumes the event. Other items go
            // to the superclass.
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
