/*
 * Gson model for one state in the location response: its name and the salons listed under it,
 * shown as one expandable group.
 */
package com.fenvarix.depilbrazilwaxing.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class State {

    @SerializedName("stateName")
    @Expose
    public String stateName;
    @SerializedName("locations")
    @Expose
    public List<Location> locations = new ArrayList<>();

}
