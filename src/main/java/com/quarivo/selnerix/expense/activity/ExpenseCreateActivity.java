/*
 * Screen for creating one new expense. onCreate builds the toolbar and form, starts the presenter,
 * and sets up the image chooser. The order matters: the presenter's results are drawn through the
 * view helper, so the helper must exist first. Saving runs checkExpenseAmountThreshold, then
 * createExpense, then an optional duplicate check, then the presenter's createExpense; the
 * presenter reports back through the ExpenseCreateView callbacks. The receipt fields image,
 * pdfFile and receiptFile, and the two flags set by the receipt radio callbacks, are shared by
 * these steps and reset after a successful save.
 */
package com.quarivo.selnerix.expense.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityExpenseCreateBinding;
import com.quarivo.selnerix.databinding.MessageActivityListItemBinding;
import com.quarivo.selnerix.expense.presenter.ExpenseCreatePrezenter;
import com.quarivo.selnerix.expense.view.ExpenseCreateView;
import com.quarivo.selnerix.expense.view.helper.ExpenseCreateViewHelper;
import com.quarivo.selnerix.expense.view.helper.ExpenseReceiptValidator;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.ImageChooserUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.MultiRadioFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.io.File;
import java.util.ArrayList;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.expense.CheckExpenseDuplicateResult;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoResult;
import selnerix.quarivo.com.sdk.model.info.Message;

public class ExpenseCreateActivity extends BaseActivity implements ExpenseCreateView, MultiRadioFieldView.ReceiptOptionSelectedListener {

    /**
     * Request code for the PDF picker opened in startFileChooser; onActivityResult sends results
     * with this code to handlePdfFile and all other results to the image chooser and the view
     * helper.
     */
    private static final int PDF_REQUEST_CODE = 9632;
    private static final String TAG = "ExpenseCreateActivity";
    private static final String NO_EXPENSE_ID = "";
    private static final String NO_DUPLICATE_REASON = "";
    /**
     * Flag values passed by position to getExpenseInfo in initPrezenter, where 0 and 1 are the
     * only values used; the argument position, not the constant name, decides which slot each one
     * fills, so keep the call's argument order in step with the presenter's signature.
     */
    private static final int NO_ADDITIONAL_OPTION = 0;
    private static final int ADDITIONAL_OPTION_CUSTOM_FIELDS = 1;
    private static final int ADDITIONAL_OPTION_EXPENSE_TYPE_LIST = 1;
    private static final int ADDITIONAL_OPTION_EXPENSE_PAYMENT_LIST = 1;
    private static final int ADDITIONAL_OPTION_ADVANCED_CUSTOM_FIELDS = 1;
    /**
     * Paging arguments, also passed to getExpenseInfo.
     */
    private static final int OFFSET = 0;
    private static final int LIMIT = 100;
    /**
     * Size limits for the EditText in the duplicate-reason dialog.
     */
    private static final int MAX_LINES = 5;
    private static final int MAX_EMS = 3;
    /**
     * NO is sent as the duplicate value when the duplicate check is switched off; after a check,
     * the value from the server result is used instead.
     */
    private static final int NO = 0;
    private static final int WARNING = 1;
    private static final int WARNING_AND_NOT_ALLOW = 2;
    private static final boolean ALLOW = true; // property for dialog
    private static final boolean NOT_ALLOW = false; // property for dialog

