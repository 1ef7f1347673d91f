/*
 * A ProgressDialog subclass that adds nothing beyond a constructor taking just the context.
 */
package com.fenvarix.depilbrazilwaxing.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's progress dialog. */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
