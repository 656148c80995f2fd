package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class TripCreateViewHelper implements TripCreateView.Organizer
{
	private static final String TAG;
	public boolean isNewDesign;

	public interface AddressValidationListener
	{
		void onAddressIsValid();
		void onInvalidAddress(String invalidParam, LatLng coordinatesParam);
	}

	public interface MileageCalculatorListener
	{
		void onMileageCalculated();
	}

	interface WorkAndHomeNearbyListener
	{
		void onWorkAndHomeIsNear(boolean isWorkNear, boolean isHomeNear, boolean isOfficeNear, boolean isSecondHomeNear, boolean isFavoriteNear);
	}

	public interface CoordinatesUpdateCallback
	{
		void onCoordinatesUpdated();
	}

	public interface FieldsMapCallback
	{
		void onFieldsReady(Map<String, RequestBody> fields);
	}

	protected String mDestinationAddressId;
	protected AddressGeodecoder mAddressGeodecoder;
	protected Context mContext;
	protected EditTextFieldView mStartAddressTextFieldView;
	protected EditTextFieldView mStartCityTextFieldView;
	protected EditTextFieldView mStartStateTextFieldView;
	protected ZipEditTextFieldView mStartZip;
	protected EditTextFieldView mDestinationAddressTextFieldView;
	protected EditTextFieldView mDestinationCityTextFieldView;
	protected EditTextFieldView mDestinationStateTextFieldView;
	protected ZipEditTextFieldView mDestinationZip;
	protected EditTextFieldView mDestinatioNameAddressFieldView;
	protected Double mStartLatitude;
	protected Double mStartLongitude;
	protected Double mDestinationLatitude;
	protected Double mDestinationLongitude;
	protected Double mCapturedStartLatitude;
	protected Double mCapturedStartLongitude;
	protected Double mCapturedDestinationLatitude;
	protected Double mCapturedDestinationLongitude;

	protected TripInfo tripInfo;

	protected int mStartLocationType;
	protected int mPersistedEndLocationType;
	private Set<FieldView> views;
	private Set<FieldView> customViews;
	private Set<FieldView> advancedCustomViews;
	private ScrollView scrollView;
	private String mToLocationId;
	private boolean isMilesRounded;
	protected TripPresenterInterface mTripCreatePrezenter;
	private boolean toUserModified;
	private boolean mIsQuickCapture;
	private int isMobileCheckIn;
	private boolean mLocationPermGranted;
	private QuickCheckInLocation mSavedForContinueDestAddressQuickLocation;
	private String mIncompleteData;
	private boolean mIsCheckinTrip;
	private MileageCalculatorListener mMileageCalculatorListener;
	private String mIsCheckinTo;
	private String mIsCheckinFrom;
	private boolean mIsHomeOrOfficeSelected;
	private QuickCheckInLocation mDefaultStartAddressQuickLocation;
	private QuickCheckInLocation mDefaultDestinationAddressQuickLocation;
	private Button mContinueButtonOrSubbmitButton;

	/**
	 * Geocodes the start address only when the trip lacks a start coordinate, then always moves on
	 * to the destination. The listener fires only after both ends resolve, so start is always
	 * checked before destination.
	 */
	private void validateStartAddressFinalize(final AddressValidationListener addressValidationListener)
	{
		final boolean[] isValidAddress = new boolean[] { false };

		final String line1 = mStartAddressTextFieldView.getValue();
		final String city = mStartCityTextFieldView.getValue();
		final String state = mStartStateTextFieldView.getValue();
		final String zip = mStartZip.getValue();

		// A coordinate of exactly 0 counts as missing, the same as null. If either axis is
		// missing, the whole address is geocoded again.
		if (tripInfo.getFromLatitude() == null || tripInfo.getFromLatitude() == 0d || tripInfo.getFromLongitude() == null || tripInfo.getFromLongitude() == 0d)
		{
			mAddressGeodecoder.decodeAddress(line1, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback()
			{
				@Override
				public void onSuccess(LatLng mLatLng, String serverResponseAddressStatus)
				{
					Log.d(TAG, "## onSuccess: ");

					// An empty status is accepted. Any other status except "8" shows the FROM
					// error and ends the chain here, so the destination is never checked and the
					// listener is not called.
					if (!TextUtils.isEmpty(serverResponseAddressStatus) && !serverResponseAddressStatus.equalsIgnoreCase("8"))
					{
						DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "FROM"), "");
						return;
					}

					if (mLatLng != null)
					{
						tripInfo.setStartAddressAcuracy("8");
						// Any existing non-zero value is kept, and only the missing axis is taken
						// from the geocoder. For example, a stored latitude of 40.5 with longitude
						// 0 keeps 40.5 and takes just the longitude from the result.
						tripInfo.setFromLatitude(tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0d ? tripInfo.getFromLatitude() : mLatLng.getLatitude());
						tripInfo.setFromLongitude(tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0d ? tripInfo.getFromLongitude() : mLatLng.getLongitude());
						tripInfo.setStartAddressAvailable(true);
						tripInfo.setFromAddress(line1);
						tripInfo.setFromCity(city);
						tripInfo.setFromState(state);
						tripInfo.setFromZip(zip);
						// The format is "<line1>, <city> <state> <zip>". A null field shows up as
						// the text "null", because Java string concatenation turns null into that
						// text.
						String fullAddress = line1 + ", " + city + " " + state + " " + zip;
						tripInfo.setStartAddress(fullAddress);

						// Keeps the start fields equal to the coordinates now stored in tripInfo.
						mStartLatitude = tripInfo.getFromLatitude();
						mStartLongitude = tripInfo.getFromLongitude();

						// The destination is chained from inside the success callback so it runs
						// only after the start has resolved. A null LatLng skips this call and the
						// chain stops.
						validateDestinationAddressFinalize(addressValidationListener);
					}
				}

				@Override
				public void onEmptyResult()
				{
					// An empty result clears the mileage values and hides the progress. The
					// listener is not called.
					isValidAddress[0] = false;
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String addressInfo, String initialAddress, LatLng mLatLng)
				{
					isValidAddress[0] = false;
					DialogFactory.showError(mContext, addressInfo, "");
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String error, LatLng mLatLng)
				{
				}
			});
		}
		else
		{
			validateDestinationAddressFinalize(addressValidationListener);
		}
	}

	private void validateDestinationAddressFinalize(final AddressValidationListener addressValidationListener)
	{
		final String addressName = mDestinatioNameAddressFieldView.getValue();
		final String line1 = mDestinationAddressTextFieldView.getValue();
		final String city = mDestinationCityTextFieldView.getValue();
		final String state = mDestinationStateTextFieldView.getValue();
		final String zip = mDestinationZip.getValue();
		if (tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0d || tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0d)
		{
			mAddressGeodecoder.decodeAddress(line1, city, state, zip, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback()
			{
				@Override
				public void onSuccess(LatLng mLatLng, String serverResponseAddressStatus)
				{
					// Same rule as for the start: an empty status passes, and any status other
					// than "8" ends the chain with the TO error.
					if (!TextUtils.isEmpty(serverResponseAddressStatus) && !serverResponseAddressStatus.equalsIgnoreCase("8"))
					{
						DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "TO"), "");
						return;
					}

					if (mLatLng != null)
					{
						tripInfo.setDestinationAddressAcuracy("8");
						tripInfo.setToLatitude(tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0d ? tripInfo.getToLatitude() : mLatLng.getLatitude());
						tripInfo.setToLongitude(tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0d ? tripInfo.getToLongitude() : mLatLng.getLongitude());
						tripInfo.setDestinationAddressAvailable(true);
						tripInfo.setToAddress(line1);
						tripInfo.setToCity(city);
						tripInfo.setToState(state);
						tripInfo.setToZip(zip);
						String fullAddress = line1 + ", " + city + " " + state + " " + zip;
						tripInfo.setDestinationAddress(fullAddress);

						mDestinationLatitude = tripInfo.getToLatitude();
						mDestinationLongitude = tripInfo.getToLongitude();

						// Must run after the destination fields above are set, because
						// createContinueQCAddress reads mDestinationLatitude and
						// mDestinationLongitude.
						if (mIsQuickCapture)
						{
							createContinueQCAddress(addressName, line1, city, state, zip);
						}

						if (addressValidationListener != null)
						{
							addressValidationListener.onAddressIsValid();
						}
					}
				}

				@Override
				public void onEmptyResult()
				{
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String addressInfo, String initialAddress, LatLng mLatLng)
				{
					DialogFactory.showError(mContext, addressInfo, "");
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String request, LatLng mLatLng)
				{
					MaterialProgressFactory.hide();
				}
			});
		}
		else
		{
			// In this branch the destination fields are not reloaded from tripInfo. The saved
			// location carries whatever coordinates those fields already hold.
			if (mIsQuickCapture)
			{
				createContinueQCAddress(addressName, line1, city, state, zip);
			}

			if (addressValidationListener != null)
			{
				addressValidationListener.onAddressIsValid();
			}
		}
	}

	/**
	 * Builds a new location on each call and replaces the previously saved one. Ids come from
	 * mDestinationAddressId and mToLocationId as they are at call time.
	 */
	private void createContinueQCAddress(String toAddressName, String toAddress, String toCity, String toState, String toZip)
	{
		mSavedForContinueDestAddressQuickLocation = new QuickCheckInLocation();
		mSavedForContinueDestAddressQuickLocation.setAddressId(mDestinationAddressId);
		mSavedForContinueDestAddressQuickLocation.setLocationId(mToLocationId);
		mSavedForContinueDestAddressQuickLocation.setAddressName(toAddressName);
		mSavedForContinueDestAddressQuickLocation.setAddress1(toAddress);
		mSavedForContinueDestAddressQuickLocation.setCity(toCity);
		mSavedForContinueDestAddressQuickLocation.setState(toState);
		mSavedForContinueDestAddressQuickLocation.setZip(toZip);
		mSavedForContinueDestAddressQuickLocation.setLatitude(mDestinationLatitude);
		mSavedForContinueDestAddressQuickLocation.setLongitude(mDestinationLongitude);
	}

	/**
	 * A field view that is null counts as unchanged. Any single changed part makes the whole
	 * address count as changed.
	 */
	private boolean hasStartAddressChanged()
	{
		return (mStartAddressTextFieldView != null && mStartAddressTextFieldView.valueHasChanged()) ||
				(mStartCityTextFieldView != null && mStartCityTextFieldView.valueHasChanged()) ||
				(mStartStateTextFieldView != null && mStartStateTextFieldView.valueHasChanged()) ||
				(mStartZip != null && mStartZip.valueHasChanged());
	}

	private boolean hasDestinationAddressChanged()
	{
		return (mDestinationAddressTextFieldView != null && mDestinationAddressTextFieldView.valueHasChanged()) ||
				(mDestinationCityTextFieldView != null && mDestinationCityTextFieldView.valueHasChanged()) ||
				(mDestinationStateTextFieldView != null && mDestinationStateTextFieldView.valueHasChanged()) ||
				(mDestinationZip != null && mDestinationZip.valueHasChanged());
	}

	public boolean hasAddressChanged()
	{
		return hasStartAddressChanged() || hasDestinationAddressChanged();
	}

	/**
	 * Only 1 or 2 is returned as given. A null value, or any other parsed number, gives 0.
	 */
	private int checkDropboxAvailability(CustomField customField)
	{
		int customFieldType = 0;
		if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 1)
		{
			customFieldType = 1;
		}
		else if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 2)
		{
			customFieldType = 2;
		}
		return customFieldType;
	}

	/**
	 * The pattern "\\\\n" matches the two-character text backslash-n, not a real line break.
	 * Stored text "A\nB" written that way splits into "A" and "B", but a real newline does not
	 * split. Returns null when there are no values.
	 */
	private String[] getDropdownValues(CustomField customField)
	{
		String[] dropdownValues = null;
		if (customField.getDropdownValues() != null)
		{
			dropdownValues = customField.getDropdownValues().split("\\\\n");
		}
		return dropdownValues;
	}

	protected void addView(ViewGroup viewGroup, FieldView fieldView, boolean advanced)
	{
		// The field is recorded before it is attached. If attaching throws, for example because
		// the view already has a parent, the field is still tracked and the exception is only
		// printed.
		if (advanced) {
			customViews.add(fieldView);
		} else {
			views.add(fieldView);
		}

		try {
			viewGroup.addView(fieldView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always records the field in advancedCustomViews. Unlike addView, an exception from attaching
	 * is passed on to the caller.
	 */
	protected void addAdvancedFiledView(ViewGroup viewGroup, FieldView fieldView, boolean advanced)
	{
		advancedCustomViews.add(fieldView);
		viewGroup.addView(fieldView);
	}

	protected View createHorizontalLine()
	{
		// Full width and one pixel high. setMargins takes pixels, so the 10 side margins do not
		// scale with screen density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		View line = new View(mContext);
		lp.setMargins(10, 0, 10, 0);
		line.setLayoutParams(lp);
		line.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
		// In the new design the line is still returned for callers to add, but GONE means it takes
		// no space.
		if(isNewDesign) {
			line.setVisibility(View.GONE);
		}
		return line;
	}

	/**
	 * Returns true as soon as any of the checks matches. Any exception from the session chain is
	 * logged, and the result found so far is returned: false if no check matched yet.
	 */
	protected boolean sourceOrDestinationAddressIsHome(TripInfo trip)
	{
		boolean isFromAddressHome = false;
		try
		{
			if (trip.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(trip.getFromLatitude()))
			{
				isFromAddressHome = true;
			}

			if (trip.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(trip.getFromLongitude()))
			{
				isFromAddressHome = true;
			}

			if (trip.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(trip.getToLatitude()))
			{
				isFromAddressHome = true;
			}

			if (trip.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(trip.getToLongitude()))
			{
				isFromAddressHome = true;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error at checking Home source lat long for adjust home trip!");
		}
		return isFromAddressHome;
	}

	public void setTripLoggerEditMode(boolean tripLoggerEditMode)
	{
	}

	/**
	 * Captured coordinates are kept apart from the geocoded mStart and mDestination values, and
	 * this does not change tripInfo.
	 */
	public void updateCapturedFromCoordinates(Double capturedSourceLat, Double capturedSourceLng)
	{
		mCapturedStartLatitude = capturedSourceLat;
		mCapturedStartLongitude = capturedSourceLng;
	}

	public void updateCapturedToCoordinates(Double capturedDestinationLat, Double capturedDestinationLng)
	{
		mCapturedDestinationLatitude = capturedDestinationLat;
		mCapturedDestinationLongitude = capturedDestinationLng;
	}

	/**
	 * Without location permission this returns at once and the callback is never called, so a
	 * caller must not wait on it. The callback is called without a null check.
	 */
	public void updateCapturedToCoordinates(final CoordinatesUpdateCallback callback)
	{
		if (mLocationPermGranted)
		{
			LocationUtil locationUtil = new LocationUtil(mContext);
			locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener()
			{
				@Override
				public void onLocationReceived(double mLatitude, double mLongitude)
				{
					// Location updates are stopped after the first fix, so each request calls the
					// callback at most once.
					mCapturedDestinationLatitude = mLatitude;
					mCapturedDestinationLongitude = mLongitude;
					locationUtil.stopLocationService();

					callback.onCoordinatesUpdated();
				}
			});
			locationUtil.useMyLocation();
		}
	}

	public QuickCheckInLocation getDefaultDestinationAddressQuickLocation()
	{
		return mDefaultDestinationAddressQuickLocation;
	}

	public QuickCheckInLocation getDefaultStartAddressQuickLocation()
	{
		return mDefaultStartAddressQuickLocation;
	}

	public TripInfo getTripInfo()
	{
		return tripInfo;
	}

	public boolean isMilesRounded()
	{
		return isMilesRounded;
	}

	public boolean isToUserModified()
	{
		return toUserModified;
	}

	public boolean isQuickCapture()
	{
		return mIsQuickCapture;
	}

	private Button getMileageBtn()
	{
		return mileageBtn;
	}

	private Button mileageBtn;

	public Map<String, String> createFieldMapForEditTrip(String tripId, int tripLoggerInstanceId)
	{
		return null;
	}

	protected void captureStartAddressSelected()
	{
	}

	protected void addCaptureStartAddressOption(List<BaseSpinnerData> list)
	{
	}

	protected boolean isPersistedAddressSelectedForStart()
	{
		return false;
	}

	public void selectDefaultStartAddressOption()
	{
	}

	protected void persistedStartAddressSelected()
	{
	}

	protected void addStartPersistedAddressIfExists(List<BaseSpinnerData> baseSpinnerData)
	{
	}

	protected void selectPersistedStartAddress()
	{
	}

	protected void captureDestAddressSelected()
	{
	}

	protected void addCaptureDestinationAddressOption(List<BaseSpinnerData> list)
	{
	}

	protected boolean isPersistedAddressSelectedForDest()
	{
		return false;
	}

	public void selectDefaultDestAddressOption()
	{
	}

	protected void captureDestLocationSelected()
	{
	}

	protected void addCaptureDestinationLocationOption(List<BaseSpinnerData> list)
	{
	}

	protected void persistedDestinationAddressSelected()
	{
	}

	protected void addDestPersistedAddressIfExists(List<BaseSpinnerData> baseSpinnerData)
	{
	}

	public void setPrezenter(TripPresenterInterface tripPresenter)
	{
		mTripCreatePrezenter = tripPresenter;
	}

	protected void selectPersistedDestinationAddress()
	{
	}

	public void setContinueButtonOrSubmitButton(Button continueButtonOrSubbmitButton) {
		this.mContinueButtonOrSubbmitButton = continueButtonOrSubbmitButton;
	}

	public void setIsMobileCheckIn(int isMobileCheckIn) {
		this.isMobileCheckIn = isMobileCheckIn;
	}

	public void setLocationPermGranted(boolean mLocationPermGranted) {
		this.mLocationPermGranted = mLocationPermGranted;
	}

	public void setIsQuickCapture(boolean isQuickCapture)
	{
		this.mIsQuickCapture = isQuickCapture;
	}

	public void setIncomleteData(String mIncompleteData)
	{
		this.mIncompleteData = mIncompleteData;
	}

	public void setToUserModified(boolean to)
	{
		this.toUserModified = to;
	}

	public void setIsCheckinTrip(boolean mIsCheckinTrip)
	{
		this.mIsCheckinTrip = mIsCheckinTrip;
	}

	public void setMileageCalculatorListener(MileageCalculatorListener mMileageCalculatorListener)
	{
		this.mMileageCalculatorListener = mMileageCalculatorListener;
	}

	public void setIsCheckInTo(String isCheckInDest)
	{
		this.mIsCheckinTo = isCheckInDest;
	}

	public void setIsCheckInFrom(String mIsCheckinFrom)
	{
		this.mIsCheckinFrom = mIsCheckinFrom;
	}

	public void setIsHomeOrOfficeSelected(boolean isHomeOrOfficeSelected)
	{
		this.mIsHomeOrOfficeSelected = isHomeOrOfficeSelected;
	}

	public void setScrollView(ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	/**
	 * The start type comes first, then the destination type. The destination value is stored as
	 * the persisted end location type.
	 */
	public void setLocationTypes(int startLocType, int destLocType)
	{
		mStartLocationType = startLocType;
		mPersistedEndLocationType = destLocType;
	}
}
