/*
 * Runs the signed-in client's account screen for the salon app. onCreate shows or hides menu rows
 * based on the per-app account settings and the stored booking types. It builds the list of entry
 * labels that the adapter renders and, when online, starts a background login that refreshes the
 * stored receipt figures. Each row or menu view either opens another screen or runs an AsyncTask
 * that fetches JSON, stores the parsed result in a static list the next screen reads, and then
 * starts that screen. Check-in can start from a manual tap, which measures the current fix against
 * the salon's coordinates, or from location updates, which start a geofence check-in once when the
 * fix falls inside the configured radius.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenvarix.depilbrazilwaxing.R;
import com.fenvarix.depilbrazilwaxing.ServerMethod;
import com.fenvarix.depilbrazilwaxing.SpaHome;
import com.fenvarix.depilbrazilwaxing.Staff2List;
import com.fenvarix.depilbrazilwaxing.Staff2Obj;
import com.fenvarix.depilbrazilwaxing.appointments.AppointmentList;
import com.fenvarix.depilbrazilwaxing.changepassword.ChangesPassword;
import com.fenvarix.depilbrazilwaxing.constants.Globals;
import com.fenvarix.depilbrazilwaxing.customviews.CustomDialog;
import com.fenvarix.depilbrazilwaxing.customviews.CustomProgressDialog;
import com.fenvarix.depilbrazilwaxing.header.Header;
import com.fenvarix.depilbrazilwaxing.helpers.LocationActivity;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets location fixes from LocationActivity: onLocationChanged is overridden here, and checkIn1
 * reads mCurrentLocation.
 */
public class ConfirmAppts extends LocationActivity implements OnClickListener {

	/**
	 * Holds the names of the account features enabled for this app, loaded first in onCreate.
	 * isEnabled does an exact, case-sensitive match against it, so this must be loaded before any
	 * isEnabled call.
	 */
	List<String> appMyAccountSettings;

	Context ctx;
	/**
	 * Local store for the account figures. The ListItemAdater constructor replaces it with a new
	 * instance on the same context.
	 */
	LastReceiptDB lrd;
	/**
	 * Filled from the store in onCreate, where only its size is checked.
	 */
	ArrayList<MillObj> am = new ArrayList<MillObj>();
	/**
	 * Saved slc_id, reloaded on every onCreate. It is passed to the change-password screen as an
	 * extra and sent with the stylists request.
	 */
	public static String client_slcid;
	TextView appts, serviceproviders, prescriptions, pendingappt;
	private TextView checkin;
	TextView changepassword, myprofile, mywallet, _checkin, _logout;
	TextView mywalletline, prescriptionsline, changepasswordline, myprofileline, serviceprovidersline;
	String[] aa = { MY_CONFIRMED_APPOINTMENTS, MY_PENDING_APPOINTMENTS, "My Prescriptions", MY_SERVICE_PROVIDERS, GIFTCARD_BALANCE, LOYALTY_POINTS, };
	public static final String MY_APPOINTMENTS = "My Appointments";
	public static final String MY_PROFILE = "My Profile";
	private static final String MY_PENDING_APPOINTMENTS = "My Pending Appointments";
	public static final String MY_POINTS = "My Points";
	private static final String MY_SERVICE_PROVIDERS = "My Service Providers";
	public static final String MY_WALLET = "My Wallet";
	public static final String CHANGE_PASSWORD = "Change Password";
	private static final String GIFTCARD_BALANCE = "Giftcard Balance";
	private static final String LOYALTY_POINTS = "Loyalty Points";
	/**
	 * Chooses what the myaccount id does in onClick: the prescriptions fetch when true, the
	 * receipt download when false. It starts out true.
	 */
	public static boolean isMillorBiz = true;
	private static final String PRODUCTS = "Prescription";
	private static final String MY_CONFIRMED_APPOINTMENTS = "My Confirmed Appointments";
	String majorStr, minorStr;
	ImageButton mMyAccount;
	private TextView pendingapptline, mycheckinline;
	/**
	 * onClick opens MillList when this is true and shows the no-reservations alert when it is
	 * false.
	 */
	public static boolean ApptisEmpty;
	/**
	 * Saved client_id, reloaded in onCreate. getPrescriptions appends it to the request URL.
	 */
	public static String clientId;
	ListItemAdater adapter;
	/**
	 * Saved review credentials, read in onCreate and posted by DownloadReceipts.
	 */
	String loginStr, passwordStr;
	ProgressDialog showProgress;
	private static final String MY_PAST_APPOINTMENTS = "My Past Appointments", ORDER_HISTORY = "Order History";
	private static final String RATE_US_IN_PLAY_STORE = "Rate us in Play Store";
	Handler handler;
	ListView mListView;

