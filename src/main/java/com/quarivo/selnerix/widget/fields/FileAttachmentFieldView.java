/*
 * Form field that holds one attached file as a path string, together with the OkHttp request body
 * used to upload it. The upload button hands off to ImageChooserUtil under a request id taken from
 * the field key. That helper either delivers a body and file itself, or calls back to open the
 * system document picker; the picker's result returns through onActivityResult and handleDocFile.
 * Picks complete only when their results reach this view's onActivityResult. The view and clear
 * buttons are shown once a file is set and hidden by clearValue, and the upload and clear buttons
 * also follow the enabled flag.
 */
package com.quarivo.selnerix.widget.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseViewReceiptActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.ImageChooserUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.validator.FileValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.io.File;
import java.util.Random;

import okhttp3.RequestBody;

public class FileAttachmentFieldView extends FieldView<String> {

    /**
     * Base request code for the document picker; the numeric field key is added to it so file
     * fields with different keys get distinct codes, e.g. a key that converts to 7 gives 90007.
     */
    public static final int DOC_REQUEST_CODE = 90000;
    protected View uploadBtn, viewBtn, clearBtn;
    FileValidator validator;
    private ImageChooserUtil imageChooserUtil;
    /**
     * Set by whichever pick path completed last and handed out through getFileApiRequestBody.
     */
    private RequestBody fileApiRequestBody;
    private String filePath;
    /**
     * Id the chooser was last started with; onActivityResult compares it with the chooser's
     * pending id so results meant for another field's chooser are not taken.
     */
    private int chooserRequestId;

    public FileAttachmentFieldView(Context context, AttributeSet attrs) {
        super(context, attrs, "");
        setType("file_attachment");
        initUI();
    }

    public FileAttachmentFieldView(Context context, AttributeSet attrs, String label) {
        this(context, attrs);
        setType("file_attachment");
        setLabel(label);
    }

