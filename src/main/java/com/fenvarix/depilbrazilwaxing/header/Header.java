/*
 * Builds a horizontal header row in code from three text views. The Back label finishes a given
 * activity, the centred title takes the spare width, and callers reach the right-hand text through
 * getRightTextView.
 */
package com.fenvarix.depilbrazilwaxing.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A screen's header: a back control, the title, and a right-hand text. */
public class Header extends LinearLayout {

    private final TextView back, title, right;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Children are added in order, so the row reads Back, then the title, then the right-hand
        // text.
        back = add("Back", 0);
        title = add("", 1);
        title.setGravity(Gravity.CENTER);
        right = add("", 0);
    }

    private TextView add(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        // A weight of 0 wraps content. The title gets width 0 with weight 1, so it fills whatever
        // the two side views leave.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setActivityAndTitle(final Activity activity, String text) {
        title.setText(text);
        // Until this is called, Back has no click listener and does nothing.
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public TextView getRightTextView() {
        return right;
    }
}
