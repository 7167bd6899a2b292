/*
 * Routes by path: the GATED pages under GRDL need a session account and get Reply.needLogin
 * without one, any other page under GRDL gets null, and outside GRDL paths that CMS matches go to
 * cms while the rest get null. The gated handlers run holding the class's lock, so their reads and
 * in-place writes of the ServerData tables, rows of string maps keyed by column, do not
 * interleave. Every reply is GBK-declared XML built with leaf, which escapes each value through
 * Reply.esc. New rows get ids from nextId, one past the highest with the prefix, so S0007 is
 * followed by S0008. An application counts while its current is Y; placesLeft and appliesLeft
 * subtract those and give -1 once nothing is left, which apply's refusals test.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The jobs area's endpoints (gaps/hr.md §4): under www.12333sh.gov.cn/zp1/grdl/ the position search, detail,
 * saved positions, applying, applications and their notices, the résumé; on jobs.12333sh.gov.cn the job fairs
 * (zphsj), the interview fairs per district (mshsj/<code>) and the job news (jyzxsj).
 * Data: hr_positions, hr_favorites, hr_applications, hr_notices, hr_resumes, hr_resume_entries (keyed by id card),
 * hr_fairs, hr_interviews, hr_news. Only the search and a searched position's detail answer without a login.
 */
final class HrEndpoints {
    /** Rows per page of the position search and the application history. */
    static final int PAGE_SIZE = 20;
    /** Most applications an account may have open at once. */
    static final int APPLY_LIMIT = 20;
    private static final String GRDL = "/zp1/grdl/";
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n";
    private static final List<String> GATED = Arrays.asList("gwbscApp.jsp", "gwshclistApp.jsp", "ypbxzApp.jsp",
            "gwypblistApp.jsp", "qzjllistApp.jsp", "fkxxblistApp.jsp", "grjlbApp.jsp");
    private static final Pattern CMS = Pattern.compile("/(zphsj|jyzxsj|mshsj/(\\w+))/(.+)");
    private static final Pattern INDEX = Pattern.compile("index(?:_(\\d+))?\\.shtml");
    /** The search form's education codes (lower is higher), matched against an account's education. */
    private static final String[][] EDUCATION = {{"研究生", "14"}, {"本科", "21"}, {"大专", "31"}, {"专科", "31"},
            {"高中", "61"}, {"中专", "61"}, {"技校", "61"}, {"初中", "71"}};

    private HrEndpoints() {
    }

    static Reply handle(Request req) {
        if (req.path.startsWith(GRDL)) {
            String page = req.path.substring(GRDL.length());
            if (page.equals("gwblistApp.jsp")) {
                return search(req);
            } else if (page.equals("gwbxgApp.jsp")) {
                return detail(req.param("sj_cx400"), req.account());
            }
            Map<String, String> me = req.account();
            if (!GATED.contains(page)) {
                return null;
            } else if (me == null) {
                return Reply.needLogin();
            }
            synchronized (HrEndpoints.class) {
                switch (page) {
                    case "gwbscApp.jsp":
                        return detail(req.param("sj_cx400"), me);
                    case "gwshclistApp.jsp":
                        return "del".equals(req.param("action")) ? deleteFavorite(me, req.param("ypb_id")) : favorites(me);
                    case "ypbxzApp.jsp":
                        return "sc".equals(req.param("action")) ? collect(me, req.param("gwb_id")) : apply(me, req.param("gwb_id"));
                    case "gwypblistApp.jsp":
                        return "save".equals(req.param("action"))
                                ? withdraw(me, req.param("sj_cx40"), req.param("sj_cx39")) : applications(me, 0, false);
                    case "qzjllistApp.jsp":
                        return applications(me, pageNo(req.param("ypbpageno")) - 1, true);
                    case "fkxxblistApp.jsp":
                        return "save".equals(req.param("action")) ? answer(me, req) : notices(me, req.param("sj_cx40"));
                    default:
                        return resume(me);
                }
            }
        }
        Matcher cms = CMS.matcher(req.path);
        return cms.matches() ? cms(cms.group(1), cms.group(2), cms.group(3)) : null;
    }

    // ---- positions

