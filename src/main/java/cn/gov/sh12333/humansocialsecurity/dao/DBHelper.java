package cn.gov.sh12333.humansocialsecurity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the login state: LOGIN holds loginFlag (1 logged in, 0 not) and CONTACT the
 * logged-in account's name, id card and password.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "humansocialsecurity.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LOGIN(_id INTEGER PRIMARY KEY AUTOINCREMENT, loginFlag INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE CONTACT(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, idCard TEXT, password TEXT)");
        // The single LOGIN row, logged out, exists from creation on. Code reading loginFlag can
        // expect exactly one row here, and it has to update that row, not insert another.
        db.execSQL("INSERT INTO LOGIN(loginFlag) VALUES(0)");
    }

    /**
     * The startup login thread and the first screen may open the database at the same moment; one
     * at a time, only the first creates the tables.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (DBHelper.class) {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
