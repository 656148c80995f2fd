/*
 * Collects filter values for one of eight report types, asks a presenter to generate that report,
 * and passes the link it returns to a downloader. A launcher builds the intent through one of the
 * companion factories, which store a title and a report type string. initViews reads that type
 * once to show only the matching date pickers, dropdowns and expense type picker, and
 * startPDFRequest reads it again to choose the presenter call. Each picker or dropdown writes its
 * choice into a string field, and those fields are the only state the request reads. Results come
 * back through the ReportsFilterView callbacks: showResult starts the download, and the others
 * report progress, errors and logout.
 */
package com.quarivo.selnerix.reports.filter.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.databinding.ReportsFilterActivityLayoutBinding
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.reports.downloader.ReportDownloader
import com.quarivo.selnerix.reports.expenseType.activity.ReportsExpenseTypeActivity
import com.quarivo.selnerix.reports.filter.presenter.ReportsFilterPresenter
import com.quarivo.selnerix.reports.filter.view.ReportsFilterView
import com.quarivo.selnerix.util.DateUtil
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.Util
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import com.google.android.material.snackbar.Snackbar
import selnerix.quarivo.com.sdk.model.reports.ReportsResponse
import java.util.Calendar

/**
 * Reports Filter Activity.
 *
 */
class ReportsFilterActivity : BaseActivity(), ReportsFilterView {
    /**
     * Created in initPresenter from the session token and domain, and attached to this view there;
     * every report request from startPDFRequest goes through it.
     */
    private lateinit var presenter: ReportsFilterPresenter
    /**
     * Assigned first in onCreate; every other method reaches its views through it, so nothing may
     * touch the layout before that assignment.
     */
    private lateinit var binding: ReportsFilterActivityLayoutBinding
    /**
     * Used only in showResult, to fetch the generated file from the link and filename in the
     * response.
     */
    private lateinit var reportDownloader: ReportDownloader
    /**
     * Null until a show method builds it; only the expense detail, mileage detail and daily
     * mileage totals report types create the status dropdown.
     */
    private var mStatusDropdown: DropdownWithIdType? = null
    /**
     * Receipt and reimbursement dropdowns are built only for the expense detail report, so they
     * stay null for every other type.
     */
    private var mReceiptDropdown: DropdownWithIdType? = null
    private var mReimbDropdown: DropdownWithIdType? = null
    /**
     * Each Calendar starts at the current moment and is the initial date of its picker; it then
     * keeps the last picked day, so reopening the picker shows that day rather than today.
     */
    private val calendarTripDateFrom = Calendar.getInstance()
    private val calendarTripDateTo = Calendar.getInstance()
    private val calendarPaidDateFrom = Calendar.getInstance()
    private val calendarPaidDateTo = Calendar.getInstance()
    private val calendarRouteDate = Calendar.getInstance()
    private val calendarExpenseDateFrom = Calendar.getInstance()
    private val calendarExpenseDateTo = Calendar.getInstance()
    private val calendarPaymentDateFrom = Calendar.getInstance()
    private val calendarPaymentDateTo = Calendar.getInstance()
    /**
     * Formatted dates that are sent to the presenter. Each stays empty until the user picks a day,
     * and only the route date is checked for emptiness before sending; the others go to the
     * presenter as empty strings.
     */
    private var tripDateFromValue = ""
    private var tripDateToValue = ""
    private var paidDateFromValue = ""
    private var paidDateToValue = ""
    private var routeDateValue = ""
    private var expenseDateFromValue = ""
    private var expenseDateToValue = ""
    private var paymentDateFromValue = ""
    private var paymentDateToValue = ""
    /**
     * Codes sent for the dropdown filters. Building a dropdown reads its list getter, which resets
     * the matching value to the code of the first option. For example, if the first label reads
     * "All", the status code becomes "all" and the receipt and reimbursement codes become "A".
     */
    private var mStatusDropdownValue = ""
    private var mReceiptDropdownValue = ""
    private var mReimbDropdownValue = ""
    /**
     * Id of the chosen expense type, set only by onActivityResult; it stays empty when the user
     * never completes the expense type screen.
     */
    private var expenseTypeIdValue = ""
    /**
     * Kept so the payment date listeners can choose their label text; it comes from the same extra
     * that initViews and startPDFRequest read.
     */
    private var selectedReportType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must exist before initToolbar and initViews run, since both read views from it.
        binding = ReportsFilterActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created here, before any button can start a request, so the downloader is ready when
        // showResult runs.
        reportDownloader = ReportDownloader()
        initToolbar()
        // The presenter is set up before initViews wires the Generate button, whose handler calls
        // it.
        initPresenter()

