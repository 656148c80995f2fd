/*
 * Shows one user's trips for approval in a single hosted fragment, titled with the user's name,
 * with one menu item that switches the fragment's edit mode. onCreate reads the name and id
 * extras, adds or recovers the fragment, then sets up the toolbar. The editMode flag, kept by the
 * activity, picks whether each tap calls enterEditMode or cancelEditMode on that fragment.
 */
package com.quarivo.selnerix.approvals.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.fragment.ApprovalsUserTripsFragment
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ActivityApprovalsUserTripsBinding

class ApprovalsUserTripsActivity : BaseActivity() {
    private lateinit var userName: String
    private lateinit var userId:String
    private lateinit var binding: ActivityApprovalsUserTripsBinding
    private lateinit var approvalsUserTripsFragment: ApprovalsUserTripsFragment
    /**
     * Resets to false on each creation; true means the next tap cancels editing.
     */
    private  var editMode=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalsUserTripsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userName = intent.getStringExtra("USER_NAME").toString()
        userId= intent.getStringExtra("USER_ID").toString()

        // The fragment is made on first creation; after recreation the manager restores it and the
        // field points at the restored one.
        if (savedInstanceState == null) {
            approvalsUserTripsFragment = ApprovalsUserTripsFragment.newInstance(userName,userId)
            supportFragmentManager.beginTransaction()
                .replace(R.id.user_trips_fragment_container_view, approvalsUserTripsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        } else {
            // The cast throws if the container holds no trips fragment.
            approvalsUserTripsFragment = supportFragmentManager.findFragmentById(R.id.user_trips_fragment_container_view) as ApprovalsUserTripsFragment
        }
        initToolbar()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title=userName
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater

        inflater.inflate(R.menu.approvals_list_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home ->  {
            onBackPressed()
            true
        }
        R.id.action_edit -> {
            // Flag and title change together: a first tap sets true, shows cancel and enters edit
            // mode, and a second tap sets false, shows edit and cancels it.
            if (editMode){
                editMode=false
                item.title=resources.getString(R.string.edit)
                approvalsUserTripsFragment.cancelEditMode()
            }else{
                editMode=true
                item.title=resources.getString(R.string.cancel)
                approvalsUserTripsFragment.enterEditMode()
            }
            // The edit case returns the base class's result for this item, not a fixed true.
            super.onOptionsItemSelected(item)

        }
        else -> super.onOptionsItemSelected(item)
    }
}
