/*
 * Holds the app's shared mutable state as static fields: the chosen salon's id and name, a set of
 * screen ids, the salon list and the API URLs. It also offers small helpers for connectivity,
 * alerts, the app version and preferences. The salon-specific URLs are derived strings, built by
 * the static initializer and again on each call to refreshStaticVariables. After changing SALON_ID
 * a caller must call refreshStaticVariables, or the URLs keep pointing at the old salon. The same
 * refresh copies the matching salon's coordinates into SpaHome.lat and SpaHome.lon.
 */
package com.fenvarix.depilbrazilwaxing.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.fenvarix.depilbrazilwaxing.SpaHome;
import com.fenvarix.depilbrazilwaxing.home.LocBean;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

/**
 * The chosen salon's ids, the API's URLs and the helpers that every screen shares.
 */
public class Globals {

    /** The salon, or salon group, whose data the API serves. */
    public static int SALON_ID = 556;
    /**
     * The fallback name that SpaHome shows when no salName extra is passed.
     */
    public static String SALON_NAME = "Example Salon";
    /**
     * These ids stay at Java's default of 0 until some code assigns them.
     */
    public static int SALON_ID_GC, APPT_ID, SPECIALS_ID, MENU_ID, MENU_ID_2, MENU_ID_3, MENU_ID_4, MENU_ID_5, MENU_ID_6;
    public static int CONTACT_ID, GALLERY_ID_1, GALLERY_ID_2, GALLERY_ID_3, GALLERY_ID_4, GALLERY_ID_5;
    public static int EVENTS_ID, STAFF_ID_2, LASTMIN_APPT_ID, IS_INTEGRATION_ENABLED;

    /** Every salon of the group, as the salon picker loaded them. */
    public static ArrayList<LocBean> GlobalLocation = new ArrayList<LocBean>();

    /** Check-in radius in metres. */
    public static int salon_geo_data = 100;

    public static final String URL_LOGIN = "https://api-host.example/wsintegration/client_login";
    public static final String MeevoCheckin = "https://api-host.example/meevo/checkin";
    /** The client id is appended. */
    public static final String INTEGRATION_CLIENT_PRESCRIPTIONS = "https://api-host.example/wsprescriptions/client_prescriptions/";

    /**
     * Not final: each holds the SALON_ID value from the last refresh.
     */
    public static String URL_CHECK_VERSION, URL_PAST_APPTS, URL_CONFIRMED_APPTS, URL_PENDING_APPTS, INTEGRATION_MYSTYLISTS;

    static {
        // Runs when the class is first initialized, so the URLs exist before any caller reads
        // them.
        refreshStaticVariables();
    }

    /** Recomputes what depends on the chosen salon, SALON_ID. */
    public static void refreshStaticVariables() {
        URL_CHECK_VERSION = "https://salonapi.example/wsversion/current_version/" + SALON_ID;
        URL_PAST_APPTS = "https://api-host.example/wsappointments/past/" + SALON_ID;
        URL_CONFIRMED_APPTS = "https://api-host.example/wsappointments/confirmed/" + SALON_ID;
        URL_PENDING_APPTS = "https://api-host.example/wsappointments/pending/" + SALON_ID;
        INTEGRATION_MYSTYLISTS = "https://api-host.example/wsstylists/my_stylists/" + SALON_ID;
        // salonid is text, so SALON_ID is turned into a string to compare. When several entries
        // match, the last one wins. When none match, lat and lon keep their earlier values.
        for (LocBean location : GlobalLocation) {
            if (String.valueOf(SALON_ID).equals(location.salonid)) {
                SpaHome.lat = location.lat;
                SpaHome.lon = location.log;
            }
        }
    }

    public static boolean haveInternet(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which reads as offline.
        return info != null && info.isConnected();
    }

    public static void log(Object source, String message) {
        Utils.log(source, message);
    }

    public static void showAlert(Context ctx, String title, String message) {
        // ctx must be an Activity, or the cast throws ClassCastException.
        Utils.showIosAlert((Activity) ctx, title, message);
    }

    /** An alert whose OK finishes the activity. */
    public static void showAlertAndGoBack(Context ctx, String title, String message) {
        // ctx must be an Activity here too, since the cast is the same.
        Utils.showIosAlertAndGoBack((Activity) ctx, title, message, false);
    }

    /** The installed versionName as a float, 0 when it can't be read. */
    public static float getVersionFloat(Context ctx) {
        try {
            // A versionName such as 2.1 gives 2.1f. One such as 2.1.3 fails to parse, so the catch
            // returns 0.
            return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Asks, and on Yes opens the app's page in the store. */
    public static void goPlayStore(final Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: URI opens the store app on this package's page. It is
                        // started only when Yes is pressed.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
                    }
                }).setNegativeButton("No", null).show();
    }

    public static String loadPreferences(Context ctx, String key) {
        // A missing key gives an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    public static void savePreferences(Context ctx, String key, String value) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }
}
