/*
 * Opens an empty screen whose only setup is the title My Profile; it sets no layout.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.Activity;
import android.os.Bundle;

public class MyProfile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Profile");
    }
}
