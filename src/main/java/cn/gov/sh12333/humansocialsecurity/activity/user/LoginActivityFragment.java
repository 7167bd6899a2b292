/*
 * A login screen that signs the user in to two sections of the same site with one ID number and
 * password, then records the login locally. Validation and the button click run on the UI thread,
 * while the network calls run on a new thread. The result is passed back to the UI thread, where a
 * "success" reply is parsed by LoginPullService. The CONTACT and LOGIN tables are then rewritten,
 * and the host BaseActivity's back handling is called.
 */
package cn.gov.sh12333.humansocialsecurity.activity.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.LoginPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import java.util.Map;
import java.util.TreeMap;

public class LoginActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextView titleTextView;
    private RelativeLayout topBarRelativeLayout;
    private RelativeLayout relativeLayout;
    private EditText idCardEditText;
    private EditText passwordEditText;
    private Button loginButton;
    /**
     * Starts as an empty TreeMap on each attempt and is replaced by the parsed login data only
     * when parsing succeeds.
     */
    private Map<String, Object> dataMap;

    public LoginActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        initView();
        return rootView;
    }

    private void initView() {

        topBarRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        titleTextView = (TextView) topBarRelativeLayout.findViewById(R.id.top_bar_title);
        titleTextView.setText("用户登录");
        idCardEditText = (EditText) rootView.findViewById(R.id.id_card);
        passwordEditText = (EditText) rootView.findViewById(R.id.password);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        final String idCard = idCardEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        // Only emptiness is checked; a blank but non-empty value such as a space still goes to the
        // server.
        if (idCard.isEmpty()) {
            Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // Network calls cannot run on the Android main thread, so all requests run on this new
            // thread and the UI is touched only through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    HttpGetService httpGetService = new HttpGetService();
                    Log.e("flag", "+++++++");
                    // Uri.encode percent-encodes the ID and password so that characters such as &
                    // or spaces cannot break the query string. The second argument is passed
                    // through unchanged.
                    final String loginResult = httpGetService.loginHttp("https://www.12333sh.gov.cn/zp1/grdl/dologin.jsp?zjhm=" +
                            Uri.encode(idCard) + "&password=" + Uri.encode(password), "HumanResourceFragment");
                    // The social security site needs its own session and login
                    HttpGetService socialSecurityService = new HttpGetService();
                    final String socialSessionResult = socialSecurityService.loginHttp("https://www.12333sh.gov.cn/sbsjb/wzb/dm4.jsp",
                            "SocialSecurityFragment");
                    // This login call is made on the same HttpGetService instance that opened the
                    // session just above, not on the first service.
                    final String socialLoginResult = socialSecurityService.connectHttp1("https://www.12333sh.gov.cn/sbsjb/sjb/dologin.jsp?" +
                            "userid=" + Uri.encode(idCard) + "&userpw=" + Uri.encode(password));
                    Log.e("type", socialSessionResult + " " + socialLoginResult);
                    Log.e("message", loginResult);
                    // The body is read from the first service's input stream and decoded as GBK.
                    final String loginInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                    dataMap = new TreeMap<>();
                    // getActivity returns null once the fragment is detached, and in that case the
                    // result of the whole attempt is dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact reply "success" continues; any other reply ends the
                            // attempt without a message to the user.
                            if (loginResult.equals("success")) {
                                try {
                                    dataMap = LoginPullService.getData(loginInput);

                                } catch (Exception e) {
                                    Log.e("message", String.valueOf(e.getMessage()));
                                }

                                ContentValues loginValues = new ContentValues();
                                loginValues.put("loginFlag", 1);

                                ContentValues contactValues = new ContentValues();
                                contactValues.put("name", String.valueOf(dataMap.get("userName")));
                                contactValues.put("idCard", idCard);
                                contactValues.put("password", password);

                                DBHelper dbHelper = new DBHelper(activity);
                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                // Deleting before inserting leaves each table holding only the row
                                // just written, which makes the stored account and login flag
                                // reflect the latest login.
                                db.delete("CONTACT", null, null);
                                db.insert("CONTACT", null, contactValues);
                                db.delete("LOGIN", null, null);
                                db.insert("LOGIN", null, loginValues);
                                db.close();

                                ((BaseActivity) activity).backButtonClick(null);
                            }
                        }
                    });
                }
            }.start();
        }

    }
}
