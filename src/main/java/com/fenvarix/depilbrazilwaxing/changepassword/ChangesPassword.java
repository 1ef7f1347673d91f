package com.fenvarix.depilbrazilwaxing.changepassword;

import android.app.Activity;
import android.os.Bundle;

/** Opens with the title handed in; the client's slc_id comes with it. */
public class ChangesPassword extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
