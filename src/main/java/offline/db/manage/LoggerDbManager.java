/*
 * Stores named string values (agent info, the lotteries JSON, the date of the last alert and the
 * notification flag) in the table logger of logger.db, one row per name. Every accessor goes
 * through save or read, which open the database, create the table if missing and close it again.
 * Both are synchronized on the class, so writes and reads from different threads run one at a
 * time. The instance methods keep no state, so any new instance sees the same values.
 */
package offline.db.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's small store on the device: named values in one SQLite table.
 */
public class LoggerDbManager {

    private static final String AGENT_INFO = "agent_info";
    private static final String LOTTERIES = "lotteries";
    private static final String ALERT_DATE = "alert_date";
    private static final String NOTIFICATION = "notification";

    /**
     * A null value is stored as SQL NULL, which read gives back as null.
     */
    private static synchronized void save(String name, String value, Context context) {
        SQLiteDatabase db = open(context);
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("value", value);
        // name is the primary key, so CONFLICT_REPLACE makes a later save overwrite the earlier
        // one and each name holds at most one value.
        db.insertWithOnConflict("logger", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Gives null when nothing is stored under the name.
     */
    private static synchronized String read(String name, Context context) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.rawQuery("SELECT value FROM logger WHERE name = ?", new String[]{name});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Not synchronized itself; it is reached only from the synchronized save and read.
     */
    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("logger.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS logger (name TEXT PRIMARY KEY, value TEXT)");
        return db;
    }

    public final void saveAgentInfo(String agentInfo, Context context) {
        save(AGENT_INFO, agentInfo, context);
    }

    public final String getAgentInfo(Context context) {
        return read(AGENT_INFO, context);
    }

    public final void saveLotteryName(String lotteries, Context context) {
        save(LOTTERIES, lotteries, context);
    }

    public final String getLotteryName(Context context) {
        return read(LOTTERIES, context);
    }

    /**
     * True unless an alert was shown today.
     */
    public final boolean showAlert(Context context) {
        // Compares today with the saved date as yyyy-MM-dd strings; when nothing is saved, read
        // gives null, which never equals, so the first call is true.
        return !today().equals(read(ALERT_DATE, context));
    }

    public final void saveAlertDate(Context context) {
        // Saves today in the same format, so showAlert is false until the date changes.
        save(ALERT_DATE, today(), context);
    }

    /**
     * Stores any string; AmrMethods.isTimeToCheck treats only "1" as set and writes "0" after
     * acting.
     */
    public static void setNotificationBoolean(String value, Context context) {
        save(NOTIFICATION, value, context);
    }

    public static String getNotificationBoolean(Context context) {
        return read(NOTIFICATION, context);
    }

    private static String today() {
        // Locale.US keeps ASCII digits on any device; the date follows the default time zone, so a
        // new day starts at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
