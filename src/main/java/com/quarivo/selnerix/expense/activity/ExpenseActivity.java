/*
 * Shows an expense passed in the launching intent, lets the user switch it to edit mode, attach a
 * new receipt image or PDF, and send the changes. onCreate sets up the toolbar, reads the extras,
 * builds the widgets and only then attaches the presenter, so the view helper already exists when
 * expense info comes back through showExpense. Receipt state is shared across the class: image and
 * pdfFile hold the chosen upload, and the Yes/No/Manual radio callbacks decide which receipt or
 * explanation rules apply. Saving runs as a chain: edit-mode check, threshold check from session
 * settings, required-field and receipt validation, then the presenter's editExpense.
 */
package com.quarivo.selnerix.expense.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.expense.presenter.ExpenseInfoPrezenter;
import com.quarivo.selnerix.expense.view.ExpenseInfoView;
import com.quarivo.selnerix.expense.view.helper.ExpenseInfoViewHelper;
import com.quarivo.selnerix.expense.view.helper.ExpenseReceiptValidator;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.ImageChooserUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.URLUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.MultiRadioFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.expense.Expense;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoResult;

/**
 * Acts as the presenter's view, as the listener the helper tells whether a stored receipt exists,
 * and as the listener for the receipt radio field.
 */
public class ExpenseActivity extends BaseActivity implements ExpenseInfoView, ExpenseInfoViewHelper.ReceiptAvailableListener, MultiRadioFieldView.ReceiptOptionSelectedListener {

    /**
     * Intent extra keys read in checkExtra; EXPENSE_ID holds a serialized Expense object, not a
     * bare id.
     */
    public static final String EXPENSE_ID = "EXPENSE_ID";
    public static final String IS_AWAITING_PAYMENT = "IS_AWAITING_PAYMENT";
    public static final String IS_REJECTED = "IS_REJECTED";
    /**
     * Lets onActivityResult tell the PDF picker's result apart from the image chooser's and the
     * helper's results.
     */
    public static final int PDF_REQUEST_CODE = 9633;

    private static final String TAG = "ExpenseActivity";
    /**
     * Flag values passed in order to getExpenseInfo, together with LIMIT and OFFSET.
     */
    private static final int NO_ADDITIONAL_OPTION = 0;
    private static final int ADDITIONAL_OPTION_EXPENSE_PAYMENT_LIST = 1;
    private static final int ADDITIONAL_OPTION_CUSTOM_FIELDS = 1;
    private static final int ADDITIONAL_OPTION_ADVANCED_CUSTOM_FIELDS = 1;
    private static final int ADDITIONAL_OPTION_EXPENSE_TYPE_LIST = 1;
    private static final int OFFSET = 0;
    private static final boolean NOT_EDIT_MODE = false;
    public static final boolean ALLOW = true;
    public static final boolean NOT_ALLOW = false;

    /**
     * Possible values of the session's expense threshold notification setting, matched in
     * checkExpenseAmountThreshold.
     */
    public static final int NO = 0;
    public static final int WARNING = 1;
    public static final int WARNING_AND_NOT_ALLOW = 2;
    public static final int LIMIT = 50;

