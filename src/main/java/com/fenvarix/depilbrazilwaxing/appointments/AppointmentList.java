package com.fenvarix.depilbrazilwaxing.appointments;

import android.app.ListActivity;
import android.os.Bundle;

import com.fenvarix.depilbrazilwaxing.constants.Globals;
import com.fenvarix.depilbrazilwaxing.integration.MillList;

/** The client's pending appointments. */
public class AppointmentList extends ListActivity {

    /** 1: when there are none, show the reply's message once. */
    public static int shouldShowAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Pending Appointments");
        MillList.load(this, Globals.URL_PENDING_APPTS, shouldShowAlert == 1);
        shouldShowAlert = 0;
    }
}
