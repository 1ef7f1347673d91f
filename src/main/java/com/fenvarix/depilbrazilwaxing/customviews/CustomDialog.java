/*
 * Wraps AlertDialog.Builder in a chainable builder whose button listeners receive this wrapper
 * instead of the platform dialog. Each setter returns this, so a dialog is built as new
 * CustomDialog(ctx).title(..).message(..).positiveButton(..).show().
 */
package com.fenvarix.depilbrazilwaxing.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An alert whose buttons hand this dialog to their listeners. */
public class CustomDialog {

    public interface OnPositiveButtonClick {
        void positiveButtonClick(CustomDialog customDialog);
    }

    public interface OnNegativeButtonClick {
        void negativeButtonClick(CustomDialog customDialog);
    }

    /**
     * Every call to show creates and shows a fresh AlertDialog from this one builder.
     */
    private final AlertDialog.Builder builder;

    public CustomDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CustomDialog title(String title) {
        builder.setTitle(title);
        return this;
    }

    public CustomDialog message(String message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialog positiveButton(String text, final OnPositiveButtonClick listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called without a null check, so a non-null listener must be
                // passed.
                listener.positiveButtonClick(CustomDialog.this);
            }
        });
        return this;
    }

    public CustomDialog negativeButton(String text, final OnNegativeButtonClick listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives CustomDialog.this, the wrapper, and not the
                // DialogInterface that the platform passes in.
                listener.negativeButtonClick(CustomDialog.this);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
