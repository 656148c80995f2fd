package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Builds the start-address block of the trip form and keeps start and destination address fields
 * in step with the quick-capture dropdown, the three-button picker and nearby-address lookups.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {
	private boolean mIsFromChecked;
	public boolean mSelectedNearbyAddressDest;
	public boolean mSelecteHomeAddressDest;
	public boolean mSelecteWorkAddressDest;
	public boolean mSelecteManuallyAddressDest;

	protected LinearLayout fieldsLayout;
	protected EditTextFieldView mStartNameAddressFieldView;
	protected EditTextFieldView mStartAddressTextFieldView;
	protected EditTextFieldView mStartCityTextFieldView;
	protected EditTextFieldView mStartStateTextFieldView;
	protected ZipEditTextFieldView mStartZip;
	protected SwitchFieldView mAddToAddressBookFrom;
	protected ThreeButtonField mThreeButtonStartField;
	protected DropdownWithIdType mStartAddressQuickCaptureDropdown;

	public EditTextFieldView mNearbyAddressInputFieldStart;
	public EditTextFieldView mStartInputFieldView;
	public EditTextFieldView mNearbyAddressInputFieldDest;
	public EditTextFieldView mDestInputFieldView;
	public SwitchFieldView mAddToAddressBookTo;

	protected LinearLayout startAddressFieldsLayout;

	private ThreeButtonField mThreeButtonDestField;
	private TextView mStartClearTextView;

	public boolean isNewDesign;
	public boolean isTripLogger;
	protected int mSelectedSpinnerItemIdStart;
	protected boolean mHasNearbyAddressStart;
	protected boolean mHasNearbyAddressDest;
	protected String mStartAddressId;
	protected String mDestinationAddressId;
	protected int mDestLocationType;

	protected Context mContext;
	protected TripInfo tripInfo;
	protected TripPresenterInterface mTripCreatePrezenter;

	protected boolean mSelectedAddressFromOptionStart;
	protected boolean mSelectedAddressFromOptionDest;
	private boolean mIsNearbySelectedByUserStart;
	private boolean mIsNearbySelectedByUserDest;
	private boolean mIsDropdownValuesRePopulateStart;
	private boolean mIsDropdownValuesRePopulateDest;
	private boolean mZipFromStart;
	private String mTclientNo;
	private String mTprojectCode;
	private String mTlocation;
	private boolean mHomeStartWasClicked;
	private QuickCheckInLocation mDefaultStartAddressQuickLocation;
	private QuickCheckInLocation mDefaultDestinationAddressQuickLocation;

	@Override
	public void displayStartAddressBlock() {
		// If the layout has no start_address_fields container, none of the start fields are
		// created and the method does nothing.
		startAddressFieldsLayout = (LinearLayout) this.fieldsLayout.findViewById(R.id.start_address_fields);
		if (startAddressFieldsLayout != null) {
			startAddressFieldsLayout.setVisibility(View.VISIBLE);

			if (isNewDesign) {
				mStartAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, "", mContext.getString(R.string.address_type), R.layout.dropdown_field2);
			} else {
				mStartAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, "", mContext.getString(R.string.address_type));
			}

			// The quick-capture dropdown only shows in trip logger mode. The three-button picker
			// below is hidden in that mode, so only one of the two pickers is visible at a time.
			if (!isTripLogger) {
				mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);
			}
			mStartAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
				@Override
				public void itemSelected(BaseSpinnerData result) {
					// Every dropdown choice hides the clear button. Only manual entry shows it
					// again.
					setVisibilityStartClearValue(View.GONE);
					mSelectedSpinnerItemIdStart = result.getIntItemId();
					// Quick capture option ids: home, work, nearby, manual entry, recent places, selected address
					switch (result.getIntItemId()) {
						case 103:
							homeSelectedStart();
							break;
						case 104:
							workSelectedStart();
							break;
						case 107:
							// The nearby result handler checks these flags. The user flag makes it
							// open the address picker when several matches return. The cleared
							// repopulate flag stops it from rebuilding the dropdown options.
							mIsNearbySelectedByUserStart = true;
							mIsDropdownValuesRePopulateStart = false;
							nearbyAddressSelectedStart();
							break;
						case 106:
							manuallyEnterStartSelected();
							break;
						case 112:
							persistedStartAddressSelected();
							break;
						case 128:
							captureStartAddressSelected();
							break;
						default:
							break;
					}

				}
			});

			addView(startAddressFieldsLayout, mStartAddressQuickCaptureDropdown, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			// The select button opens the address search. The field starts hidden and disabled
			// until a nearby selection shows it.
			mNearbyAddressInputFieldStart = EditTextFieldView.createField(mContext, "", "Selected Address:", true, isNewDesign, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setStartAddressSearchForQuickCapture();
				}
			});
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
			mNearbyAddressInputFieldStart.setVisibility(View.GONE);
			mNearbyAddressInputFieldStart.setEnabled(false);

			addView(startAddressFieldsLayout, mNearbyAddressInputFieldStart, false);

			//Three Buttons
			mThreeButtonStartField = ThreeButtonField.createField(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (v.getId()) {
						case R.id.three_btn_home:
							// Each button acts only when a session user exists. Without one, a tap
							// does nothing.
							if (Session.getUser() != null) {
								setStartAddressFromHome();
							}
							break;
						case R.id.three_btn_office:
							if (Session.getUser() != null) {
								setStartAddressFromOffice();
							}
							break;
						case R.id.three_btn_search:
							if (Session.getUser() != null) {
								setStartAddressFromSearch();
							}
							break;
						case R.id.three_btn_find_places:
							if (Session.getUser() != null) {
								setStartAddressFromFindPlaces();
							}
							break;
					}
				}
			});
			if (isTripLogger) {
				mThreeButtonStartField.visibility(false);
			}
			startAddressFieldsLayout.addView(mThreeButtonStartField);

			this.mStartNameAddressFieldView = EditTextFieldView.createField(mContext, "from_name", StringUtils.title(mContext, "start_name"), false, isNewDesign, null);
			this.mStartNameAddressFieldView.setRequired(true);
			// The start fields can be edited only when the mileage setting allows addresses on
			// trip entry screens. Otherwise they also get the disabled background.
			this.mStartNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartNameAddressFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartNameAddressFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			mStartInputFieldView = EditTextFieldView.createField(mContext, "", "Selected Address:", false, isNewDesign, null);
			mStartInputFieldView.setEnableMode(false);
			mStartInputFieldView.setVisibility(View.GONE);
			addView(startAddressFieldsLayout, mStartInputFieldView, false);

			this.mStartAddressTextFieldView = EditTextFieldView.createField(mContext, "from_address", StringUtils.title(mContext, "start_address"), false, isNewDesign, null);
			this.mStartAddressTextFieldView.setRequired(true);
			this.mStartAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartAddressTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartAddressTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartCityTextFieldView = EditTextFieldView.createField(mContext, "from_city", StringUtils.title(mContext, "start_city"), false, isNewDesign, null);
			this.mStartCityTextFieldView.setRequired(true);
			this.mStartCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartCityTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartCityTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartStateTextFieldView = EditTextFieldView.createField(mContext, "from_state", StringUtils.title(mContext, "state"), false, isNewDesign, null);
			this.mStartStateTextFieldView.setRequired(true);
			this.mStartStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartStateTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartStateTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartZip = ZipEditTextFieldView.createField(mContext, "from_zip", StringUtils.title(mContext, "zip"), false, isNewDesign, null);
			this.mStartZip.setRequired(true);
			this.mStartZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartZip.setDisabledBackground();
			// The zip field is restricted to numeric input only when non-US addresses are not
			// allowed.
			if (!Session.AddressSettings.allowNonUsAddresses()) {
				this.mStartZip.setToNumeric();
			}
			this.mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
				@Override
				public void onGetZip(String zip) {
					mZipFromStart = true;
					// An address taken from an option locks the fields instead of triggering a zip
					// lookup.
					if (mSelectedAddressFromOptionStart) {
						enableOrDisableStartAddressFields(false);
					} else {
						// The lookup runs only for an all-digit zip while city and state are both
						// empty, so values the user has typed are never overwritten.
						if (TextUtils.isDigitsOnly(zip) && TextUtils.isEmpty(mStartCityTextFieldView.getValue()) && TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
							if (Util.hasNetworkConnection(mContext)) {
								mTripCreatePrezenter.getInfoByZip(zip);
							} else {
								DialogFactory.noNetworkAvailable(mContext);
							}
						}
					}

				}
			});
			addView(startAddressFieldsLayout, mStartZip, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			// The switch exists only when adding addresses is allowed. mAddToAddressBookFrom can
			// therefore stay null, which is why other code checks it before use.
			if (allowAddAddress()) {
				this.mAddToAddressBookFrom = SwitchFieldView.createField(mContext,
						"add_to_address_book_from",
						StringUtils.title(mContext, "add_to_address_book"),
						isNewDesign);
				this.mAddToAddressBookFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						mIsFromChecked = isChecked;

						// Outside trip logger mode, a start name of "home" (trimmed, any case)
						// cannot be saved to the address book unless the home button set it. The
						// name is cleared and an error is shown.
						if (!isTripLogger &&
								mIsFromChecked &&
								!mHomeStartWasClicked &&
								!TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
								mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
							DialogFactory.showError(mContext, "Address Start Name cannot be saved as \"Home\"");
							mStartNameAddressFieldView.update("");

						}
					}
				});
				addView(startAddressFieldsLayout, this.mAddToAddressBookFrom, false);
			}

			setTextWatcherToStartFields();

			mStartClearTextView = (TextView) fieldsLayout.findViewById(R.id.clear_start_address_button);
			if (mStartClearTextView != null) {
				mStartClearTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clearStartAddressFields();
					}
				});
			}
		}
	}

	/**
	 * This is a protected hook so subclasses can change whether the save-to-address-book switch is
	 * offered.
	 */
	protected boolean allowAddAddress() {
		return Session.MileageSettings.allowAddAddress();
	}

	/**
	 * Manual entry shows the editable start fields, empties them and unchecks the save switch. The
	 * start switch defaults to off here, while the destination switch defaults to on.
	 */
	protected void manuallyEnterStartSelected() {
		mSelectedAddressFromOptionDest = false;
		mNearbyAddressInputFieldStart.setVisibility(View.GONE);
		mStartInputFieldView.setVisibility(View.GONE);
		setStartAddressViewVisibilty(View.VISIBLE);
		if (!isTripLogger) {
			mThreeButtonStartField.setVisibility(View.VISIBLE);
		}
		if (mAddToAddressBookFrom != null) {
			mAddToAddressBookFrom.setVisibility(View.VISIBLE);
			mAddToAddressBookFrom.setChecked(false);
		}
		clearStartAddressFields();
		setVisibilityStartClearValue(View.VISIBLE);
		setStartAddressFromQuickLocation(null);
		// Start coordinates are zeroed only outside trip logger mode. The destination version
		// always zeroes them.
		if (!isTripLogger) {
			tripInfo.setFromLatitude(0);
			tripInfo.setFromLongitude(0);
		}
	}

	protected void manuallyEnterDestSelected() {

		// The four destination selection flags are kept mutually exclusive, and each selection
		// path sets exactly one of them.
		mSelectedNearbyAddressDest = false;
		mSelecteHomeAddressDest = false;
		mSelecteWorkAddressDest = false;
		mSelecteManuallyAddressDest = true;

		mNearbyAddressInputFieldDest.setVisibility(View.GONE);

		// location type for a manually entered address
		mDestLocationType = 5;
		mDestInputFieldView.setVisibility(View.GONE);
		setDestinationViewVisiblity(View.VISIBLE);
		if (!isTripLogger) {
			mThreeButtonDestField.setVisibility(View.VISIBLE);
		}

		if (mAddToAddressBookTo != null) {
			mAddToAddressBookTo.setVisibility(View.VISIBLE);
			mAddToAddressBookTo.setChecked(true);
		}
		clearDestinationAddressFields();
		setVisibilityDestClearValue(View.VISIBLE);
		setDestinationAddressFromQuickLocation();
		tripInfo.setToLatitude(0);
		tripInfo.setToLongitude(0);
	}

	/**
	 * This needs mDefaultStartAddressQuickLocation to be set. Coordinates are passed as strings by
	 * concatenation, so a latitude of 40.5 is sent as "40.5", with no search text.
	 */
	protected void nearbyAddressSelectedStart() {
		setNearbyAddressFieldsStart();
		callNearbyAddress(mDefaultStartAddressQuickLocation.getLatitude() + "",
				mDefaultStartAddressQuickLocation.getLongitude() + "", "", true);

	}

	protected void nearbyAddressSelectedDest() {

		setNearbyAddressFieldsDest();

		// location type for a nearby address
		mDestLocationType = 3;
		callNearbyAddress(mDefaultDestinationAddressQuickLocation.getLatitude() + "",
				mDefaultDestinationAddressQuickLocation.getLongitude() + "", "", false);
	}

	public void setNearbyAddressFieldsStart() {
		mNearbyAddressInputFieldStart.setVisibility(View.VISIBLE);
		mStartInputFieldView.setVisibility(View.GONE);
		setStartAddressViewVisibilty(View.GONE);

		// In nearby mode the three-button picker and the save switch are hidden, and the switch is
		// unchecked so a nearby address is not saved.
		mThreeButtonStartField.setVisibility(View.GONE);
		if (mAddToAddressBookFrom != null) {
			mAddToAddressBookFrom.setVisibility(View.GONE);
			mAddToAddressBookFrom.setChecked(false);
		}
	}

	public void setNearbyAddressFieldsDest() {

		mSelectedNearbyAddressDest = true;
		mSelecteHomeAddressDest = false;
		mSelecteWorkAddressDest = false;
		mSelecteManuallyAddressDest = false;
		mNearbyAddressInputFieldDest.setVisibility(View.VISIBLE);
		mDestInputFieldView.setVisibility(View.GONE);
		setDestinationViewVisiblity(View.GONE);

		mThreeButtonDestField.setVisibility(View.GONE);
		if (mAddToAddressBookTo != null) {
			mAddToAddressBookTo.setVisibility(View.GONE);
			mAddToAddressBookTo.setChecked(false);
		}
	}

	/**
	 * The search radius is the company marker distance, sent as a string. When offline, only the
	 * no-network dialog is shown and no request is made. isStart routes the result back to the
	 * start or destination fields.
	 */
	public void callNearbyAddress(String lat, String lon, String textToSearch, boolean isStart) {
		if (Util.hasNetworkConnection(mContext)) {
			mTripCreatePrezenter.getNearbyAddress(lat, lon, Session.CompanySettings.getMarkerDistance() + "", textToSearch, isStart, false);
		} else {
			DialogFactory.noNetworkAvailable(mContext);
		}
	}

	public void setNearbyAddressData(AddressListResult result, boolean isStart,
									 boolean isInitialPopulation) {
		if (isStart) {
			populateNearbyDataForStart(result, isInitialPopulation);
		} else {
			populateNearbyDataForDest(result, isInitialPopulation);
		}
	}

	protected void populateNearbyDataForStart(AddressListResult result, boolean isInitialPopulation) {

		// Exactly one match fills the fields directly and hides the select button. Several matches
		// show a prompt and clear the start trip values and map until the user picks one. A null
		// or empty result hides the field.
		if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() == 1) {
			mHasNearbyAddressStart = true;
			Address address = result.getAddresses().get(0);
			mStartAddressId = address.getAddressId();
			// For example, this produces "Office: 1 Main St, Springfield, IL, 62701".
			String descrip = address.getAddressName() + ": " +
					address.getAddress() + ", " +
					address.getCity() + ", " +
					address.getState() + ", " +
					address.getZip();
			mNearbyAddressInputFieldStart.update(descrip);
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(false);
			setStartAddressFields(address.getDisplayName(), address.getAddress(), address.getCity()
					, address.getState(), address.getZip(), address.getLatitude(), address.getLongitude(),
					address.getAccuracy());

		} else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
			mHasNearbyAddressStart = true;
			mNearbyAddressInputFieldStart.update(mContext.getString(R.string.select_nearby_location));
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
			tripInfo.clearStartTripValues();
			clearMileageMapValues();
			// The picker opens only when the user chose nearby, not on automatic population. The
			// flag is reset so later results do not reopen it.
			if (mIsNearbySelectedByUserStart) {
				setStartAddressSearchForQuickCapture();
				mIsNearbySelectedByUserStart = false;
			}
		} else {
			mHasNearbyAddressStart = false;
			mNearbyAddressInputFieldStart.setVisibility(View.GONE);
		}
		if (mIsDropdownValuesRePopulateStart) {
			// mHasNearbyAddressStart is only true here when result holds at least one address, so
			// get(0) has an element. The second argument is true only for more than one address,
			// and false for a null result or null list.
			getOptionsDropdownValuesForStart(mHasNearbyAddressStart ? result.getAddresses().get(0) : null,
					result == null ? false : result.getAddresses() == null ? false : result.getAddresses().size() > 1, isInitialPopulation);
		}
	}

	protected void populateNearbyDataForDest(AddressListResult result, boolean isInitialPopulation) {

		if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() == 1) {
			mHasNearbyAddressDest = true;
			Address address = result.getAddresses().get(0);
			// Unlike the start side, a single destination match also keeps the client number,
			// project code and location.
			mTclientNo = address.getClientno();
			mTprojectCode = address.getProjectCode();
			mTlocation = address.getLocation();
			mDestinationAddressId = address.getAddressId();
			String descrip = address.getAddressName() + ": " +
					address.getAddress() + ", " +
					address.getCity() + ", " +
					address.getState() + ", " +
					address.getZip();
			mNearbyAddressInputFieldDest.update(descrip);
			mNearbyAddressInputFieldDest.setSelectButtonVisibility(false);
			setDestinationAddressFields(address.getDisplayName(), address.getAddress(), address.getCity()
					, address.getState(), address.getZip(), address.getLatitude(), address.getLongitude(),
					address.getAccuracy());
		} else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
			mHasNearbyAddressDest = true;
			mNearbyAddressInputFieldDest.update(mContext.getString(R.string.select_nearby_location));
			mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
			tripInfo.clearDestinationTripValues();
			clearMileageMapValues();
			if (mIsNearbySelectedByUserDest) {
				setDestAddressSearchForQuickCapture();
				mIsNearbySelectedByUserDest = false;
			}
		} else {
			mHasNearbyAddressDest = false;
			mNearbyAddressInputFieldDest.setVisibility(View.GONE);
		}
		// This uses the same rule as the start side: the first address only when
		// mHasNearbyAddressDest is true, and "several" only for more than one address.
		if (mIsDropdownValuesRePopulateDest) {
			getOptionsDropdownValuesForDest(mHasNearbyAddressDest ? result.getAddresses().get(0) : null,
					result == null ? false : result.getAddresses() == null ? false : result.getAddresses().size() > 1, isInitialPopulation, true);
		}

	}
}
