/*
 * Splash screen that shows the app version, checks a remote page for a newer build, and after one
 * second routes to the guide on first run or to the tab screen otherwise. onCreate starts a
 * background thread that reads the installed version, fetches and parses the remote page, and
 * stores the result in StaticData's isFoundNewVersion and newVersionUrl. Separately it schedules
 * init on the main thread. init reads and flips a first-run flag in SharedPreferences and sends a
 * message whose code the handler maps to the target activity. The version thread and the
 * one-second timer run independently, so navigation does not wait for the check.
 */
package cn.gov.sh12333.humansocialsecurity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.LaunchFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

public class LaunchActivity extends Activity {

    /**
     * Preferences file that holds only the first-run flag.
     */
    private static final String SHARED_PREFERENCES_NAME = "first_pref";
    private boolean isFirstIn;

    private TextView launch_text;

    /**
     * Created on the main thread, so it runs there; it turns a LaunchFieldType code into the next
     * screen and finishes the splash so Back does not return to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            if (LaunchFieldType.fromInt(msg.what) == LaunchFieldType.TO_APP) {
                intent.setClass(LaunchActivity.this, TabBarActivity.class);
            } else if (LaunchFieldType.fromInt(msg.what) == LaunchFieldType.TO_GUIDE) {
                intent.setClass(LaunchActivity.this, GuideActivity.class);
                // Makes GuideActivityFragment hide its top bar and show the exit button on the
                // last page.
                intent.putExtra("type", "LAUNCH");
            }
            startActivity(intent);
            finish();
        }
    };



	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        launch_text = (TextView) findViewById(R.id.launch_text);

        if (StaticData.isNetworkConnected(this)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays 0 if the package lookup fails, so any parsed remote version above 0
                    // then counts as newer.
                    int versionSys = 0;
                    try {
                        PackageManager manager = getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        versionSys = info.versionCode;
                        final String versionName = info.versionName;
                        // 视图只能在主线程中修改
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                launch_text.setText("版本号  Ver " + versionName);
                            }
                        });
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    HttpGetService hs = new HttpGetService();
                    hs.connectHttp1("http://www.12333sh.gov.cn/sbsjb/sjb/bb/index.shtml");
                    // The page body is decoded as GBK before any tag search.
                    String versionPage = HttpGetService.stream2string(hs.getInput(), "GBK");
                    // An unreachable page, another format or a version that is no number offers
                    // no update.
                    try {
                        // Expects text like "<version> 2.1.0 </version><url>...</url>" after the
                        // first version tag; the url is searched only in the text following that
                        // tag.
                        String[] temp = versionPage.split("<version>");
                        String v = temp[1].split("</version>")[0];
                        v = v.replaceAll("\\s", "");
                        v = v.replace("\n", "");
                        v = v.replace("\t", "");
                        // Dots are stripped so the version reads as an integer: " 2.1.0 " becomes
                        // "210", which is compared with the installed versionCode, so a remote
                        // 2.1.0 against versionCode 200 flags an update.
                        v = v.replace(".", "");
                        int version = Integer.valueOf(v);
                        String url = temp[1].split("<url>")[1].split("</url>")[0];

                        Log.e("versions" , v);

                        // Written from the worker thread into shared static fields; readers
                        // elsewhere see whatever was last written.
                        StaticData.isFoundNewVersion = version > versionSys;
                        StaticData.newVersionUrl = url;
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }

        // Keeps the splash on screen about one second before routing, regardless of whether the
        // version thread has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 1000);
    }

    private void init() {

        // 读取SharedPreferences中需要的数据
        // 使用SharedPreferences来记录程序是否首次运行
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCES_NAME,
                MODE_PRIVATE);

        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        Message msg = Message.obtain();

        // 判断程序是否第一次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!isFirstIn) {
            msg.what = LaunchFieldType.TO_APP.getCode();
        } else {
            // 使用Editor向SharedPreferences中写入数据
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            // commit writes synchronously, so the flag is stored before the guide opens and the
            // next launch goes straight to the app.
            editor.commit();
            msg.what = LaunchFieldType.TO_GUIDE.getCode();
        }
        handler.sendMessage(msg);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_launch, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
