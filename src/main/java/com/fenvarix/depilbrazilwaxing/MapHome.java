/*
 * Lists the salons passed in the Intent extra "locatio", one text row each, using the platform's
 * one-line list layout. Each row shows the salon name and then its coordinates in parentheses.
 */
package com.fenvarix.depilbrazilwaxing;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.fenvarix.depilbrazilwaxing.home.LocBean;

import java.util.ArrayList;

/** The salons handed under "locatio", each with its position. */
public class MapHome extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        for (LocBean salon : (ArrayList<LocBean>) getIntent().getSerializableExtra("locatio")) {
            // lat and log are strings and are joined as they are. For example, a salon Spa at
            // 10.5, -20.1 shows as "Spa (10.5, -20.1)".
            rows.add(salon.salonename + " (" + salon.lat + ", " + salon.log + ")");
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
