/*
 * Keeps the prize list in the table prizes of the private database prizes.db: insertPrizeList
 * stores server rows keyed by their id, getLastPrizeId gives the highest id held, and getPrize
 * looks up one ticket. Each call opens the database, creates the table if absent and closes it
 * before returning, so no connection is held between calls. Values are trimmed when stored and the
 * lookup trims its arguments, so stray spaces on either side still match.
 */
package offline.db.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prize list, each row stored under its server id.
 */
public class DbManager {

    /**
     * Copied from each JSON object by name; optString stores an empty string for a missing key
     * instead of failing.
     */
    private static final String[] PRIZE_COLUMNS = {"draw_number", "serial", "number", "prize", "amount"};

    public Context context;

    public DbManager(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        // Reopened on every call; callers close the handle they get.
        SQLiteDatabase db = context.openOrCreateDatabase("prizes.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes this safe to run on every open, creating the table only the first
        // time.
        db.execSQL("CREATE TABLE IF NOT EXISTS prizes (id INTEGER PRIMARY KEY, draw_number TEXT,"
                + " serial TEXT, number TEXT, prize TEXT, amount TEXT)");
        return db;
    }

    /**
     * Writes all rows in one transaction; a JSONException on any row, such as one without a
     * numeric id, rolls back the whole batch and is passed on.
     */
    public final void insertPrizeList(JSONArray prizes) throws JSONException {
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            for (int i = 0; i < prizes.length(); i++) {
                JSONObject prize = prizes.getJSONObject(i);
                ContentValues row = new ContentValues();
                row.put("id", prize.getLong("id"));
                for (String column : PRIZE_COLUMNS)
                    row.put(column, prize.optString(column).trim());
                // CONFLICT_REPLACE overwrites a row whose id is already stored, so receiving the
                // same prizes again does not duplicate them.
                db.insertWithOnConflict("prizes", null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike; without setTransactionSuccessful above, ending
            // the transaction discards its rows.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * The highest stored prize id, "0" when none is stored.
     */
    public final String getLastPrizeId() {
        SQLiteDatabase db = open();
        // IFNULL turns the NULL that MAX gives on an empty table into 0, so there is always one
        // row; ids 3 and 7 give "7".
        Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(id), 0) FROM prizes", null);
        cursor.moveToFirst();
        String lastId = cursor.getString(0);
        cursor.close();
        db.close();
        return lastId;
    }

    /**
     * The prize and amount of the ticket in that draw, or null when it won none.
     */
    public final String[] getPrize(String drawNumber, String serial, String number) {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT prize, amount FROM prizes WHERE draw_number = ? AND serial = ? AND number = ?",
                new String[]{drawNumber.trim(), serial.trim(), number.trim()});
        // Only the first matching row is read when several match.
        String[] prize = cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        cursor.close();
        db.close();
        return prize;
    }
}
