/*
 * Runs a dialog-style screen where the user confirms the address of a visit passed in the
 * launching intent, then returns the edited visit as an activity result. onCreate reads the visit,
 * builds a StartVisitViewHelper for the address fields and links a StartVisitDialogPresenter to
 * it. It then asks for fine location so the helper can prefill fields and look up nearby
 * addresses. On save, the helper's data is copied into the visit and checked, and online it is
 * validated through the helper. Both online and offline paths end in a device-location distance
 * check, which finishes with RESULT_OK only when the user is near the address.
 */
package com.quarivo.selnerix.triplogger.startvisitdialog.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityStartVisitDialogBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.triplogger.editvisitdialog.VisitHelper;
import com.quarivo.selnerix.triplogger.startvisitdialog.presenter.StartVisitDialogPresenter;
import com.quarivo.selnerix.triplogger.startvisitdialog.view.StartVisitDialogView;
import com.quarivo.selnerix.triplogger.startvisitdialog.view.StartVisitViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;

public class StartVisitDialogActivity extends BaseActivity implements StartVisitDialogView {
    private ActivityStartVisitDialogBinding binding;
    /**
     * The launching intent must supply a serializable Visit under this key, because initViewHelper
     * dereferences the cast value immediately.
     */
    public static String CURRENT_VISIT = "current_visit";
    /**
     * Key of the extra that carries the updated visit back to the caller in returnResultIntent.
     */
    public static String START_VISIT_DIALOG_RESULT = "start_visit_dialog_result";
    public static String VISIT_TO_EDIT = "visit_to_edit";

    /**
     * Visit being edited; it is refilled from the helper's fields on each save and returned whole
     * to the caller.
     */
    private Visit mCurrentVisit;
    private StartVisitDialogPresenter mEditVisitDialogPresenter;
    private StartVisitViewHelper mEditVisitDialogViewHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentVisit = (Visit) getIntent().getSerializableExtra(CURRENT_VISIT);
        binding = ActivityStartVisitDialogBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run after setContentView, since it looks up the visit_address_fields container, and
        // before the presenter is handed to the helper.
        initViewHelper();

        mEditVisitDialogPresenter = new StartVisitDialogPresenter();
        mEditVisitDialogPresenter.attachView(this);

        mEditVisitDialogViewHelper.setPrezenter(mEditVisitDialogPresenter);

