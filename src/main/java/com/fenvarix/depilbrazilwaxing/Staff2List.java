/*
 * Shows the static staff2List as a plain list titled by the Intent extra "title", one row per
 * stylist in the form "name - designation".
 */
package com.fenvarix.depilbrazilwaxing;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The stylists of staff2List under the title handed in. */
public class Staff2List extends ListActivity {

    /**
     * Must be filled before this screen starts. onCreate copies it into new rows once, so later
     * changes to the list do not reach the adapter.
     */
    public static ArrayList<Staff2Obj> staff2List = new ArrayList<Staff2Obj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ArrayList<String> rows = new ArrayList<String>();
        for (Staff2Obj stylist : staff2List) {
            // A null name or designation prints as the text "null".
            rows.add(stylist.getName() + " - " + stylist.getDesignation());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