	/**
	 * Ordered labels for the list rows. The adapter turns a position into a label, and its click
	 * handler compares the row text with the same constants, so every entry must be one of the
	 * constants below.
	 */
	ArrayList<String> screenArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccconfirmnew);

		ctx = this;

		// Loaded before the feature checks that follow, because isEnabled walks this list.
		appMyAccountSettings = LibGlobals.getAppMyAccountSettings(this);

		showProgress = new CustomProgressDialog(ctx);
		showProgress.setMessage("Loading..");

		// Opened before the seeding step and the adapter, because both read from it.
		lrd = new LastReceiptDB(ctx);
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "My Account");
		_logout = header.getRightTextView();
		_logout.setText("Logout");

		appts = findViewById(R.id.appts);
		serviceproviders = findViewById(R.id.serviceproviders);
		serviceprovidersline = findViewById(R.id.serviceprovidersline);
		prescriptions = findViewById(R.id.prescriptions);
		mywallet = findViewById(R.id.mywallet);
		mywalletline = findViewById(R.id.mywalletline);
		prescriptionsline = findViewById(R.id.prescriptionsline);
		changepassword = findViewById(R.id.changepassword);
		changepasswordline = findViewById(R.id.changepasswordline);
		myprofile = findViewById(R.id.myprofile);
		myprofileline = findViewById(R.id.myprofileline);
		mycheckinline = findViewById(R.id.mycheckinline);
		checkin = findViewById(R.id.checkin);
		// The manual check-in path: the button runs checkIn1, which waits one second and then
		// compares the current fix with the salon's position.
		checkin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkIn1();
			}
		});

		// Each optional row is hidden together with its divider line when its feature name is
		// missing from the settings. Names must match exactly, so "Prescriptions" and
		// "prescriptions" count as different features.
		if (isEnabled("update_profile")) {
			myprofile.setVisibility(View.VISIBLE);
		} else {
			myprofile.setVisibility(View.GONE);
			myprofileline.setVisibility(View.GONE);

		}
		if (isEnabled("change_password")) {
			changepassword.setVisibility(View.VISIBLE);
		} else {
			changepassword.setVisibility(View.GONE);
			changepasswordline.setVisibility(View.GONE);

		}
		if (isEnabled("Service Providers")) {
			serviceproviders.setVisibility(View.VISIBLE);
		} else {
			serviceproviders.setVisibility(View.GONE);
			serviceprovidersline.setVisibility(View.GONE);

		}
		if (isEnabled("Prescriptions")) {
			prescriptions.setVisibility(View.VISIBLE);
		} else {
			prescriptions.setVisibility(View.GONE);
			prescriptionsline.setVisibility(View.GONE);

		}
		if (isEnabled("My Wallet")) {
			mywallet.setVisibility(View.VISIBLE);
		} else {
			mywallet.setVisibility(View.GONE);
			mywalletline.setVisibility(View.GONE);

		}
		myprofile.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent I = new Intent(ConfirmAppts.this, MyProfile.class);
				startActivity(I);
			}
		});
		changepassword.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent I = new Intent(ConfirmAppts.this, ChangesPassword.class);
				I.putExtra("title", CHANGE_PASSWORD);
				I.putExtra("slc_id", client_slcid);
				startActivity(I);
			}
		});
		mywallet.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MyWallet.navigate(ConfirmAppts.this, MY_WALLET);
			}
		});
		pendingappt = findViewById(R.id.pendingappt);
		pendingapptline = findViewById(R.id.pendingapptline);
		prescriptions.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				new getPrescriptions().execute();
			}
		});
		appts.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent I = new Intent(ConfirmAppts.this, NewAppts.class);
				startActivity(I);
			}
		});
		// The pending row is kept only when the stored booking types contain "request" in any
		// letter case. For example, "Request,Online" and "REQUEST" both keep it, while "online"
		// hides it.
		final String BOOKING_TYPES = Globals.loadPreferences(ctx, "booking_types");
		if (!BOOKING_TYPES.toLowerCase().contains("request")) {
			pendingappt.setVisibility(View.GONE);
			pendingapptline.setVisibility(View.GONE);
		}
		pendingappt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sets the static flag before startActivity, the same way the list's
				// pending-appointments entry does.
				AppointmentList.shouldShowAlert = 1;
				startActivity(new Intent(ConfirmAppts.this, AppointmentList.class));

			}
		});
		serviceproviders.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Stylist().execute();
			}
		});

		// These credentials are what DownloadReceipts posts, so they must be loaded before that
		// task runs further down.
		loginStr = Globals.loadPreferences(ctx, "reviewEmail");
		passwordStr = Globals.loadPreferences(ctx, "reviewPassword");
		try {

			// If the store has no rows yet, one row of six zeros is inserted so the store is not
			// empty when the adapter and DownloadReceipts use it. Any store exception is only
			// printed, and the screen keeps building.
			am = lrd.getMyAccountData();
			if (am.size() == 0) {
				lrd.InsertMyAccountData("0", "0", "0", "0", "0", "0");
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Loaded before the list is built and before any task runs, because the tasks read these
		// static values.
		client_slcid = Globals.loadPreferences(ctx, "slc_id");
		clientId = Globals.loadPreferences(ctx, "client_id");
		screenArray = new ArrayList<String>();
		// Builds the labels in this order: pending (only with "request"), confirmed, past,
		// prescriptions (if enabled), service providers (if enabled), profile, wallet (if
		// enabled), change password. For example, with no "request" and none of the three features
		// enabled, the list has four rows: confirmed, past, profile and change password.
		if (BOOKING_TYPES.toLowerCase().contains("request")) {
			screenArray.add(MY_PENDING_APPOINTMENTS);
		}
		screenArray.add(MY_CONFIRMED_APPOINTMENTS);
		screenArray.add(MY_PAST_APPOINTMENTS);
		if (isEnabled("Prescriptions")) {
			screenArray.add(PRODUCTS);
		}
		if (isEnabled("Service Providers")) {
			screenArray.add(MY_SERVICE_PROVIDERS);
		}
		screenArray.add(MY_PROFILE);
		if (isEnabled("My Wallet")) {
			screenArray.add(MY_WALLET);
		}
		screenArray.add(CHANGE_PASSWORD);
		mListView = findViewById(R.id.myaccountlist);
		// Created only after screenArray is complete, because getCount returns its size.
		adapter = new ListItemAdater(ctx);
		mListView.setAdapter(adapter);
		// Offline, the user gets an alert and is sent back, and the receipt download never starts.
		if (Globals.haveInternet(ctx)) {
			new DownloadReceipts().execute();
		} else {
			Utils.showIosAlertAndGoBack((Activity) ctx, "", "Please check your internet connection.", false);
		}
		// Logout saves empty strings over the integration and review credentials and over slc_id,
		// then closes the screen. client_id and the static fields keep their values.
		_logout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Globals.savePreferences(ctx, "integrationMail", "");
				Globals.savePreferences(ctx, "integrationPwd", "");
				Globals.savePreferences(ctx, "reviewEmail", "");
				Globals.savePreferences(ctx, "reviewPassword", "");
				Globals.savePreferences(ctx, "slc_id", "");
				finish();
			}
		});
	}

	/**
	 * Linear exact-match search of the enabled feature names. It returns false when the list is
	 * empty, and it logs the whole list on every call.
	 */
	private boolean isEnabled(String string) {
		Utils.log(this, "appMyAccountSettings : " + appMyAccountSettings);
		for (String s : appMyAccountSettings) {
			if (s.equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles only two view ids; clicks from any other id do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.myaccount:
			if (isMillorBiz) {
				new getPrescriptions().execute();
			} else {
				new DownloadReceipts().execute();
			}

			break;
		case R.id.myaccount_confirmed:
			// Opens the appointment list when the flag is true; otherwise it explains that no
			// reservations were found.
			if (ApptisEmpty) {
				millenniumAppt();
			} else {
				showAlert("There are no reservations corresponding to your username.");
			}
			break;
		}

	}

	void millenniumAppt() {
		Intent I = new Intent(this, MillList.class);
		startActivity(I);
	}

	/**
	 * Plain dialog whose single OK button only closes it.
	 */
	public void showAlert(String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(message);
		alert.setNeutralButton("OK", null);
		alert.create().show();
	}

	/**
	 * Logs in with the saved review credentials in the background. On success it replaces
	 * LastReceipt.services with the returned service lines and writes the six normalised totals to
	 * the store.
	 */
	public class DownloadReceipts extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String txt;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return ServerMethod.postIrisLogin(loginStr, passwordStr);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before any branch, so every return path leaves the progress dialog dismissed.
			pd.cancel();

			Log.v("devlog", "");
			// An empty reply from the login call is treated as a connection failure.
			if (result.equals("")) {
				showAlert("Cannot connect to the server. Please try again later.");
				return;
			}
			// Only a reply containing "status" is parsed; any other non-empty reply is dropped
			// without a message. A "false" status shows the reply's message and ends here.
			if (result.contains("status")) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					if (object.getString("status").equalsIgnoreCase("false")) {
						showAlert(object.getString("message"));
						return;
					}

					JSONArray jsonArray = null;
					// for services
					jsonArray = object.getJSONArray("services");
					// Cleared before refilling, so running the task twice does not append
					// duplicate lines.
					LastReceipt.services.clear();

					for (int i = 0; i < jsonArray.length(); i++) {
						MillObj ms = new MillObj();
						JSONObject jObj = jsonArray.getJSONObject(i);
						String service = jObj.getString("service");
						String price = jObj.getString("price");
						ms.setServices(service);
						ms.setServicePrice(price);

						LastReceipt.services.add(ms);
					}
					// A missing key among these six throws JSONException and skips the store
					// update, even though the service list above has already been refilled.
					String giftCardBal = object.getString("gc_bal");
					String loyaltyPts = object.getString("loyalty_pts");
					String subTotal = object.getString("subtotal");
					String total = object.getString("total");
					String tax = object.getString("tax");
					String tender = object.getString("tender");

					// Each amount keeps the server string when it parses as a number, whole for the
					// loyalty points and decimal for the money, and is otherwise stored as "0". For
					// example, "12.50" stays "12.50", but "" and "abc" become "0".
					try {
						Double.parseDouble(giftCardBal);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						giftCardBal = "0";
					}
					try {
						// Integer.parseInt rejects decimals, so a loyalty value of "12.5" is
						// stored as "0", while the money fields would accept it.
						Integer.parseInt(loyaltyPts);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						loyaltyPts = "0";
					}

					try {
						Double.parseDouble(subTotal);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						subTotal = "0";
					}

					try {
						Double.parseDouble(total);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						total = "0";
					}

					try {
						Double.parseDouble(tax);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						tax = "0";
					}

					try {
						Double.parseDouble(tender);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
						tender = "0";
					}
					// Writes all six values in one call, after every check, so only strings that
					// parsed as numbers, or "0", reach the store.
					lrd.update(giftCardBal, loyaltyPts, subTotal, total, tax, tender, "1");

				}

				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Measures the straight-line distance in metres with Location.distanceTo, then returns the
	 * part left over after whole kilometres, rounded. For example, 2345.6 m gives 345.6, which
	 * rounds to 346. The "KM" log label shows that metre value.
	 */
	public int CalculationByDistance(LatLng StartP, LatLng EndP) {
		Location locationA = new Location("point A");

		locationA.setLatitude(StartP.latitude);
		locationA.setLongitude(StartP.longitude);

		Location locationB = new Location("point B");

		locationB.setLatitude(EndP.latitude);
		locationB.setLongitude(EndP.longitude);

		double distance = locationA.distanceTo(locationB);

		Log.d("VRV", "KM          " + distance);
		int meter = (int) Math.round(distance % 1000);
		Log.d("VRV", "meter          " + meter);

		return meter;
	}

	/** Set once the geofence check-in has started on this screen. */
	boolean geofenceCheckedIn;

	/** A fix within salon_geo_data metres of the salon starts the geofence check-in, once. */
	@Override
	public void onLocationChanged(Location location) {
		// Keeps the base activity's own handling of the fix before the geofence test runs.
		super.onLocationChanged(location);
		// Skipped after the first geofence check-in, and whenever the salon coordinates have not
		// been set. parseDouble throws if a coordinate is not a number.
		if (!geofenceCheckedIn && SpaHome.lat != null && SpaHome.lon != null) {
			Location spaLoc = new Location("");
			spaLoc.setLatitude(Double.parseDouble(SpaHome.lat));
			spaLoc.setLongitude(Double.parseDouble(SpaHome.lon));
			// The test is inclusive: with a radius of 100, a fix exactly 100.0 m away qualifies.
			if (location.distanceTo(spaLoc) <= Globals.salon_geo_data) {
				// The flag is set before the request starts, so fixes that arrive while it runs
				// cannot start a second one.
				geofenceCheckedIn = true;
				new locationService().execute();
			}
		}
	}

	/**
	 * Shared by checkIn1 and its delayed runnable, and replaced on each call. The inner tasks
	 * declare their own pd fields, which hide this one.
	 */
	CustomProgressDialog pd;

	void checkIn1() {
		pd = new CustomProgressDialog(this);

		// The check runs one second later on the looper of the thread that called checkIn1, and
		// reads whatever mCurrentLocation holds at that moment.
		new Handler().postDelayed(new Runnable() {

			public void run() {

				Location spaLoc = new Location("");
				// Unlike onLocationChanged, these coordinates are parsed without a null test, so
				// they must be set before the check-in button is tapped.
				spaLoc.setLatitude(Double.parseDouble(SpaHome.lat));
				spaLoc.setLongitude(Double.parseDouble(SpaHome.lon));

				Log.d(getApplication().getPackageName(), "mCurrentLocation : " + mCurrentLocation);
				if (mCurrentLocation != null) {
					Log.d(getApplication().getPackageName(), "mCurrentLocation.toString() : " + mCurrentLocation.toString());
					Log.d(getApplication().getPackageName(), "spaLoc.toString() : " + spaLoc.toString());
					Log.d(getApplication().getPackageName(), "mCurrentLocation.distanceTo(spaLoc) : " + mCurrentLocation.distanceTo(spaLoc));

					Globals.log(ctx, " Globals.salon_geo_data ::::" + Globals.salon_geo_data);
					Globals.log(ctx, " mCurrentLocation.distanceTo(spaLoc) ::" + mCurrentLocation.distanceTo(spaLoc));
					// Same inclusive radius test as onLocationChanged. A farther fix shows the
					// distance message instead of sending a request.
					if (mCurrentLocation.distanceTo(spaLoc) <= Globals.salon_geo_data) {

						Globals.log(ctx, " if ::::" + Globals.salon_geo_data);
						Globals.log(ctx, " if ::" + mCurrentLocation.distanceTo(spaLoc));
						new CheckInAsyncTaskManual(ctx).execute();

					} else {
						Utils.showIosAlert((Activity) ctx, "",
								"You’re so close, yet too far away. When you’re within " + Globals.salon_geo_data + " meters of our salon, you’ll be able to check-in. Be sure to enable location services to take advantage of this fancy feature.");

					}
				} else {
					// With no fix available, the failure is only logged and the user sees nothing.
					Log.d(getApplication().getPackageName(), "Unable to Find Location.");
				}

				pd.dismiss();
			}

		}, 1000);

	}

	/**
	 * Sends the manual check-in for the saved client_id. A status of 1 asks the user to confirm
	 * and, on Yes, shows the server's message. Any other status shows nothing.
	 */
	public class CheckInAsyncTaskManual extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String txt;

		/** Context the dialogs are shown in. */
		private final Context context;

		public CheckInAsyncTaskManual(Context context) {
			this.context = context;
			Globals.log(this, "CheckInAsyncTaskManual().");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();

			try {
				JSONObject job = new JSONObject(result);
				// JSONObject.getInt also accepts a numeric string such as "1". A missing or
				// non-numeric status lands in the catch and is only logged.
				int status = job.getInt("status");
				Globals.log(ctx, "status out :: " + status);
				if (status == 1) {
					Globals.log(ctx, "status :: " + status);

					// The check-in request has already run by the time this dialog appears. Yes
					// only displays the reply's message, and No only closes the dialog.
					new CustomDialog(ctx).title("Check in").message("Do you want to Check in ?").positiveButton("Yes", new CustomDialog.OnPositiveButtonClick() {

						@Override
						public void positiveButtonClick(CustomDialog customDialog) {
							try {
								Utils.showIosAlert((Activity) context, "", job.getString("message"));
								Globals.log(ctx, "job.getString(\"message\") :: " + job.getString("message"));

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}).negativeButton("No", new CustomDialog.OnNegativeButtonClick() {

						@Override
						public void negativeButtonClick(CustomDialog customDialog) {
						}
					}).show();

				}
			} catch (JSONException e) {
				Globals.log(ctx, "exception :: ");

				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(context);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		/**
		 * Reads client_id from preferences at run time rather than using the static clientId.
		 */
		protected String doInBackground(Void... arg0) {
			return ServerMethod.manualCheckIn(Globals.MeevoCheckin, Globals.loadPreferences(context, "client_id"));
		}

	}

	/**
	 * Fetches the service providers for client_slcid, rebuilds Staff2List.staff2List from the
	 * reply, and opens Staff2List with the service-providers title.
	 */
	class Stylist extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return ServerMethod.getStylist(ctx, Globals.INTEGRATION_MYSTYLISTS, client_slcid);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject js = new JSONObject(result);
				JSONArray jArray = js.getJSONArray("stylists");
				Log.v("devlog", "staff array size" + jArray.length());

				// An empty array shows an alert and opens nothing, leaving the previous static
				// list as it was.
				if (jArray.length() == 0) {
					Utils.showIosAlert(ConfirmAppts.this, "My Stylist", "No Stylists found.");
				} else {
					// A fresh list is created on every non-empty reply, so entries from an earlier
					// fetch are dropped.
					Staff2List.staff2List = new ArrayList<Staff2Obj>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json1;
						// An entry missing any key is skipped and the rest are still added.
						// Staff2List opens even if every entry was skipped.
						try {
							json1 = jArray.getJSONObject(i);
							String staff_id = json1.getString("staff_id");
							String name = json1.getString("name");
							String designation = json1.getString("designation");
							String image = json1.getString("image");
							String description = json1.getString("description");
							String prod1_name = json1.getString("product1_name");
							String prod1 = json1.getString("product1");
							String prod2_name = json1.getString("product2_name");
							String prod2 = json1.getString("product2");
							String prod3_name = json1.getString("product3_name");
							String prod3 = json1.getString("product3");
							String prod4_name = json1.getString("product4_name");
							String prod4 = json1.getString("product4");
							String staff_order = json1.getString("staff_order");
							String email = json1.getString("email");
							String password = json1.getString("password");
							String phone = json1.getString("phone");
							String status = json1.getString("status");
							String galleryUrl = json1.getString("gallery_url");
							String url = json1.getString("url");
							String hours = json1.getString("hours");

							// Joins the service names with commas: ["Wax","Brow"] becomes
							// "Wax,Brow", and an empty array leaves "".
							String services = "";
							JSONArray jArray1 = json1.getJSONArray("service");
							for (int j = 0; j < jArray1.length(); j++) {
								String s = jArray1.getString(j);
								if (j == 0) {
									services = s;
								} else {
									services += "," + s;
								}
							}
							Staff2Obj sobj = new Staff2Obj();
							sobj.setStaff_id(staff_id);
							sobj.setName(name);
							sobj.setDesignation(designation);
							sobj.setImage(image);
							sobj.setDescription(description);
							sobj.setProduct1_name(prod1_name);
							sobj.setProduct1(prod1);
							sobj.setProduct2_name(prod2_name);
							sobj.setProduct2(prod2);
							sobj.setProduct3_name(prod3_name);
							sobj.setProduct3(prod3);
							sobj.setProduct4_name(prod4_name);
							sobj.setProduct4(prod4);
							sobj.setStaff_order(staff_order);
							sobj.setEmail(email);
							sobj.setPassword(password);
							sobj.setPhone(phone);
							sobj.setStatus(status);
							sobj.setGallery_url(galleryUrl);
							sobj.setUrl(url);
							sobj.setHours(hours);
							sobj.setStaff_services(services);
							Staff2List.staff2List.add(sobj);

						} catch (JSONException e) {
							Log.v("devlog", "exception" + e.getMessage());
							e.printStackTrace();
						}

					}
					Intent I = new Intent(ConfirmAppts.this, Staff2List.class);
					I.putExtra("title", MY_SERVICE_PROVIDERS);
					startActivity(I);
				}

			} catch (Exception e)

			{
				// Malformed JSON or a missing "stylists" array ends here with only a printed
				// trace, after the progress dialog has closed.
				e.printStackTrace();

			}
		}
	}

	/**
	 * Fetches past appointments for the saved slc_id. The array goes to MillList through a static
	 * string, and the is_past extra is set to true.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String txt;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// slc_id is read from preferences on every run rather than taken from the static
			// client_slcid.
			String slc_id = Globals.loadPreferences(ctx, "slc_id");
			return ServerMethod.getSlcAppts(Globals.URL_PAST_APPTS, slc_id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			// An empty reply is treated as a connection failure. A reply without "status" is
			// ignored with no message.
			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
				return;
			}
			if (result.contains("status")) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					JSONArray jsonArray = null;
					// getBoolean accepts both true and the string "true"; any other value throws
					// and is only printed.
					boolean status = object.getBoolean("status");
					if (status) {
						jsonArray = object.getJSONArray("appointments");
						// A successful reply with no appointments shows the server's message
						// instead of an empty list.
						if (jsonArray.length() == 0) {
							Utils.showIosAlert((Activity) ctx, "", object.getString("message"));
						} else {
							MillList.pastJsonString = jsonArray.toString();
							Intent I = new Intent(ConfirmAppts.this, MillList.class);
							I.putExtra("is_past", true);
							startActivity(I);
						}
					} else {
						Utils.showIosAlert((Activity) ctx, "", object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Geofence check-in: posts client_id, slc_id, the local time, the salon id, majorStr and
	 * minorStr. A "false" status shows the server message; any other status offers a beverage.
	 */
	class locationService extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Calendar calendar = Calendar.getInstance();
			// Hour and minute are not zero-padded: 9:05 in the morning is sent as "9:5".
			String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
			result = ServerMethod.locationCheckInn("https://api-host.example/mobile_checkin/checkInGeoFence", Globals.loadPreferences(ctx, "client_id"), Globals.loadPreferences(ctx, "slc_id"), time, Globals.SALON_ID, majorStr, minorStr);
			return result;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.cancel();
			try {

				JSONObject js = new JSONObject(result);
				String status = js.getString("status");
				// Only the exact string "false" shows the server message. Any other status opens
				// the seat prompt, and a missing status throws into the empty catch below.
				if (status.equals("false")) {
					Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = dialog.findViewById(R.id.text_dialog);
					View view = dialog.findViewById(R.id.view1);
					// In the failure dialog the divider and the primary button are hidden, and the
					// cancel button, relabelled "OK", is the only way out.
					view.setVisibility(View.GONE);
					text.setText(js.getString("message"));
					Button dialogButton = dialog.findViewById(R.id.btn_dialog);
					Button cancel = dialog.findViewById(R.id.cancel);
					dialogButton.setVisibility(View.GONE);
					cancel.setText("OK");
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				} else {
					Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = dialog.findViewById(R.id.text_dialog);
					text.setText("Please select a seat, see you in a few minuts.");
					TextView txt = dialog.findViewById(R.id.text);
					txt.setVisibility(View.VISIBLE);
					txt.setText("Would you like a beverage");
					Button dialogButton = dialog.findViewById(R.id.btn_dialog);
					Button cancel = dialog.findViewById(R.id.cancel);
					// The primary button closes the dialog and then asks for the last ordered
					// beverage; cancel only closes it.
					dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new LastBevarage().execute();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Asks the server for the client's last ordered beverage. A "false" status shows the server
	 * message; otherwise it offers the previous order, and both buttons only close that dialog.
	 */
	class LastBevarage extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			result = ServerMethod.lastOrderedBevarage("https://api-host.example/wsbeverages/last_ordered_beverage", Globals.loadPreferences(ctx, "client_id"), Globals.loadPreferences(ctx, "slc_id"), Globals.SALON_ID);
			return result;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("VRV", "res@@@@@@@  " + result);
			pd.cancel();
			try {

				JSONObject js = new JSONObject(result);
				String status = js.getString("status");
				if (status.equals("false")) {
					Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = dialog.findViewById(R.id.text_dialog);
					View view = dialog.findViewById(R.id.view1);
					view.setVisibility(View.GONE);
					text.setText(js.getString("message"));
					Button dialogButton = dialog.findViewById(R.id.btn_dialog);
					Button cancel = dialog.findViewById(R.id.cancel);
					dialogButton.setVisibility(View.GONE);
					cancel.setText("OK");
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				} else {
					Log.d("VRV", "else    ");
					Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = dialog.findViewById(R.id.text_dialog);
					Button dialogButton = dialog.findViewById(R.id.btn_dialog);
					Button cancel = dialog.findViewById(R.id.cancel);
					text.setText("Would you like a 'Previous order'");
					dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();

				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * doInBackground reports its outcome as a code for onPostExecute: 0 when the list was filled,
	 * 1 when the array was empty, 2 on a JSON error, 3 when status is false. For example,
	 * {"status":true,"prescriptions":[]} gives 1.
	 */
	class getPrescriptions extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The request URL is the integration prefix with the static clientId appended.
			String jsonStr = ServerMethod.getSourceCode(Globals.INTEGRATION_CLIENT_PRESCRIPTIONS + clientId);
			Log.v("devlog", "Prescriptions Response:" + jsonStr);

			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				boolean status = jsonObject.getBoolean("status");
				if (!status) {
					return 3;
				} else {
					JSONArray prescriptions = jsonObject.getJSONArray("prescriptions");
					if (prescriptions.length() == 0) {
						return 1;
					} else {
						// The list is cleared only when the reply has entries, so on codes 1, 2
						// and 3 the previous contents stay. An error partway through the loop
						// leaves a partial list and returns 2.
						Prescriptions.presc_list.clear();
						for (int i = 0; i < prescriptions.length(); i++) {
							JSONObject presObj = prescriptions.getJSONObject(i);
							PrescObj obj = new PrescObj();
							obj.setId(presObj.getString("id"));
							obj.setStaff_id(presObj.getString("staff_id"));
							obj.setGuest(presObj.getString("guest"));
							obj.setStylist(presObj.getString("stylist"));
							obj.setNote(presObj.getString("note"));
							obj.setStatus(presObj.getString("status"));
							obj.setRead(presObj.getString("read"));
							obj.setSlc_id(presObj.getString("slc_id"));
							obj.setCreated(presObj.getString("created"));
							Prescriptions.presc_list.add(obj);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return 2;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			pd.cancel();
			// Codes 1 to 3 show an alert titled with the salon name; only code 0 opens the
			// prescriptions screen.
			if (status == 1) {
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "No prescriptions available");
			} else if (status == 2) {
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "Error occured. Please try again later");
			} else if (status == 3) {
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "Empty. No Prescriptions found");
			} else {
				Intent intent = new Intent(ConfirmAppts.this, Prescriptions.class);
				startActivity(intent);
			}

		}
	}

	/**
	 * Renders one row per screenArray entry and decides what each tap does from the row's label
	 * text.
	 */
	class ListItemAdater extends BaseAdapter {
		Context c;
		TextView itemname;

		LayoutInflater li;

		public ListItemAdater(Context context) {
			c = context;
			// Replaces the activity's store and loads LastReceipt.details when the adapter is
			// built. This happens before DownloadReceipts finishes, so the details hold the values
			// stored at that moment.
			lrd = new LastReceiptDB(c);
			LastReceipt.details = lrd.getMyAccountData();
			li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return screenArray.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the label; the label is read from screenArray in
			// getView.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is never reused.
			View vi = li.inflate(R.layout.myacc_listitem, null);
			itemname = vi.findViewById(R.id.itemname);
			itemname.setText(screenArray.get(position));

			if (itemname.getText().equals(MY_PENDING_APPOINTMENTS)) {
				// onCreate leaves this entry out on the same case-insensitive "request" test, so
				// the label is hidden here only if the stored types change while the list shows.
				if (!Globals.loadPreferences(ctx, "booking_types").toLowerCase().contains("request")) {
					itemname.setVisibility(View.GONE);
				}
			}
			vi.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					TextView tvItemName = v.findViewById(R.id.itemname);

					Globals.log(this, "tvItemName.getText() : " + tvItemName.getText());

					// Dispatch compares the row's text with the label constants, so renaming a
					// constant changes both the row shown and the branch it takes.
					if (tvItemName.getText().equals(MY_PROFILE)) {

						Intent intent = new Intent(ConfirmAppts.this, MyProfile.class);
						startActivity(intent);

					} else if (tvItemName.getText().equals(MY_WALLET)) {

						MyWallet.navigate(ConfirmAppts.this, MY_WALLET);
					}
					else if (tvItemName.getText().equals(CHANGE_PASSWORD)) {
						
						Intent intent = new Intent(ConfirmAppts.this, ChangesPassword.class);
						intent.putExtra("title", CHANGE_PASSWORD);
						intent.putExtra("slc_id", client_slcid);
						startActivity(intent);
					}
					
					else if (tvItemName.getText().equals(MY_PENDING_APPOINTMENTS)) {
						AppointmentList.shouldShowAlert = 1;
						startActivity(new Intent(ConfirmAppts.this, AppointmentList.class));

					}

					else if (tvItemName.getText().equals(MY_CONFIRMED_APPOINTMENTS)) {
						millenniumAppt();
					}

					else if (tvItemName.getText().equals(MY_PAST_APPOINTMENTS)) {
						// Past appointments are fetched fresh on each tap and are not kept on this
						// screen.
						new DownloadAppointments().execute();

					}

					else if (tvItemName.getText().equals(PRODUCTS)) {
						new getPrescriptions().execute();
					}

					else if (tvItemName.getText().equals(MY_SERVICE_PROVIDERS)) {
						// Each tap starts a new fetch, which rebuilds the static staff list before
						// opening it.
						new Stylist().execute();
					}

				}
			});

			return vi;
		}

	}
}
