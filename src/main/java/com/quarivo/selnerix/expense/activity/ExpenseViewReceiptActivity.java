/*
 * Shows one expense receipt as a PDF or an image and lets the user save a copy through the system
 * create-document picker. checkExtraMessage reads the URL, file type and title, resolves a local
 * File when reading is permitted, and rewrites http: to https:. initWidgets then renders either a
 * PDF, from the local file or after a download to a fixed path, or an image through Picasso. The
 * download menu item runs downloadFile, which picks an extension, settles downloadPath and opens
 * the picker through createFile. onActivityResult then copies downloadPath into the chosen
 * document with writeDocument.
 */
package com.quarivo.selnerix.expense.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.download.DownloadFile;
import com.quarivo.selnerix.util.download.DownloadFileUrlConnectionImpl;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

public class ExpenseViewReceiptActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener{
	private static final String TAG = "ExpenseViewReceipt";

	/**
	 * True only when the IS_LOCAL_FILE extra says the URL names a file on the device.
	 */
	private boolean isLocalFile;

	public static final String RECEIPT_URL = "receipt_url";

	public static final String IS_LOCAL_FILE = "is_local_file";
	/**
	 * Extra keys read in checkExtraMessage. FILE_TYPE holds one of the IS_*_FILE values, which
	 * initWidgets compares ignoring case.
	 */
	public static final String FILE_TYPE = "FILE_TYPE";
	public static final String TITLE = "TITLE";
	public static final String IS_PDF_FILE = "IS_PDF_FILE";
	public static final String IS_IMAGE_FILE = "IS_IMAGE_FILE";
	public static final String IS_OTHER_FILE = "IS_OTHER_FILE";

	/**
	 * Last page reported by onPageChanged, used as the default page whenever a PDF is loaded.
	 */
	Integer pageNumber=0;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	PDFView pdfView;

	private String mReceiptURL;
	/**
	 * Image is the default only when the intent has no RECEIPT_URL extra, since checkExtraMessage
	 * overwrites it otherwise.
	 */
	private String fileType=IS_IMAGE_FILE;
	private String title;

