package com.belvalin.yycg.common;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drug queries' DES exchange: the server hides a fresh key in encryptKey, the app finds it by today's date. */
public class DesExchangeTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String query) throws Exception {
        stubs.server.ReplacementServer.ensureStarted();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://biz.smpaa.cn:7007/yycgws/yycgYb_getYpxxMain.action?" + query).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("11=22".getBytes("UTF-8"));
        }
        return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Map.class);
    }

    private static String decrypt(Map<String, Object> answer, String field) throws Exception {
        return new DesUtilsClient().decryptToGetSource((String) answer.get("encryptKey"), (String) answer.get(field));
    }

    @Test
    public void theAppDecryptsWhatTheServerEncryptsAndPagesEndEmpty() throws Exception {
        Map<String, Object> first = post("pageLimit=10&fromPage=0&orderByStr=CGJG&sccs=%E6%B1%9F%E5%8D%97&ypcx=");
        assertEquals("4", decrypt(first, "dataCount"));
        String data = decrypt(first, "data");
        assertTrue(data, data.startsWith("[{\"YPTBDM\":\"YP10022\",\"YPMC\":\"银黄颗粒\",\"SPM\":\"-\""));
        Map<String, Object> past = post("pageLimit=10&fromPage=1&orderByStr=CGJG&sccs=%E6%B1%9F%E5%8D%97&ypcx=");
        assertEquals("[]", decrypt(past, "data"));
    }
}
