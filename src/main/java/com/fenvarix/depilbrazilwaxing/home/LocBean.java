package com.fenvarix.depilbrazilwaxing.home;

import java.io.Serializable;

/** One salon of the picker; it travels in an Intent. */
public class LocBean implements Serializable {

    public String id;
    public String salonename;
    public String address;
    public String salonid;
    public String lat;
    public String log;
}