	/**
	 * Set only for local files whose read is permitted. When it is null, every display and save
	 * path falls back to mReceiptURL.
	 */
	private File mReceiptFile=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_view_receipt);

		// checkExtraMessage runs first because initToolbar uses title, and initWidgets uses
		// fileType, mReceiptURL and mReceiptFile.
		checkExtraMessage();
		initToolbar();
		initWidgets();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.expense_receipt_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.menu_download:
				downloadFile();
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (this.title!=null && !this.title.isEmpty()){
			setTitle(this.title);
		}else {
			setTitle(R.string.title_expense);
		}
	}

	private void checkExtraMessage() {
		if (getIntent().hasExtra(RECEIPT_URL)) {
			mReceiptURL = getIntent().getExtras().getString(RECEIPT_URL);
			fileType=getIntent().getExtras().getString(FILE_TYPE);
			title=getIntent().getExtras().getString(TITLE);

			isLocalFile = getIntent().getExtras().getBoolean(IS_LOCAL_FILE, false);

			if(isLocalFile){
				// The storage permission is checked only when Util.isPhotoPickerAvailable()
				// returns false. If the permission is not granted, mReceiptFile stays null and the
				// receipt is loaded from mReceiptURL as if it were remote.
				if (Util.isPhotoPickerAvailable() || checkPermissions()) {
					mReceiptFile = Util.convertToFile(mReceiptURL);
				}
			}
			if(mReceiptURL.startsWith("http:")){
				mReceiptURL = mReceiptURL.replace("http:", "https:");
			}
		}
	}

	private void initWidgets() {
		ImageView mReceiptImageView = (ImageView) findViewById(R.id.view_receipt_imageview);
		// Any FILE_TYPE other than PDF or image is also shown in the ImageView, using the same
		// Picasso calls as images.
		if(fileType.equalsIgnoreCase(IS_PDF_FILE)){
			pdfView=(PDFView) findViewById(R.id.pdfView);
			pdfView.setVisibility(View.VISIBLE);
			mReceiptImageView.setVisibility(View.GONE);
			displayFromUri();
		}else if(fileType.equalsIgnoreCase(IS_IMAGE_FILE)) {
			if (mReceiptFile == null) {
				Random random = new Random();
				// A random number from 0 to 99999 is added as a query string, so each visit
				// requests a URL Picasso has not cached under that exact key. For example,
				// ".../r.jpg" may become ".../r.jpg?4821".
				int randomInt = random.nextInt(100000);

				Picasso.get().load(mReceiptURL + "?" + randomInt).error(R.drawable.save_hint).placeholder(R.drawable.progress_animation).into(mReceiptImageView);
			} else {
				Picasso.get().load(mReceiptFile).error(R.drawable.save_hint).placeholder(R.drawable.progress_animation).into(mReceiptImageView);
			}
		}else{

			if (mReceiptFile == null) {
				Random random = new Random();
				int randomInt = random.nextInt(100000);
				Picasso.get().load(mReceiptURL + "?" + randomInt).placeholder(R.drawable.progress_animation).error(R.drawable.save_hint).into(mReceiptImageView);
			} else {
				Picasso.get().load(mReceiptFile).placeholder(R.drawable.progress_animation).error(R.drawable.save_hint).into(mReceiptImageView);
			}
		}
	}

	/**
	 * Returns true only when READ_EXTERNAL_STORAGE is already granted. In the rationale branch,
	 * the request waits for the user to press Allow on the snackbar; otherwise it is requested
	 * directly on API 23 and up. Either way false is returned right away, so the current screen
	 * uses the URL.
	 */
	private boolean checkPermissions() {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Snackbar.make(findViewById(R.id.view_receipt_imageview), R.string.permission_read, Snackbar.LENGTH_INDEFINITE)
					.setAction("Allow", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityCompat.requestPermissions(ExpenseViewReceiptActivity.this,
									PERMISSIONS_STORAGE,
									REQUEST_EXTERNAL_STORAGE);
						}
					})
					.show();
			return false;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissionForNewAndroidVersion();
				}
			}
			return false;
		}
	}

	private void requestPermissionForNewAndroidVersion() {
		ActivityCompat.requestPermissions(
				this,
				PERMISSIONS_STORAGE,
				REQUEST_EXTERNAL_STORAGE
		);
	}

	private void displayFromUri() {
		// A local file is loaded straight into PDFView. Otherwise the PDF is downloaded to
		// Selnerix/myPdf.pdf under the app's external downloads folder and loaded only when the
		// download succeeds.
		if(mReceiptFile != null){
			pdfView.fromFile(mReceiptFile)
					.defaultPage(pageNumber)
					.onPageChange(this)
					.enableAnnotationRendering(true)
					.onLoad(this)
					.scrollHandle(new DefaultScrollHandle(this))
					.spacing(10) // in dp
					.onPageError(this)
					.load();
		}else if(mReceiptURL!=null) {
			File downloadFolder = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Selnerix");
			downloadFolder.mkdirs();

			// The same fixed file name is used on every visit.
			File path=new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Selnerix/myPdf.pdf");
			try {
				path.createNewFile();
			}catch (IOException e) {
				e.printStackTrace();
			}

			new DownloadFileUrlConnectionImpl(this, new Handler(), new DownloadFile.Listener(){
				@Override
				public void onSuccess(String url, String destinationPath) {
					if(destinationPath != null){
						File mFixedReceiptFile = new File(destinationPath);
						pdfView.fromFile(mFixedReceiptFile)
								.defaultPage(pageNumber)
								.onPageChange(ExpenseViewReceiptActivity.this)
								.enableAnnotationRendering(true)
								.onLoad(ExpenseViewReceiptActivity.this)
								.scrollHandle(new DefaultScrollHandle(ExpenseViewReceiptActivity.this))
								.spacing(10) // in dp
								.onPageError(ExpenseViewReceiptActivity.this)
								.load();
					}
				}
				@Override
				public void onFailure(Exception ge) {
					// A failed download is only printed, and the PDF view stays empty.
					ge.printStackTrace();
				}
				@Override
				public void onProgressUpdate(int progress, int total) {
				}
			}).download(mReceiptURL, path.toString());
		}

	}
	@Override
	public void loadComplete(int nbPages) {
	}

	/**
	 * Set by downloadFile and read later by onActivityResult, so it must stay set until the save
	 * picker returns.
	 */
	private File downloadPath;
	/**
	 * The extension first comes from the local file name, and then from the URL's last path
	 * segment for non-PDF types; PDF always forces "pdf". For example, ".../receipt.png?x=1" gives
	 * the segment "receipt.png" and the extension "png". A segment with no dot keeps the previous
	 * value, "jpg" by default.
	 */
	private void downloadFile() {
		String ext = "jpg";
		try {
			if (mReceiptFile != null && mReceiptFile.exists())
				ext = mReceiptFile.getName().substring(mReceiptFile.getName().lastIndexOf(".") + 1);
		} catch (Exception e) {
			ext = "jpg";
		}
		try {
			if (mReceiptURL != null && !mReceiptURL.isEmpty()) {
				if (!fileType.equalsIgnoreCase(IS_PDF_FILE)) {
					String segment = Uri.parse(mReceiptURL).getLastPathSegment();
					if (segment != null && segment.lastIndexOf(".") > -1) {
						ext = segment.substring(segment.lastIndexOf(".") + 1);
					}
				}
			}
		} catch (Exception es) {
			ext = "jpg";
		}
		if(fileType.equalsIgnoreCase(IS_PDF_FILE)){
			ext = "pdf";
		}

		File downloadFolder = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Selnerix");
		downloadFolder.mkdirs();

		// A new file named like "selnerix_<millis>.png" is created on each call.
		downloadPath = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Selnerix/" + "selnerix_" + System.currentTimeMillis() + "." + ext);
		try {
			downloadPath.createNewFile();
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(mReceiptFile !=null && mReceiptFile.exists()){
			Uri uri=null;
			// For a local receipt, downloadPath is pointed at that file, so onActivityResult
			// copies the original rather than the empty file created above.
			downloadPath = mReceiptFile;
			uri=Uri.fromFile(downloadPath);
			createFile(uri);

		}else if (mReceiptURL!=null && !mReceiptURL.isEmpty()) {
			new DownloadFileUrlConnectionImpl(this, new Handler(), new DownloadFile.Listener() {
				@Override
				public void onSuccess(String url, String destinationPath) {
					Uri uri=null;
					// Uses the downloadPath field rather than destinationPath, and opens the
					// picker only after the download succeeds.
					uri=Uri.fromFile(downloadPath);
					createFile(uri);
				}

				@Override
				public void onFailure(Exception ge) {
					ge.printStackTrace();
				}

				@Override
				public void onProgressUpdate(int progress, int total) {
				}


			}).download(mReceiptURL, downloadPath.toString());
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Stored so that a later PDF load opens at the page last viewed.
		pageNumber = page;
	}

	/**
	 * For content: URIs, reads OpenableColumns.DISPLAY_NAME from the first row. If there is no
	 * such value, or the scheme differs, it returns the last path segment, which may be null.
	 */
	public String getFileName(Uri uri) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if(index>-1){
						result = cursor.getString(index);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getLastPathSegment();
		}
		return result;
	}

	@Override
	public void onPageError(int page, Throwable t) {
		// Any page render error hands the receipt URL to an external app through ACTION_VIEW with
		// the PDF MIME type. If no app accepts it, a market: link is tried, and a failure of that
		// is ignored.
		try {
			Intent intent = new Intent();
			intent.setType("application/pdf");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(mReceiptURL), "application/pdf");
			startActivity(intent);
		}catch (Exception e){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
			} catch (Exception ex) {
			}
		}
	}



	/**
	 * Request code that onActivityResult matches to recognise the create-document result.
	 */
	private static final int CREATE_FILE = 1;


	/**
	 * Example: ".../selnerix_123.png" gives ex "png", type "image/png" and a title like
	 * "Selnerix_Receipt_4821.png". An empty extension falls back to "image/jpeg" and a title
	 * with no extension.
	 */
	private void createFile(Uri destinationPath) {
		String ex="",fileName="";
		try {
			ex = destinationPath.getPath().substring(destinationPath.getPath().lastIndexOf(".") + 1);
		}catch (Exception e){

		}

		Random random = new Random();
		int randomInt = random.nextInt(100000);

		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if(fileType.equalsIgnoreCase(IS_PDF_FILE)){
			intent.setType("application/pdf");
		}else{
			intent.setType("image/"+(ex.isEmpty()?"jpeg":ex));
		}

		fileName=("Selnerix_Receipt_"+randomInt+(!ex.isEmpty()?("."+ex):""));
		intent.putExtra(Intent.EXTRA_TITLE, fileName);
		// EXTRA_INITIAL_URI only suggests where the picker opens. The bytes are copied later from
		// downloadPath, not from this URI.
		intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, destinationPath);
		startActivityForResult(intent, CREATE_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// A cancelled picker or another request code skips the copy. The copy also needs a
		// returned URI and an existing downloadPath.
		if (requestCode == CREATE_FILE && resultCode == RESULT_OK) {
			// The result data contains a URI for the document or directory that
			// the user selected.
			Uri uri = null;
			if (resultData != null) {
				uri = resultData.getData();
				if(uri!=null && (downloadPath!=null && downloadPath.exists())){
					writeDocument(uri, downloadPath);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, resultData);
	}
	/**
	 * Opens the destination in write mode and copies the whole source file into it. It uses
	 * Files.copy on API 26 and up and a FileChannel transfer below that, and any error is only
	 * printed.
	 */
	private void writeDocument(Uri destinationUri, File sourceUri) {
		try {
			ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(destinationUri, "w");
			FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				java.nio.file.Files.copy(sourceUri.toPath(), fileOutputStream);
			} else {
				FileInputStream fileInputStream = new FileInputStream( sourceUri);
				FileChannel inChannel = fileInputStream.getChannel();
				FileChannel outChannel = fileOutputStream.getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);
				fileInputStream.close();
			}
			fileOutputStream.close();
			fileDescriptor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
