/*
 * Keeps the last receipt's account amounts in a SQLite table, one row per entry, through
 * SQLiteOpenHelper. InsertMyAccountData adds a row, update rewrites a row by id, and
 * getMyAccountData reads every row in id order into MillObj objects. All amounts are stored as
 * text.
 */
package com.fenvarix.depilbrazilwaxing.integration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The account amounts of the last receipt, one row per account. */
public class LastReceiptDB extends SQLiteOpenHelper {

    private static final String TABLE = "myaccount";
    /**
     * Order matters here. values pairs these names with its arguments by position, and
     * getMyAccountData reads the columns by index after id.
     */
    private static final String[] COLUMNS = { "gc_bal", "loyalty_pts", "subtotal", "total", "tax", "tender" };

    public LastReceiptDB(Context context) {
        // Version 1 of lastreceipt.db. onCreate runs only when the file does not yet exist.
        super(context, "lastreceipt.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, gc_bal TEXT, loyalty_pts TEXT,"
                + " subtotal TEXT, total TEXT, tax TEXT, tender TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<MillObj> getMyAccountData() {
        ArrayList<MillObj> rows = new ArrayList<MillObj>();
        // Null columns select all of them, so index 0 is id and indexes 1 to 6 follow the creation
        // order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            MillObj row = new MillObj();
            row.setId(cursor.getString(0));
            row.setGiftCardBal(cursor.getString(1));
            row.setLoyaltyPts(cursor.getString(2));
            row.setSubTotal(cursor.getString(3));
            row.setTotal(cursor.getString(4));
            row.setTax(cursor.getString(5));
            row.setTender(cursor.getString(6));
            rows.add(row);
        }
        // Closing the cursor here frees it once every row has been copied into a MillObj.
        cursor.close();
        return rows;
    }

    public void InsertMyAccountData(String giftCardBal, String loyaltyPts, String subTotal, String total, String tax, String tender) {
        getWritableDatabase().insert(TABLE, null, values(giftCardBal, loyaltyPts, subTotal, total, tax, tender));
    }

    public void update(String giftCardBal, String loyaltyPts, String subTotal, String total, String tax, String tender, String id) {
        // Changes only the row whose id equals the given id. An unknown id changes nothing.
        getWritableDatabase().update(TABLE, values(giftCardBal, loyaltyPts, subTotal, total, tax, tender), "id = ?", new String[] { id });
    }

    private static ContentValues values(String... amounts) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // amounts must hold at least six values in COLUMNS order; for example, gc_bal takes
            // giftCardBal and tender takes tender.
            values.put(COLUMNS[i], amounts[i]);
        }
        return values;
    }
}
