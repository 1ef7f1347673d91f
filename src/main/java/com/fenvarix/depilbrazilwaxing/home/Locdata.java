/*
 * Gson model of the top-level reply: its states array, which stays an empty list when the key is
 * absent.
 */
package com.fenvarix.depilbrazilwaxing.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Locdata {

    @SerializedName("states")
    @Expose
    public List<State> states = new ArrayList<>();

}
