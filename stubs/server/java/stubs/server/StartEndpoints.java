package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start area's endpoints (gaps/start.md §4): version file, the jobs login, the insurance session and login,
 * and the news lists of newapp/01 (综合消息) and newapp/02 (home banner) with their detail pages and images.
 * Data: accounts.tsv, version.tsv, news.tsv, districts.tsv.
 */
final class StartEndpoints {
    /** Items per news list page: index.shtml is page 0, index_N.shtml page N; past the last page, an empty page. */
    static final int NEWS_PAGE_SIZE = 10;
    static final String NEWS = "/wsbs/wsbg/newapp/";
    private static final Pattern INDEX = Pattern.compile("index(?:_(\\d+))?\\.shtml");

    private StartEndpoints() {
    }

    static Reply handle(Request req) {
        String path = req.path;
        if (path.equals("/sbsjb/sjb/bb/index.shtml")) {
            Map<String, String> version = ServerData.table("version").get(0);
            return Reply.xml("<update>\n<version>" + Reply.esc(version.get("version")) + "</version>\n<url>"
                    + Reply.esc(version.get("url")) + "</url>\n</update>\n");
        } else if (path.equals("/zp1/grdl/dologin.jsp")) {
            return jobsLogin(req);
        } else if (path.equals("/sbsjb/wzb/dm4.jsp")) {
            return Reply.xml(districts()).cookie(Sessions.create());
        } else if (path.equals("/sbsjb/sjb/dologin.jsp")) {
            return insuranceLogin(req);
        } else if (path.startsWith(NEWS) && path.indexOf('/', NEWS.length()) > 0) {
            int slash = path.indexOf('/', NEWS.length());
            return news(path.substring(NEWS.length(), slash), path.substring(slash + 1));
        }
        return null;
    }

    /** The accounts row with this id card and password, or null. */
    static Map<String, String> account(String idCard, String password) {
        Map<String, String> account = ServerData.row("accounts", "idcard", idCard);
        return account != null && account.get("password").equals(password) ? account : null;
    }

    /** E2: a new session bound to the account when id card and password match; 403 and no cookie otherwise. */
    private static Reply jobsLogin(Request req) {
        Map<String, String> account = account(req.param("zjhm"), req.param("password"));
        if (account == null) {
            return Reply.status(403);
        }
        String session = Sessions.create();
        Sessions.bind(session, account.get("idcard"));
        return Reply.xml("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<grxx><name>" + Reply.esc(account.get("name"))
                + "</name><birthday>" + Reply.esc(account.get("birthday")) + "</birthday><whcd>"
                + Reply.esc(account.get("whcd")) + "</whcd></grxx>\n").cookie(session);
    }

    /** E4: binds the session dm4.jsp gave (the Cookie) to the account; 403 on a wrong login or no session. */
    private static Reply insuranceLogin(Request req) {
        Map<String, String> account = account(req.param("userid"), req.param("userpw"));
        if (account == null || !Sessions.exists(req.sessionId())) {
            return Reply.status(403);
        }
        Sessions.bind(req.sessionId(), account.get("idcard"));
        return Reply.xml("<xml id='login'>\n<xm>" + Reply.esc(account.get("name")) + "</xm>\n</xml>\n");
    }

    /** dm4.jsp's body, read by the contact change (gaps/social.md S8): [1] districts (2-digit), [2] streets. */
    private static String districts() {
        StringBuilder counties = new StringBuilder();
        StringBuilder streets = new StringBuilder();
        for (Map<String, String> row : ServerData.table("districts")) {
            String item = "<sj_dm1 dm=\"" + Reply.esc(row.get("dm")) + "\" dmfy=\"" + Reply.esc(row.get("dmfy")) + "\"/>";
            (row.get("dm").length() == 2 ? counties : streets).append(item);
        }
        return "<xml id='dm'>\n</xml>\n<xml id='qx'>\n<sj_dmlist>" + counties + "</sj_dmlist>\n</xml>\n"
                + "<xml id='jd'>\n<sj_dmlist>" + streets + "</sj_dmlist>\n</xml>\n";
    }

    /** A file under newapp/<channel>/: a list page, an item's detail page or an item's image. */
    private static Reply news(String channel, String file) {
        List<Map<String, String>> items = newsItems(channel);
        if (items.isEmpty()) {
            return null;
        }
        Matcher index = INDEX.matcher(file);
        if (index.matches()) {
            return Reply.xml(newsPage(items, index.group(1) == null ? 0 : Integer.parseInt(index.group(1))));
        }
        for (Map<String, String> item : items) {
            if (!item.get("id").equals("null") && file.equals(item.get("id").replace("./", ""))) {
                return Reply.text(newsDetail(item, NEWS + channel + "/"), "text/html", "GBK");
            } else if (file.equals(item.get("img").replace("./", ""))) {
                return newsImage(item);
            }
        }
        return null;
    }

    /** The news rows of a channel, newest first. */
    static List<Map<String, String>> newsItems(String channel) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>(ServerData.rows("news", "channel", channel));
        items.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        return items;
    }

    /** One list page as GeneralNewsPullService reads it: the page count, then a channel per item. */
    static String newsPage(List<Map<String, String>> items, int page) {
        StringBuilder xml = new StringBuilder("<list>\n<page>" + ServerData.pages(items.size(), NEWS_PAGE_SIZE) + "</page>\n");
        for (Map<String, String> item : ServerData.page(items, page, NEWS_PAGE_SIZE)) {
            xml.append("<channel><document>").append(Reply.esc(item.get("title"))).append("</document><id>")
                    .append(Reply.esc(item.get("id"))).append("</id><sj>").append(Reply.esc(item.get("date")))
                    .append("</sj><img src=\"").append(Reply.esc(item.get("img"))).append("\"/></channel>\n");
        }
        return xml.append("</list>\n").toString();
    }

    /** An item's detail page; dir is the directory its image paths are relative to. */
    static String newsDetail(Map<String, String> item, String dir) {
        String title = Reply.esc(item.get("title"));
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\"><title>" + title
                + "</title></head>\n<body><h3>" + title + "</h3><p>" + Reply.esc(item.get("date")) + "</p><img src=\""
                + Reply.esc(dir + item.get("img").replace("./", "")) + "\"><p>" + Reply.esc(item.get("text"))
                + "</p></body></html>\n";
    }

    /** An item's image: a solid PNG in the item's colour (RRGGBB). */
    static Reply newsImage(Map<String, String> item) {
        return Reply.png(160, 80, Integer.parseInt(item.get("color"), 16));
    }
}
