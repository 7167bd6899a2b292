package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** The server's scoring of the fields ThirdActivityFragment sends: ranges, caps, conditions, deductions. */
public class ScoringTableTest {

    /** The answers of someone who earns nothing: no education, title, years, bonus or deduction. */
    private static final String NOTHING = "age=&jzz=1&education=&zhicheng=1&zhicheng111=&zhicheng112=&sbjs_zhicheng1="
            + "&zhicheng121=&sbjs_zhicheng2=&zyzg1=&zyzg2=&sbjs_zhicheng3=&baoxian=0&czzgshbx=&rencai=0&touzhi=0"
            + "&nashui=&touzibi=&pyry=&jishu=1&ggfwlyjy=0&ggfwgz=&yjqygzjz=0&gzbjz=&biyesheng=0&biaozhang=0"
            + "&biaozhangzxx=&biaozhangzhx=&biaozhangsbj=&qyfhq=0&kjzyfwjg=0&peio=0&jiehun=&jiehunlh=&xjcl=0&xzjl=0&xsfz=0";

    private static String score(String answers) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : (NOTHING + "&" + answers).split("&")) {
            String[] kv = pair.split("=", -1);
            if (kv.length == 2) {
                form.put(kv[0], kv[1]);
            } else {
                form.remove(kv[0]);
            }
        }
        StringBuilder body = new StringBuilder();
        form.forEach((k, v) -> body.append(body.length() > 0 ? "&" : "").append(k).append('=').append(v));
        HttpURLConnection http = (HttpURLConnection) new URL("http://www.12333sh.gov.cn/jzzsbapp/pingfen").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void eachFieldEarnsWhatTheTableSays() throws IOException {
        stubs.server.ReplacementServer.ensureStarted();
        String[][] cases = {
                {"", "0"},
                {"age=43", "30"}, {"age=44", "29"}, {"age=56", "5"}, {"age=61", "0"},
                // a skill counts only with the social insurance base its level needs
                {"zhicheng=11&zhicheng111=101&zhicheng112=3&sbjs_zhicheng1=1", "0"},
                {"zhicheng=11&zhicheng111=101&zhicheng112=3&sbjs_zhicheng1=2", "60"},
                {"zhicheng=11&zhicheng111=101&zhicheng112=1&sbjs_zhicheng1=2", "0"},
                {"zhicheng=12&zhicheng121=1&sbjs_zhicheng2=4", "140"},
                {"zhicheng=10&zyzg1=2&zyzg2=202&sbjs_zhicheng3=2", "100"},
                {"baoxian=1&czzgshbx=10", "30"},
                {"ggfwlyjy=1&ggfwgz=3", "12"}, {"ggfwlyjy=1&ggfwgz=8", "20"},
                // tax and hires count for investors holding 10% or more; 35.5 (10k yuan) counts as 35
                {"touzhi=1&touzibi=20&nashui=35.5&pyry=12", "49"}, {"touzhi=1&touzibi=5&nashui=35&pyry=12", "0"},
                {"peio=1&jiehun=12&jiehunlh=3", "40"},
                {"biaozhang=3&biaozhangsbj=31&jishu=4&biyesheng=1&qyfhq=1&kjzyfwjg=1&rencai=1", "270"},
                {"xjcl=2&xsfz=1", "-450"}};
        for (String[] c : cases) {
            assertEquals(c[0], "{\"code\":\"0\",\"score\":" + c[1] + "}", score(c[0]));
        }
        assertEquals("{\"code\":\"1\"}", score("xsfz"));
    }
}