    private LinearLayout fieldsLayout;
    private ImageChooserUtil imageChooserUtil;
    /**
     * At most one of image and pdfFile is set: choosing an image clears pdfFile and accepting a
     * PDF clears image.
     */
    private RequestBody image = null;
    private RequestBody pdfFile = null;
    private ExpenseInfoViewHelper expenseInfoViewHelper;
    private ExpenseInfoPrezenter expenseInfoPrezenter;
    private Button viewReceiptButton, saveExpenseButton;
    private boolean isAwaitingPayment = false;
    private boolean isRejected = false;
    private Expense expense = null;
    /**
     * Set by the radio callbacks at the end of the class and read by callEditExpense.
     */
    private boolean isReceiptRequired = false;
    private boolean isExplainTextRequired = false;
    /**
     * Tracks whether the loaded expense already has a stored receipt; a missing receipt is only
     * flagged when this is false.
     */
    private boolean isReceiptAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_info);
        initToolbar();
        checkExtra();
        initWidgets();
        initPrezenter();
        initImageChooserUtil();
    }

    /**
     * The expense extra also chooses the title: with it the screen reads as viewing an expense,
     * without it as a new expense.
     */
    private void checkExtra() {
        if (getIntent().hasExtra(EXPENSE_ID)) {
            expense = (Expense) getIntent().getSerializableExtra(EXPENSE_ID);
        }

        if (getIntent().hasExtra(IS_AWAITING_PAYMENT)) {
            isAwaitingPayment = getIntent().getExtras().getBoolean(IS_AWAITING_PAYMENT);
        }

        if (getIntent().hasExtra(IS_REJECTED)) {
            isRejected = getIntent().getExtras().getBoolean(IS_REJECTED);
        }

        setTitle(getString(expense != null ? R.string.view_expense : R.string.new_expense));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWidgets() {
        fieldsLayout = findViewById(R.id.fields_layout);
        // The helper starts read-only; choosing the edit menu item switches it to edit mode.
        expenseInfoViewHelper = new ExpenseInfoViewHelper(fieldsLayout, NOT_EDIT_MODE, this);
        BottomBarViewHelper viewHelper = new BottomBarViewHelper(this);
        viewHelper.setItemSelected(R.id.action_expenses);
        viewReceiptButton = findViewById(R.id.view_receipt);
        saveExpenseButton = findViewById(R.id.save_expense);
        // The save button stays hidden until edit mode is entered, so uploadEditedValues is
        // unreachable before then.
        saveExpenseButton.setText(getString(R.string.update));
        saveExpenseButton.setVisibility(View.GONE);
        saveExpenseButton.setOnClickListener(view -> uploadEditedValues());
        expenseInfoViewHelper.setReceiptOptionSelectedListener(this);
        expenseInfoViewHelper.setReceiptButtonsListener(view -> {
            switch (view.getId()) {
                case R.id.upload_receipt_btn:
                    // This request id must equal the value checked in onActivityResult, or the
                    // chooser never receives its result.
                    imageChooserUtil.choose(
                            9999999, new ImageChooserUtil.ImageRequestBodyListener() {
                        @Override
                        public void onImageRequestBody(int requestCode, RequestBody requestBody, File file) {
                            image = requestBody;
                            pdfFile = null;
                            // Posting to the main looper makes the progress and dialog changes run
                            // on the UI thread, whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                showLoading(false);
                                DialogFactory.showInfo(ExpenseActivity.this, "", getString(R.string.receipt_selected));
                            });
                        }

                        @Override
                        public void onProgress(boolean isProgress) {
                            showLoading(isProgress);
                        }

                        @Override
                        public void onChooseFileClicked() {
                            startFileChooser();
                        }
                    });
                    break;
                case R.id.view_receipt_btn:
                    showViewReceiptActivity();
                    break;
            }
        });
    }

    /**
     * Opens the system content picker limited to PDFs; the result comes back to onActivityResult
     * under PDF_REQUEST_CODE.
     */
    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, PDF_REQUEST_CODE);
    }

    @Override
    public void available() {
        isReceiptAvailable = true;
        viewReceiptButton.setVisibility(View.VISIBLE);
        viewReceiptButton.setOnClickListener(view -> showViewReceiptActivity());
        expenseInfoViewHelper.hideViewReceiptButton();
        expenseInfoViewHelper.hideUploadReceiptButton();
    }

    @Override
    public void notAvailable() {
        isReceiptAvailable = false;
        viewReceiptButton.setVisibility(View.GONE);
        expenseInfoViewHelper.hideViewReceiptButton();
        expenseInfoViewHelper.hideUploadReceiptButton();
    }

    /**
     * Uses the receipt file name from the loaded expense data, not a newly chosen file; a PDF
     * extension picks the PDF viewer mode, and the URL joins the session download folder with that
     * file name.
     */
    private void showViewReceiptActivity() {
        Intent intent = new Intent(this, ExpenseViewReceiptActivity.class);
        intent.putExtra("FILE_TYPE", URLUtil.isPdf(expenseInfoViewHelper.getExpenseInfoData().getReceiptFileName())
                ? "IS_PDF_FILE" : "IS_IMAGE_FILE");
        intent.putExtra("receipt_url", URLUtil.getReceiptUrl(Session.ExpenseSettings.getDownloadFolder(),
                expenseInfoViewHelper.getExpenseInfoData().getReceiptFileName()));
        startActivity(intent);
    }

    /**
     * A request is only sent when an expense extra was given; with no network a dialog is shown
     * and the fields stay empty.
     */
    private void initPrezenter() {
        expenseInfoPrezenter = new ExpenseInfoPrezenter();
        expenseInfoPrezenter.attachView(this);
        if (expense != null) {
            if (Util.hasNetworkConnection(this)) {
                expenseInfoPrezenter.getExpenseInfo(expense.getExpenseId(),
                        ADDITIONAL_OPTION_CUSTOM_FIELDS,
                        ADDITIONAL_OPTION_ADVANCED_CUSTOM_FIELDS,
                        NO_ADDITIONAL_OPTION,
                        NO_ADDITIONAL_OPTION,
                        NO_ADDITIONAL_OPTION,
                        ADDITIONAL_OPTION_EXPENSE_TYPE_LIST,
                        ADDITIONAL_OPTION_EXPENSE_PAYMENT_LIST,
                        LIMIT,
                        OFFSET);
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        }
    }

    private void initImageChooserUtil() {
        imageChooserUtil = new ImageChooserUtil(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PDF results are handled here alone; every other request code goes to the image chooser
        // (only when its request id matches) and then always to the helper.
        if (requestCode == PDF_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                String path = RequestUtil.getPath(this, uri);
                handlePdfFile(path);
            }
        } else {
            if (9999999 == imageChooserUtil.getRequestId()) {
                imageChooserUtil.onActivityResult(requestCode, resultCode, data);
            }
            expenseInfoViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty or null paths and files that cannot be converted are dropped silently, with no
     * message.
     */
    private void handlePdfFile(String path) {
        if (path != null && !path.isEmpty()) {
            File filePdf = Util.convertToFile(path);
            if (filePdf != null) {
                long lengthFile = filePdf.length();
                // Size is checked in bytes: a file of 3,999,999 bytes is accepted, while one of
                // 4,000,000 bytes gets the large-file message and leaves the earlier selection
                // unchanged.
                if (lengthFile < 4000000) {
                    pdfFile = RequestUtil.fileToRequestBodyPdf(filePdf);
                    image = null;
                    new Handler(Looper.getMainLooper()).post(() -> DialogFactory.showInfo(
                            this, "", getString(R.string.receipt_selected)));
                } else {
                    DialogFactory.showInfo(this,
                            getResources().getString(R.string.file_field_title_text),
                            getResources().getString(R.string.large_file));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the image chooser can continue a request that was waiting
        // for a grant.
        imageChooserUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Clearing the helper makes a showExpense that arrives after destruction skip its work
        // through the null check there.
        expenseInfoViewHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Expenses awaiting payment get a back-only menu, so the edit item and the save path are
        // never offered.
        if (isAwaitingPayment) {
            getMenuInflater().inflate(R.menu.menu_only_back, menu);
        } else {
            getMenuInflater().inflate(R.menu.expense_activity_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Entering edit mode shows the save button and swaps the screen-level receipt button
            // for the helper's inline view and upload buttons.
            case R.id.menu_edit:
                expenseInfoViewHelper.edit(true);
                saveExpenseButton.setVisibility(View.VISIBLE);
                viewReceiptButton.setVisibility(View.GONE);
                expenseInfoViewHelper.showViewReceiptButton();
                expenseInfoViewHelper.showUploadReceiptButton();
                // Blanking the item title only changes its label; the item stays in the menu.
                item.setTitle("");
                setTitle(getString(R.string.edit_expense));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadEditedValues() {
        // Ignores clicks outside edit mode.
        if (expenseInfoViewHelper.isEditMode()) {
            checkExpenseAmountThreshold();
        }
    }

    private void checkExpenseAmountThreshold() {
        // The setting is stored as text and parsed here; a value other than 0, 1 or 2 matches no
        // case below, so nothing is sent.
        int notificationType = Integer.valueOf(Session.getUser().
                getLoginResult().
                getExpenseSettings().
                getExpenseThresholdNotification());
        // A threshold of zero means the expense type has no threshold
        boolean thresholdExceded = expenseInfoViewHelper.getExpenseTypeTreshold() == 0
                ? false
                : expenseInfoViewHelper.getExpenseAmountFloat() > expenseInfoViewHelper.getExpenseTypeTreshold()
                ? true
                : false;
        // Example: with a type threshold of 100 and an amount of 120, setting 1 asks for
        // confirmation, setting 2 blocks the save, and setting 0 sends without checking.
        switch (notificationType) {
            case NO:
                callEditExpense();
                break;
            case WARNING:
                uploadWithNotifyThresholdDialog(thresholdExceded, ALLOW);
                break;
            case WARNING_AND_NOT_ALLOW:
                uploadWithNotifyThresholdDialog(thresholdExceded, NOT_ALLOW);
                break;
        }
    }

    private void uploadWithNotifyThresholdDialog(boolean thresholdExceded, boolean allow) {
        if (thresholdExceded) {
            showThresholdNotificationDialog(allow);
        } else {
            callEditExpense();
        }
    }

    private void showThresholdNotificationDialog(boolean allow) {
        // The threshold is formatted to two decimals in the default locale, so 100 appears as
        // 100.00 in the message.
        String allowMessage = getString(
                R.string.expense_threshold_exceeded_allow_dialog_message,
                String.format("%.2f", expenseInfoViewHelper.getExpenseTypeTreshold()));

        String notAllowMessage = getString(
                R.string.expense_threshold_exceeded_not_allow_dialog_message,
                String.format("%.2f", expenseInfoViewHelper.getExpenseTypeTreshold()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside; in not-allow mode its only button
        // does nothing, so the edit is not sent.
        builder.setCancelable(false);
        builder.setMessage(allow ? allowMessage : notAllowMessage);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (allow) {
                    callEditExpense();
                }
            }
        });
        if (allow) {
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Runs only when the helper reports all required fields filled; otherwise nothing happens
     * here.
     */
    private void callEditExpense() {
        if (expenseInfoViewHelper.checkRequiredFields()) {
            boolean isReceiptCorrect = true;
            // A receipt counts as missing only when there is no stored receipt, Yes is selected,
            // nothing new was chosen and the expense type does not mark receipts as unavailable.
            if (!isReceiptAvailable && isReceiptRequired && image == null && pdfFile == null &&
                    !expenseInfoViewHelper.isReceiptNotAvailableByType()) {
                isReceiptCorrect = false;
                // Re-selects Yes and shows a snackbar so the user can pick a receipt; the request
                // is then held back by isReceiptCorrect.
                expenseInfoViewHelper.setCheckedYes();
                viewReceiptButton.setVisibility(View.GONE);
                Snackbar.make(fieldsLayout, R.string.choose_receipt, Snackbar.LENGTH_LONG).show();
            }
            // Both a failed creation check and a failed receipt validation lead to the
            // max-exceeded dialog, but the second only when the receipt was not already flagged as
            // missing.
            if (ExpenseReceiptValidator.allowExpenseCreation(expenseInfoViewHelper, fieldsLayout)) {
                if (isReceiptCorrect && ExpenseReceiptValidator.validateExpenseReceipt(
                        isReceiptRequired, isExplainTextRequired, expenseInfoViewHelper, fieldsLayout)) {
                    if (Util.hasNetworkConnection(this)) {
                        // The field map carries whichever of image or pdfFile is set, or neither
                        // when the stored receipt is kept.
                        expenseInfoPrezenter.editExpense(expenseInfoViewHelper.createFieldMap(image, pdfFile));
                    } else {
                        DialogFactory.noNetworkAvailable(this);
                    }
                } else if (isReceiptCorrect) {
                    showMaxExccededNotificationDialog();
                }
            } else {
                showMaxExccededNotificationDialog();
            }
        }
    }

    public void showMaxExccededNotificationDialog() {
        // The maximum value comes from the helper and is shown with two decimals, like the
        // threshold.
        String maxMessage = getString(
                R.string.expense_max_exceeded_not_allow_dialog_message,
                String.format("%.2f", expenseInfoViewHelper.getExpenseMaxValue()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(maxMessage);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void showExpense(ExpenseInfoResult expenseInfoResult) {
        // The helper may be null after onDestroy.
        if (expenseInfoViewHelper != null) {
            expenseInfoViewHelper.showExpense(expenseInfoResult.getExpenseInfo());
            // Rejected expenses also get their rejected fields marked after the data is shown.
            if (isRejected) {
                expenseInfoViewHelper.displayRejectedFields();
            }
        }
    }

    @Override
    public void onExpenseUpdated(String message) {
        // The server message may contain HTML markup, so it is rendered before display; the screen
        // then closes.
        Toast.makeText(this, Html.fromHtml(message), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // An error code of 0 is shown with the info title, any other code with the error title.
        int title = (errorCode == 0 ? R.string.info_dialog_title : R.string.error_dialog_title);
        DialogFactory.showError(this, Html.fromHtml(message).toString(), getString(title));
    }

    @Override
    public void logoutUser(String messageText) {
        // Opens the login screen with the message and closes this one.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", messageText);
        startActivity(intent);
        finish();
    }

    @Override
    public void onManualSelected() {
        isReceiptRequired = false;
        isExplainTextRequired = false;
    }

    @Override
    public void onNoSelected() {
        isReceiptRequired = false;
        isExplainTextRequired = true;
    }

    @Override
    public void onYesSelected() {
        isReceiptRequired = true;
        isExplainTextRequired = false;
    }
}
