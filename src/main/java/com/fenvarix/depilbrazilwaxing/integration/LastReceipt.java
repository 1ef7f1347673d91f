package com.fenvarix.depilbrazilwaxing.integration;

import java.util.ArrayList;

/** The last receipt: its services, and the stored account amounts. */
public class LastReceipt {

    public static ArrayList<MillObj> services = new ArrayList<MillObj>();
    public static ArrayList<MillObj> details = new ArrayList<MillObj>();
}
