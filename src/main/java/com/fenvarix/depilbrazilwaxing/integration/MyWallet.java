/*
 * Lists wallet figures from LastReceiptDB as two text rows per stored account, under a title that
 * the starting intent carries.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The gift card balance and loyalty points that the last receipt stored. */
public class MyWallet extends ListActivity {

    /**
     * The title travels as the title extra and onCreate reads it back, so starting MyWallet some
     * other way leaves the title null.
     */
    public static void navigate(Context context, String title) {
        context.startActivity(new Intent(context, MyWallet.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ArrayList<String> rows = new ArrayList<String>();
        // Each stored account adds a balance row and then a points row: a balance of 25.50 and 120
        // points give Giftcard Balance: 25.50 and Loyalty Points: 120. With no stored accounts the
        // list is empty.
        for (MillObj account : new LastReceiptDB(this).getMyAccountData()) {
            rows.add("Giftcard Balance: " + account.getGiftCardBal());
            rows.add("Loyalty Points: " + account.getLoyaltyPts());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
