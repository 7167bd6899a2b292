package cn.gov.sh12333.humansocialsecurity.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LOGIN and CONTACT as the login writes them and the tabs and the start read them. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static int loginFlag(SQLiteDatabase db) {
        Cursor cursor = db.query("LOGIN", null, null, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("loginFlag"));
    }

    @Test
    public void loginWritesAndLogoutClearsTheFlag() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(0, loginFlag(db));
        assertEquals(0, db.query("CONTACT", null, null, null, null, null, null).getCount());

        ContentValues contact = new ContentValues();
        contact.put("name", "张三");
        contact.put("idCard", "310101198001010011");
        contact.put("password", "123456");
        db.delete("CONTACT", null, null);
        db.insert("CONTACT", null, contact);
        ContentValues login = new ContentValues();
        login.put("loginFlag", 1);
        db.delete("LOGIN", null, null);
        db.insert("LOGIN", null, login);

        SQLiteDatabase again = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(1, loginFlag(again));
        Cursor cursor = again.query("CONTACT", null, null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("310101198001010011", cursor.getString(cursor.getColumnIndex("idCard")));

        ContentValues logout = new ContentValues();
        logout.put("loginFlag", 0);
        again.update("LOGIN", logout, null, null);
        assertEquals(0, loginFlag(again));
        assertEquals(1, again.query("CONTACT", null, null, null, null, null, null).getCount());
    }
}
