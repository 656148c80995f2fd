/*
 * Shows one expense in an approval flow. newInstance puts the expense id in the arguments;
 * onCreateView attaches the presenter and asks for the details; showExpense rebuilds the field
 * containers through an ApprovalsExpenseInfoViewHelper. That helper, kept in helper, then serves
 * edit toggling, the required-field check, the edit map and the receipt file name. The host drives
 * toggleEditMode, uploadEditedValues, approve and reject. A chosen receipt waits in image or
 * pdfFile until onExpenseUpdated clears both and reloads.
 */
package com.quarivo.selnerix.approvals.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.helpers.ApprovalsExpenseInfoViewHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsExpenseDetailPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsExpenseDetailView
import com.quarivo.selnerix.databinding.FragmentApprovalsExpenseOverviewBinding
import com.quarivo.selnerix.expense.activity.ExpenseViewReceiptActivity
import com.quarivo.selnerix.expense.view.helper.ExpenseInfoViewHelper
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.ImageChooserUtil
import com.quarivo.selnerix.util.RequestUtil
import com.quarivo.selnerix.util.URLUtil
import com.quarivo.selnerix.util.Util
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import okhttp3.RequestBody
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoData

/**
 * Overview tab of an expense under approval: its fields, read only until edit mode, the receipt
 * (view it, or replace it with an image or a PDF while editing), and the approve and reject
 * actions of the host's bar.
 */
class ApprovalsExpenseDetailFragment : Fragment(), ApprovalsExpenseDetailView, ExpenseInfoViewHelper.ReceiptAvailableListener {

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentApprovalsExpenseOverviewBinding
    private val presenter = ApprovalsExpenseDetailPresenter()
    /**
     * Null until the first showExpense and again after onDestroyView; callers use it through ?.,
     * so calls made before the expense loads do nothing.
     */
    private var helper: ApprovalsExpenseInfoViewHelper? = null
    private lateinit var imageChooserUtil: ImageChooserUtil
    private var editMode = false
    var image: RequestBody? = null
    /**
     * Choosing a PDF sets this and clears image, so at most one receipt kind is sent from that
     * choice.
     */
    var pdfFile: RequestBody? = null

    /**
     * Read from the arguments each time it is used; a missing id becomes an empty string, and a
     * fragment with no arguments throws here.
     */
    private val expenseId: String get() = requireArguments().getString(EXPENSE_ID).orEmpty()

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val EXPENSE_ID = "EXPENSE_ID"
        // Two distinct request codes: this one is handed to imageChooserUtil, and PDF_REQUEST_CODE
        // to the document picker, so onActivityResult can route each result.
        private const val IMAGE_REQUEST_ID = 9999999
        private const val PDF_REQUEST_CODE = 9633

