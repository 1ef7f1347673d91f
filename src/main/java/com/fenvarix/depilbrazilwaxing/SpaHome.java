/*
 * Builds the salon home screen in code: a vertical layout with the salon's name in large text and
 * a My Account button that opens ConfirmAppts. The name comes from the Intent extra salName and
 * falls back to Globals.SALON_NAME when that extra is absent. The static lat and lon are written
 * by Globals.refreshStaticVariables, not by this class.
 */
package com.fenvarix.depilbrazilwaxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.depilbrazilwaxing.constants.Globals;
import com.fenvarix.depilbrazilwaxing.integration.ConfirmAppts;

/** The chosen salon's home: its name, and the way to My Account. */
public class SpaHome extends Activity {

    /** The chosen salon's position, in degrees. */
    public static String lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("salName");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView salonName = new TextView(this);
        salonName.setText(name != null ? name : Globals.SALON_NAME);
        // Size 24 is in scaled pixels, the TextView default unit.
        salonName.setTextSize(24);
        layout.addView(salonName);
        Button myAccount = new Button(this);
        myAccount.setText("My Account");
        myAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // SpaHome.this is needed here because plain this refers to the anonymous listener,
                // which is not a Context.
                startActivity(new Intent(SpaHome.this, ConfirmAppts.class));
            }
        });
        layout.addView(myAccount);
        setContentView(layout);
    }
}
