package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Drug price queries and the social-security news list (gaps/misc.md §4: E4, E5, E2; E1 is StartEndpoints'
 * newapp/01). Data: drug_items.tsv (one row per drug), drug_prices.tsv (a drug's prices per institution),
 * news_social.tsv. Drug answers are DES-encrypted as com.belvalin.yycg.common decrypts them.
 */
final class MiscEndpoints {
    private static final String SOCIAL_NEWS = "/wsbs/wsbg/sbsj/zxxx/";
    private static final Pattern INDEX = Pattern.compile("index(?:_(\\d+))?\\.shtml");
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private MiscEndpoints() {
    }

    static Reply handle(Request req) {
        if (req.path.equals("/yycgws/yycgYb_getYpxxMain.action")) {
            return drugs(req);
        } else if (req.path.equals("/yycgws/yycgYb_getYpxxDetail.action")) {
            return prices(req);
        } else if (req.path.startsWith(SOCIAL_NEWS)) {
            return socialNews(req.path);
        }
        return null;
    }

    /** E4: drugs whose maker holds sccs and whose name or trade name holds ypcx, sorted by orderByStr, one page. */
    private static Reply drugs(Request req) {
        String maker = text(req.param("sccs"));
        String name = text(req.param("ypcx"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> drug : ServerData.table("drug_items")) {
            if (drug.get("maker").contains(maker) && (drug.get("name").contains(name) || drug.get("trade").contains(name))) {
                found.add(drug);
            }
        }
        String order = text(req.param("orderByStr"));
        Comparator<Map<String, String>> by;
        if (order.equals("CGL")) {
            by = Comparator.comparingLong(d -> -usage(d.get("code"))[1]);
        } else if (order.equals("JGS")) {
            by = Comparator.comparingLong(d -> -usage(d.get("code"))[0]);
        } else {
            by = Comparator.comparingDouble(d -> number(d.get("purchase")));
        }
        found.sort(by.thenComparing(d -> d.get("code")));
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> d : page(found, req)) {
            json.append(json.length() > 1 ? "," : "").append(object("YPTBDM", d.get("code"), "YPMC", d.get("name"),
                    "SPM", d.get("trade"), "YPLB", d.get("type"), "GG", d.get("standard"), "JX", d.get("form"),
                    "SCCS", d.get("maker"), "CGJG", d.get("purchase"), "LSJG", d.get("retail"), "SFJY", d.get("basic")));
        }
        return encrypted(found.size(), json.append(']').toString());
    }

    /** E5: a drug's prices per institution, narrowed by institution name (yljg) and district or address (jgdz). */
    private static Reply prices(Request req) {
        String institution = text(req.param("yljg"));
        String place = text(req.param("jgdz"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : ServerData.rows("drug_prices", "code", req.param("yptbdm"))) {
            if (p.get("institution").contains(institution)
                    && (p.get("district").contains(place) || p.get("address").contains(place))) {
                found.add(p);
            }
        }
        String order = text(req.param("orderByStr"));
        Comparator<Map<String, String>> by;
        if (order.equals("SYCGL")) {
            by = Comparator.comparingDouble(p -> -number(p.get("count")));
        } else {
            String column = order.equals("CKLSJ") ? "retail" : "purchase";
            by = Comparator.comparingDouble(p -> number(p.get(column)));
        }
        found.sort(by.thenComparing(p -> p.get("institution")));
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> p : page(found, req)) {
            json.append(json.length() > 1 ? "," : "").append(object("YLJGMC", p.get("institution"),
                    "YLJGDZ", p.get("address"), "CKCGJ", p.get("purchase"), "CKLSJ", p.get("retail"),
                    "SYCGL", p.get("count")));
        }
        return encrypted(found.size(), json.append(']').toString());
    }

    /** A drug's number of institutions and its purchases summed over them. */
    private static long[] usage(String code) {
        long[] usage = new long[2];
        for (Map<String, String> p : ServerData.rows("drug_prices", "code", code)) {
            usage[0]++;
            usage[1] += (long) number(p.get("count"));
        }
        return usage;
    }

    /** Page fromPage (from 0) of pageLimit rows; past the last page, none. */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, Request req) {
        int limit = Integer.parseInt(text(req.param("pageLimit")).isEmpty() ? "10" : req.param("pageLimit"));
        int fromPage = Integer.parseInt(text(req.param("fromPage")).isEmpty() ? "0" : req.param("fromPage"));
        return ServerData.page(rows, fromPage, limit);
    }

    /**
     * The DES envelope: a new random 8-character key hidden in encryptKey at the positions today's yyyyMMdd
     * digits give (character i at d0+..+di+i), and dataCount and data encrypted with it (DES/ECB, UTF-8, Base64).
     */
    private static Reply encrypted(int count, String data) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        char[] hidden = new char[80];
        for (int i = 0; i < hidden.length; i++) {
            hidden[i] = KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length()));
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0, sum = 0; i < date.length(); i++) {
            sum += date.charAt(i) - '0';
            key.append(hidden[sum + i]);
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.toString().getBytes(StandardCharsets.US_ASCII))));
            String dataCount = Base64.getEncoder().encodeToString(cipher.doFinal(
                    String.valueOf(count).getBytes(StandardCharsets.UTF_8)));
            String encryptedData = Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            return Reply.json("{\"encryptKey\":\"" + new String(hidden) + "\",\"dataCount\":\"" + dataCount
                    + "\",\"data\":\"" + encryptedData + "\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file under sbsj/zxxx/: a list page, an item's page, or its list or content image. */
    private static Reply socialNews(String path) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>(ServerData.table("news_social"));
        items.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        Matcher index = INDEX.matcher(path.substring(SOCIAL_NEWS.length()));
        if (index.matches()) {
            int size = StartEndpoints.NEWS_PAGE_SIZE;
            int page = index.group(1) == null ? 0 : Integer.parseInt(index.group(1));
            StringBuilder xml = new StringBuilder("<list>\n<page>" + ServerData.pages(items.size(), size) + "</page>\n");
            for (Map<String, String> item : ServerData.page(items, page, size)) {
                xml.append("<channel><document>").append(Reply.esc(item.get("title"))).append("</document><id>")
                        .append(Reply.esc(item.get("id"))).append("</id><sj>").append(Reply.esc(item.get("date")))
                        .append("</sj><img src=\"").append(Reply.esc(item.get("listimg")))
                        .append("\" alt=\"头部\"/><img src=\"").append(Reply.esc(item.get("contentimg")))
                        .append("\" alt=\"正文\"/></channel>\n");
            }
            return Reply.xml(xml.append("</list>\n").toString());
        }
        for (Map<String, String> item : items) {
            String content = "/wsbs/wsbg" + item.get("contentimg").replace("../..", "");
            if (path.equals(SOCIAL_NEWS + item.get("id").replace("./", ""))) {
                Map<String, String> page = new HashMap<String, String>(item);
                page.put("img", content);
                return Reply.text(StartEndpoints.newsDetail(page, ""), "text/html", "GBK");
            } else if (path.equals("/wsbs/wsbg" + item.get("listimg").replace("../..", ""))) {
                return Reply.png(160, 80, Integer.parseInt(item.get("color"), 16));
            } else if (path.equals(content)) {
                return Reply.png(320, 480, Integer.parseInt(item.get("color"), 16));
            }
        }
        return null;
    }

    /** A JSON object of the given keys and values; an empty value leaves its key out (the app reads null). */
    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1].isEmpty()) {
                continue;
            }
            json.append(json.length() == 1 ? "\"" : ",\"").append(keysAndValues[i]).append("\":\"");
            for (char c : keysAndValues[i + 1].toCharArray()) {
                json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            json.append('"');
        }
        return json.append('}').toString();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** A cell's number; an empty cell sorts last. */
    private static double number(String s) {
        return s.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(s);
    }
}
