/*
 * Shows one user's expenses for approval in a single hosted fragment, titled with the user's name,
 * with one menu item that switches the fragment's edit mode. onCreate reads the name and id
 * extras, adds or recovers the fragment, then sets up the toolbar. After that, the menu handler
 * drives the fragment through enterEditMode and cancelEditMode, and the editMode flag decides
 * which of the two the next tap calls.
 */
package com.quarivo.selnerix.approvals.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.fragment.ApprovalsUserExpensesFragment
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ActivityApprovalsUserExpensesBinding

class ApprovalsUserExpensesActivity : BaseActivity() {
    private lateinit var userName: String
    private lateinit var userId:String
    private lateinit var binding: ActivityApprovalsUserExpensesBinding
    private lateinit var approvalsUserExpensesFragment: ApprovalsUserExpensesFragment
    /**
     * Starts false on each creation and decides whether the next edit tap enters or cancels edit
     * mode.
     */
    private  var editMode=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalsUserExpensesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userName = intent.getStringExtra("USER_NAME").toString()
        userId= intent.getStringExtra("USER_ID").toString()


        // The fragment is made on first creation; after recreation the manager restores it and the
        // field points at the restored one.
        if (savedInstanceState == null) {
            approvalsUserExpensesFragment = ApprovalsUserExpensesFragment.newInstance(userName,userId)
            supportFragmentManager.beginTransaction()
                .replace(R.id.user_expenses_fragment_container_view, approvalsUserExpensesFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        } else {
            // The cast throws if the container holds no fragment of this type.
            approvalsUserExpensesFragment = supportFragmentManager.findFragmentById(R.id.user_expenses_fragment_container_view) as ApprovalsUserExpensesFragment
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
            // Each tap flips the flag and the title: from false it becomes true, shows cancel and
            // calls enterEditMode; from true it becomes false, shows edit and calls
            // cancelEditMode.
            if (editMode){
                editMode=false
                item.title=resources.getString(R.string.edit)
                approvalsUserExpensesFragment.cancelEditMode()
            }else{
                editMode=true
                item.title=resources.getString(R.string.cancel)
                approvalsUserExpensesFragment.enterEditMode()
            }
            // The edit case returns whatever the base class returns for this item, not a fixed
            // true.
            super.onOptionsItemSelected(item)

        }
        else -> super.onOptionsItemSelected(item)
    }
}