        binding.startVisitDialogCancelBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        binding.startVisitDialogSaveBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                saveVisit();
            }

        });
        // Runs last, because it uses the helper, which must already exist and hold the presenter.
        mayRequestLocation();

    }

    /**
     * Copies the form into the visit, then picks a path. With a network and offline mode off, it
     * needs a full address and validates it through the helper, which calls back into
     * checkEnteredAddressDistance. With offline mode on, it only needs non-zero coordinates. With
     * no network and offline mode off, nothing happens.
     */
    private void saveVisit()
    {
        updateCurrentVisitFromHelperData();
        if(Util.hasNetworkConnection(this) && PersistentUtil.isOfflineModeEnabled(this)==false)
        {
            if(addressIsValid())
            {
                if(mEditVisitDialogViewHelper!=null)
                {

                    // A userModified of "1" (any case) passes true; null or any other value passes
                    // false.
                    mEditVisitDialogViewHelper.validateAddress(mCurrentVisit.getUserModified()==null ? false :mCurrentVisit.getUserModified().equalsIgnoreCase("1")? true:false,this::checkEnteredAddressDistance);
                }
            }
            else
            {
                showMessage(getString(R.string.incomplete_address_error_msg));

            }
        }
        else
        {
            if(PersistentUtil.isOfflineModeEnabled(this))
            {
                // Runs before the coordinate check, so the inherited address is cleared even when
                // this save is then refused.
                mCurrentVisit.clearInheritedAddress();
                if(addressIsValidForOfflineUsage())
                {
                    // Offline there are no validated coordinates, so the distance check falls back
                    // to the visit's captured ones.
                    checkEnteredAddressDistance(null);
                }
                else
                {
                    showMessage(getString(R.string.incomplete_address_error_msg));

                }
            }
        }
    }

    /**
     * Compares the device's position with the address position, and returns the result only when
     * the distance is under the company marker distance; otherwise it shows an alert and the
     * screen stays open. With location services off, it shows the location alert instead.
     */
    private void checkEnteredAddressDistance(LatLng validatedlatLng)
    {
        if(Util.isLocationServiceEnabled(this))
        {
            LocationUtil locUtil = new LocationUtil(this);

            locUtil.setOnlocationReceiveListener((myLat,myLng)->
            {
                // distanceBetween writes its result into element 0. With a marker distance equal
                // to Constant.MILE, the threshold works out to 1000 metres.
                float distance[] = new float[1] ;
                //convert from miles to kilometers and then to meters
                float acceptableDistanceInMeters = (Session.CompanySettings.getMarkerDistance()/Constant.MILE)*1000;


                // A validated coordinate is used only when it is non-null and non-zero, otherwise
                // the captured one is used. Each axis is chosen on its own, e.g. validated
                // latitude 40.1 with validated longitude 0.0 gives 40.1 with the captured
                // longitude.
                double enteredAddressLatitude = validatedlatLng!=null && validatedlatLng.getLatitude()!=null && validatedlatLng.getLatitude()!=0.0 ? validatedlatLng.getLatitude() : mCurrentVisit.getCapturedLatitude();
                double enteredAddressLongitude = validatedlatLng!=null && validatedlatLng.getLongitude()!=null && validatedlatLng.getLongitude()!=0.0 ? validatedlatLng.getLongitude() : mCurrentVisit.getCapturedLongitude();

                Location.distanceBetween(myLat,myLng, enteredAddressLatitude, enteredAddressLongitude, distance);
                // The comparison is strict, so a distance exactly equal to the threshold is
                // rejected. On success the chosen coordinates are written back, so the returned
                // visit carries them.
                if(distance[0]<acceptableDistanceInMeters)
                {
                    // near or in the stop location
                    mCurrentVisit.setCapturedLatitude(enteredAddressLatitude);
                    mCurrentVisit.setCapturedLongitude(enteredAddressLongitude);
                    returnResultIntent();
                }
                else
                {
                    // have to show user message that nearby address was not found;
                    showMessage(getString(R.string.address_not_near_2));
                }
            });

            // Starts the location request; the listener above runs later when a position arrives,
            // so this method returns before any result.
            locUtil.useMyLocation();
        }
        else
        {
            DialogFactory.showLocationAlert(this);
        }

    }

    /**
     * Fills only missing captured coordinates from the helper's current position, and only when
     * both helper values are non-null and non-zero. Coordinates already set are kept. The visit is
     * then returned under START_VISIT_DIALOG_RESULT and the screen closes.
     */
    private void returnResultIntent()
    {
        Intent returnIntent = new Intent();
        if(mEditVisitDialogViewHelper.getCurrentLatitude()!=null && mEditVisitDialogViewHelper.getCurrentLongitude()!=null && mEditVisitDialogViewHelper.getCurrentLatitude()!=0.0 && mEditVisitDialogViewHelper.getCurrentLongitude()!=0.0 )
        {
            if(mCurrentVisit.getCapturedLatitude()==null)
            {
                mCurrentVisit.setCapturedLatitude(mEditVisitDialogViewHelper.getCurrentLatitude());

            }
            if(mCurrentVisit.getCapturedLongitude()==null)
            {
                mCurrentVisit.setCapturedLongitude(mEditVisitDialogViewHelper.getCurrentLongitude());

            }
        }
        returnIntent.putExtra(START_VISIT_DIALOG_RESULT, mCurrentVisit);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void showMessage(String message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(StartVisitDialogActivity.this);
        builder.setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }


    /**
     * Online rule: name, street, city, state and zip must be non-empty, and both coordinates must
     * be non-null. Zero coordinates still pass here, unlike the offline rule.
     */
    private boolean addressIsValid()
    {
        return mCurrentVisit.getCapturedName()!=null && !mCurrentVisit.getCapturedName().isEmpty()
                && mCurrentVisit.getCapturedStreet()!=null && !mCurrentVisit.getCapturedStreet().isEmpty()
                && mCurrentVisit.getCapturedCity()!=null && !mCurrentVisit.getCapturedCity().isEmpty()
                && mCurrentVisit.getCapturedState()!=null && !mCurrentVisit.getCapturedState().isEmpty()
                && mCurrentVisit.getCapturedZip()!=null && !mCurrentVisit.getCapturedZip().isEmpty()
                && mCurrentVisit.getCapturedLatitude()!=null && mCurrentVisit.getCapturedLongitude()!=null ;
    }

    /**
     * Offline rule: only the coordinates matter, and both must be non-null and non-zero.
     */
    private boolean addressIsValidForOfflineUsage()
    {
        return mCurrentVisit.getCapturedLatitude()!=null && mCurrentVisit.getCapturedLongitude()!=null && mCurrentVisit.getCapturedLatitude()!=0.0 && mCurrentVisit.getCapturedLongitude()!=0.0 ;
    }

    /**
     * Overwrites every captured field with the helper's start-address data, nulls included, so
     * values the visit held before are not kept.
     */
    private void updateCurrentVisitFromHelperData()
    {
        mCurrentVisit.setCapturedName(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddressName());
        mCurrentVisit.setCapturedStreet(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress());
        mCurrentVisit.setCapturedCity(mEditVisitDialogViewHelper.getAddressInfoDataStart().getCity());
        mCurrentVisit.setCapturedState(mEditVisitDialogViewHelper.getAddressInfoDataStart().getState());

        mCurrentVisit.setCapturedZip(mEditVisitDialogViewHelper.getAddressInfoDataStart().getZip());
        mCurrentVisit.setCapturedLatitude(mEditVisitDialogViewHelper.getAddressInfoDataStart().getLatitude());
        mCurrentVisit.setCapturedLongitude(mEditVisitDialogViewHelper.getAddressInfoDataStart().getLongitude());

        mCurrentVisit.setCapturedStreet2(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddress2());
        mCurrentVisit.setAddToAddressBook(mEditVisitDialogViewHelper.isToChecked());
        mCurrentVisit.setVisitType(mEditVisitDialogViewHelper.getVisitType());

        mCurrentVisit.setAddressId(mEditVisitDialogViewHelper.getAddressInfoDataStart().getAddressId());

    }
    private void initViewHelper()
    {
        // The helper's address type is derived from the visit's creation address type.
        mEditVisitDialogViewHelper = new StartVisitViewHelper(this, AddressInfoData.getAddressTypeForVisit(mCurrentVisit.getCreationAddressType()));
        LinearLayout insertPoint = findViewById(R.id.visit_address_fields);

        mEditVisitDialogViewHelper.showFieldLayouts(insertPoint);

    }
    /**
     * Builds an Address from the visit, mostly through VisitHelper, for prefilling the helper.
     * setDisplayName is called twice, and the second value, the address display, is the one kept.
     */
    private Address createVisitAddress()
    {
        Address visitAddress = new Address();
        visitAddress.setAddressName(VisitHelper.getVisitAddressName(mCurrentVisit));

        visitAddress.setAddress(VisitHelper.getVisitAddressStreet(mCurrentVisit));

        visitAddress.setZip(VisitHelper.getVisitAddressZip(mCurrentVisit));

        visitAddress.setCity(VisitHelper.getVisitAddressCity(mCurrentVisit));
        visitAddress.setProjectCode(mCurrentVisit.getVisitProjectCode());
        visitAddress.setState(VisitHelper.getVisitAddressState(mCurrentVisit));
        visitAddress.setLatitude(VisitHelper.getVisitLatitude(mCurrentVisit));
        visitAddress.setLongitude(VisitHelper.getVisitLongitude(mCurrentVisit));
        visitAddress.setAddressDisplay(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
        visitAddress.setDisplayName(mCurrentVisit.getAddressName());
        visitAddress.setDisplayName(VisitHelper.getVisitAddressDisplay(mCurrentVisit));
        visitAddress.setAddressId(mCurrentVisit.getAddressId());
        return visitAddress;
    }

    @Override
    public void showLoading(boolean show)
    {

    }

    @Override
    public void logoutUser(String message)
    {

    }

    @Override
    public void showError(int code, String message)
    {

    }

    /**
     * Lookup results go straight to the helper, which owns the form fields.
     */
    @Override
    public void onZipInfoReturned(InfoByZipResult zipInfoResult)
    {
        mEditVisitDialogViewHelper.setZipInfoData(zipInfoResult);
    }

    @Override
    public void onNearbyAddressReturned(AddressListResult nearbyAddressesResult)
    {
        mEditVisitDialogViewHelper.setNearbyAddressData(nearbyAddressesResult);
    }
    /**
     * With location services on and fine location granted, this marks permission on the helper,
     * prefills the destination and start address from the visit, and requests nearby addresses.
     * Without permission it asks under request code 11. With services off, dismissing the alert
     * backs out of the screen.
     */
    public void mayRequestLocation()
    {
        if(Util.isLocationServiceEnabled(this))
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mEditVisitDialogViewHelper.setLocationPermissionGranted(true);

                mEditVisitDialogViewHelper.setDestAddressFromPersistence(createVisitAddress());
                // Each createVisitAddress call builds a new Address, so the two helper calls do
                // not share one object.
                mEditVisitDialogViewHelper.setStartAdressAndTimeFromPersistence(createVisitAddress(),100L);
                mEditVisitDialogViewHelper.callNearbyAddress();


            } else {
                ActivityCompat.requestPermissions(StartVisitDialogActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        }
        else
        {
            DialogFactory.showLocationAlert(this, (dialogStart) ->
            {
                onBackPressed();
            });
        }

    }

    @Override
    protected void onDestroy()
    {
        // The presenter is stopped before the activity itself is torn down.
        mEditVisitDialogPresenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {

        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Every result is forwarded to the helper with its request code; the result code is not
        // passed on.
        mEditVisitDialogViewHelper.onActivityResult(requestCode, resultIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once fine location is granted, run prefill and the nearby-address lookup.
        if(requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Re-entering rechecks location services before the prefill and nearby lookup run with
            // the new grant.
            mayRequestLocation();
        }
    }


}