    public FileAttachmentFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "");
        setType("file_attachment");
        initUI();
    }

    /**
     * isNewDesign is set before initUI because initUI reads it once to size the title; changing it
     * afterwards does not resize an existing title.
     */
    private FileAttachmentFieldView(Context context, String fieldKey, String label, boolean newDesign) {
        super(context);
        setType("file_attachment");
        setFieldKey(fieldKey);
        setLabel(label);
        setNewDesign(newDesign);
        initUI();
    }

    public static FileAttachmentFieldView createField(
            Context context,
            String fieldKey,
            String label
    ) {
        return new FileAttachmentFieldView(context, fieldKey, label, false);
    }

    public static FileAttachmentFieldView createField(
            Context context,
            String fieldKey,
            String label,
            boolean newDesign
    ) {
        return new FileAttachmentFieldView(context, fieldKey, label, newDesign);
    }

    @Override
    protected void initUI() {
        super.initUI();
        View rootView = inflate(getContext(), R.layout.file_field, this);
        imageChooserUtil = new ImageChooserUtil(Util.getActivity(getContext()));

        setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));
        setLayerType(LAYER_TYPE_HARDWARE, null);

        title = rootView.findViewById(R.id.title);
        if (isNewDesign) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        title.setTypeface(null, Typeface.BOLD);
        uploadBtn = rootView.findViewById(R.id.upload_file_btn);
        viewBtn = rootView.findViewById(R.id.view_file_btn);
        clearBtn = rootView.findViewById(R.id.clear_button);

        uploadBtn.setOnClickListener(view -> {
            int requestID = Util.convertStringtoInt(getFieldKey());
            // A field key that converts to -1 falls back to a random id from 0 to 1999.
            int tmpID = requestID != -1 ? requestID : new Random().nextInt(2000);
            chooserRequestId = tmpID;
            imageChooserUtil.chooseFiles(tmpID, new ImageChooserUtil.ImageRequestBodyListener() {
                @Override
                public void onImageRequestBody(int requestId, RequestBody requestBody, File file) {
                    // Runs when the chooser produced the file itself, so the document picker path
                    // below is not involved.
                    fileApiRequestBody = requestBody;
                    filePath = file.getAbsolutePath();
                    imageChooserUtil.resetCallback();
                    // Posted to the main looper so hiding the progress dialog and changing the
                    // buttons happen on the UI thread, whatever thread delivered the callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        MaterialProgressFactory.hide();
                        viewBtn.setVisibility(VISIBLE);
                        clearBtn.setVisibility(VISIBLE);
                        viewBtn.setEnabled(true);
                        clearBtn.setEnabled(true);
                    });
                }

                @Override
                public void onProgress(boolean isShow) {
                    if (isShow) {
                        MaterialProgressFactory.show(getContext());
                    } else {
                        MaterialProgressFactory.hide(); // Hide progress dialog
                    }
                }

                @Override
                public void onChooseFileClicked() {
                    // The chooser asks for a document instead; that result comes back under a
                    // DOC_REQUEST_CODE-based code, not under the chooser's own codes.
                    startFileChooser();
                }
            }); // Launch image file picker
        });

        viewBtn.setOnClickListener(view -> showViewReceiptActivity());

        clearBtn.setOnClickListener(view -> clearValue());

        setTitle(getLabel());
    }

    private void startFileChooser() {
        String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                "text/plain",
                "application/pdf"};
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        // Only files already on the device are offered, since the picked path is later resolved to
        // a local File.
        chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        int fieldKey = Util.convertStringtoInt(getFieldKey());
        // Negative keys clamp to 0 so the code never drops below the base; onActivityResult clamps
        // the same way, and the two must stay in step for a result to match.
        if (fieldKey < 0) {
            fieldKey = 0;
        }

        Util.getActivity(getContext()).startActivityForResult(chooseFile, DOC_REQUEST_CODE + fieldKey);
    }

    private void showViewReceiptActivity() {
        Intent intent = new Intent(Util.getActivity(getContext()), ExpenseViewReceiptActivity.class);
        intent.putExtra("TITLE", getContext().getResources().getString(R.string.attachment));

        String presentFilePath = null;
        // Any path beginning with http, which covers https, is passed on as a remote URL;
        // otherwise the path must resolve to a local file, or presentFilePath stays null and a
        // toast is shown.
        if ((filePath != null) && (filePath.startsWith("http") || filePath.startsWith("https"))) {
            presentFilePath = filePath;
            intent.putExtra("is_local_file", false);
        } else if (Util.convertToFile(filePath) != null) {
            intent.putExtra("is_local_file", true);
            presentFilePath = filePath;
        }

        if (presentFilePath != null) {
            // Case-sensitive suffix test: "a.pdf" is sent as IS_PDF_FILE, "a.PDF" as
            // IS_OTHER_FILE.
            boolean is_pdfFile = presentFilePath.endsWith(".pdf");

            intent.putExtra("FILE_TYPE", is_pdfFile ? "IS_PDF_FILE" : "IS_OTHER_FILE");

            intent.putExtra("receipt_url", presentFilePath);
            Util.getActivity(getContext()).startActivity(intent);
        } else {
            Toast.makeText(getContext(), "CAN'T LOAD FILE", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public IFieldValidator<String> getValidator() {
        // Built once, on first use, with the required flag as it is at that moment; this cached
        // validator does not see later changes to required.
        if (this.validator == null) {
            this.validator = new FileValidator(isRequired());
        }

        return this.validator;
    }

    @Override
    public String getValue() {
        return this.filePath;
    }

    @Override
    public boolean isValid() {
        return getValidator().isValid(this.filePath);
    }

    @Override
    public void setValue(String value) {
        this.filePath = value;
        // Visibility follows Util.isValidFile, so a value it rejects keeps view and clear hidden;
        // clear and upload also need the field enabled.
        viewBtn.setVisibility(Util.isValidFile(value) ? VISIBLE : INVISIBLE);
        clearBtn.setVisibility((Util.isValidFile(this.filePath) && enabled) ? VISIBLE : INVISIBLE);
        viewBtn.setEnabled(Util.isValidFile(this.filePath));
        uploadBtn.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Progress is hidden for every incoming result, whatever its code.
        MaterialProgressFactory.hide();
        // Document-picker path: with key 7 the picker was started with 90007, and 90007 - 7 ==
        // 90000 matches, while a code meant for a field with a different key fails the subtraction
        // test. A cancelled pick falls to the next branch, which accepts only the chooser's two
        // codes.
        if (requestCode >= DOC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int fieldKey = Util.convertStringtoInt(getFieldKey());
            if (fieldKey < 0) {
                fieldKey = 0;
            }
            if (requestCode - fieldKey == DOC_REQUEST_CODE) {
                Context context = getContext();
                Uri selectedUri = data.getData();
                String path = RequestUtil.getPath(context, selectedUri);
                handleDocFile(path);
            }
        } else if ((requestCode == 3111
                || requestCode == 4222)
                && imageChooserUtil.hasCallback()
                && imageChooserUtil.getRequestId()
                == chooserRequestId) {
            // The two chooser codes reach the chooser only while it has a pending callback whose
            // id equals the id this field launched it with.
            imageChooserUtil.onActivityResult(requestCode, resultCode, data);
            setDirty(true);
        }
    }

    private void handleDocFile(String path) {
        // The chooser callback is reset first, so even an empty or rejected path leaves no chooser
        // pick pending.
        imageChooserUtil.resetCallback();
        if (path == null || path.isEmpty()) {
            return;
        }

        File selectedFile = Util.convertToFile(path);

        if (selectedFile != null) {
            // Files of 4,000,000 bytes or more get an info dialog and leave the current value
            // untouched; a path that gives no File is dropped without a message.
            if (selectedFile.length() < 4000000) {
                fileApiRequestBody = RequestUtil.fileToRequestBodyDoc(selectedFile);
                filePath = selectedFile.getAbsolutePath();
                viewBtn.setVisibility(VISIBLE);
                clearBtn.setVisibility(VISIBLE);
                viewBtn.setEnabled(true);
                clearBtn.setEnabled(true);
                setDirty(true);
            } else {
                DialogFactory.showInfo(getContext(),
                        getResources().getString(R.string.file_field_title_text),
                        getResources().getString(R.string.large_file));
            }
        }
    }

    @Override
    public void clearValue() {
        // Only the path and the view and clear buttons are reset; the upload button, dirty flag
        // and stored request body keep their state.
        this.filePath = null;
        this.viewBtn.setVisibility(INVISIBLE);
        this.clearBtn.setVisibility(INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.uploadBtn.setEnabled(enabled);
        // The next call overrides this one, so the view button tracks whether a valid file is set
        // rather than the enabled flag.
        this.viewBtn.setEnabled(enabled);
        this.viewBtn.setEnabled(Util.isValidFile(this.filePath));
        this.clearBtn.setEnabled(enabled);
        this.uploadBtn.setVisibility(enabled ? VISIBLE : INVISIBLE);
        this.clearBtn.setVisibility((Util.isValidFile(this.filePath) && enabled) ? VISIBLE : INVISIBLE);
    }

    public FileAttachmentFieldView setEnableMode(boolean enable) {
        setEnabled(enable);
        return this;
    }

    @Override
    public FileAttachmentFieldView update(String fileName, boolean enable) {
        this.filePath = fileName;
        this.viewBtn.setVisibility(Util.isValidFile(fileName) ? VISIBLE : INVISIBLE);
        this.clearBtn.setVisibility((Util.isValidFile(this.filePath) && enable) ? VISIBLE : INVISIBLE);
        this.viewBtn.setEnabled(Util.isValidFile(this.filePath));
        this.uploadBtn.setVisibility(enable ? VISIBLE : INVISIBLE);
        setEnabled(enable);
        return this;
    }

    public void setNewDesign(boolean newDesign) {
        isNewDesign = newDesign;
    }

    /**
     * Last path segment of the value, e.g. "/data/x/report.pdf" gives "report.pdf". With no file
     * set, a name "file_<key>_<millis>." is made up instead.
     */
    public String getFileName() {
        String name;
        try {
            // File's constructor throws NullPointerException on a null path, which is how the
            // no-file case reaches the catch.
            name = new File(filePath).getName();
        } catch (Exception e) {
            name = "file_" + getFieldKey() + "_" + System.currentTimeMillis() + "." + RequestUtil.getExtension(getContext(), Uri.parse(String.valueOf(getValue())));
        }

        return name;
    }

    public RequestBody getFileApiRequestBody() {
        return this.fileApiRequestBody;
    }
}
