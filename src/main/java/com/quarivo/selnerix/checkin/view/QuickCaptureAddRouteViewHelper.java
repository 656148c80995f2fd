/*
 * Builds and drives a form for one quick-capture route stop inside a given LinearLayout: the
 * constructor adds date and time header fields, then start-address fields with a four-button
 * source row and a clear link, then wires a show-on-map button. Every added FieldView goes into
 * one ordered set, which checkRequiredFields validates and createFieldMap turns into a key/value
 * map, together with the location type, address id and coordinates held in fields. Choosing home,
 * office or a picked address fills the fields and coordinates, and picker results return through
 * onActivityResult. setPrezenter must run before a zip lookup can fire, and initRoutView before
 * the map button is tapped.
 */
package com.quarivo.selnerix.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.checkin.activity.QuickCheckInAddRouteActivity;
import com.quarivo.selnerix.checkin.presenter.QuickCaptureAddRoutePresenter;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewPoiView;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;

public class QuickCaptureAddRouteViewHelper {
    private static final String TAG = "QuickCaptureAddRouteViewHelper";

    private Context mContext;
    private AddressGeodecoder mAddressGeodecoder;

    /**
     * DATE and TIME only choose field titles through StringUtils.title; the CAPTURED_ constants
     * are keys that createFieldMap writes.
     */
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String CAPTURED_LATITUDE = "captured_latitude";
    private static final String CAPTURED_LONGITUDE = "captured_longitude";

    /**
     * Keys of the submitted map: the field keys come from the FieldViews created with them, the
     * rest are written directly by createFieldMap.
     */
    private static final String ADDRESS_NAME = "address_name";
    private static final String ADDRESS_ID = "address_id";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ZIP = "zip";
    private static final String CAPTURED_DATE = "captured_date";
    private static final String CAPTURED_TIME = "captured_time";
    private static final String LOCATION_TYPE = "location_type";
    private static final String ACCURACY = "accuracy";
    private static final String USER_MODIFIED = "user_modified";
    private static final String SOURCE = "source";

    private static final String ADDRESS1 = "address1";
    private static final String ADDRESS2 = "address2";
    private static final String CITY = "city";
    private static final String STATE = "state";

    private DateFieldView mDateFieldView;
    private TimeFieldView mStartTimeFieldView;
    private LinearLayout fieldsLayout;

    private EditTextFieldView mStartNameAddressFieldView;
    private EditTextFieldView mStartAddressTextFieldView, mStartAddress2TextFieldView;
    private EditTextFieldView mStartCityTextFieldView, mStartStateTextFieldView;
    private ZipEditTextFieldView mStartZip;
    private ThreeButtonField mThreeButtonStartField;

    /**
     * Set by a zip entry or an address choice; setZipInfoData applies a lookup result only while
     * it is true and then clears it.
     */
    private boolean mZipFromStart = false;
    /**
     * True once home, office or a picked address filled the fields; the zip listener then locks
     * the fields instead of looking up city and state, and clearStartAddressFields resets it.
     */
    private boolean mSelectedAddressFromOptionStart = false;

    /**
     * LinkedHashSet keeps insertion order, so validation and the field map visit fields in the
     * order they were added to the layout, and a field added twice counts once.
     */
    private Set<FieldView> views = new LinkedHashSet<>();

    private boolean mHomeStartWasClicked = false;

    private Button mShowOnMapButton;
    private TextView mStartClearTextView;

    private String mAccuracy;
    private String mUserModified = "0";
    private String mAddressId;
    /**
     * "5" at start and after clearing; home sets "1", office "2", the addresses list "3" and find
     * places "4", and validateAddress branches on these values.
     */
    private String mLocationType = "5";
    /**
     * The chained assignment starts both captured coordinates at 0.0; the setters replace them,
     * and createFieldMap sends them only when the location type is "0".
     */
    private Double mCapturedLatitude, mCapturedLongitude = mCapturedLatitude = 0.0;