        initViews()
    }

    private fun initViews() {
        // A missing title extra yields null, which leaves the title view empty.
        binding.reportsFilterTitle.text = intent.getStringExtra(REPORTS_TITLE_KEY)

        selectedReportType = intent.getStringExtra(REPORTS_TYPE_KEY)

        // One show method runs for each known type. A missing or unknown type matches no branch,
        // so this code shows no filter field, and startPDFRequest later makes no presenter call
        // either.
        when (intent.getStringExtra(REPORTS_TYPE_KEY)) {
            ReportTypes.MileageSummaryReportByDateRange.type -> showMileageSummaryReportByDateRange()
            ReportTypes.MileageDetailReportByDateRange.type -> showMileageDetailReportByDateRange()
            ReportTypes.MileageDailyRouteReport.type -> showMileageDailyRouteReport()
            ReportTypes.MileageDailyMileageTotalsReport.type -> showMileageDailyMileageTotalsReport()
            ReportTypes.ExpenseDetailReportByDateRange.type -> showExpenseDetailReportByDateRange()
            ReportTypes.PersonalPaymentHistory.type -> showPersonalPaymentHistory()
            ReportTypes.CheckInLogReport.type -> showCheckInLogReport()
            ReportTypes.VisitLogReport.type -> showVisitLogReport()
        }

        // Each date button opens a picker at the date its Calendar already holds. The listener
        // copies the picked year, month and day back, then writes the same formatted string into
        // the button label and into the value field.
        binding.reportsFilterTripDateFrom.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarTripDateFrom[Calendar.YEAR] = year
                    // DatePickerDialog reports a zero-based month, the same base Calendar.MONTH
                    // uses, so the value is stored without adjustment.
                    calendarTripDateFrom[Calendar.MONTH] = month
                    calendarTripDateFrom[Calendar.DAY_OF_MONTH] = day

                    // The label is the field's resource prefix, a space, then the formatted date.
                    binding.reportsFilterTripDateFrom.text =
                        getString(R.string.reports_filter_trip_date_from) + " " + DateUtil.formatDate(calendarTripDateFrom.time)
                    // Only this string reaches the presenter; the Calendar is kept only so the
                    // picker can reopen on the same day.
                    tripDateFromValue = DateUtil.formatDate(calendarTripDateFrom.time)
                },
                calendarTripDateFrom[Calendar.YEAR],
                calendarTripDateFrom[Calendar.MONTH],
                calendarTripDateFrom[Calendar.DAY_OF_MONTH]).show()
        }

        // The end picker works on its own: the date is stored as picked, whatever the start date
        // holds.
        binding.reportsFilterTripDateTo.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarTripDateTo[Calendar.YEAR] = year
                    calendarTripDateTo[Calendar.MONTH] = month
                    calendarTripDateTo[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterTripDateTo.text =
                        getString(R.string.reports_filter_trip_date_to) + " " + DateUtil.formatDate(calendarTripDateTo.time)
                    tripDateToValue = DateUtil.formatDate(calendarTripDateTo.time)
                },
                calendarTripDateTo[Calendar.YEAR],
                calendarTripDateTo[Calendar.MONTH],
                calendarTripDateTo[Calendar.DAY_OF_MONTH]).show()
        }

        // Paid date pickers are shown only for the mileage summary report, which is the only
        // request that sends them.
        binding.reportsFilterPaidDateFrom.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarPaidDateFrom[Calendar.YEAR] = year
                    calendarPaidDateFrom[Calendar.MONTH] = month
                    calendarPaidDateFrom[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterPaidDateFrom.text =
                        getString(R.string.reports_filter_paid_date_from) + " " + DateUtil.formatDate(calendarPaidDateFrom.time)
                    paidDateFromValue = DateUtil.formatDate(calendarPaidDateFrom.time)
                },
                calendarPaidDateFrom[Calendar.YEAR],
                calendarPaidDateFrom[Calendar.MONTH],
                calendarPaidDateFrom[Calendar.DAY_OF_MONTH]).show()
        }

        binding.reportsFilterPaidDateTo.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarPaidDateTo[Calendar.YEAR] = year
                    calendarPaidDateTo[Calendar.MONTH] = month
                    calendarPaidDateTo[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterPaidDateTo.text =
                        getString(R.string.reports_filter_paid_date_to) + " " + DateUtil.formatDate(calendarPaidDateTo.time)
                    paidDateToValue = DateUtil.formatDate(calendarPaidDateTo.time)
                },
                calendarPaidDateTo[Calendar.YEAR],
                calendarPaidDateTo[Calendar.MONTH],
                calendarPaidDateTo[Calendar.DAY_OF_MONTH]).show()
        }

        // The single route date belongs to the daily route report, and it is the one value that
        // startPDFRequest requires before sending.
        binding.reportsFilterRouteDate.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarRouteDate[Calendar.YEAR] = year
                    calendarRouteDate[Calendar.MONTH] = month
                    calendarRouteDate[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterRouteDate.text =
                        getString(R.string.reports_filter_route_date) + " " + DateUtil.formatDate(calendarRouteDate.time)
                    routeDateValue = DateUtil.formatDate(calendarRouteDate.time)
                },
                calendarRouteDate[Calendar.YEAR],
                calendarRouteDate[Calendar.MONTH],
                calendarRouteDate[Calendar.DAY_OF_MONTH]).show()
        }

        // Expense date pickers feed only the expense detail report request.
        binding.reportsFilterExpenseDateFrom.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarExpenseDateFrom[Calendar.YEAR] = year
                    calendarExpenseDateFrom[Calendar.MONTH] = month
                    calendarExpenseDateFrom[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterExpenseDateFrom.text =
                        getString(R.string.reports_filter_expense_date_from) + " " + DateUtil.formatDate(calendarExpenseDateFrom.time)
                    expenseDateFromValue = DateUtil.formatDate(calendarExpenseDateFrom.time)
                },
                calendarExpenseDateFrom[Calendar.YEAR],
                calendarExpenseDateFrom[Calendar.MONTH],
                calendarExpenseDateFrom[Calendar.DAY_OF_MONTH]).show()
        }

        binding.reportsFilterExpenseDateTo.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarExpenseDateTo[Calendar.YEAR] = year
                    calendarExpenseDateTo[Calendar.MONTH] = month
                    calendarExpenseDateTo[Calendar.DAY_OF_MONTH] = day

                    binding.reportsFilterExpenseDateTo.text =
                        getString(R.string.reports_filter_expense_date_to) + " " + DateUtil.formatDate(calendarExpenseDateTo.time)
                    expenseDateToValue = DateUtil.formatDate(calendarExpenseDateTo.time)
                },
                calendarExpenseDateTo[Calendar.YEAR],
                calendarExpenseDateTo[Calendar.MONTH],
                calendarExpenseDateTo[Calendar.DAY_OF_MONTH]).show()
        }

        // The payment date pickers serve three report types: personal payment history, check-in
        // log and visit log.
        binding.reportsFilterPaymentDateFrom.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarPaymentDateFrom[Calendar.YEAR] = year
                    calendarPaymentDateFrom[Calendar.MONTH] = month
                    calendarPaymentDateFrom[Calendar.DAY_OF_MONTH] = day
                    // For the check-in and visit logs the label uses the trip date prefix,
                    // matching the text that showCheckInLogReport and showVisitLogReport set; the
                    // other type keeps the payment date prefix.
                    if (selectedReportType == ReportTypes.CheckInLogReport.type || selectedReportType
                        == ReportTypes.VisitLogReport.type
                    ) {
                        binding.reportsFilterPaymentDateFrom.text =
                            getString(R.string.reports_filter_trip_date_from) + " " + DateUtil.formatDate(calendarPaymentDateFrom.time)
                    } else {
                        binding.reportsFilterPaymentDateFrom.text =
                            getString(R.string.reports_filter_payment_date_from) + " " + DateUtil.formatDate(calendarPaymentDateFrom.time)
                    }
                    // The stored value is the same whichever label was chosen.
                    paymentDateFromValue = DateUtil.formatDate(calendarPaymentDateFrom.time)
                },
                calendarPaymentDateFrom[Calendar.YEAR],
                calendarPaymentDateFrom[Calendar.MONTH],
                calendarPaymentDateFrom[Calendar.DAY_OF_MONTH]).show()
        }

        binding.reportsFilterPaymentDateTo.setOnClickListener {
            DatePickerDialog(this,
                { _, year, month, day ->
                    calendarPaymentDateTo[Calendar.YEAR] = year
                    calendarPaymentDateTo[Calendar.MONTH] = month
                    calendarPaymentDateTo[Calendar.DAY_OF_MONTH] = day

                    if (selectedReportType == ReportTypes.CheckInLogReport.type || selectedReportType
                        == ReportTypes.VisitLogReport.type
                    ) {
                        binding.reportsFilterPaymentDateTo.text =
                            getString(R.string.reports_filter_trip_date_to) + " " + DateUtil.formatDate(calendarPaymentDateTo.time)
                    } else {
                        binding.reportsFilterPaymentDateTo.text =
                            getString(R.string.reports_filter_payment_date_to) + " " + DateUtil.formatDate(calendarPaymentDateTo.time)
                    }
                    paymentDateToValue = DateUtil.formatDate(calendarPaymentDateTo.time)
                },
                calendarPaymentDateTo[Calendar.YEAR],
                calendarPaymentDateTo[Calendar.MONTH],
                calendarPaymentDateTo[Calendar.DAY_OF_MONTH]).show()
        }

        // The chosen expense type comes back to onActivityResult under EXPENSE_TYPE_REQUEST.
        binding.reportsFilterExpTypeInput.setOnClickListener {
            startActivityForResult(ReportsExpenseTypeActivity.getIntent(this), EXPENSE_TYPE_REQUEST)
        }

        binding.reportsFilterGenerateBtn.setOnClickListener {
            // checkPermissions always returns true, so a tap goes straight to startPDFRequest.
            if (checkPermissions()) {
                startPDFRequest()
            }
        }
    }

    /**
     * No storage permission is requested up front; report generation is always allowed.
     */
    private fun checkPermissions(): Boolean {
        return true
    }

    /**
     * Permission request result callback from Android.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Acts only on REQUEST_EXTERNAL_STORAGE, the code the Snackbar actions below pass to
        // requestPermissions, and looks only at the first grant result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If request is cancelled, the result arrays are empty.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When the system says no rationale should be shown, a dialog sends the user to
                // this app's details screen in Settings. That screen's URI is built from the
                // package name, so the permission can be changed there.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder(this)
                            .setTitle("You have previously declined this permission")
                            .setMessage(
                                    "You must approve this permission in \"Permissions\" in the app settings on your device.")
                            .setPositiveButton("Goto Settings") { _, _ ->
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.fromParts("package", packageName, null)
                                    startActivity(this)
                                }
                            }
                            .setNegativeButton("Nevermind", null)
                            .show()
                } else {
                    // When a rationale is due, an indefinite Snackbar stays until the user taps
                    // Allow, which asks for both storage permissions again.
                    Snackbar.make(
                                    binding.reportsFilterContainer,
                                    R.string.permission_reports,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.allow)) {
                                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
                            }.show()
                }
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once granted, generation goes ahead at once, with the filter values as they
                // stood before the prompt.
                startPDFRequest()
            } else {
                // An empty result array, as after a cancelled prompt, lands here and shows the
                // same Snackbar.
                Snackbar.make(
                                binding.reportsFilterContainer,
                                R.string.permission_reports,
                                Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.allow)) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
                        }.show()
            }
        }
    }

    private fun startPDFRequest() {
        // The type is read again from the intent and not from selectedReportType; both come from
        // the same extra.
        val reportType = intent.getStringExtra(REPORTS_TYPE_KEY)
        if (reportType == ReportTypes.MileageSummaryReportByDateRange.type) {
            // Each branch passes only the fields that its show method made visible. For example,
            // the expense detail report sends the expense dates, three dropdown codes and the
            // expense type id, while the check-in and visit logs reuse the payment date fields.
            presenter.getMileageSummaryReportByDateRange(tripDateFromValue, tripDateToValue, paidDateFromValue, paidDateToValue)
        } else if (reportType == ReportTypes.MileageDetailReportByDateRange.type) {
            presenter.getMileageDetailReportByDateRangeReport(tripDateFromValue, tripDateToValue, mStatusDropdownValue)
        } else if (reportType == ReportTypes.MileageDailyRouteReport.type) {
            // The route report is the only type that will not send with an empty date; it shows an
            // info dialog asking for a date instead.
            if (!TextUtils.isEmpty(routeDateValue)) {
                presenter.getMileageDailyRouteReport(routeDateValue)
            } else {
                DialogFactory.showInfo(this, getString(R.string.info), getString(R.string.please_select_date))
            }
        } else if (reportType == ReportTypes.MileageDailyMileageTotalsReport.type) {
            // Daily totals sends the same trip dates and status code as the mileage detail report.
            presenter.getMileageDailyMileageTotalsReport(tripDateFromValue, tripDateToValue, mStatusDropdownValue)
        } else if (reportType == ReportTypes.ExpenseDetailReportByDateRange.type) {
            presenter.getExpenseDetailReportByDateRangeReport(
                    expenseDateFromValue, expenseDateToValue, mStatusDropdownValue, mReceiptDropdownValue, mReimbDropdownValue, expenseTypeIdValue)
        } else if (reportType == ReportTypes.PersonalPaymentHistory.type) {
            // Payment history, check-in log and visit log all send the shared payment date pair.
            presenter.getPersonalPaymentHistoryReport(paymentDateFromValue, paymentDateToValue)
        } else if (reportType == ReportTypes.CheckInLogReport.type) {
            presenter.getCheckInLogReport(paymentDateFromValue, paymentDateToValue)
        } else if (reportType == ReportTypes.VisitLogReport.type) {
            presenter.getVisitLogReport(paymentDateFromValue, paymentDateToValue)
        }
    }

    /**
     * Shows the payment date rows but relabels them with trip date text; the picker listeners keep
     * that prefix once a date is chosen.
     */
    private fun showCheckInLogReport() {
        binding.reportsFilterPaymentDateFrom.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateFrom.setText(R.string.reports_filter_trip_date_from)
        binding.reportsFilterPaymentDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterPaymentDateTo.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateTo.setText(R.string.reports_filter_trip_date_to)
        binding.reportsFilterPaymentDateToSeparator.visibility = View.VISIBLE
    }

    /**
     * Sets up the same fields and labels as the check-in log.
     */
    private fun showVisitLogReport() {
        binding.reportsFilterPaymentDateFrom.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateFrom.setText(R.string.reports_filter_trip_date_from)
        binding.reportsFilterPaymentDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterPaymentDateTo.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateTo.setText(R.string.reports_filter_trip_date_to)
        binding.reportsFilterPaymentDateToSeparator.visibility = View.VISIBLE
    }

    /**
     * Shows the payment date rows without changing their text, so they keep the labels set in the
     * layout.
     */
    private fun showPersonalPaymentHistory() {
        binding.reportsFilterPaymentDateFrom.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateFromSeparator.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateTo.visibility = View.VISIBLE
        binding.reportsFilterPaymentDateToSeparator.visibility = View.VISIBLE
    }

    /**
     * Shows the expense date rows, three dropdowns and the expense type input. Each dropdown is
     * created and added to its container here, so it exists only for this report type.
     */
    private fun showExpenseDetailReportByDateRange() {
        binding.reportsFilterExpenseDateFrom.visibility = View.VISIBLE
        binding.reportsFilterExpenseDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterExpenseDateTo.visibility = View.VISIBLE
        binding.reportsFilterExpenseDateToSeparator.visibility = View.VISIBLE

        // Reading statusList builds the options and sets mStatusDropdownValue to the code of the
        // first item, so the status filter has a value before the user touches it.
        mStatusDropdown = DropdownWithIdType.createField(this, "expense_payment_id", getString(R.string.status))
                .updateListWithNoSelectItem(statusList, true)
        binding.reportsFilterStatusContainer.addView(mStatusDropdown)

        mStatusDropdown?.setOnItemSelectedListener {
            // The listener translates the displayed label, not the item id, into the code that is
            // sent.
            mStatusDropdownValue = translateStatusDropDownValues(it.displayItemName)
        }
        binding.reportsFilterStatusContainer.visibility = View.VISIBLE
        binding.reportsFilterStatusContainerSeparator.visibility = View.VISIBLE

        mReceiptDropdown = DropdownWithIdType.createField(this, "expense_payment_id", getString(R.string.reports_filter_receipt))
                .updateListWithNoSelectItem(receiptList, true)
        binding.reportsFilterReceiptContainer.addView(mReceiptDropdown)

        mReceiptDropdown?.setOnItemSelectedListener {
            // Turns the receipt label into its short code, for example "Yes" into "Y".
            mReceiptDropdownValue = translateReceiptDropdownValues(it.displayItemName)
        }
        binding.reportsFilterReceiptContainer.visibility = View.VISIBLE
        binding.reportsFilterReceiptContainerSeparator.visibility = View.VISIBLE

        mReimbDropdown = DropdownWithIdType.createField(this, "expense_payment_id", getString(R.string.reports_filter_reimb))
                .updateListWithNoSelectItem(reimbList, true)
        binding.reportsFilterReimbContainer.addView(mReimbDropdown)

        mReimbDropdown?.setOnItemSelectedListener {
            // Reimbursement reuses the receipt translation; its list has no N/A entry, so "NA"
            // does not come from its listed labels.
            mReimbDropdownValue = translateReceiptDropdownValues(it.displayItemName)
        }
        binding.reportsFilterReimbContainer.visibility = View.VISIBLE
        binding.reportsFilterReimbContainerSeparator.visibility = View.VISIBLE

        binding.reportsFilterExpTypeTitle.visibility = View.VISIBLE
        binding.reportsFilterExpTypeInput.visibility = View.VISIBLE
        binding.reportsFilterExpTypeInputSeparator.visibility = View.VISIBLE
    }

    /**
     * Maps four English labels to codes; for example "N/A" becomes "NA" and "All" becomes "A". Any
     * other label, such as a translated one, passes through unchanged.
     */
    private fun translateReceiptDropdownValues(initialValue: String): String {
        return when (initialValue) {
            "Yes" -> "Y"
            "No" -> "N"
            "N/A" -> "NA"
            "All" -> "A"
            else -> initialValue
        }
    }

    /**
     * Only "All" is rewritten, to lower-case "all"; every other status label, for example "Paid",
     * is sent exactly as displayed.
     */
    private fun translateStatusDropDownValues(initialValue: String): String {
        return when (initialValue) {
            "All" -> "all"
            else -> initialValue
        }
    }

    /**
     * Builds a new list on every read and, as a side effect, resets mReimbDropdownValue to the
     * code of the first option. Item ids 0 to 2 follow list position.
     */
    private val reimbList: List<BaseSpinnerData>
        get() {
            val reimbList = mutableListOf<BaseSpinnerData>()
            reimbList.add(BaseSpinnerData(0, getString(R.string.report_receipt_all)))
            reimbList.add(BaseSpinnerData(1, getString(R.string.report_receipt_yes)))
            reimbList.add(BaseSpinnerData(2, getString(R.string.report_receipt_no)))
            mReimbDropdownValue = translateReceiptDropdownValues(reimbList[0].displayItemName)
            return reimbList
        }

    /**
     * Four options, ids 0 to 3 by position; each read also resets mReceiptDropdownValue to the
     * first option's code.
     */
    private val receiptList: List<BaseSpinnerData>
        get() {
            val receiptList = mutableListOf<BaseSpinnerData>()
            receiptList.add(BaseSpinnerData(0, getString(R.string.report_receipt_all)))
            receiptList.add(BaseSpinnerData(1, getString(R.string.report_receipt_yes)))
            receiptList.add(BaseSpinnerData(2, getString(R.string.report_receipt_no)))
            receiptList.add(BaseSpinnerData(3, getString(R.string.report_receipt_na)))
            mReceiptDropdownValue = translateReceiptDropdownValues(receiptList[0].displayItemName)
            return receiptList
        }

    /**
     * Six status options, ids 0 to 5 by position; each read resets mStatusDropdownValue to the
     * translated first label.
     */
    private val statusList: List<BaseSpinnerData>
        get() {
            val statusList = mutableListOf<BaseSpinnerData>()
            statusList.add(BaseSpinnerData(0, getString(R.string.report_status_all)))
            statusList.add(BaseSpinnerData(1, getString(R.string.report_status_paid)))
            statusList.add(BaseSpinnerData(2, getString(R.string.report_status_posted)))
            statusList.add(BaseSpinnerData(3, getString(R.string.report_status_approved)))
            statusList.add(BaseSpinnerData(4, getString(R.string.report_status_reviewed)))
            statusList.add(BaseSpinnerData(5, getString(R.string.report_status_rejected)))
            mStatusDropdownValue = translateStatusDropDownValues(statusList[0].displayItemName)
            return statusList
        }

    /**
     * Shows the trip date pair and a status dropdown, the fields the daily totals request reads.
     */
    private fun showMileageDailyMileageTotalsReport() {
        binding.reportsFilterTripDateFrom.visibility = View.VISIBLE
        binding.reportsFilterTripDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterTripDateTo.visibility = View.VISIBLE
        binding.reportsFilterTripDateToSeparator.visibility = View.VISIBLE

        // Reading statusList here also resets the status code to its first entry.
        mStatusDropdown = DropdownWithIdType.createField(this, "expense_payment_id", getString(R.string.status))
                .updateListWithNoSelectItem(statusList, true)
        binding.reportsFilterStatusContainer.addView(mStatusDropdown)

        mStatusDropdown?.setOnItemSelectedListener {
            mStatusDropdownValue = translateStatusDropDownValues(it.displayItemName)
        }
        binding.reportsFilterStatusContainer.visibility = View.VISIBLE
        binding.reportsFilterStatusContainerSeparator.visibility = View.VISIBLE

    }

    /**
     * Shows only the single route date row.
     */
    private fun showMileageDailyRouteReport() {
        binding.reportsFilterRouteDate.visibility = View.VISIBLE
        binding.reportsFilterRouteDateSeparator.visibility = View.VISIBLE
    }

    /**
     * Shows the same fields as the daily totals report: the trip date pair and status.
     */
    private fun showMileageDetailReportByDateRange() {
        binding.reportsFilterTripDateFrom.visibility = View.VISIBLE
        binding.reportsFilterTripDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterTripDateTo.visibility = View.VISIBLE
        binding.reportsFilterTripDateToSeparator.visibility = View.VISIBLE

        mStatusDropdown = DropdownWithIdType.createField(this, "expense_payment_id", getString(R.string.status))
                .updateListWithNoSelectItem(statusList, true)
        binding.reportsFilterStatusContainer.addView(mStatusDropdown)

        mStatusDropdown?.setOnItemSelectedListener {
            mStatusDropdownValue = translateStatusDropDownValues(it.displayItemName)
        }
        binding.reportsFilterStatusContainer.visibility = View.VISIBLE
        binding.reportsFilterStatusContainerSeparator.visibility = View.VISIBLE
    }

    /**
     * Shows trip and paid date pairs; no dropdown is created for this type.
     */
    private fun showMileageSummaryReportByDateRange() {
        binding.reportsFilterTripDateFrom.visibility = View.VISIBLE
        binding.reportsFilterTripDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterTripDateTo.visibility = View.VISIBLE
        binding.reportsFilterTripDateToSeparator.visibility = View.VISIBLE

        binding.reportsFilterPaidDateFrom.visibility = View.VISIBLE
        binding.reportsFilterPaidDateFromSeparator.visibility = View.VISIBLE

        binding.reportsFilterPaidDateTo.visibility = View.VISIBLE
        binding.reportsFilterPaidDateToSeparator.visibility = View.VISIBLE
    }

    private fun initPresenter() {
        // Token and domain are read from Session when the presenter is built and passed to its
        // constructor.
        presenter = ReportsFilterPresenter(Session.getToken(), Session.getDomain())

        // Attaching the view lets the presenter's callbacks reach this activity through the
        // ReportsFilterView methods below.
        presenter.attachView(this)

        // Without a network connection only a dialog is shown; setup continues and the form stays
        // usable.
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this)
        }
    }

    /**
     * Init Toolbar.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        // The previous line installs the toolbar as the action bar, so the non-null assertion
        // holds here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_reports)
    }

    /**
     * Method implementation. Show Result.
     * @param response
     */
    override fun showResult(response: ReportsResponse) {
        // Passes the download link and filename from the report inside the response to the
        // downloader, with this activity as context.
        reportDownloader.downloadFile(this, response.result.report!!.downloadLink, response.result.report!!.filename)
    }

    override fun showErrorOnDownload() {
        // A long toast reports the failure and leaves the filter form as it was, so the user can
        // try again.
        Toast.makeText(this, getString(R.string.error_downloading_report), Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so the earlier expense type label
        // and id stay in place.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == EXPENSE_TYPE_REQUEST) {
                // Shows the chosen type's text from "VALUE_KEY" and stores its id from "ID_KEY"
                // for the expense detail request.
                binding.reportsFilterExpTypeInput.setText(data?.getStringExtra("VALUE_KEY"))
                expenseTypeIdValue = data?.getStringExtra("ID_KEY")!!
            }
        }
    }

    /**
     * Method implementation. Show Loading.
     * @param show
     */
    override fun showLoading(show: Boolean) {
        // MaterialProgressFactory.hide takes no argument, so hiding does not depend on which
        // screen showed the indicator.
        if (show) MaterialProgressFactory.show(this) else MaterialProgressFactory.hide()
    }

    /**
     * Method implementation. Show Error.
     * @param errorCode
     * @param errorMessage
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        // Error code 0 uses the info title; any other code uses the error title.
        val errorTitle = getString(if (errorCode == 0) R.string.info_dialog_title else R.string.error_dialog_title)
        // The message may contain HTML; Html.fromHtml followed by toString keeps only its text,
        // and a null message becomes empty.
        DialogFactory.showError(this, Html.fromHtml(errorMessage ?: "").toString(), errorTitle)
    }

    /**
     * Method implementation. Logout User.
     * @param message
     */
    override fun logoutUser(message: String) {
        // Opens the login screen with the message under "LOGOUT_MESSAGE" and finishes this
        // activity, so Back does not return to the filter form.
        val logout = Intent(this, LoginActivity::class.java)
        logout.putExtra("LOGOUT_MESSAGE", message)
        startActivity(logout)
        finish()
    }

    companion object {
        /**
         * Request code that onRequestPermissionsResult checks before acting.
         */
        private const val REQUEST_EXTERNAL_STORAGE = 1
        /**
         * Extra keys that the factories below write and that initViews and startPDFRequest read.
         */
        private const val REPORTS_TITLE_KEY = "REPORTS_TITLE_KEY"
        private const val REPORTS_TYPE_KEY = "REPORTS_TYPE_KEY"
        /**
         * Request code for the expense type screen, matched in onActivityResult.
         */
        private const val EXPENSE_TYPE_REQUEST = 128

        /**
         * Permissions asked for again from the Snackbar actions; their order fixes which result
         * the callback reads first.
         */
        private val PERMISSIONS_STORAGE = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /**
         * Each factory targets this activity with a title from the caller and one fixed report
         * type string; that type picks the visible filter fields and the presenter call.
         */
        fun getIntentForMileageSummaryReportByDateRange(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.MileageSummaryReportByDateRange.type)
        }

        fun getIntentForMileageDetailReportByDateRange(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.MileageDetailReportByDateRange.type)
        }

        fun getIntentForMileageDailyRouteReport(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.MileageDailyRouteReport.type)
        }

        fun getIntentForMileageDailyMileageTotalsReport(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.MileageDailyMileageTotalsReport.type)
        }

        fun getIntentForExpenseDetailReportByDateRange(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.ExpenseDetailReportByDateRange.type)
        }

        fun getIntentForPersonalPaymentHistory(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.PersonalPaymentHistory.type)
        }

        fun getIntentForCheckInLogReport(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.CheckInLogReport.type)
        }

        fun getIntentForVisitLogReport(context: Context, reportsTitle: String): Intent {
            return Intent(context, ReportsFilterActivity::class.java)
                    .putExtra(REPORTS_TITLE_KEY, reportsTitle)
                    .putExtra(REPORTS_TYPE_KEY, ReportTypes.VisitLogReport.type)
        }

        /**
         * Each type string equals its constant's name. The factories and the readers both go
         * through .type, so a string can change as long as it stays unique among the entries.
         */
        enum class ReportTypes(val type: String) {
            MileageSummaryReportByDateRange("MileageSummaryReportByDateRange"),
            MileageDetailReportByDateRange("MileageDetailReportByDateRange"),
            MileageDailyRouteReport("MileageDailyRouteReport"),
            MileageDailyMileageTotalsReport("MileageDailyMileageTotalsReport"),
            ExpenseDetailReportByDateRange("ExpenseDetailReportByDateRange"),
            PersonalPaymentHistory("PersonalPaymentHistory"),
            CheckInLogReport("CheckInLogReport"),
            VisitLogReport("VisitLogReport");
        }
    }
}
