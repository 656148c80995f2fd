/*
 * Lets the user edit a Visit passed in the launching intent under VISIT_TO_EDIT, and returns it
 * under EDIT_VISIT_DIALOG_RESULT with RESULT_OK. onCreate builds the view helper, then creates the
 * presenter, attaches this activity to it and hands it to the helper, and only then checks
 * location. Once location services are on and fine-location permission is granted, the helper is
 * seeded from the visit's resolved address and asked for nearby addresses. Presenter results come
 * back through onZipInfoReturned and onNearbyAddressReturned and are forwarded to the helper.
 * Saving writes the helper's start address into the same Visit object that was read from the
 * intent.
 */
package com.quarivo.selnerix.triplogger.editvisitdialog.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityEditVisitDialogBinding;
import com.quarivo.selnerix.triplogger.editvisitdialog.VisitHelper;
import com.quarivo.selnerix.triplogger.editvisitdialog.presenter.EditVisitDialogPresenter;
import com.quarivo.selnerix.triplogger.editvisitdialog.view.EditVisitDialogView;
import com.quarivo.selnerix.triplogger.editvisitdialog.view.EditVisitDialogViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;

public class EditVisitDialogActivity extends BaseActivity implements EditVisitDialogView {
    /**
     * Extra key under which the caller passes the Visit to edit; onCreate reads it with
     * getSerializableExtra.
     */
    public static String VISIT_TO_EDIT = "visit_to_edit";
    /**
     * Extra key of the result intent that carries the edited Visit back to the caller.
     */
    public static String EDIT_VISIT_DIALOG_RESULT = "edit_visit_dialog_result";
    public static String CURRENT_VISIT = "current_visit";

    /**
     * The Visit being edited; save mutates it in place and returns it as the result.
     */
    private Visit mCurrentVisit;
    private EditVisitDialogViewHelper mEditVisitDialogViewHelper;
    private EditVisitDialogPresenter mEditVisitDialogPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because mayRequestLocation at the end of onCreate builds addresses from it.
        mCurrentVisit = (Visit) getIntent().getSerializableExtra( VISIT_TO_EDIT );
        ActivityEditVisitDialogBinding binding = ActivityEditVisitDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The helper must exist before setPrezenter and before mayRequestLocation, since both call
        // into it.
        initViewHelper();
        mEditVisitDialogPresenter = new EditVisitDialogPresenter();
        // Attached before any lookup can start, because every presenter request calls the view
        // immediately.
        mEditVisitDialogPresenter.attachView(this);
        mEditVisitDialogViewHelper.setPrezenter(mEditVisitDialogPresenter);