    /** E7: the positions matching every given filter ("" = any), 20 a page; jls is the total. */
    private static Reply search(Request req) {
        String keyword = req.param("sj_cx1");
        String low = req.param("sj_cx3");
        String high = req.param("sj_cx4");
        String age = req.param("sj_cx11");
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : ServerData.table("hr_positions")) {
            String[] pay = p.get("salary2").split("-");
            if ((empty(keyword) || p.get("name").contains(keyword) || p.get("company_name").contains(keyword))
                    && (empty(low) || Integer.parseInt(pay[1]) >= Integer.parseInt(low))
                    && (empty(high) || Integer.parseInt(pay[0]) <= Integer.parseInt(high))
                    && (empty(age) || Integer.parseInt(age) >= Integer.parseInt(p.get("min_age"))
                            && Integer.parseInt(age) <= Integer.parseInt(p.get("max_age")))
                    && is(req.param("sj_cx10"), p.get("whcd")) && is(req.param("sj_cx14"), p.get("gzxz"))
                    && is(req.param("sj_cx7"), p.get("gzdq"))) {
                found.add(p);
            }
        }
        StringBuilder xml = new StringBuilder(HEAD + "<xml><jls>" + found.size() + "</jls><gwblist>");
        for (Map<String, String> p : ServerData.page(found, pageNo(req.param("gwbpageno")) - 1, PAGE_SIZE)) {
            xml.append("<gwb>").append(leaf("sj_id", p.get("sj_id"))).append(positionLeaves(p)).append("</gwb>");
        }
        return Reply.xml(xml.append("</gwblist></xml>\n").toString());
    }

    private static boolean empty(String filter) {
        return filter == null || filter.isEmpty();
    }

    private static boolean is(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    /** A list row's leaves (search and saved positions). */
    private static String positionLeaves(Map<String, String> p) {
        return leaf("name", p.get("name")) + leaf("company_name", p.get("company_name"))
                + leaf("min_age", p.get("min_age")) + leaf("max_age", p.get("max_age"))
                + leaf("salary2", p.get("salary2")) + leaf("sfzjms", p.get("sfzjms"))
                + leaf("total_number", p.get("total_number")) + leaf("is_zjs", p.get("is_zjs"))
                + leaf("whcd_id_dmfy", p.get("whcd_dmfy"));
    }

    /** E10: a position with the flags for the session's account (all Y without one). */
    private static Reply detail(String gwbId, Map<String, String> me) {
        Map<String, String> p = ServerData.row("hr_positions", "sj_id", gwbId);
        if (p == null) {
            return Reply.status(404);
        }
        String ages = p.get("min_age") + "-" + p.get("max_age");
        String xml = HEAD + "<xml><gwb>" + leaf("company_name", p.get("company_name")) + leaf("name", p.get("name"))
                + leaf("position_id", p.get("sj_id")) + leaf("dwlx_id_dmfy", p.get("dwlx_dmfy"))
                + leaf("ysr", p.get("salary2")) + leaf("trytime", p.get("trytime")) + leaf("syqsr", p.get("syqsr"))
                + leaf("number", p.get("total_number")) + leaf("nl", ages)
                + leaf("nlxz_dmfy", p.get("min_age") + "至" + p.get("max_age") + "周岁")
                + leaf("whcd_id_dmfy", p.get("whcd_dmfy")) + leaf("xlxz_dmfy", p.get("whcd_dmfy") + "及以上")
                + leaf("gzdq_dmfy", p.get("gzdq_dmfy")) + leaf("near", p.get("near"))
                + leaf("gzxz_dmfy", p.get("gzxz_dmfy")) + leaf("gznr", p.get("gznr")) + leaf("jnyq", p.get("jnyq"))
                + leaf("other_boon", p.get("other_boon")) + leaf("bz", p.get("bz"))
                + leaf("yz_id_dmfy", p.get("yz_dmfy")) + leaf("yzslcd_id_dmfy", p.get("yzslcd_dmfy"))
                + leaf("technical_title_dmfy", p.get("technical_title_dmfy"))
                + leaf("dic_technical_title_id_dmfy", p.get("technical_level_dmfy"))
                + leaf("speciality_level", p.get("speciality_level"))
                + leaf("dic_speciality_level_id_dmfy", p.get("speciality_level_dmfy"))
                + leaf("xbpd", "Y") + leaf("yppd", yn(me == null || applied(me, gwbId) == null))
                + leaf("scpd", yn(me == null || favorite(me, gwbId) == null))
                + leaf("whpd", yn(me == null || educationFits(me, p))) + leaf("nlpd", yn(me == null || ageFits(me, p)))
                + leaf("full", String.valueOf(placesLeft(p))) + leaf("ypcs", String.valueOf(appliesLeft(me)))
                + leaf("djpd", p.get("djpd")) + "</gwb></xml>\n";
        return Reply.xml(xml);
    }

    private static String yn(boolean yes) {
        return yes ? "Y" : "N";
    }

    /** Places not yet taken by open applications; -1 when none are left. */
    private static int placesLeft(Map<String, String> p) {
        int left = Integer.parseInt(p.get("total_number"));
        for (Map<String, String> a : ServerData.rows("hr_applications", "gwb_id", p.get("sj_id"))) {
            left -= a.get("current").equals("Y") ? 1 : 0;
        }
        return left > 0 ? left : -1;
    }

    /** Applications the account may still open; -1 when none are left. */
    private static int appliesLeft(Map<String, String> me) {
        int left = me == null ? APPLY_LIMIT : APPLY_LIMIT - open(me).size();
        return left > 0 ? left : -1;
    }

    private static boolean educationFits(Map<String, String> me, Map<String, String> p) {
        String mine = "71";
        for (String[] level : EDUCATION) {
            if (me.get("whcd").contains(level[0])) {
                mine = level[1];
                break;
            }
        }
        return Integer.parseInt(mine) <= Integer.parseInt(p.get("whcd"));
    }

    private static boolean ageFits(Map<String, String> me, Map<String, String> p) {
        int age = Period.between(LocalDate.parse(me.get("birthday")), LocalDate.now()).getYears();
        return age >= Integer.parseInt(p.get("min_age")) && age <= Integer.parseInt(p.get("max_age"));
    }

    /** E12: the first rule the application breaks, in the order the app checks them, or a new application. */
    private static Reply apply(Map<String, String> me, String gwbId) {
        Map<String, String> p = ServerData.row("hr_positions", "sj_id", gwbId);
        if (p == null) {
            return Reply.status(404);
        }
        String refusal = p.get("djpd").equals("N") ? "该岗位已经被冻结，请选择其他岗位应聘。"
                : appliesLeft(me) < 0 ? "您的应聘次数已经用完。"
                : placesLeft(p) < 0 ? "该岗位已经被应聘完。"
                : applied(me, gwbId) != null ? "您已经应聘过该岗位，不能重复应聘同一岗位。"
                : !educationFits(me, p) ? "您的学历不符合岗位要求，请选择其他岗位应聘。"
                : !ageFits(me, p) ? "您的年龄不符合岗位要求，请选择其他岗位应聘。" : null;
        if (refusal == null) {
            Map<String, String> a = new TreeMap<String, String>();
            a.put("idcard", me.get("idcard"));
            a.put("sj_id", nextId("hr_applications", "sj_id", "YP", 16));
            a.put("gwb_id", gwbId);
            a.put("date", LocalDate.now().toString());
            a.put("zt", "01");
            a.put("situation", "撤销");
            a.put("current", "Y");
            ServerData.add("hr_applications", a);
        }
        return Reply.xml(HEAD + "<xml><zt>" + (refusal == null ? 1 : 0) + "</zt>"
                + leaf("zt", refusal == null ? "应聘成功" : refusal) + "</xml>\n");
    }

    // ---- saved positions

    private static Map<String, String> favorite(Map<String, String> me, String gwbId) {
        for (Map<String, String> f : mine("hr_favorites", me)) {
            if (f.get("gwb_id").equals(gwbId)) {
                return f;
            }
        }
        return null;
    }

    /** E8: the account's saved positions; jls is their count. */
    private static Reply favorites(Map<String, String> me) {
        List<Map<String, String>> saved = mine("hr_favorites", me);
        StringBuilder xml = new StringBuilder(HEAD + "<xml><jls>" + saved.size() + "</jls><ypblist>");
        for (Map<String, String> f : saved) {
            xml.append("<ypb>").append(leaf("ypb_id", f.get("ypb_id"))).append(leaf("gwb_id", f.get("gwb_id")))
                    .append(positionLeaves(ServerData.row("hr_positions", "sj_id", f.get("gwb_id")))).append("</ypb>");
        }
        return Reply.xml(xml.append("</ypblist></xml>\n").toString());
    }

    /** E11: saves a position once. */
    private static Reply collect(Map<String, String> me, String gwbId) {
        if (ServerData.row("hr_positions", "sj_id", gwbId) == null) {
            return Reply.status(404);
        }
        if (favorite(me, gwbId) == null) {
            Map<String, String> f = new TreeMap<String, String>();
            f.put("idcard", me.get("idcard"));
            f.put("ypb_id", nextId("hr_favorites", "ypb_id", "S", 4));
            f.put("gwb_id", gwbId);
            ServerData.add("hr_favorites", f);
        }
        return ok();
    }

    /** E9: removes one of the account's saved positions. */
    private static Reply deleteFavorite(Map<String, String> me, String ypbId) {
        for (Map<String, String> f : mine("hr_favorites", me)) {
            if (f.get("ypb_id").equals(ypbId)) {
                ServerData.table("hr_favorites").remove(f);
                return ok();
            }
        }
        return Reply.status(404);
    }

    // ---- applications and notices

    /** The account's applications, newest first. */
    private static List<Map<String, String>> newestFirst(Map<String, String> me) {
        List<Map<String, String>> all = mine("hr_applications", me);
        all.sort(Comparator.comparing((Map<String, String> a) -> a.get("date") + a.get("sj_id")).reversed());
        return all;
    }

    private static List<Map<String, String>> open(Map<String, String> me) {
        List<Map<String, String>> open = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : newestFirst(me)) {
            if (a.get("current").equals("Y")) {
                open.add(a);
            }
        }
        return open;
    }

    private static Map<String, String> applied(Map<String, String> me, String gwbId) {
        for (Map<String, String> a : open(me)) {
            if (a.get("gwb_id").equals(gwbId)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, String> application(Map<String, String> me, String sjId) {
        for (Map<String, String> a : mine("hr_applications", me)) {
            if (a.get("sj_id").equals(sjId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * E1: the open applications, no page count; E3: all of them, a page of 20 with the total in jls. qzid is the
     * application's id and the action its row offers: 1 withdraw (撤销), 2 delete (不录用删除).
     */
    private static Reply applications(Map<String, String> me, int page, boolean history) {
        List<Map<String, String>> rows = history ? newestFirst(me) : open(me);
        StringBuilder xml = new StringBuilder(HEAD + "<xml>" + (history ? leaf("jls", "" + rows.size()) : "") + "<ypblist>");
        for (Map<String, String> a : history ? ServerData.page(rows, page, PAGE_SIZE) : rows) {
            Map<String, String> p = ServerData.row("hr_positions", "sj_id", a.get("gwb_id"));
            xml.append("<ypb>").append(leaf("sj_id", a.get("sj_id"))).append(leaf("gwb_id", a.get("gwb_id")))
                    .append(leaf("be_created_date", a.get("date"))).append(leaf("company_name", p.get("company_name")))
                    .append(leaf("name", p.get("name"))).append(leaf("situation_type_dmfy", a.get("situation")))
                    .append(leaf("zt", a.get("zt")))
                    .append(leaf("qzid", a.get("sj_id") + (a.get("situation").equals("不录用删除") ? "2" : "1")))
                    .append("</ypb>");
        }
        return Reply.xml(xml.append("</ypblist></xml>\n").toString());
    }

    /** E2: takes an open application off the current list, withdrawn (1) or deleted (2). */
    private static Reply withdraw(Map<String, String> me, String sjId, String action) {
        Map<String, String> a = application(me, sjId);
        if (a == null || a.get("current").equals("N")) {
            return Reply.status(404);
        }
        a.put("current", "N");
        if ("1".equals(action)) {
            a.put("situation", "已撤销");
        }
        return ok();
    }

    /** E4: the thread of one of the account's applications, oldest first. */
    private static Reply notices(Map<String, String> me, String sjId) {
        Map<String, String> a = application(me, sjId);
        if (a == null) {
            return Reply.status(404);
        }
        Map<String, String> p = ServerData.row("hr_positions", "sj_id", a.get("gwb_id"));
        StringBuilder xml = new StringBuilder(HEAD + "<xml><fkxxblist>");
        for (Map<String, String> n : ServerData.rows("hr_notices", "ypb_id", sjId)) {
            xml.append("<fkxxb>").append(leaf("sj_id", n.get("sj_id"))).append(leaf("ypb_id", sjId))
                    .append(leaf("company_name", p.get("company_name"))).append(leaf("name", p.get("name")))
                    .append(leaf("teedback_type_code", n.get("type"))).append(leaf("teedack_content", n.get("content")))
                    .append(leaf("teedback_date", n.get("date"))).append("</fkxxb>");
        }
        return Reply.xml(xml.append("</fkxxblist></xml>\n").toString());
    }

    /** E5/E6: the user's message (by1 04/06 interview answer, 10 reply; content in GBK) joins the thread. */
    private static Reply answer(Map<String, String> me, Request req) {
        String sjId = req.param("ypb_id");
        String content = req.param("content", "GBK");
        if (application(me, sjId) == null || empty(content) || empty(req.param("by1"))) {
            return Reply.status(404);
        }
        Map<String, String> n = new TreeMap<String, String>();
        n.put("sj_id", nextId("hr_notices", "sj_id", "FK", 4));
        n.put("ypb_id", sjId);
        n.put("type", req.param("by1"));
        n.put("content", content);
        n.put("date", LocalDate.now().toString());
        ServerData.add("hr_notices", n);
        return ok();
    }

    // ---- résumé

    /** E13: the account's résumé; without one only an empty zylist. */
    private static Reply resume(Map<String, String> me) {
        Map<String, String> r = ServerData.row("hr_resumes", "idcard", me.get("idcard"));
        if (r == null) {
            return Reply.xml(HEAD + "<xml>\n<zylist></zylist>\n</xml>\n");
        }
        StringBuilder xml = new StringBuilder(HEAD + "<xml>\n<zylist></zylist>\n<grjlblist><grjlb>"
                + leaf("name", r.get("name")) + leaf("gender", r.get("gender")) + leaf("whcd_id_dmfy", r.get("whcd_dmfy"))
                + leaf("zzmm_dmfy", r.get("zzmm_dmfy")) + leaf("gjzyzgzs", r.get("gjzyzgzs"))
                + leaf("dic_computer_level_id", r.get("computer_level")) + leaf("computerzs", r.get("computerzs"))
                + leaf("yz_id_1_dmfy", r.get("yz_dmfy")) + leaf("yzslcd_id_1_dmfy", r.get("yzslcd_dmfy"))
                + leaf("qtzyjnzs", r.get("qtzyjnzs")) + leaf("contact_address", r.get("contact_address"))
                + leaf("telephone", r.get("telephone")) + leaf("mobile", r.get("mobile"))
                + leaf("other_contacts", r.get("other_contacts")) + leaf("e_mail", r.get("e_mail"))
                + "</grjlb></grjlblist>\n");
        String[][] lists = {{"study", "grjlxlb", "xxmc", "whcds_id_dmfy", "sxzy_id_dmfy"},
                {"work", "grjlgzb", "dwmc", "zw", "zyyj"}};
        for (String[] list : lists) {
            xml.append("<").append(list[1]).append("list>");
            for (Map<String, String> e : mine("hr_resume_entries", me)) {
                if (e.get("kind").equals(list[0])) {
                    xml.append("<").append(list[1]).append(">").append(leaf("nf1", e.get("nf1")))
                            .append(leaf("yf1", e.get("yf1"))).append(leaf("nf2", e.get("nf2")))
                            .append(leaf("yf2", e.get("yf2"))).append(leaf(list[2], e.get("unit")))
                            .append(leaf(list[3], e.get("title"))).append(leaf(list[4], e.get("detail")))
                            .append("</").append(list[1]).append(">");
                }
            }
            xml.append("</").append(list[1]).append("list>\n");
        }
        return Reply.xml(xml.append("</xml>\n").toString());
    }

    // ---- jobs.12333sh.gov.cn: fairs, interview fairs, job news

    /**
     * A list page or an item of zphsj, mshsj/<code> or jyzxsj, 10 items a page. Each directory is numbered as its
     * client counts: fairs and news from index.shtml = 1 and index_N = N, interview fairs from index.shtml = 0.
     */
    private static Reply cms(String dir, String code, String file) {
        String table = code != null ? "hr_interviews" : dir.equals("zphsj") ? "hr_fairs" : "hr_news";
        List<Map<String, String>> items = code != null ? ServerData.rows(table, "code", code) : ServerData.table(table);
        Matcher index = INDEX.matcher(file);
        if (index.matches()) {
            int page = index.group(1) == null ? 0 : Integer.parseInt(index.group(1)) - (code != null ? 0 : 1);
            int pages = ServerData.pages(items.size(), StartEndpoints.NEWS_PAGE_SIZE);
            StringBuilder xml = new StringBuilder(HEAD + "<xml><page>" + pages + "</page>");
            for (Map<String, String> item : ServerData.page(items, page, StartEndpoints.NEWS_PAGE_SIZE)) {
                xml.append("<CHANNEL>").append(leaf("DOCUMENT", item.get("title"))).append(leaf("ID", item.get("id")))
                        .append("</CHANNEL>");
            }
            return Reply.xml(xml.append("</xml>\n").toString());
        }
        for (Map<String, String> item : items) {
            if (item.get("id").equals(file)) {
                return Reply.xml(HEAD + "<xml>" + (code != null ? interview(item)
                        : dir.equals("zphsj") ? fair(item) : leaf("title", item.get("title"))
                        + "<zw>" + Reply.esc(item.get("text")).replace("&lt;br&gt;", "<br>") + "</zw>") + "</xml>\n");
            }
        }
        return Reply.status(404);
    }

    private static String fair(Map<String, String> f) {
        return leaf("theme", f.get("title")) + leaf("time", f.get("time")) + leaf("address", f.get("address"))
                + leaf("traffic", f.get("traffic")) + leaf("company1", f.get("company1"))
                + leaf("company2", f.get("company2")) + leaf("company3", f.get("company3")) + leaf("job", f.get("job"))
                + leaf("other", f.get("other")) + leaf("tel", f.get("tel"));
    }

    /** An interview fair; its posts go in job1..job10, the app joins them. */
    private static String interview(Map<String, String> i) {
        StringBuilder xml = new StringBuilder(leaf("title", i.get("title")) + leaf("company", i.get("company")));
        String[] jobs = i.get("jobs").split("、");
        for (int k = 0; k < jobs.length && k < 10; k++) {
            xml.append(leaf("job" + (k + 1), (k > 0 ? "、" : "") + jobs[k]));
        }
        return xml + leaf("time", i.get("time")) + leaf("address", i.get("address")) + leaf("traffic", i.get("traffic"))
                + leaf("other", i.get("other"));
    }

    // ---- helpers

    private static String leaf(String tag, String text) {
        return "<" + tag + ">" + Reply.esc(text) + "</" + tag + ">";
    }

    private static Reply ok() {
        return Reply.xml(HEAD + "<xml><zt>1</zt></xml>\n");
    }

    /** A 1-based page number parameter; 1 when absent. */
    private static int pageNo(String value) {
        return empty(value) ? 1 : Integer.parseInt(value);
    }

    private static List<Map<String, String>> mine(String table, Map<String, String> me) {
        return ServerData.rows(table, "idcard", me.get("idcard"));
    }

    /** The prefix and the next number after the table's highest, zero-padded. */
    private static String nextId(String table, String column, String prefix, int digits) {
        long max = 0;
        for (Map<String, String> row : ServerData.table(table)) {
            if (row.get(column).startsWith(prefix)) {
                max = Math.max(max, Long.parseLong(row.get(column).substring(prefix.length())));
            }
        }
        return prefix + String.format("%0" + digits + "d", max + 1);
    }
}
