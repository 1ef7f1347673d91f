/*
 * Lists a client's appointments. When the Intent's is_past is true, they come from the static
 * pastJsonString; otherwise they are fetched. load posts the stored slc_id to a URL on a
 * background thread, then parses the reply on the main thread and fills the list through show.
 * AppointmentList also uses load. Parse errors are only printed, which leaves the list empty.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.fenvarix.depilbrazilwaxing.ServerMethod;
import com.fenvarix.depilbrazilwaxing.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's appointments: with is_past the past ones handed in pastJsonString, else the
 * confirmed ones loaded for the stored slc_id.
 */
public class MillList extends ListActivity {

    /**
     * Must hold a JSON array string before the screen opens with is_past, since onCreate reads it
     * once.
     */
    public static String pastJsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Appointments");
        if (getIntent().getBooleanExtra("is_past", false)) {
            try {
                show(this, new JSONArray(pastJsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            load(this, Globals.URL_CONFIRMED_APPTS, true);
        }
    }

    /**
     * Loads the appointments from url and lists them; when there are none, or the status is
     * false, the reply's message is shown if alertWhenNone.
     */
    public static void load(final ListActivity screen, final String url, final boolean alertWhenNone) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread. A failed request returns "", which the JSONObject
                // constructor rejects, so neither a list nor an alert appears.
                return ServerMethod.getSlcAppts(url, Globals.loadPreferences(screen, "slc_id"));
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    JSONArray appointments = reply.optJSONArray("appointments");
                    // The list shows only when status is true and appointments is a non-empty
                    // array. A missing array counts as having none.
                    if (reply.getBoolean("status") && appointments != null && appointments.length() > 0) {
                        show(screen, appointments);
                    } else if (alertWhenNone) {
                        // A missing message key throws JSONException here, and the alert is
                        // skipped.
                        Utils.showIosAlert(screen, "", reply.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    static void show(ListActivity screen, JSONArray appointments) throws JSONException {
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < appointments.length(); i++) {
            JSONObject appointment = appointments.getJSONObject(i);
            // For example, {"date":"Mon","time":"10:00","service":"Wax","stylist":"S1"} gives the
            // row "Mon 10:00 Wax with S1". Missing keys become empty strings.
            rows.add(appointment.optString("date") + " " + appointment.optString("time") + " " + appointment.optString("service")
                    + " with " + appointment.optString("stylist"));
        }
        // Each call sets a new adapter, so it replaces whatever the screen showed before.
        screen.setListAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, rows));
    }
}