        binding.editVisitDialogSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Visit editedVisit = updateCurrentVisitFromHelperData();
                Intent returnIntent = new Intent();
                returnIntent.putExtra(EDIT_VISIT_DIALOG_RESULT,editedVisit);
                setResult(RESULT_OK,returnIntent);
                finish();
            }

        });

        mayRequestLocation();
    }

    /**
     * Each value from the helper's start address goes into both the captured and the address
     * field, so every VisitHelper getter returns the edited value whichever branch it takes.
     */
    private Visit updateCurrentVisitFromHelperData(){
        mCurrentVisit.setCapturedName(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddressName());
        mCurrentVisit.setAddressName(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddressName());

        mCurrentVisit.setAddressId(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddressId());

        mCurrentVisit.setCapturedStreet(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress());
        mCurrentVisit.setAddressStreet(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress());

        mCurrentVisit.setCapturedStreet2(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress2());
        mCurrentVisit.setAddressStreet2(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress2());

        mCurrentVisit.setCapturedCity(mEditVisitDialogViewHelper.getAddressInfoDataStart().getCity());
        mCurrentVisit.setAddressCity(mEditVisitDialogViewHelper.getAddressInfoDataStart().getCity());

        mCurrentVisit.setCapturedState(mEditVisitDialogViewHelper.getAddressInfoDataStart().getState());
        mCurrentVisit.setAddressState(mEditVisitDialogViewHelper.getAddressInfoDataStart().getState());

        mCurrentVisit.setCapturedZip(mEditVisitDialogViewHelper.getAddressInfoDataStart().getZip());
        mCurrentVisit.setAddressZip(mEditVisitDialogViewHelper.getAddressInfoDataStart().getZip());

        // A captured coordinate that already exists is kept, and only a missing one is taken from
        // the helper. The address coordinates are then copied from the captured ones as strings.
        if ( mCurrentVisit.getCapturedLatitude() == null ) {
            mCurrentVisit.setCapturedLatitude(mEditVisitDialogViewHelper.getAddressInfoDataStart().getLatitude());
        }
        if ( mCurrentVisit.getCapturedLongitude() == null ) {
            mCurrentVisit.setCapturedLongitude(mEditVisitDialogViewHelper.getAddressInfoDataStart().getLongitude());
        }

        mCurrentVisit.setAddressLatitude(mCurrentVisit.getCapturedLatitude().toString());
        mCurrentVisit.setAddressLongitude(mCurrentVisit.getCapturedLongitude().toString());

        // Stores the helper's checkbox state as the visit's add-to-address-book flag.
        mCurrentVisit.setAddToAddressBook(mEditVisitDialogViewHelper.isToChecked());

        return mCurrentVisit;
    }

    /**
     * The helper shows its input fields inside the visit_address_fields container from the
     * inflated layout.
     */
    private void initViewHelper(){
        mEditVisitDialogViewHelper = new EditVisitDialogViewHelper(this);
        LinearLayout visitAddressInfoLayout = findViewById(R.id.visit_address_fields);
        mEditVisitDialogViewHelper.showFieldLayouts(visitAddressInfoLayout);
    }

    /**
     * Text fields and coordinates come through the VisitHelper captured-then-address fallbacks,
     * while the project code and address id are read directly from the visit.
     */
    private Address createVisitAddress(){
        Address CurrentAddress = new Address();
            CurrentAddress.setAddressName(VisitHelper.getVisitAddressName(mCurrentVisit));
            CurrentAddress.setAddress(VisitHelper.getVisitAddressStreet(mCurrentVisit));
            CurrentAddress.setZip(VisitHelper.getVisitAddressZip(mCurrentVisit));
            CurrentAddress.setCity(VisitHelper.getVisitAddressCity(mCurrentVisit));
            CurrentAddress.setProjectCode(mCurrentVisit.getVisitProjectCode());
            CurrentAddress.setState(VisitHelper.getVisitAddressState(mCurrentVisit));
            CurrentAddress.setLatitude(VisitHelper.getVisitLatitude(mCurrentVisit));
            CurrentAddress.setLongitude(VisitHelper.getVisitLongitude(mCurrentVisit));
            CurrentAddress.setAddressDisplay(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
            CurrentAddress.setDisplayName(mCurrentVisit.getAddressName());
            CurrentAddress.setDisplayName(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
            CurrentAddress.setAddressId(mCurrentVisit.getAddressId());
        return CurrentAddress;
    }

    @Override
    public void logoutUser(String message) {

    }

    /**
     * Zip lookups started by the presenter end here, and the result is passed unchanged to the
     * helper.
     */
    @Override
    public void onZipInfoReturned(InfoByZipResult infoByZipResult) {
        mEditVisitDialogViewHelper.setZipInfoData(infoByZipResult);
    }

    @Override
    public void onNearbyAddressReturned(AddressListResult addressListResult) {
        mEditVisitDialogViewHelper.setNearbyAddressData(addressListResult);
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    /**
     * Runs again from onRequestPermissionsResult after a grant, so the seeding and nearby lookup
     * happen at most once per successful check.
     */
    public void mayRequestLocation() {
        if ( Util.isLocationServiceEnabled(this) ) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mEditVisitDialogViewHelper.setLocationPermissionGranted(true);
                mEditVisitDialogViewHelper.setDestAddressFromPersistence(createVisitAddress());
                // createVisitAddress builds a new Address on each call, so the destination and the
                // start receive separate instances.
                mEditVisitDialogViewHelper.setStartAdressAndTimeFromPersistence(createVisitAddress(), 100L);
                mEditVisitDialogViewHelper.callNearbyAddress();
            } else {
                // Request code 11 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        } else {
                // With location services off, the alert's callback leaves the activity through
                // onBackPressed, and no result is set.
                DialogFactory.showLocationAlert(this, (contentView -> {
                    onBackPressed();
                }));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 11 reruns the check. A denial or an empty result array leaves
        // the helper unseeded, and no nearby lookup runs.
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mayRequestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending presenter lookups so their callbacks do not reach this activity after it
        // is destroyed.
        mEditVisitDialogPresenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper without filtering on the request code.
        mEditVisitDialogViewHelper.onActivityResult(requestCode, resultCode, data);
    }
}
