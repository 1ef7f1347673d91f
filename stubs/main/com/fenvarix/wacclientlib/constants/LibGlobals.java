// Stand-in for the maker's client library (not served): the account features stored for the
// signed-in client, a JSON array of names under the preference key "app_myaccount_settings".
package com.fenvarix.wacclientlib.constants;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LibGlobals {

    public static final String MY_ACCOUNT_SETTINGS = "app_myaccount_settings";

    public static List<String> getAppMyAccountSettings(Context context) {
        List<String> settings = new ArrayList<String>();
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(MY_ACCOUNT_SETTINGS, "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                settings.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settings;
    }
}