    /**
     * Coordinates of the current start address; null means none are known, which forces geocoding
     * in validateAddress and leaves the latitude, longitude, accuracy, user_modified and source
     * keys out of the map.
     */
    private LatLng mLatLngPoi;
    private NewPoiView mPoiView;
    private boolean mIsFromChecked;

    private QuickCaptureAddRoutePresenter mPresenter;

    /**
     * The layout must contain header_fields, start_address_fields, clear_start_address_button and
     * show_on_map_button, since the display methods look them up and use them directly; the call
     * order fixes field order in the views set.
     */
    public QuickCaptureAddRouteViewHelper(LinearLayout layout) {
        this.mContext = layout.getContext();
        this.fieldsLayout = layout;
        mAddressGeodecoder = new AddressGeodecoder(mContext);

        displayHeaderBlock();
        displayStartAddressBlock();
        displayMap();
    }

    /**
     * Dispatches on the request code alone and ignores resultCode; an Address in the
     * "address_result" extra is applied with location type "3" from the addresses list or "4" from
     * find places.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AddressesActivity.START_ADDRESS:
                if (data != null && data.hasExtra("address_result")) {
                    Address resultAddress = (Address) data.getSerializableExtra("address_result");
                    if (resultAddress != null) {
                        setAddressFromSearchResult(resultAddress, "3");
                    }
                }
                break;
            case FindPlacesActivity.START_ADDRESS:
                if (data != null && data.hasExtra("address_result")) {
                    Address resultAddress = (Address) data.getSerializableExtra("address_result");
                    if (resultAddress != null) {
                        setAddressFromSearchResult(resultAddress, "4");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The POI view is made non-draggable, so the pin only shows coordinates that were resolved
     * elsewhere.
     */
    public void initRoutView(RelativeLayout mapViewRoot, MapWebView mapView) {
        this.mPoiView = new NewPoiView(mapViewRoot, mapView);
        mPoiView.setDraggable(false);
    }

    /**
     * Every field is visited even after the first failure, so all invalid required fields are
     * marked at once and the others reset. Example: empty address2 (optional) and empty city
     * (required) give address2 the valid background, city the invalid one, and a return of false
     * with one snackbar.
     */
    public boolean checkRequiredFields() {
        boolean ok = true;
        if (!views.isEmpty()) {
            for (FieldView field : views) {
                if (!field.isValid() && field.isRequired()) {
                    field.setInvalidBackground();
                    if (ok) {
                        ok = false;
                    }
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!ok) {
            Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
        }
        return ok;
    }

    /**
     * Each value is stringified with "" +, so a null field value becomes the text "null".
     * address_id is added only when set; the coordinate keys and a fixed source of "2" only when
     * coordinates exist.
     */
    public Map<String, String> createFieldMap() {
        Map<String, String> map = new HashMap<>();
        if (!views.isEmpty()) {
            for (FieldView field : views) {
                map.put(field.getFieldKey(), "" + field.getValue());
            }
        }
        if (mAddressId != null) {
            map.put(ADDRESS_ID, mAddressId);
        }
        map.put(LOCATION_TYPE, mLocationType);
        if (mLatLngPoi != null) {
            map.put(LATITUDE, "" + mLatLngPoi.getLat());
            map.put(LONGITUDE, "" + mLatLngPoi.getLng());
            map.put(ACCURACY, mAccuracy);
            map.put(USER_MODIFIED, mUserModified);
            map.put(SOURCE, "2");
        }
        // With location type "1", for example, both captured keys are "0" whatever the setters
        // stored.
        map.put(CAPTURED_LATITUDE, mLocationType.equals("0") ? "" + mCapturedLatitude : "0");
        map.put(CAPTURED_LONGITUDE, mLocationType.equals("0") ? "" + mCapturedLongitude : "0");
        return map;
    }

    /**
     * Needs the date field, which the constructor creates through displayHeaderBlock.
     */
    public void setDate(String date) {
        mDateFieldView.update(DateUtil.stringToDate(date), false);
    }

    public void displayHeaderBlock() {
        LinearLayout headerFields = fieldsLayout.findViewById(R.id.header_fields);
        // setEnableMode(true) is followed by setEnableMode(false), so the date field ends with
        // enable mode false while the time field below keeps true.
        mDateFieldView = DateFieldView.createField(mContext, CAPTURED_DATE, StringUtils.title(mContext, DATE)).setEnableMode(true);
        mDateFieldView.setRequired(true);
        mDateFieldView.setEnableMode(false);
        addView(headerFields, mDateFieldView);
        headerFields.addView(createHorizontalLine());
        mStartTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, CAPTURED_TIME, StringUtils.title(mContext, TIME)).required(true)).setEnableMode(true);
        addView(headerFields, mStartTimeFieldView);
        headerFields.addView(createHorizontalLine());
    }

