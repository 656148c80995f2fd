/*
 * Edits the user's home or work address, chosen by isHomeAddress, using the form and save flow of
 * NeedAddressActivity. It always shows a back arrow, and after a confirmed save it closes with
 * RESULT_OK.
 */
package com.quarivo.selnerix.addresses.activity;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.DialogFactory;

import java.util.Locale;

public class ChangeAddressActivity extends NeedAddressActivity {

    /**
     * Always enables the back arrow and titles the toolbar "home address" or "work address"
     * according to isHomeAddress.
     */
    @Override
    protected void refreshToolbar() {
        hasBack = true;
        invalidateOptionsMenu();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString((isHomeAddress) ? R.string.home_address : R.string.work_address));
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBack);
    }

    /**
     * The confirmation names the address kind in lower case; its click handler sets RESULT_OK and
     * finishes, whichever button is pressed.
     */
    @Override
    public void onAddressSaved() {
        DialogFactory.showConfirm(this, getString(R.string.address_validation),
                getString(R.string.address_confirmed, ((isHomeAddress) ? getString(R.string.home) : getString(R.string.work)).toLowerCase(Locale.ROOT)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void saveAddress() {
        if (isHomeAddress) {
            needAddressPresenter.changeHomeAddress(mAddress1Field.getValue(), mCityField.getValue(),
                    mStateField.getValue(), mZipField.getValue(), mCurrentAddressInfoData.getAccuracy(),
                    mCurrentAddressInfoData.getUserModified(), mCurrentAddressInfoData.getLatitude().toString(),
                    String.valueOf(mCurrentAddressInfoData.getLongitude()));
        } else {
            needAddressPresenter.changeWorkAddress(mAddress1Field.getValue(), mCityField.getValue(),
                    mStateField.getValue(), mZipField.getValue(), mCurrentAddressInfoData.getAccuracy(),
                    mCurrentAddressInfoData.getUserModified(), mCurrentAddressInfoData.getLatitude().toString(),
                    String.valueOf(mCurrentAddressInfoData.getLongitude()));
        }
    }
}
