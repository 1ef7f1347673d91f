/*
 * Exercises the My Account screen and the screens it opens under Robolectric, with the local salon
 * API replacement answering the requests. setUp signs Ann in through preferences, turns on every
 * account feature and both booking types, and grants fine location. Each test then changes one
 * input at a time: the login, the feature list, a static field of ConfirmAppts, the salon globals
 * or the simulated GPS fix. It checks the screen that was started, the list rows or the alert
 * text. Static fields keep their values between steps within a test, so later steps build on
 * earlier changes.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import static com.fenvarix.depilbrazilwaxing.TestSupport.startApi;
import static com.fenvarix.depilbrazilwaxing.TestSupport.waitForAlert;
import static com.fenvarix.depilbrazilwaxing.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.depilbrazilwaxing.R;
import com.fenvarix.depilbrazilwaxing.ServerMethod;
import com.fenvarix.depilbrazilwaxing.SpaHome;
import com.fenvarix.depilbrazilwaxing.Staff2List;
import com.fenvarix.depilbrazilwaxing.appointments.AppointmentList;
import com.fenvarix.depilbrazilwaxing.changepassword.ChangesPassword;
import com.fenvarix.depilbrazilwaxing.constants.Globals;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import salonapi.SalonApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConfirmApptsTest {

    /**
     * Saved as the account settings JSON array, where a feature left out hides its row on My
     * Account. This list turns every gated row on.
     */
    private static final String ALL_FEATURES = "[\"update_profile\",\"change_password\",\"Service Providers\",\"Prescriptions\",\"My Wallet\"]";

    private SalonApiServer api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = startApi();
        // Ann's login with slc_id s1 and client c1 is the one the test data answers with
        // appointments, a receipt and prescriptions. Other tests switch to Bob (s2, c2) to get the
        // empty answers.
        signIn("ann@example.com", "secret", "s1", "c1");
        // Online,Request is the booking type list. With Request in it the pending appointments row
        // shows, as the first test checks by dropping it.
        Globals.savePreferences(context, "booking_types", "Online,Request");
        Globals.savePreferences(context, LibGlobals.MY_ACCOUNT_SETTINGS, ALL_FEATURES);
        // Fine location is granted up front, so the screen may listen for the fixes that fix
        // simulates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void signIn(String email, String password, String slcId, String clientId) {
        Globals.savePreferences(context, "reviewEmail", email);
        Globals.savePreferences(context, "reviewPassword", password);
        Globals.savePreferences(context, "slc_id", slcId);
        Globals.savePreferences(context, "client_id", clientId);
    }

    /** Opens My Account and waits for the receipt download. */
    private ConfirmAppts open() {
        // The latest dialog is the one shown while the receipt downloads, so once it is no longer
        // showing, the receipt and the list are in place. This wait expects some dialog to have
        // been shown.
        ConfirmAppts account = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return account;
    }

    /**
     * Builds each row through the adapter and reads its itemname text, giving the labels in list
     * order whether or not the rows are on screen.
     */
    private static List<String> entries(ConfirmAppts account) {
        ListView list = account.findViewById(R.id.myaccountlist);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itemname)).getText().toString());
        }
        return labels;
    }

    /**
     * The label must be in the list, because indexOf gives -1 otherwise. Clicking a view freshly
     * made by getView works only if the adapter attaches the click handler to the row view it
     * returns.
     */
    private static void tapEntry(ConfirmAppts account, String label) {
        ListView list = account.findViewById(R.id.myaccountlist);
        int position = entries(account).indexOf(label);
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static Intent opened(Activity activity, Class<?> screen) {
        // Some screens start only after a request completes, so this polls with peek, which leaves
        // the intent queued. It then takes the intent with get, so the next call sees the
        // following start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String listRow(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static String dialogText() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Feeds one GPS fix, stamped with the current time, to the shadow location manager, as a
     * device arriving at those coordinates would report it.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Sets the salon the account screen checks a fix against: its id, and its coordinates as
     * strings in SpaHome's statics.
     */
    private static void atSalon(int salonId, String lat, String lon) {
        Globals.SALON_ID = salonId;
        SpaHome.lat = lat;
        SpaHome.lon = lon;
    }

    @Test
    public void opensWithGatedRowsEntriesAndTheClientsReceipt() {
        // With Service Providers and My Wallet left out of the settings, their rows and divider
        // lines are gone and the entry list skips them, while My Profile and Change Password still
        // show.
        Globals.savePreferences(context, LibGlobals.MY_ACCOUNT_SETTINGS, "[\"update_profile\",\"change_password\",\"Prescriptions\"]");
        ConfirmAppts account = open();

        ViewGroup header = account.findViewById(R.id.header);
        assertEquals("My Account", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("Logout", ((TextView) header.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, account.findViewById(R.id.myprofile).getVisibility());
        for (int id : new int[] { R.id.mywallet, R.id.mywalletline, R.id.serviceproviders, R.id.serviceprovidersline }) {
            assertEquals(View.GONE, account.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, account.findViewById(R.id.pendingappt).getVisibility());
        assertEquals(Arrays.asList("My Pending Appointments", "My Confirmed Appointments", "My Past Appointments", "Prescription",
                "My Profile", "Change Password"), entries(account));

        // Opening also stores the last receipt: two services in LastReceipt.services, plus the
        // 25.50 gift card balance and 120 loyalty points in LastReceiptDB, which MyWallet later
        // lists.
        assertEquals("Brazilian wax", LastReceipt.services.get(0).getServices());
        assertEquals(2, LastReceipt.services.size());
        MillObj stored = new LastReceiptDB(context).getMyAccountData().get(0);
        assertEquals("25.50", stored.getGiftCardBal());
        assertEquals("120", stored.getLoyaltyPts());

        // With Online as the only booking type, a fresh screen hides the pending appointments row.
        Globals.savePreferences(context, "booking_types", "Online");
        assertEquals(View.GONE, open().findViewById(R.id.pendingappt).getVisibility());
    }

    @Test
    public void offlineAlertsAndOkCloses() {
        // With no network the screen shows the connection alert, and its OK button closes My
        // Account.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConfirmAppts account = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        waitForAlert("Please check your internet connection.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(account::isFinishing);
    }

    @Test
    public void aWrongLoginShowsTheReplysMessage() {
        // With the wrong password, the login reply carries this message and the screen shows it.
        signIn("ann@example.com", "wrong", "s1", "c1");
        Robolectric.buildActivity(ConfirmAppts.class).setup();
        waitForAlert("Invalid email or password.");
    }

    @Test
    public void logoutClearsTheLoginButKeepsTheClientId() {
        // The Logout header item blanks the email, password and slc_id but keeps client_id c1,
        // then finishes the screen.
        ConfirmAppts account = open();
        ((ViewGroup) account.findViewById(R.id.header)).getChildAt(2).performClick();
        assertEquals("", Globals.loadPreferences(context, "reviewEmail"));
        assertEquals("", Globals.loadPreferences(context, "reviewPassword"));
        assertEquals("", Globals.loadPreferences(context, "slc_id"));
        assertEquals("c1", Globals.loadPreferences(context, "client_id"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void rowsAndEntriesOpenTheirScreens() {
        ConfirmAppts account = open();
        // Each fixed row and each list entry must start its own screen. opened takes each intent
        // off the queue, so the next check sees only the next start.
        Object[][] rows = { { R.id.myprofile, MyProfile.class }, { R.id.changepassword, ChangesPassword.class },
                { R.id.mywallet, MyWallet.class }, { R.id.appts, NewAppts.class }, { R.id.pendingappt, AppointmentList.class } };
        for (Object[] row : rows) {
            account.findViewById((Integer) row[0]).performClick();
            opened(account, (Class<?>) row[1]);
        }
        Object[][] entries = { { "My Profile", MyProfile.class }, { "Change Password", ChangesPassword.class },
                { "My Wallet", MyWallet.class }, { "My Pending Appointments", AppointmentList.class },
                { "My Confirmed Appointments", MillList.class } };
        for (Object[] entry : entries) {
            tapEntry(account, (String) entry[0]);
            Intent started = opened(account, (Class<?>) entry[1]);
            // Change Password gets its title and Ann's slc_id s1 as extras. My Wallet is built to
            // confirm that it lists the stored receipt's balance and points.
            if (entry[1] == ChangesPassword.class) {
                assertEquals("Change Password", started.getStringExtra("title"));
                assertEquals("s1", started.getStringExtra("slc_id"));
            } else if (entry[1] == MyWallet.class) {
                MyWallet wallet = Robolectric.buildActivity(MyWallet.class, started).setup().get();
                assertEquals("Giftcard Balance: 25.50", listRow(wallet.getListView(), 0));
                assertEquals("Loyalty Points: 120", listRow(wallet.getListView(), 1));
            }
        }
    }

    @Test
    public void confirmedAndPendingAppointmentsLoadOrShowTheMessage() {
        // MillList started without extras lists confirmed appointments, each row as date, time,
        // service and stylist.
        MillList confirmed = Robolectric.buildActivity(MillList.class).setup().get();
        waitUntil(() -> confirmed.getListAdapter() != null);
        assertEquals("2027-01-08 14:30 Brow wax with Lena", listRow(confirmed.getListView(), 0));

        // shouldShowAlert is set to 1 before opening pending appointments. With Bob's login the
        // empty reply raises the alert and resets it to 0.
        AppointmentList.shouldShowAlert = 1;
        AppointmentList pending = Robolectric.buildActivity(AppointmentList.class).setup().get();
        waitUntil(() -> pending.getListAdapter() != null);
        assertEquals("2027-01-20 09:00 Leg wax with Maria", listRow(pending.getListView(), 0));

        signIn("bob@example.com", "hunter2", "s2", "c2");
        AppointmentList.shouldShowAlert = 1;
        Robolectric.buildActivity(AppointmentList.class).setup();
        waitForAlert("You have no pending appointments.");
        assertEquals(0, AppointmentList.shouldShowAlert);
        Robolectric.buildActivity(MillList.class).setup();
        waitForAlert("You have no confirmed appointments.");
    }

    @Test
    public void prescriptionsOpenOrExplainWhyNot() {
        // The client id picks the reply: c1 has a prescription, while c2 and c9 get two different
        // empty messages. A base URL on local port 1, where the test runs no server, makes the
        // request fail with the error alert. clientId is static, so each change takes effect on
        // the next tap without reopening the screen.
        ConfirmAppts account = open();
        account.findViewById(R.id.prescriptions).performClick();
        Prescriptions shown = Robolectric.buildActivity(Prescriptions.class, opened(account, Prescriptions.class)).setup().get();
        assertEquals("2026-11-02 Maria: Aloe gel twice a day", listRow(shown.getListView(), 0));

        ConfirmAppts.clientId = "c2";
        account.findViewById(R.id.prescriptions).performClick();
        waitForAlert("No prescriptions available");
        ConfirmAppts.clientId = "c9";
        tapEntry(account, "Prescription");
        waitForAlert("Empty. No Prescriptions found");
        System.setProperty(ServerMethod.API_BASE_PROPERTY, "http://127.0.0.1:1");
        account.findViewById(R.id.prescriptions).performClick();
        waitForAlert("Error occured. Please try again later");
    }

    @Test
    public void serviceProvidersListTheStylistsOfTheClient() {
        // Stylist rows read name - title, and the list is also kept in the static
        // Staff2List.staff2List: two stylists, with Lena second. Setting the static client_slcid
        // to s2 makes the next request find none.
        ConfirmAppts account = open();
        account.findViewById(R.id.serviceproviders).performClick();
        Intent started = opened(account, Staff2List.class);
        assertEquals("My Service Providers", started.getStringExtra("title"));
        Staff2List stylists = Robolectric.buildActivity(Staff2List.class, started).setup().get();
        assertEquals("Maria - Senior Waxer", listRow(stylists.getListView(), 0));
        assertEquals(2, Staff2List.staff2List.size());
        assertEquals("Lena", Staff2List.staff2List.get(1).getName());

        ConfirmAppts.client_slcid = "s2";
        tapEntry(account, "My Service Providers");
        waitForAlert("No Stylists found.");
    }

    @Test
    public void pastAppointmentsOpenOrShowTheMessage() {
        // Past appointments use the slc_id preference rather than a static, so changing it to s2
        // makes the next tap show the empty message without reopening.
        ConfirmAppts account = open();
        tapEntry(account, "My Past Appointments");
        Intent started = opened(account, MillList.class);
        MillList past = Robolectric.buildActivity(MillList.class, started).setup().get();
        assertEquals("2026-11-02 10:00 Brazilian wax with Maria", listRow(past.getListView(), 0));

        Globals.savePreferences(context, "slc_id", "s2");
        tapEntry(account, "My Past Appointments");
        waitForAlert("You have no past appointments.");
    }

    @Test
    public void checkInWithinTheRadiusAsksThenShowsTheReply() {
        // 0.0001 degrees of latitude is about 11 m, inside the 100 m radius, so the fix alone
        // raises the welcome dialog. The check-in button then asks for confirmation and shows the
        // server's reply with Ann's name.
        atSalon(2001, "32.7990", "-96.8030");
        ConfirmAppts account = open();
        fix(32.7991, -96.8030);
        waitUntil(() -> "Please select a seat, see you in a few minuts.".equals(dialogText()));

        account.findViewById(R.id.checkin).performClick();
        waitForAlert("Do you want to Check in ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAlert("You are checked in, Ann.");
    }

    @Test
    public void checkInTooFarAway() {
        atSalon(2001, "32.7990", "-96.8030");
        ConfirmAppts account = open();
        // 32.85 is 0.051 degrees north of the salon, about 5.7 km, so check-in shows the too-far
        // message.
        fix(32.85, -96.8030);
        account.findViewById(R.id.checkin).performClick();
        waitForAlert("You’re so close, yet too far away. When you’re within 100 meters of our salon, you’ll be able to check-in."
                + " Be sure to enable location services to take advantage of this fancy feature.");
    }

    /** Arrives at the salon, waits for the geofence check-in and takes its beverage offer. */
    private void arriveAndTakeTheBeverageOffer(int salonId, String lat, String lon) {
        atSalon(salonId, lat, lon);
        open();
        fix(Double.parseDouble(lat), Double.parseDouble(lon));
        waitUntil(() -> "Please select a seat, see you in a few minuts.".equals(dialogText()));
        // btn_dialog on the welcome dialog accepts the beverage offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
    }

    @Test
    public void geofenceCheckInOffersTheLastBeverage() {
        // Ann at salon 2001 has a previous order, and Bob at 2002 has none.
        arriveAndTakeTheBeverageOffer(2001, "32.7990", "-96.8030");
        waitUntil(() -> "Would you like a 'Previous order'".equals(dialogText()));

        signIn("bob@example.com", "hunter2", "s2", "c2");
        arriveAndTakeTheBeverageOffer(2002, "33.0198", "-96.7989");
        waitUntil(() -> "No previous order found.".equals(dialogText()));

        // Bob is still signed in, and he has no appointment at 2001, so the fix alone leads to the
        // not-found message.
        atSalon(2001, "32.7990", "-96.8030");
        open();
        fix(32.7990, -96.8030);
        waitUntil(() -> "We could not find your appointment at this salon.".equals(dialogText()));
    }

    @Test
    public void bottomButtonsRunPrescriptionsOrExplainNoReservations() {
        ConfirmAppts account = open();
        // The myaccount button opens Prescriptions. With ApptisEmpty false, the confirmed button
        // shows the no-reservations alert.
        account.findViewById(R.id.myaccount).performClick();
        opened(account, Prescriptions.class);

        ConfirmAppts.ApptisEmpty = false;
        account.findViewById(R.id.myaccount_confirmed).performClick();
        waitForAlert("There are no reservations corresponding to your username.");
    }

    /**
     * CalculationByDistance returns only the metres left over after whole kilometres: 2211 m is 2
     * km and 211 m, so it returns 211, and identical points give 0.
     */
    @Test
    public void distanceIsTheMetresPastWholeKilometres() {
        ConfirmAppts account = open();
        // 0.02 degrees of latitude at the equator is 2211.5 m.
        assertEquals(211, account.CalculationByDistance(new LatLng(0, 0), new LatLng(0.02, 0)));
        assertEquals(0, account.CalculationByDistance(new LatLng(10, 10), new LatLng(10, 10)));
    }
}