    /**
     * Adds name, the source button row, address1, address2, city, state and zip in that order;
     * only address2 is optional, and the button row is not a FieldView, so it is neither validated
     * nor mapped.
     */
    public void displayStartAddressBlock() {
        LinearLayout fullAddressFields = fieldsLayout.findViewById(R.id.start_address_fields);
        mStartNameAddressFieldView = EditTextFieldView.createField(mContext, ADDRESS_NAME, StringUtils.title(mContext, ADDRESS_NAME), false, null);
        mStartNameAddressFieldView.setRequired(true);
        addView(fullAddressFields, mStartNameAddressFieldView);
        fullAddressFields.addView(createHorizontalLine());

        // The one listener dispatches on the clicked view id among the four source buttons; other
        // ids do nothing.
        mThreeButtonStartField = ThreeButtonField.createField(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.three_btn_find_places:
                        setStartAddressFromFindPlaces();
                        break;
                    case R.id.three_btn_home:
                        setAddressFromHome();
                        break;
                    case R.id.three_btn_office:
                        setAddressFromOffice();
                        break;
                    case R.id.three_btn_search:
                        setAddressFromSearch();
                        break;
                    default:
                        break;
                }
            }
        });
        fullAddressFields.addView(mThreeButtonStartField);
        mStartAddressTextFieldView = EditTextFieldView.createField(mContext, ADDRESS1, StringUtils.title(mContext, ADDRESS1), false, null);
        mStartAddressTextFieldView.setRequired(true);
        addView(fullAddressFields, mStartAddressTextFieldView);
        fullAddressFields.addView(createHorizontalLine());

        mStartAddress2TextFieldView = EditTextFieldView.createField(mContext, ADDRESS2, StringUtils.title(mContext, ADDRESS2), false, null);
        mStartAddress2TextFieldView.setRequired(false);
        addView(fullAddressFields, mStartAddress2TextFieldView);
        fullAddressFields.addView(createHorizontalLine());

        mStartCityTextFieldView = EditTextFieldView.createField(mContext, CITY, StringUtils.title(mContext, CITY), false, null);
        mStartCityTextFieldView.setRequired(true);
        addView(fullAddressFields, mStartCityTextFieldView);
        fullAddressFields.addView(createHorizontalLine());

        mStartStateTextFieldView = EditTextFieldView.createField(mContext, STATE, StringUtils.title(mContext, STATE), false, null);
        mStartStateTextFieldView.setRequired(true);
        addView(fullAddressFields, mStartStateTextFieldView);
        fullAddressFields.addView(createHorizontalLine());

        mStartZip = ZipEditTextFieldView.createField(mContext, ZIP, StringUtils.title(mContext, ZIP), false, null);
        mStartZip.setRequired(true);
        // The zip field takes digits only unless the session allows non-US addresses.
        if (!Session.AddressSettings.allowNonUsAddresses()) {
            mStartZip.setToNumeric();
        }
        // On every zip entry the flag for setZipInfoData is set. After a preset address choice the
        // fields are locked; otherwise a lookup runs only when the zip is all digits, city or
        // state is still empty, and a network connection exists, e.g. "94103" with an empty city
        // calls the presenter.
        mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {
                mZipFromStart = true;
                if (mSelectedAddressFromOptionStart) {
                    enableOrDisableStartAddressFields(false);
                } else if (TextUtils.isDigitsOnly(zip) && (TextUtils.isEmpty(mStartCityTextFieldView.getValue()) || TextUtils.isEmpty(mStartStateTextFieldView.getValue()))) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mPresenter.getInfoByZip(zip);
                    }
                }
            }
        });
        addView(fullAddressFields, mStartZip);
        fullAddressFields.addView(createHorizontalLine());

        ///Clear start address title
        mStartClearTextView = (TextView) fieldsLayout.findViewById(R.id.clear_start_address_button);
        // Clearing also drops the chosen source, id and coordinates, so the next validation
        // geocodes the typed text.
        mStartClearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStartAddressFields();
            }
        });
    }

    /**
     * Called with a zip lookup result; it fills only an empty city or state, so text the user
     * typed is kept, and clears the flag so later results are ignored until the next zip entry or
     * address choice.
     */
    public void setZipInfoData(InfoByZipResult infoByZipResult) {
        boolean isStart = mZipFromStart;
        if (isStart) {
            if (TextUtils.isEmpty(mStartCityTextFieldView.getValue())) {
                mStartCityTextFieldView.update(infoByZipResult.getCity());
            }

            if (TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
                mStartStateTextFieldView.update(infoByZipResult.getState());
            }
            mZipFromStart = false;
        }
    }

    /**
     * Address2 is left unchanged, so it stays editable while the other start fields are locked.
     */
    private void enableOrDisableStartAddressFields(boolean enabled) {
        mStartNameAddressFieldView.setEnabled(enabled);
        mStartAddressTextFieldView.setEnabled(enabled);
        mStartCityTextFieldView.setEnabled(enabled);
        mStartStateTextFieldView.setEnabled(enabled);
        mStartZip.setEnabledEditText(enabled);
    }

    /**
     * The POI is shown only after validation succeeds, because that is where mLatLngPoi gets set
     * for typed addresses.
     */
    public void displayMap() {
        mShowOnMapButton = (Button) fieldsLayout.findViewById(R.id.show_on_map_button);
        mShowOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAddress(new AddressValidationListener() {
                    @Override
                    public void onAddressIsValid() {
                        mPoiView.setVisibility(View.VISIBLE);
                        mPoiView.displayPoi(mLatLngPoi);
                    }
                });
            }
        });
    }

    /**
     * Fills the start fields from the user's home settings and takes its stored accuracy,
     * user-modified flag and coordinates, so validateAddress can skip geocoding for type "1"; no
     * address id is sent.
     */
    private void setAddressFromHome() {
        mLocationType = "1";
        mAddressId = null;
        mHomeStartWasClicked = true;
        mSelectedAddressFromOptionStart = true;
        mZipFromStart = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), false);
        mStartAddressTextFieldView.update(userSettings.getHomeAddress(), false);
        mStartCityTextFieldView.update(userSettings.getHomeCity(), false);
        mStartStateTextFieldView.update(userSettings.getHomeState(), false);
        mStartZip.update(userSettings.getHomeZip(), false);
        mAccuracy = userSettings.getHomeAccuracy();
        mUserModified = userSettings.getHomeUserModified();
        mLatLngPoi = new LatLng(userSettings.getHomeLat(), userSettings.getHomeLong());
        clearMileageValues();
    }

    /**
     * Same as the home choice with the work settings, but it sends address id "0" with type "2".
     */
    private void setAddressFromOffice() {
        mAddressId = "0";
        mLocationType = "2";
        mSelectedAddressFromOptionStart = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mZipFromStart = true;
        mStartNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), false);
        mStartAddressTextFieldView.update(userSettings.getWorkAddress(), false);
        mStartCityTextFieldView.update(userSettings.getWorkCity(), false);
        mStartStateTextFieldView.update(userSettings.getWorkState(), false);
        mStartZip.update(userSettings.getWorkZip(), false);
        mAccuracy = userSettings.getWorkAccuracy();
        mUserModified = userSettings.getWorkUserModified();
        mLatLngPoi = new LatLng(userSettings.getWorkLat(), userSettings.getWorkLong());
        clearMileageValues();
    }

    /**
     * mContext must be a QuickCheckInAddRouteActivity because of the cast; the picked address
     * comes back through onActivityResult under AddressesActivity.START_ADDRESS.
     */
    private void setAddressFromSearch() {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        ((QuickCheckInAddRouteActivity) mContext).startActivityForResult(intent, AddressesActivity.START_ADDRESS);
    }

    /**
     * The result returns under FindPlacesActivity.START_ADDRESS and is applied with type "4",
     * which always geocodes on validation.
     */
    private void setStartAddressFromFindPlaces() {
        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((QuickCheckInAddRouteActivity) mContext).startActivityForResult(intent, FindPlacesActivity.START_ADDRESS);
    }

    /**
     * Copies name, street, city, state and zip into whichever fields exist, and takes address id,
     * accuracy, user-modified flag and coordinates from the result.
     */
    private void setAddressFromSearchResult(Address address, String locationType) {
        mLocationType = locationType;
        mAddressId = address.getAddressId();
        mZipFromStart = true;
        mSelectedAddressFromOptionStart = true;
        if (mStartNameAddressFieldView != null) {
            mStartNameAddressFieldView.update(address.getDisplayName(), false);
        }
        if (mStartAddressTextFieldView != null) {
            mStartAddressTextFieldView.update(address.getAddress(), false);
        }
        if (mStartCityTextFieldView != null) {
            mStartCityTextFieldView.update(address.getCity(), false);
        }
        if (mStartStateTextFieldView != null) {
            mStartStateTextFieldView.update(address.getState(), false);
        }
        if (mStartZip != null) {
            mStartZip.update(address.getZip(), false);
        }
        mAccuracy = address.getAccuracy();
        mUserModified = address.getUserModified();
        mLatLngPoi = new LatLng(address.getLatitude(), address.getLongitude());
        clearMileageValues();
    }

    /**
     * Returns to type "5" and clears every text field including address2; id, coordinates and
     * accuracy are dropped and the fields are unlocked for typing.
     */
    private void clearStartAddressFields() {
        mLocationType = "5";
        mStartNameAddressFieldView.update("");
        mStartAddressTextFieldView.update("");
        mStartAddress2TextFieldView.update("");
        mStartCityTextFieldView.update("");
        mStartStateTextFieldView.update("");
        mStartZip.update("", true);
        mSelectedAddressFromOptionStart = false;
        mHomeStartWasClicked = false;
        mAddressId = null;
        mLatLngPoi = null;
        mAccuracy = null;
        clearMileageValues();
        enableOrDisableStartAddressFields(true);
    }

    /**
     * Called only once start coordinates are available in mLatLngPoi.
     */
    public interface AddressValidationListener {
        void onAddressIsValid();
    }

    /**
     * Existing coordinates are trusted for types other than "4" and "5"; find-places and typed
     * addresses are always geocoded. Example: home with stored coordinates calls the listener at
     * once, while type "5" geocodes even if coordinates exist.
     */
    public void validateAddress(final AddressValidationListener addressValidationListener) {
        final boolean[] isFromHome = {false};
        String addressStart = mStartAddressTextFieldView.getValue();
        String cityStart = mStartCityTextFieldView.getValue();
        String stateStart = mStartStateTextFieldView.getValue();
        String zipStart = mStartZip.getValue();
        boolean isLatLongValid = mLatLngPoi != null;
        Log.d(TAG, "## isLatLongValid: " + isLatLongValid);
        if (isLatLongValid && !mLocationType.equals("4") && !mLocationType.equals("5")) {
            if (addressValidationListener != null) {
                addressValidationListener.onAddressIsValid();
            }
        } else {
            mAddressGeodecoder.decodeAddressForAddToRoute(addressStart, cityStart, stateStart, zipStart, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng latLng, String accuracy) {
                    // For types other than "4", a non-empty accuracy other than "8" shows an error
                    // and keeps the old coordinates; an empty accuracy passes. For "4", accuracy
                    // "8" sets user-modified to "0" and "6" sets it to "1".
                    if (!mLocationType.equals("4")) {
                        if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
                            DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address_2));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(accuracy) && accuracy.equalsIgnoreCase("8")) {
                            mUserModified = "0";
                        } else if (!TextUtils.isEmpty(accuracy) && accuracy.equalsIgnoreCase("6")) {
                            mUserModified = "1";
                        }
                    }

                    // A null latLng ends the callback silently: no coordinates are stored and the
                    // listener is not called.
                    if (latLng != null) {
                        mAccuracy = accuracy;
                        mLatLngPoi = new LatLng(latLng.getLatitude(), latLng.getLongitude());
                        if (addressValidationListener != null) {
                            addressValidationListener.onAddressIsValid();
                        }
                    }
                }

                @Override
                public void onEmptyResult() {
                    isFromHome[0] = false;
                    clearMileageValues();
                }

                @Override
                public void onError(String error, String accuracy, LatLng latLng) {
                    if (!mLocationType.equals("4")) {
                        isFromHome[0] = false;
                        DialogFactory.showError(mContext,
                                error != null ? mContext.getString(R.string.invalid_address, "") :
                                        mContext.getString(R.string.invalid_address_2));
                        clearMileageValues();
                    } else {
                        if (!TextUtils.isEmpty(accuracy) && accuracy.equalsIgnoreCase("8")) {
                            mUserModified = "0";
                        } else if (!TextUtils.isEmpty(accuracy) && accuracy.equalsIgnoreCase("6")) {
                            mUserModified = "1";
                        }
                        if (latLng != null) {
                            mAccuracy = accuracy;
                            mLatLngPoi = new LatLng(latLng.getLatitude(), latLng.getLongitude());
                            if (addressValidationListener != null) {
                                addressValidationListener.onAddressIsValid();
                            }
                        } else {
                            isFromHome[0] = false;
                            DialogFactory.showError(mContext,
                                    error != null ? mContext.getString(R.string.invalid_address, "") :
                                            mContext.getString(R.string.invalid_address_2));
                            clearMileageValues();
                        }
                    }
                }

                @Override
                public void onError(String error, LatLng latLng) {

                }
            });
        }
    }

    /**
     * Registering in views is what makes a field count for validation and the field map; adding to
     * the layout alone would not.
     */
    private void addView(ViewGroup layout, FieldView view) {
        views.add(view);
        layout.addView(view);
    }

    /**
     * LayoutParams sizes are in pixels, so this is a 1-pixel line across the parent width with
     * 10-pixel side margins.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View horizontalLineView = new View(mContext);
        params.setMargins(10, 0, 10, 0);
        horizontalLineView.setLayoutParams(params);
        horizontalLineView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        return horizontalLineView;
    }

    private void clearMileageValues() {
    }

    /**
     * Used only when the location type is "0"; otherwise createFieldMap sends "0".
     */
    public void setCapturedLatitude(Double mCapturedLatitude) {
        this.mCapturedLatitude = mCapturedLatitude;
    }

    public void setCapturedLongitude(Double mCapturedLongitude) {
        this.mCapturedLongitude = mCapturedLongitude;
    }

    /**
     * The zip listener calls this presenter for city and state lookups, so it must be set before a
     * zip is entered.
     */
    public void setPrezenter(QuickCaptureAddRoutePresenter mPrezenter) {
        this.mPresenter = mPrezenter;
    }
}
