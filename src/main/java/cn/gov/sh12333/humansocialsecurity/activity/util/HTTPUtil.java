package cn.gov.sh12333.humansocialsecurity.activity.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class HTTPUtil {

    /**
     * Result codes reported by the server. fromInt maps a numeric code back to its constant and
     * returns null for any code not listed here.
     */
    public enum ECloudResponseCode {
        LOGIC_FAILED(1000),
        LOGIC_SUCCESS(2000),
        APP_NEED_UPDATE(3001),
        ACCOUNT_NOT_EXIST(4001),
        ACCOUNT_NOT_REGISTER(4002),
        ACCOUNT_DUPLICATE(4003),
        EMPLOYEE_DISMISS(4004),
        AUTHORIZATION_FAILED(4005),
        TOKEN_EXPIRED(4006),
        EMPLOYEE_ACCOUNT_ABNORMAL(4007),
        EMPLOYER_ACCOUNT_NEED_CHARGE(4008),
        EMPLOYER_ACCOUNT_DISABLE(4009),
        SEVER_SUSPEND(5001),
        SERVER_ERROR(5002),
        RESOURCE_NOT_FOUND(5003),
        REQUEST_METHOD_NOT_ALLOWED(5004),
        INVALID_PARAM(5005),
        CONTENT_NOT_UNDERSTAND(5006);

        /**
         * Filled once by the static block below. Codes must stay unique, because a second constant
         * with the same code would replace the first in this lookup.
         */
        private static final Map<Integer, ECloudResponseCode> map = new TreeMap<>();

        ECloudResponseCode(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns null for unknown codes, so callers must check the result before switching on it.
         */
        public static ECloudResponseCode fromInt(int i) {
            return map.get(i);
        }

        static {
            // This runs after every constant exists, because enum constants are initialised before
            // the static block.
            for (ECloudResponseCode responseCode : ECloudResponseCode.values()) {
                map.put(responseCode.getCode(), responseCode);
            }
        }
    }

    public enum ECloudResponseDataType {
        LIST_WITH_MAP,
        LIST_WITH_CUSTOM_MODEL,
        HTTP_RESPONSE_LIST_MODEL,
        MAP
    }

    /**
     * Base callback that parses every response body as a JSON object into a map. It then calls
     * handleResponse on the OkHttp worker thread, not the main thread; a body that is no JSON
     * object goes to onFailure instead.
     */
    public static abstract class ECloudCallback implements Callback {

        private Activity activity;

        public abstract void handleResponse(Response response, Map<String, Object> responseMap);

        /**
         * Private, so only nested subclasses such as MapCallback can extend it.
         */
        private ECloudCallback(Activity activity){
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResponse(Response response) throws IOException {
            // The body can be read only once, and string() consumes it. Subclasses therefore
            // receive the parsed map instead of the body.
            String responseString = response.body().string();
            Log.e("responseString", "length " + responseString.length());
            Gson gson = new Gson();
            // This runs for any HTTP status that got a reply, including 4xx and 5xx. Gson puts
            // JSON numbers into an untyped map as Double, so a code of 2000 arrives as 2000.0.
            // A reply that is no JSON object (an HTML error page, an empty body) counts as a
            // failed request.
            Map<String, Object> responseMap;
            try {
                responseMap = gson.fromJson(responseString, new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (JsonParseException e) {
                responseMap = null;
            }
            if (responseMap == null) {
                onFailure(response.request(), new IOException("not a JSON object"));
                return;
            }
            handleResponse(response, responseMap);
        }

        @Override
        public final void onFailure(Request request, IOException e) {
            // onFailure runs on a background thread, and a Toast must be shown from the main
            // looper, so the caller's progress dialog is stopped and the message is posted there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CustomProgress.stop();
                    Toast.makeText(getActivity(), "请求失败，稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Passes the parsed map through unchanged to onFilteredResponse.
     */
    public static abstract class MapCallback extends ECloudCallback {

        public MapCallback(Activity activity) {
            super(activity);
        }

        public abstract void onFilteredResponse(Response response, Map<String, Object> responseMap);

        @Override
        public void handleResponse(Response response, Map<String, Object> responseMap) {
            onFilteredResponse(response, responseMap);
        }
    }

    /**
     * One shared client, so all requests reuse its connection pool and threads.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * 发送POST请求
     *
     * @param url      请求地址
     * @param paramMap 请求参数
     * @param callback 响应回调
     */
    public static Call post(String url, Map<String, Object> paramMap, ECloudCallback callback) {
        String authorizationValue = "Basic " + new String(Base64.encode("YOUR_USERNAME:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP));
        Log.e("url", url);
        // Each entry becomes a form field through toString, so every value in paramMap must be
        // non-null.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        for (String key : paramMap.keySet()) {
            formEncodingBuilder.add(key, paramMap.get(key).toString());
            Log.e("key:value", key);
        }
        Request request = new Request.Builder().url(url).addHeader("Authorization", authorizationValue).post(formEncodingBuilder.build()).build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the result arrives later on the callback. The returned Call
        // lets the caller cancel the request.
        call.enqueue(callback);
        return call;
    }
}
