/*
 * Sends a form POST on a new thread for each call and hands the response body to a listener as
 * text. post encodes each name and value in GB18030, writes the joined form, reads the whole
 * response into memory and decodes it with the same charset. Any exception is logged and becomes
 * an empty result, so callers cannot tell a failure from an empty body. The callback runs on the
 * worker thread, so a listener that touches views has to move that work to the UI thread.
 */
package cn.briralin.insurance.affair.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form on a worker thread and hands the body, decoded as GB18030 and unchanged, to the
 * listener. A failed request gives "".
 */
public class HttpAsyncConnection {

    public interface CallbackListener {
        void callBack(String result);
    }

    public void post(final String url, final List<NameValuePair> params, final CallbackListener listener) {
        new Thread() {
            @Override
            public void run() {
                String result = "";
                try {
                    StringBuilder form = new StringBuilder();
                    for (NameValuePair pair : params) {
                        // '&' goes only between pairs: a=1 and b=2 give "a=1&b=2", and an empty
                        // list gives an empty body.
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(pair.getName(), "gb18030")).append('=')
                                .append(URLEncoder.encode(pair.getValue(), "gb18030"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Each limit is 15 s, one for connecting and one for each blocking read.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("gb18030"));
                    out.close();
                    // HttpURLConnection throws here for an error status such as 404, which ends in
                    // the empty result.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // Decoding once after all bytes are in keeps a multi-byte character intact
                    // even when it is split across two 4096-byte reads.
                    result = new String(body.toByteArray(), "gb18030");
                } catch (Exception e) {
                    Log.e("http", e.toString());
                }
                // Reached on success and after a caught failure alike, so the listener is called
                // once per post, with "" after a failure.
                listener.callBack(result);
            }
        }.start();
    }
}
