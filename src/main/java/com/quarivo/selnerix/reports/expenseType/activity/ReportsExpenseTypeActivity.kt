/*
 * Loads expense types through the presenter, shows them as checkable rows and hands the chosen
 * names and ids back to the calling screen as result extras. The activity acts both as the
 * presenter's view and as the adapter's selection callback, so every checkbox change lands in
 * selectedItems, and the adapter reads that same list back when it draws a row. The layout and
 * adapter are set up in onCreate before the presenter request starts, because showResult writes
 * straight into mainAdapter. The generate button joins the selection in the order items were
 * picked and finishes with RESULT_OK.
 */
package com.quarivo.selnerix.reports.expenseType.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.Toast

import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ReportsExpenseTypeLayoutBinding
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.reports.expenseType.adapter.ReportsExpenseTypeAdapter
import com.quarivo.selnerix.reports.expenseType.callback.ReportsExpenseTypeCallback
import com.quarivo.selnerix.reports.expenseType.presenter.ReportsExpenseTypePresenter
import com.quarivo.selnerix.reports.expenseType.view.ReportsExpenseTypeView
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.Util
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory

import java.util.ArrayList

import selnerix.quarivo.com.sdk.model.expense.ExpenseType
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList

class ReportsExpenseTypeActivity : BaseActivity(), ReportsExpenseTypeView, ReportsExpenseTypeCallback {

    /**
     * Selected items in the order they were added; that order carries through to the joined
     * strings in prepareResult.
     */
    private val selectedItems = ArrayList<ExpenseType>()
    /**
     * Only the select button flips this flag; ticking rows one by one leaves it as it was.
     */
    private var isAllSelected = false

    private lateinit var binding: ReportsExpenseTypeLayoutBinding
    private lateinit var presenter: ReportsExpenseTypePresenter
    private lateinit var mainAdapter: ReportsExpenseTypeAdapter

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, ReportsExpenseTypeActivity::class.java)
        }

        /**
         * Extra keys under which the caller finds the joined names and ids in the result Intent.
         */
        const val VALUE_KEY = "VALUE_KEY"
        const val ID_KEY = "ID_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportsExpenseTypeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()
        initViews()

        // The presenter is built from the current session's token and domain and attached before
        // any request, so its callbacks have a view to reach.
        presenter = ReportsExpenseTypePresenter(Session.getToken(), Session.getDomain())
        presenter.attachView(this)

        // The dialog only informs the user; the fetch below still runs either way.
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this)
        }

        presenter.getExpsenseList()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initViews() {
        mainAdapter = ReportsExpenseTypeAdapter(this)
        binding.reportsExpenseTypeMainList.adapter = mainAdapter

        binding.reportsFilterGenerateBtn.setOnClickListener({
            setResult(Activity.RESULT_OK, prepareResult())
            this@ReportsExpenseTypeActivity.finish()
        })

        binding.reportsFilterSelectBtn.setOnClickListener({
            // The adapter gets the opposite of the current flag, and then the flag and the button
            // label are flipped to match.
            mainAdapter.changeAll(!isAllSelected)
            isAllSelected = !isAllSelected
            if (isAllSelected) {
                binding.reportsFilterSelectBtn.text = getString(R.string.deselect_all)
            } else {
                binding.reportsFilterSelectBtn.text = getString(R.string.select_all)
            }
        })
    }

    /**
     * Items with index 0 go in bare and later ones get a ", " prefix; for example, Fuel with id 3
     * then Hotel with id 7 give "Fuel, Hotel" and "3, 7", and an empty selection returns two empty
     * strings.
     */
    private fun prepareResult(): Intent {
        var value = ""
        var id = ""
        selectedItems.forEachIndexed { index: Int, expenseType: ExpenseType ->
            if (index == 0) {
                value += expenseType.expenseType
                id += expenseType.expenseTypeId
            } else {
                value += ", "+expenseType.expenseType
                id += ", "+expenseType.expenseTypeId
            }
        }
        val intent = Intent()
        intent.putExtra(VALUE_KEY, value)
        intent.putExtra(ID_KEY, id)
        return intent
    }

    override fun showResult(response: ExpenseTypeList) {
        val expenseTypes = response.result.expenseTypes
        mainAdapter.setData(expenseTypes)
    }

    override fun showErrorGettingExpenses() {
        Toast.makeText(this, getString(R.string.expenses_error), Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            MaterialProgressFactory.show(this)
        } else {
            MaterialProgressFactory.hide()
        }
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        // An error code of 0 gets the info title and any other code gets the error title;
        // Html.fromHtml turns markup in the message into plain text.
        val errTitle = if (errorCode == 0) {
            getString(R.string.info_dialog_title)
        } else {
            getString(R.string.error_dialog_title)
        }
        DialogFactory.showError(this, Html.fromHtml(errorMessage).toString(), errTitle)
    }

    override fun logoutUser(message: String?) {
        // Opens the login screen with the message under LOGOUT_MESSAGE, and finish keeps this
        // screen off the back stack.
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", message)
        startActivity(intent)
        finish()
    }

    override fun addSelectedItem(item: ExpenseType) {
        selectedItems.add(item)
    }

    override fun removeSelectedItem(item: ExpenseType) {
        // The list's remove drops the first element equal to the item.
        selectedItems.remove(item)
    }

    /**
     * Uses equals on ExpenseType; the adapter calls this for each row it binds.
     */
    override fun containsItem(item: ExpenseType): Boolean {
        return selectedItems.contains(item)
    }
}
