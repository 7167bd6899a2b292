/*
 * Sends GET requests with HttpURLConnection and hands the body back through the shared input
 * field, not the return value. loginHttp runs first and stores the session cookie in
 * StaticData.JSESSIONID or JSESSIONID1, chosen by the type string; connectHttp and connectHttp1
 * then send that stored cookie. Each request method returns "success", "failed" or "error", and
 * the caller reads the body through getInput and stream2string.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取网络信息的类HttpGetService
 *
 */


public class HttpGetService {
    /**
     * Holds the body stream of the latest successful request. A failed or erroring call leaves the
     * earlier stream in place, so check the returned string before reading it.
     */
    private InputStream input;

    public InputStream getInput() {
        return input;
    }

    public void setInput(InputStream input) {
        this.input = input;
    }

    /**
     * 请求数据的方法
     */
    public String connectHttp(String strUrl) {
        URL url;
        String result;
        Log.e("content", "+++++++++++");
        try {
            url = new URL(strUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("Cookie", StaticData.JSESSIONID);// (上面获取的JSESSIONID)转发坛前几步获取的sessionID
            urlConn.setRequestMethod("GET");

            Log.e("content", "+++++++++++");
            urlConn.connect();
            Log.e("content", "+++++++++++");


            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = "success";
                setInput(urlConn.getInputStream());
            } else {
                result = "failed";
                Log.e("responseMessage", urlConn.getResponseMessage());
            }
        } catch (Exception e) {
            // Bad URLs, network errors and I/O failures all end here, so the returned string alone
            // cannot tell them apart.
            result = "error";
            Log.e("http", e.toString());
        }
        return result;
    }


    /**
     * 请求数据的方法
     */
    public String connectHttp1(String strUrl) {
        URL url;
        String result;
        Log.e("content", "+++++++++++");
        try {
            url = new URL(strUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("Cookie", StaticData.JSESSIONID1);// (上面获取的JSESSIONID)转发坛前几步获取的sessionID
            urlConn.setRequestMethod("GET");

            Log.e("content", "+++++++++++");
            urlConn.connect();
            Log.e("content", "+++++++++++");


            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = "success";
                setInput(urlConn.getInputStream());
            } else {
                result = "failed";
                Log.e("responseMessage", urlConn.getResponseMessage());
            }
        } catch (Exception e) {
            result = "error";
            Log.e("http", e.toString());
        }
        return result;
    }

    /**
     * 登录方法
     */
    public String loginHttp(String strUrl, String type) {
        URL url;
        String result;
        try {
            url = new URL(strUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            // Reading a header connects and sends the request. If the server sets several cookies,
            // HttpURLConnection returns only the last Set-Cookie value.
            String cookie = urlConn.getHeaderField("Set-Cookie");
            if (cookie != null) {
                // Any other type string leaves both stored cookies unchanged.
                if (type.equals("HumanResourceFragment")) {
                    // Keeps the text before the first semicolon, so "JSESSIONID=abc; Path=/"
                    // becomes "JSESSIONID=abc"; a cookie with no semicolon makes substring throw,
                    // and the call returns "error".
                    StaticData.JSESSIONID = cookie.substring(0, cookie.indexOf(";"));
                } else if (type.equals("SocialSecurityFragment")) {
                    StaticData.JSESSIONID1 = cookie.substring(0, cookie.indexOf(";"));
                    Log.e("cookie", StaticData.JSESSIONID1);
                }
            }
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = "success";
                setInput(urlConn.getInputStream());
            } else {
                result = "failed";
            }
        } catch (Exception e) {
            result = "error";
            Log.e("http", e.toString());
        }
        return result;
    }

    /**
     * Reads the whole stream with the named charset and closes it on success; a null stream, an
     * unknown charset or a read failure yields an empty string.
     */
    public static String stream2string(InputStream is, String enCode) {
        if (is != null) {
            try {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(is, enCode));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops \r\n, \n or \r, and every line, the last included, gets a \n,
                    // so "a\r\nb" comes back as "a\nb\n".
                    sb.append(line + "\n");
                }
                is.close();
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