        fun newInstance(userName: String, expenseId: String): ApprovalsExpenseDetailFragment {
            val fragment = ApprovalsExpenseDetailFragment()
            fragment.arguments = Bundle().apply {
                putString(USER_NAME, userName)
                putString(EXPENSE_ID, expenseId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsExpenseOverviewBinding.inflate(inflater, container, false)
        imageChooserUtil = ImageChooserUtil(requireActivity())
        // The view-receipt button starts hidden and appears only when the helper reports a receipt
        // through available().
        binding.fieldsLayout.saveExpense.visibility = View.GONE
        binding.fieldsLayout.viewReceipt.visibility = View.GONE
        binding.fieldsLayout.viewReceipt.setOnClickListener { showReceipt() }
        presenter.attachView(this)
        // attachView comes before the load request, so the presenter has a view to answer to.
        presenter.onCreate()
        loadExpense()
        return binding.root
    }

    override fun onDestroyView() {
        // The helper is dropped with the view because it holds views from the destroyed layout.
        presenter.onStop()
        helper = null
        super.onDestroyView()
    }

    private fun loadExpense() {
        presenter.getExpenseDetails(expenseId, 1, 1, 1, 1, 1, 1, 1)
    }

    override fun showExpense(expenseInfo: ExpenseInfoData?) {
        // A null answer keeps whatever is already shown.
        if (expenseInfo == null) return
        val fields = binding.fieldsLayout
        // The containers are cleared first so that each reload rebuilds the fields rather than
        // adding a second copy.
        listOf(fields.dateFields, fields.headerFields, fields.flagsField, fields.vendorFields, fields.memoFields,
            fields.customFields, fields.advancedCustomFieldsTop, fields.advancedCustomFieldsBottom).forEach { it.removeAllViews() }
        // The new helper is built with the current editMode, so a reload keeps the mode the user
        // was in.
        helper = ApprovalsExpenseInfoViewHelper(fields.root, editMode, this).also {
            it.setReceiptButtonsListener { view ->
                when (view.id) {
                    R.id.upload_receipt_btn -> imageChooserUtil.choose(IMAGE_REQUEST_ID, ApprovalsExpenseDetailImageListener(this))
                    R.id.view_receipt_btn -> showReceipt()
                }
            }
            it.showExpense(expenseInfo)
        }
    }

    /**
     * The type is nullable, but the value returned is never null.
     */
    fun isEditMode(): Boolean? = editMode

    fun toggleEditMode() {
        editMode = !editMode
        // Without a helper only the flag flips; showExpense applies it when it builds one.
        helper?.edit(editMode)
    }

    /**
     * Sends the edited fields, with a newly chosen receipt, when leaving edit mode and every
     * required field is filled.
     */
    fun uploadEditedValues() {
        val helper = helper ?: return
        // editMode is read as it stands, so a call made after toggleEditMode has turned editing
        // off sends nothing.
        if (editMode && helper.checkRequiredFields()) {
            presenter.editExpense(helper.createFieldMap(image, pdfFile))
        }
    }

    override fun onExpenseUpdated(message: String) {
        // Clearing the chosen receipt keeps the next edit from sending it again; the shared filter
        // model is refreshed and this expense is reloaded.
        image = null
        pdfFile = null
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        ExpensesFilterModel.get().refresh()
        loadExpense()
    }

    fun approve() {
        presenter.approveExpense(expenseId)
    }

    fun reject() {
        // The rejection is sent only from the memo callback, carrying the memo the user typed.
        ApprovalsUtils.askMemo(requireContext(), getString(R.string.reject)) { memo -> presenter.rejectExpense(memo, expenseId) }
    }

    override fun onApprovalActionDone(message: String?) {
        Toast.makeText(requireContext(), message.orEmpty(), Toast.LENGTH_SHORT).show()
        ExpensesFilterModel.get().refresh()
        // After an approve or a reject, the host activity closes.
        requireActivity().finish()
    }

    override fun available() {
        // Callbacks from the helper keep this button's visibility in step with whether the expense
        // has a receipt.
        binding.fieldsLayout.viewReceipt.visibility = View.VISIBLE
    }

    override fun notAvailable() {
        binding.fieldsLayout.viewReceipt.visibility = View.GONE
    }

    private fun showReceipt() {
        // With no helper, no loaded data or no file name, nothing opens.
        val fileName = helper?.expenseInfoData?.receiptFileName ?: return
        val intent = Intent(requireContext(), ExpenseViewReceiptActivity::class.java)
        // The viewer mode is chosen from the file name: a PDF name opens as a PDF, and any other
        // name as an image.
        intent.putExtra("FILE_TYPE", if (URLUtil.isPdf(fileName)) "IS_PDF_FILE" else "IS_IMAGE_FILE")
        intent.putExtra("receipt_url", URLUtil.getReceiptUrl(Session.ExpenseSettings.getDownloadFolder(), fileName))
        startActivity(intent)
    }

    fun startFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The picker is started from the host activity, and its answer is recognised by
        // PDF_REQUEST_CODE.
        requireActivity().startActivityForResult(intent, PDF_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PDF_REQUEST_CODE) {
            val uri = data?.data
            if (resultCode == Activity.RESULT_OK && uri != null) {
                // The URI becomes a path and then a file; a null at either step leaves the current
                // receipt unchanged without a message.
                val file = RequestUtil.getPath(requireContext(), uri)?.let { Util.convertToFile(it) }
                // The limit is in bytes: a 3,500,000-byte PDF is accepted, while a 5,000,000-byte
                // one takes the branch below and is not kept.
                if (file != null && file.length() < 4000000) {
                    pdfFile = RequestUtil.fileToRequestBodyPdf(file)
                    image = null
                    DialogFactory.showInfo(requireContext(), "", getString(R.string.receipt_selected))
                } else if (file != null) {
                    DialogFactory.showInfo(requireContext(), getString(R.string.file_field_title_text), getString(R.string.large_file))
                }
            }
        } else {
            // Other results reach the image chooser only when its last request used
            // IMAGE_REQUEST_ID; every one is also passed to the helper.
            if (imageChooserUtil.requestId == IMAGE_REQUEST_ID) imageChooserUtil.onActivityResult(requestCode, resultCode, data)
            helper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission answers go to the image chooser, which may have asked for them before
        // choosing.
        imageChooserUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showLoading(active: Boolean) {
        if (active) MaterialProgressFactory.show(requireContext()) else MaterialProgressFactory.hide()
    }

    override fun showError(errorCode: Int, message: String?) {
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