    private ExpenseCreateViewHelper expenseCreateViewHelper;
    private ExpenseCreatePrezenter expenseCreatePrezenter;
    /**
     * Multipart bodies for the receipt upload; picking an image sets image and clears pdfFile, and
     * picking a PDF does the reverse, so after a pick at most one is set.
     */
    private RequestBody image = null;
    /**
     * Local copy of the chosen receipt, kept only so showViewReceiptActivity can open it.
     */
    private File receiptFile = null;
    private RequestBody pdfFile = null;
    private LinearLayout fieldsLayout;
    private ScrollView scrollView;
    private ImageChooserUtil imageChooserUtil;
    private ActivityExpenseCreateBinding binding;
    /**
     * Set by the receipt radio callbacks and read at save time by createExpense and
     * ExpenseReceiptValidator.
     */
    private boolean isReceiptRequired = false;
    private boolean isExplainTextRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade transition, matching the one used after recreate in onExpenseCreated.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        binding = ActivityExpenseCreateBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        initToolbar();
        initWidgets();
        initPrezenter();
        initImageChooserUtil();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.new_expense);
    }

    private void initWidgets() {
        fieldsLayout = findViewById(R.id.fields_layout);
        // The helper builds every form field into fieldsLayout; all form reads and clears go
        // through it.
        expenseCreateViewHelper = new ExpenseCreateViewHelper(fieldsLayout);

        //region NavigationMenu
        BottomBarViewHelper mBottomBarViewHelper = new BottomBarViewHelper(this);
        // Marks the expenses tab as current in the shared bottom bar.
        mBottomBarViewHelper.setItemSelected(R.id.action_expenses);
        //endregion

        Button saveButton = findViewById(R.id.save_expense);
        scrollView = findViewById(R.id.expense_create_scrollview);

        // One listener serves both receipt buttons and branches on the clicked view's id.
        expenseCreateViewHelper.setReceiptButtonsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.upload_receipt_btn:

                        // 9999999 is the chooser's request id; onActivityResult forwards results
                        // to the chooser only when its getRequestId still returns this value.
                        imageChooserUtil.choose(9999999, new ImageChooserUtil.ImageRequestBodyListener() {
                            @Override
                            public void onImageRequestBody(int requestCode, RequestBody requestBody, File file) {
                                // A new image replaces any PDF picked earlier.
                                image = requestBody;
                                receiptFile = file;
                                pdfFile = null;
                                // UI work is posted to the main looper, so the info dialog and the
                                // view-receipt button update run on the UI thread whichever thread
                                // delivers the callback.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    showLoading(false);
                                    DialogFactory.showInfo(ExpenseCreateActivity.this, "", getString(R.string.receipt_selected));
                                    expenseCreateViewHelper.showViewReceiptButton();
                                });
                            }

                            @Override
                            public void onProgress(boolean visible) {
                                showLoading(visible);
                            }

                            @Override
                            public void onChooseFileClicked() {
                                // The chooser's file option leads to the PDF picker, whose result
                                // comes back through PDF_REQUEST_CODE.
                                startFileChooser();
                            }
                        });

                        break;
                    case R.id.view_receipt_btn:
                        showViewReceiptActivity();
                        break;
                }
            }
        });

        // The activity itself takes the yes, no and manual receipt choices; see onYesSelected and
        // the methods next to it.
        expenseCreateViewHelper.setReceiptOptionSelectedListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkExpenseAmountThreshold reads settings from Session.getUser(), so a tap with
                // no logged-in user does nothing.
                if (Session.getUser() != null) {
                    checkExpenseAmountThreshold();
                }
            }
        });
        expenseCreateViewHelper.setSaveButton(saveButton);
    }

    /**
     * Opens the picked receipt from local storage; if no receipt was picked or its canonical path
     * can't be read, a toast is shown instead.
     */
    private void showViewReceiptActivity() {
        String receiptUrl = null;
        if (receiptFile != null) {
            try {
                receiptUrl = receiptFile.getCanonicalPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (receiptUrl != null) {
            Intent intent = new Intent(this, ExpenseViewReceiptActivity.class);
            intent.putExtra("receipt_url", receiptUrl);
            // The viewer's file type comes only from the path suffix, and endsWith is
            // case-sensitive, so only a lowercase ".pdf" counts as PDF.
            intent.putExtra("FILE_TYPE", receiptUrl.endsWith(".pdf") ?
                    "IS_PDF_FILE" : "IS_OTHER_FILE");
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_LONG).show();
        }


    }

    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        // Grants read access on the returned content URI so RequestUtil.getPath can resolve it in
        // onActivityResult.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, PDF_REQUEST_CODE);
    }

    /**
     * Runs a fixed chain of gates, and any failure stops the save: required fields, a receipt when
     * one is required, the receipt validator, a network connection, then either the duplicate
     * check or a direct create.
     */
    private void createExpense() {
        if (expenseCreateViewHelper.checkRequiredFields()) {

            // A required receipt is met by either an image or a PDF.
            if (isReceiptRequired && image == null && pdfFile == null) {
                DialogFactory.showError(this, getString(R.string.error_message_please_choose_receipt_image),
                        getString(R.string.error));
                return;
            }

            // When the validator returns false, this class shows the maximum-exceeded dialog,
            // using the helper's maximum value.
            if (ExpenseReceiptValidator.validateExpenseReceipt(isReceiptRequired, isExplainTextRequired, expenseCreateViewHelper, fieldsLayout)) {
                if (Util.hasNetworkConnection(this)) {

                    // With the duplicate warning on, creation goes on later in
                    // showCheckExpenseDialog, once the server answers.
                    if (Session.ExpenseSettings.duplicateExpenseWarning()) {
                        checkExpenseDuplicate();
                    } else {

                        if (expenseCreateViewHelper != null) {
                            expenseCreatePrezenter.createExpense(expenseCreateViewHelper.createFieldMap(image ,pdfFile , NO_DUPLICATE_REASON, NO));
                        }
                    }
                } else {
                    DialogFactory.noNetworkAvailable(this);
                }
            } else {
                showMaxExccededNotificationDialog();
            }
        }
    }

    /**
     * The threshold setting selects the path: 0 saves directly, 1 warns but lets the user
     * continue, 2 warns and blocks, and any other value does nothing. The limit counts only when
     * the type threshold is non-zero and the amount is strictly greater: with a threshold of
     * 50.00, an amount of 50.00 passes and 50.01 triggers the dialog.
     */
    private void checkExpenseAmountThreshold() {
        Integer expenseThresholdNotification = Integer.valueOf(Session.getUser().getLoginResult().getExpenseSettings().getExpenseThresholdNotification());

        boolean exceeded = false;
        if (expenseCreateViewHelper.getExpenseTypeTreshold() != 0 && expenseCreateViewHelper.getExpenseAmountFloat() > expenseCreateViewHelper.getExpenseTypeTreshold()) {
            exceeded = true;
        }

        switch (expenseThresholdNotification) {
            case 0:
                createExpense();
                break;
            case 1:
                uploadWithNotifyThresholdDialog(exceeded, true);
                break;
            case 2:
                uploadWithNotifyThresholdDialog(exceeded, false);
                break;
            default:
                // nothing to do
                break;
        }
    }

    /**
     * property is true when the user may continue past the warning; if the limit is not exceeded,
     * saving goes straight on.
     */
    private void uploadWithNotifyThresholdDialog(boolean exceeded, boolean property) {
        if (exceeded) {
            showThresholdNotificationDialog(property);
        }
        else{
            createExpense();
        }
    }

    /**
     * The dialog can't be cancelled, so the user must press a button. With allow, OK goes on to
     * createExpense and Cancel closes it; without allow, only OK is shown and it just closes the
     * dialog, so the save stops.
     */
    private void showThresholdNotificationDialog(final boolean allow){
        String messageAllow = getString(R.string.expense_threshold_exceeded_allow_dialog_message,
                String.format("%.2f", expenseCreateViewHelper.getExpenseTypeTreshold()));
        String messageNotAllow = getString(R.string.expense_threshold_exceeded_not_allow_dialog_message,
                String.format("%.2f", expenseCreateViewHelper.getExpenseTypeTreshold()));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(!allow ? messageNotAllow : messageAllow);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (allow){
                    createExpense();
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
     * Information-only dialog with a single OK button; the user has to change the amount before
     * saving again.
     */
    private void showMaxExccededNotificationDialog(){
        String messageNotAllow = getString(R.string.expense_max_exceeded_not_allow_dialog_message,
                String.format("%.2f", expenseCreateViewHelper.getExpenseMaxValue()));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(messageNotAllow);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The view is attached before any request, so results have a target. Without a network
     * connection neither the form info nor the messages are requested, and only the no-network
     * dialog is shown.
     */
    private void initPrezenter() {
        expenseCreatePrezenter = new ExpenseCreatePrezenter();
        expenseCreatePrezenter.attachView(this);

        if (Util.hasNetworkConnection(this)) {
            expenseCreatePrezenter.getExpenseInfo(NO_EXPENSE_ID, ADDITIONAL_OPTION_CUSTOM_FIELDS, ADDITIONAL_OPTION_ADVANCED_CUSTOM_FIELDS, NO_ADDITIONAL_OPTION, NO_ADDITIONAL_OPTION, NO_ADDITIONAL_OPTION,
                    ADDITIONAL_OPTION_EXPENSE_TYPE_LIST, ADDITIONAL_OPTION_EXPENSE_PAYMENT_LIST, LIMIT, OFFSET);

            expenseCreatePrezenter.getMessages();
        } else {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    private void initImageChooserUtil() {
        imageChooserUtil = new ImageChooserUtil(this);
    }

    /**
     * Sends type id, amount and date; the answer arrives in showCheckExpenseDialog.
     */
    private void checkExpenseDuplicate() {
        expenseCreatePrezenter.checkExpenseDuplicate(
                expenseCreateViewHelper.getExpenseTypeId(),
                expenseCreateViewHelper.getExpenseAmount(),
                expenseCreateViewHelper.getExpenseDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PDF_REQUEST_CODE) {
            // The loading indicator is hidden even when the picker is cancelled; data is read only
            // on RESULT_OK.
            showLoading(false);
            if (resultCode == Activity.RESULT_OK) {
                String pdfPath = RequestUtil.getPath(this, data.getData());
                handlePdfFile(pdfPath);
            }

        } else {
            // Non-PDF results go to the image chooser only while its current request id matches;
            // the view helper receives every non-PDF result, including the chooser's.
            if (9999999 == imageChooserUtil.getRequestId()) {
                imageChooserUtil.onActivityResult(requestCode, resultCode, data);
            }
            expenseCreateViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty path, or a path that can't be turned into a File, is ignored without a message.
     */
    private void handlePdfFile(String pdfPath) {
        if (!TextUtils.isEmpty(pdfPath)) {
            File file = Util.convertToFile(pdfPath);
            if (file != null) {
                // Size limit in bytes: a 3,999,999-byte PDF is accepted, while one of 4,000,000
                // bytes gets the large-file info dialog and leaves any earlier receipt in place.
                if (file.length() < 4000000L) {
                    receiptFile = file;
                    // An accepted PDF replaces any image picked earlier.
                    pdfFile = RequestUtil.fileToRequestBodyPdf(file);
                    image = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.showInfo(ExpenseCreateActivity.this, "", getString(R.string.receipt_selected));
                            expenseCreateViewHelper.showViewReceiptButton();
                        }
                    });
                } else {
                    DialogFactory.showInfo(this,
                            getResources().getString(R.string.file_field_title_text),
                            getResources().getString(R.string.large_file));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so ImageChooserUtil receives the grant results for the permission requests it
        // made.
        imageChooserUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        // Callbacks that arrive after destruction check this field for null and skip their UI
        // work.
        expenseCreateViewHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    //region ExpenseCreate View implementation
    @Override
    public void showExpenseCreate(ExpenseInfoResult result) {
        // Skips rendering if the screen was already destroyed.
        if (expenseCreateViewHelper != null) {
            expenseCreateViewHelper.showCreateExpense(result);
        }
    }

    @Override
    public void showCheckExpenseDialog(CheckExpenseDuplicateResult checkExpenseResult) {
        // A duplicate opens the reason dialog, and any exception while showing it is caught, so
        // nothing is created. Otherwise the expense is created at once with the server's duplicate
        // value and no reason.
        if (checkExpenseResult.isDuplicate()) {
            try {
                showExpenseDuplicateInputDialog(checkExpenseResult.getDuplicate());
            } catch (Exception e) {

            }
        } else {
            // The return skips the no-network dialog after a create; a missing connection or a
            // null helper both fall through to that dialog.
            if (Util.hasNetworkConnection(this)) {
                if (expenseCreateViewHelper != null) {
                    expenseCreatePrezenter.createExpense(
                            expenseCreateViewHelper.createFieldMap(image,pdfFile, NO_DUPLICATE_REASON, checkExpenseResult.getDuplicate()));
                    return;
                }
            }
            DialogFactory.noNetworkAvailable(this);
        }
    }

    @Override
    public void onExpenseCreated(String message) {
        // Clears the receipt state and the flags so they match the cleared form.
        image = null;
        pdfFile = null;
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        if (expenseCreateViewHelper != null){
            expenseCreateViewHelper.saveClearExpense();
        }
        receiptFile = null;
        isReceiptRequired = false;
        isExplainTextRequired = false;


        DialogFactory.showActionConfirmOneButton(this,
                Html.fromHtml((TextUtils.isEmpty(message) ? getString(R.string.error_ocurred) : message)).toString(),
                getResources().getString(R.string.title_expense),
                (dialog, which) -> {
                    dialog.dismiss();
                    // recreate runs onCreate again, so the form info and messages are fetched
                    // afresh.
                    recreate();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } );
    }

    @Override
    public void showMessages(ArrayList<Message> messages) {
        // For a null or empty list, the header's visibility is left as it is.
        if (messages != null && !messages.isEmpty()) {
            binding.expenseCreateContent.fieldsLayout.headerMessagesContainer.setVisibility(View.VISIBLE);
                // The collapsed line shows the first message, and all messages, including the
                // first, are added to the expanded list.
                binding.expenseCreateContent.fieldsLayout.messageActivityMinimized.setText(messages.get(0).getMessage());
                for (Message message : messages) {
                    addMessageOnUI(message);
                }
            binding.expenseCreateContent.fieldsLayout.headerMessagesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the collapsed single line and the full list, and switches
                    // the button icon between plus and minus.
                    if (binding.expenseCreateContent.fieldsLayout.messageActivityMinimized.isShown()) {
                        binding.expenseCreateContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_plus_filled);
                        binding.expenseCreateContent.fieldsLayout.headerMessages.setVisibility(View.VISIBLE);
                        binding.expenseCreateContent.fieldsLayout.messageActivityMinimized.setVisibility(View.GONE);

                    } else {
                        binding.expenseCreateContent.fieldsLayout.headerMessagesButton.setImageResource(R.drawable.ic_minus_filled);
                        binding.expenseCreateContent.fieldsLayout.headerMessages.setVisibility(View.GONE);
                        binding.expenseCreateContent.fieldsLayout.messageActivityMinimized.setVisibility(View.VISIBLE);

                    }
                }
            });

        }
    }

    private void addMessageOnUI(Message message){
        // Inflated with attachToRoot false so that the addView below attaches the item exactly
        // once.
        MessageActivityListItemBinding itemBinding = MessageActivityListItemBinding.inflate(getLayoutInflater(), binding.expenseCreateContent.fieldsLayout.headerMessages, false);
        itemBinding.messageActivityListItemText.setText(message.getMessage());
        binding.expenseCreateContent.fieldsLayout.headerMessages.addView(itemBinding.getRoot());
    }

    /**
     * duplicate is the value from the server's duplicate check, sent along with the typed reason.
     */
    private void showExpenseDuplicateInputDialog(final int duplicate) {

        final EditText edittext = new EditText(this);
        edittext.setMaxLines(MAX_LINES);
        edittext.setMaxEms(MAX_EMS);
        edittext.setHint(R.string.enter_duplicate_reason);

        final AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(ExpenseCreateActivity.this)
                .setView(edittext)
                .setTitle(getString(R.string.duplicate_reason))
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String txtHolder = edittext.getText().toString();
                        // Needs both a non-empty reason and a connection; otherwise the field
                        // turns red at 0.7 alpha, a toast is shown, and the dialog stays open.
                        if (!TextUtils.isEmpty(txtHolder) && Util.hasNetworkConnection(ExpenseCreateActivity.this)) {

                            dialog.dismiss();
                            if (expenseCreateViewHelper != null) {
                                expenseCreatePrezenter.createExpense(
                                        expenseCreateViewHelper.createFieldMap(image,pdfFile, txtHolder, duplicate));
                                // The form is cleared right after the request is sent, without
                                // waiting for onExpenseCreated.
                                expenseCreateViewHelper.saveClearExpense();
                            }
                        } else {
                            edittext.setBackgroundColor(Color.RED);
                            edittext.setAlpha(0.7f);
                            Toast.makeText(ExpenseCreateActivity.this, getString(R.string.complete_all_required_fields),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.show();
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
    public void showError(int errorType, String errorMessage) {
        String title;
            // errorType 0 gets the info title; any other value gets the error title.
            if (errorType == 0) {
            title = getString(R.string.info_dialog_title);
        } else {
            title = getString(R.string.error_dialog_title);
        }
          // The message is reduced from HTML to plain text before display.
          DialogFactory.showError(this, Html.fromHtml(errorMessage).toString(), title);
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen gets the message, and finish removes this screen from the back stack.
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    /**
     * Manual entry needs neither a receipt nor an explanation.
     */
    @Override
    public void onManualSelected() {
        isReceiptRequired = false;
        isExplainTextRequired = false;
    }

    /**
     * Answering no needs an explanation, checked by ExpenseReceiptValidator.
     */
    @Override
    public void onNoSelected() {
        isReceiptRequired = false;
        isExplainTextRequired = true;
    }

    /**
     * Answering yes needs an image or a PDF before createExpense continues.
     */
    @Override
    public void onYesSelected() {
        isReceiptRequired = true;
        isExplainTextRequired = false;
    }

//endregion

}
