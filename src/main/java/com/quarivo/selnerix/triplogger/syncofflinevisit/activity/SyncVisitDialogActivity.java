/*
 * Collects the captured address for one Visit and hands the edited Visit back to the caller as an
 * activity result. onCreate reads the visit, inflates the layout and builds the view helper on the
 * field layout. It then creates a presenter, attaches itself to it and passes the presenter to the
 * helper. After that, a location check decides whether the helper is prefilled and nearby
 * addresses are requested. Presenter callbacks and activity results are forwarded to the helper.
 * The save button copies the helper's start address into the visit and finishes with RESULT_OK.
 */
package com.quarivo.selnerix.triplogger.syncofflinevisit.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivitySyncVisitDialogBinding;
import com.quarivo.selnerix.triplogger.editvisitdialog.VisitHelper;
import com.quarivo.selnerix.triplogger.syncofflinevisit.presenter.SyncVisitDialogPresenter;
import com.quarivo.selnerix.triplogger.syncofflinevisit.view.SyncVisitDialogView;
import com.quarivo.selnerix.triplogger.syncofflinevisit.view.SyncVisitDialogViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;

public class SyncVisitDialogActivity extends BaseActivity implements
		SyncVisitDialogView {

	public static String CURRENT_VISIT = "current_visit";
	/**
	 * Extra key under which the edited Visit is returned to the caller.
	 */
	public static String SYNC_VISIT_DIALOG_RESULT = "sync_visit_dialog_result";
	/**
	 * Extra key the caller must use for the incoming Visit; the save and prefill steps dereference
	 * the value read with it.
	 */
	public static String VISIT_TO_SYNC = "visit_to_sync";
	private Visit mCurrentVisit;
	private SyncVisitDialogPresenter mSyncVisitDialogPresenter;
	private SyncVisitDialogViewHelper mSyncVisitDialogViewHelper;
	private ActivitySyncVisitDialogBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurrentVisit = (Visit) getIntent().getSerializableExtra(VISIT_TO_SYNC);
		binding = ActivitySyncVisitDialogBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// Must run before the presenter is handed to the helper and before mayRequestLocation,
		// which both use the helper.
		initViewHelper();
		mSyncVisitDialogPresenter = new SyncVisitDialogPresenter();
		mSyncVisitDialogPresenter.attachView(this);
		mSyncVisitDialogViewHelper.setPrezenter(mSyncVisitDialogPresenter);
		binding.syncVisitDialogSaveBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
				Visit visit = updateCurrentVisitFromHelperData();
				// Falls back to the helper's current location only if either captured coordinate
				// is still null after copying and both current values are non-null and nonzero.
				// For example, captured latitude null with a current location of 40.1, -74.2
				// stores both current values. A current latitude of 0.0 leaves the nulls in place.
				if ((visit.getCapturedLongitude() == null || visit.getCapturedLatitude() == null)
						&& mSyncVisitDialogViewHelper.getCurrentLatitude() != null
						&& mSyncVisitDialogViewHelper.getCurrentLongitude() != null
						&& mSyncVisitDialogViewHelper.getCurrentLatitude() !=0.0
						&& mSyncVisitDialogViewHelper.getCurrentLongitude() !=0.0
						) {
					visit.setCapturedLatitude(mSyncVisitDialogViewHelper.getCurrentLatitude());
					visit.setCapturedLongitude(mSyncVisitDialogViewHelper.getCurrentLongitude());
				}

				// Visit was read as a Serializable extra, so it is returned the same way for the
				// caller to read back.
				i.putExtra(SYNC_VISIT_DIALOG_RESULT, visit);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		mayRequestLocation();
	}

	/**
	 * Overwrites every captured field, coordinates included, with the helper's start address data,
	 * so null values from the helper replace earlier ones. It returns the same mCurrentVisit
	 * instance, not a copy.
	 */
	private Visit updateCurrentVisitFromHelperData() {
		mCurrentVisit.setCapturedName(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getAddressName());
		mCurrentVisit.setCapturedStreet(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getAddress());
		mCurrentVisit.setCapturedCity(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getCity());
		mCurrentVisit.setCapturedState(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getState());
		mCurrentVisit.setCapturedZip(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getZip());
		mCurrentVisit.setCapturedLatitude(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getLatitude());
		mCurrentVisit.setCapturedLongitude(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getLongitude());
		mCurrentVisit.setCapturedStreet2(mSyncVisitDialogViewHelper
				.getAddressInfoDataStart().getAddress2());

		return mCurrentVisit;
	}

	private void initViewHelper() {
		mSyncVisitDialogViewHelper = new SyncVisitDialogViewHelper(this);
		// Looked up after setContentView, so the id resolves within the inflated binding root.
		LinearLayout fieldsLayout = (LinearLayout) findViewById(R.id.visit_address_fields);
		mSyncVisitDialogViewHelper.showFieldLayouts(fieldsLayout);
	}

	/**
	 * Left empty, so the presenter's logout, loading and error callbacks have no visible effect in
	 * this activity.
	 */
	@Override
	public void logoutUser(String message) {

	}

	@Override
	public void showLoading(boolean show) {

	}

	@Override
	public void showError(int errorCode, String errorMessage) {

	}

	@Override
	public void onZipInfoReturned(InfoByZipResult result) {
		mSyncVisitDialogViewHelper.setZipInfoData(result);
	}

	@Override
	public void onNearbyAddressReturned(AddressListResult result) {
		mSyncVisitDialogViewHelper.setNearbyAddressData(result);
	}

	/**
	 * There are three outcomes. With location services off, an alert is shown whose action goes
	 * back. Without the fine-location permission, it is requested with code 11. Only when the
	 * permission is granted, already or in reply to that request, are the start address prefilled
	 * and nearby addresses fetched.
	 */
	public void mayRequestLocation() {

		if (Util.isLocationServiceEnabled(this)) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mSyncVisitDialogViewHelper.setLocationPermissionGranted(true);
				// The start address comes from the visit's own stored address fields, built by
				// createVisitAddress.
				mSyncVisitDialogViewHelper.setStartAdressAndTimeFromPersistence(createVisitAddress(),100L);
				//Syncing
				mSyncVisitDialogViewHelper.callNearbyAddressForSyncVisit(mCurrentVisit);
			} else {
				// The request code 11 must match the check in onRequestPermissionsResult, or the
				// grant never resumes this flow.
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.ACCESS_FINE_LOCATION }, 11);
			}
		}
		else{
			//Show alert
			DialogFactory.showLocationAlert(SyncVisitDialogActivity.this, view -> onBackPressed());
		}

	}

	/**
	 * Builds an Address from the visit through VisitHelper accessors. The display name is set
	 * twice, so the display value from VisitHelper replaces the visit's address name.
	 */
	private Address createVisitAddress() {
		Address address = new Address();
		address.setAddressName(VisitHelper.getVisitAddressName(mCurrentVisit));
		address.setAddress(VisitHelper.getVisitAddressStreet(mCurrentVisit));
		address.setZip(VisitHelper.getVisitAddressZip(mCurrentVisit));
		address.setCity(VisitHelper.getVisitAddressCity(mCurrentVisit));
		address.setProjectCode(mCurrentVisit.getVisitProjectCode());
		address.setState(VisitHelper.getVisitAddressState(mCurrentVisit));
		address.setLatitude(VisitHelper.getVisitLatitude(mCurrentVisit));
		address.setLongitude(VisitHelper.getVisitLongitude(mCurrentVisit));
		address.setAddressDisplay(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
		address.setDisplayName(mCurrentVisit.getAddressName());
		address.setDisplayName(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
		address.setAddressId(mCurrentVisit.getAddressId());
		Log.d("createdVisitAddress", "address = "+address);
		return address;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, another request code or an empty result array does nothing, so the helper
		// stays unfilled. On a grant, mayRequestLocation rechecks location services and permission
		// before prefilling.
		if (requestCode == 11 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mayRequestLocation();
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes the presenter's pending lookups before the activity is destroyed so their
		// results are no longer delivered.
		mSyncVisitDialogPresenter.onStop();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result, whatever its request code, so the helper decides which ones it
		// handles.
		mSyncVisitDialogViewHelper.onActivityResult(requestCode, resultCode, data);
	}

}
