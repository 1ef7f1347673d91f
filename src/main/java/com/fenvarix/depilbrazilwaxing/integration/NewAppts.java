/*
 * Opens an empty screen titled Book an Appointment; it sets no layout or content.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.Activity;
import android.os.Bundle;

public class NewAppts extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Book an Appointment");
    }
}
