/*
 * Turns a parameter map into the name/value list that HttpAsyncConnection.post encodes as a form.
 * Keys and values go through String.valueOf, so a null value becomes the text "null". The list
 * follows the map's iteration order.
 */
package cn.briralin.insurance.affair.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UtilHttp {

    //把参数表转成表单字段
    public static List<NameValuePair> getParams(Context context, Map<Object, Object> paramMap) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<Object, Object> entry : paramMap.entrySet()) {
            params.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
        }
        return params;
    }
}
