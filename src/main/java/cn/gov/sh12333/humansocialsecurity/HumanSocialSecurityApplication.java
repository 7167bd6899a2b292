/*
 * At startup, sets up the Fresco image library and then, on a background thread, reads the stored
 * ID number and password from the local CONTACT table. It uses them for three requests in a row to
 * the 12333sh server. The first two requests each use a new HttpGetService, and the third reuses
 * the second. The results are only logged.
 */
package cn.gov.sh12333.humansocialsecurity;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.facebook.drawee.backends.pipeline.Fresco;

public class HumanSocialSecurityApplication extends Application {
    private String idCard;
    private String password;
        @Override
        public void onCreate() {
            super.onCreate();
            // Called in onCreate, before any activity can run, so Fresco is ready before any view
            // uses it.
            Fresco.initialize(this);

            // The database read and the network calls run on this thread, off the main thread, so
            // startup is not held up waiting on them.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    HttpGetService httpGetService;
                    // Must run first: the request URLs below are built from idCard and password.
                    // If CONTACT has no rows, both stay null.
                    setData();
                    Log.e("----", ("****** ******"));
                    httpGetService = new HttpGetService();
                    Log.e("flag", "+++++++");
                    // Uri.encode escapes the ID and password so characters like & or spaces cannot
                    // break the query string.
                    String loginResult = httpGetService.loginHttp("https://www.12333sh.gov.cn/zp1/grdl/dologin.jsp?zjhm=" + Uri.encode(idCard) + "&password="+Uri.encode(password), "HumanResourceFragment");
                    httpGetService = new HttpGetService();
                    String socialSessionResult = httpGetService.loginHttp("https://www.12333sh.gov.cn/sbsjb/wzb/dm4.jsp", "SocialSecurityFragment");
                    String socialLoginResult = httpGetService.connectHttp1("https://www.12333sh.gov.cn/sbsjb/sjb/dologin.jsp?userid=" + Uri.encode(idCard) + "&userpw="+Uri.encode(password));

                    Log.e("message", loginResult+" "+socialLoginResult+" "+socialSessionResult);
                }


            };


            thread.start();

        }

    //获取存入的个人信息
    private void setData() {
        DBHelper dbHelper = new DBHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db .query("CONTACT",null,null,null,null,null,null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            idCard = cursor.getString(cursor.getColumnIndex("idCard"));
            password = cursor.getString(cursor.getColumnIndex("password"));

        }
    }
}
