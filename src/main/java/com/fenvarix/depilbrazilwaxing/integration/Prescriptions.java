/*
 * Turns the shared prescription list into one text row per prescription, in list order, each as
 * created date, stylist and note, such as 2026-11-02 Maria: Aloe gel twice a day.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The client's prescriptions: when, by whom, and the note. */
public class Prescriptions extends ListActivity {

    /**
     * Static, so every instance shares it. It is read only in onCreate, so a prescription added
     * later shows only once the screen is opened again.
     */
    public static ArrayList<PrescObj> presc_list = new ArrayList<PrescObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Prescriptions");
        ArrayList<String> rows = new ArrayList<String>();
        for (PrescObj prescription : presc_list) {
            rows.add(prescription.getCreated() + " " + prescription.getStylist() + ": " + prescription.getNote());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
