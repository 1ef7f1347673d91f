/*
 * Gson model of one salon location inside a state. Every field is read from the JSON key of the
 * same name and kept as a string.
 */
package com.fenvarix.depilbrazilwaxing.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("locationName")
    @Expose
    public String locationName;
    @SerializedName("salonZip")
    @Expose
    public String salonZip;
    /**
     * Latitude and longitude arrive as text and are not parsed into numbers here.
     */
    @SerializedName("salonLatitude")
    @Expose
    public String salonLatitude;
    @SerializedName("salonLongitude")
    @Expose
    public String salonLongitude;
    @SerializedName("salonId")
    @Expose
    public String salonId;

}
