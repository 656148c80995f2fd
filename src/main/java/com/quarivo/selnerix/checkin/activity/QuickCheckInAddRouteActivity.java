/*
 * Shows a form for adding a quick check-in route, with a map inflated from a stub. A presenter is
 * attached to this activity as its view, and a view helper owns the form fields and the map. At
 * start the screen asks for fine location and stores the first fix it gets in the helper. Save
 * waits for the helper's address check, then checks for a network connection and the required
 * fields before the presenter creates the location from the helper's field map. The presenter
 * answers through the view callbacks at the bottom, and every lifecycle event is also passed on to
 * the map view.
 */
package com.quarivo.selnerix.checkin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.presenter.QuickCaptureAddRoutePresenter;
import com.quarivo.selnerix.checkin.view.QuickCaptureAddRouteView;
import com.quarivo.selnerix.checkin.view.QuickCaptureAddRouteViewHelper;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.Calendar;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocationResponse;

public class QuickCheckInAddRouteActivity extends BaseActivity implements QuickCaptureAddRouteView {

	/**
	 * Intent extra key; when present, its value becomes the form date, or today's formatted date
	 * if the value is empty.
	 */
	public static final String DEFAULT_DATE = "DEFAULT_DATE";
	private LinearLayout fieldsLayout;
	private MapWebView mMapView;
	private QuickCaptureAddRoutePresenter mPresenter;
	private QuickCaptureAddRouteViewHelper mViewHelper;
	private Button mSaveButton;
	private ScrollView mScrollView;
	/**
	 * The location source still running, kept so onDestroy can stop it; it is cleared once a fix
	 * arrives.
	 */
	private LocationUtil mLocationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_capture_add_route);
		initToolbar();
		// Must run before initWidgets, which hands mPresenter to the view helper; swapping the two
		// would give the helper null.
		initPrezenter();
		initWidgets(savedInstanceState);

	}

	public static final int MY_LOCATION_REQUEST_CODE = 11;

	/**
	 * Three outcomes: location services off shows an alert whose click leaves the screen;
	 * permission already granted starts capture at once; otherwise a permission request goes out,
	 * and its answer comes back under code 11.
	 */
	public void mayRequestLocation() {
		if(Util.isLocationServiceEnabled(this)) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				captureLatLong();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
			}
		} else {
			DialogFactory.showLocationAlert(this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					QuickCheckInAddRouteActivity.this.onBackPressed();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked because only one permission was requested; a denial
		// does nothing, so the coordinates stay unset.
		if (requestCode == MY_LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			captureLatLong();
		}
	}

	private void captureLatLong() {
		showLoading(true);
		// A new source is made on each call; the identity check in the callback stops an older
		// source's fix from clearing a newer source stored in the field.
		final LocationUtil locationUtil = new LocationUtil(this);
		mLocationUtil = locationUtil;
		locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
			@Override
			public void onLocationReceived(double latitude, double longitude) {
				mViewHelper.setCapturedLatitude(latitude);
				mViewHelper.setCapturedLongitude(longitude);
				// Only the first fix is used; the service is stopped as soon as it arrives.
				locationUtil.stopLocationService();
				if (mLocationUtil == locationUtil) {
					mLocationUtil = null;
				}
				showLoading(false);
			}
		});
		locationUtil.useMyLocation();

	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops a capture that is still waiting for a fix, so it does not keep running after the
		// screen is gone.
		if (mLocationUtil != null) {
			mLocationUtil.stopLocationService();
			mLocationUtil = null;
		}
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mViewHelper != null)
			mViewHelper.onActivityResult(requestCode, resultCode, data);
	}

	private void initToolbar(){
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(R.string.title_activity_add_quick_capture);
	}



	private void initWidgets(Bundle savedInstanceState) {

		BottomBarViewHelper bottomBarHelper = new BottomBarViewHelper(this);
		bottomBarHelper.setItemSelected(R.id.action_trips);
		fieldsLayout = findViewById(R.id.fields_layout);
		mScrollView = (ScrollView) (findViewById(R.id.qc_add_route_scrollview));
		ViewStub stub = findViewById(R.id.map_stub);
		// The map layout exists only after the stub is inflated. The lifecycle methods call
		// mMapView without a null check, so this lookup has to happen in onCreate.
		View inflated = stub.inflate();
		RelativeLayout mapLayout = inflated.findViewById(R.id.map_layout);
		mapLayout.setVisibility(View.VISIBLE);
		mMapView = mapLayout.findViewById(R.id.mapquestMapView);
		mViewHelper = new QuickCaptureAddRouteViewHelper(fieldsLayout);
		mViewHelper.initRoutView(mapLayout, mMapView);
		mViewHelper.setPrezenter(mPresenter);
		mayRequestLocation();
		checkExtra();
		scrollUp();
		// Moves focus to the fields layout after a 500 ms delay rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fieldsLayout.requestFocus();
			}
		}, 500);

		mSaveButton = (Button) fieldsLayout.findViewById(R.id.save_add_route_button);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mViewHelper != null && mPresenter != null) {
					// Creation happens only inside the validation callback. Offline shows a
					// dialog, and a failed required-field check sends nothing from here.
					mViewHelper.validateAddress(new QuickCaptureAddRouteViewHelper.AddressValidationListener() {
						@Override
						public void onAddressIsValid() {
							if (Util.hasNetworkConnection(QuickCheckInAddRouteActivity.this)) {
								if(mViewHelper.checkRequiredFields()) {
									mPresenter.createQuickCheckInLocation(mViewHelper
											.createFieldMap());
								}
							} else {
								DialogFactory.noNetworkAvailable(QuickCheckInAddRouteActivity.this);
							}
						}
					});
				}
			}
		});
	}

	private void checkExtra() {
		if(getIntent().hasExtra(DEFAULT_DATE)){
			String date = getIntent().getExtras().getString(DEFAULT_DATE);
			if(TextUtils.isEmpty(date)){
				date = DateUtil.formatDate(Calendar.getInstance().getTime());
			}
			mViewHelper.setDate(date);
		}
	}

	private void scrollUp() {
		// Posting delays the scroll until the view is laid out, so fullScroll works on content
		// that has been measured.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}


	private void initPrezenter() {
		mPresenter = new QuickCaptureAddRoutePresenter();
		mPresenter.attachView(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar's up arrow acts the same as the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void showLoading(boolean show) {
		if(show){
			MaterialProgressFactory.show(this);
		} else {
			MaterialProgressFactory.hide();
		}
	}

	@Override
	public void showError(int resourceId, String error) {
		String title;
		// A resourceId of 0 picks the info title and any other value picks the error title; the id
		// itself is never shown.
		if(resourceId == 0) {
			title = this.getString(R.string.info_dialog_title);
		} else {
			title = this.getString(R.string.error_dialog_title);
		}
		// The error is parsed as HTML and flattened, so "<b>Bad</b> zip" is shown as "Bad zip".
		DialogFactory.showError(this, Html.fromHtml(error).toString(), title);
	}

	@Override
	public void logoutUser(String message) {
		Intent intent = new Intent(this, LoginActivity.class);
		// The login screen reads the message under this key; finish removes this screen so back
		// does not return to it.
		intent.putExtra("LOGOUT_MESSAGE", message);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onQuickCheckInCreated(CreateLocationResponse result) {
		Toast.makeText(this, R.string.successfully_added_route, Toast.LENGTH_LONG).show();
		// Closes the form as soon as the presenter reports the location was created.
		finish();
	}

	@Override
	public void onZipInfoReturned(InfoByZipResult response) {
		// Passes the zip lookup result to the helper, which owns the address fields.
		mViewHelper.setZipInfoData(response);
	}
}
