package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Talent points and qualification queries (gaps/misc.md §4, E6-E12).
 * Data: points_options.tsv (picker lists by dh, zyzg2 by parentid), points_scoring.tsv (the points each
 * submitted field earns), points_records.tsv and points_children.tsv (points records by id card),
 * zige_persons.tsv, zige_certs.tsv, zige_scores.tsv and zige_tickets.tsv (qualification records by id card).
 */
final class PointsEndpoints {
    static final String ZIGE = "/wsbs/zypxjd/jnjd/jdcx/app/";
    /** Every field the score request sends (ThirdActivityFragment); a request without one of them fails. */
    private static final String[] SCORE_FORM = {"age", "jzz", "education", "zhicheng", "zhicheng111", "zhicheng112",
            "sbjs_zhicheng1", "zhicheng121", "sbjs_zhicheng2", "zyzg1", "zyzg2", "sbjs_zhicheng3", "baoxian",
            "czzgshbx", "rencai", "touzhi", "nashui", "touzibi", "pyry", "jishu", "ggfwlyjy", "ggfwgz", "yjqygzjz",
            "gzbjz", "biyesheng", "biaozhang", "biaozhangzxx", "biaozhangzhx", "biaozhangsbj", "qyfhq", "kjzyfwjg",
            "peio", "jiehun", "jiehunlh", "xjcl", "xzjl", "xsfz"};
    /** The exam score fields in the order sent, each with the label the app shows beside it. */
    private static final String[][] EXAM_FIELDS = {{"idcard", "身份证号"}, {"sfmk", "是否模块"}, {"zt", "考试状态"},
            {"isQualified", "是否合格"}, {"sblx", "申报类型"}, {"status", "成绩状态"}, {"sbzymc", "申报职业"},
            {"sbzydjmc", "申报等级"}, {"sbrq", "申报日期"}, {"zhcj1", "综合成绩"}, {"zscj1", "理论知识成绩"},
            {"czcj1", "操作技能成绩"}, {"pdcj1", "评定成绩"}, {"mkdkcj1", "模块一成绩"}, {"mkdkcj2", "模块二成绩"},
            {"mkdkcj3", "模块三成绩"}, {"jdrq", "鉴定日期"}, {"dwmc", "单位名称"}};
    private static final String[] CERT_FIELDS = {"fzrq", "zymc", "zydjmc", "zscj1", "czcj1", "zhcj1", "nlcj1",
            "pdcj1", "szshm"};
    private static final String[] TICKET_FIELDS = {"mkmc", "zymc", "zydj", "jdrq", "jdsj", "zkzh", "kch", "kwh",
            "jddz", "sbdwmc"};

    private PointsEndpoints() {
    }

    static Reply handle(Request req) {
        switch (req.path) {
            case "/jzzsbapp/getCodeMap":
                return options(req.param("dh"), req.param("parentid"));
            case "/jzzsbapp/pingfen":
                return score(req);
            case "/jzzsbapp/query":
                return pointsRecord(req.param("PersonName"), req.param("Pid"));
            case ZIGE + "zscxForApp.jsp":
                return certificates(req);
            case ZIGE + "cjcxForApp.jsp":
                return examScores(req);
            case ZIGE + "zkzcxForApp.jsp":
                return tickets(req.param("zjhm"));
            default:
                return null;
        }
    }

    /** E6: one picker's options as a JSON array of {contentCode, content}; an unknown list is empty. */
    private static Reply options(String dh, String parentId) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : ServerData.rows("points_options", "dh", dh)) {
            if (parentId == null || parentId.equals(row.get("parentid"))) {
                json.append(json.length() > 1 ? "," : "").append("{\"contentCode\":").append(str(row.get("code")))
                        .append(",\"content\":").append(str(row.get("content"))).append('}');
            }
        }
        return Reply.json(json.append(']').toString());
    }

    /**
     * E9: the sum of the points every submitted field earns by points_scoring.tsv: a row whose value is the
     * field's code, or a range lo-hi holding its number (points + per year/unit above lo), and whose
     * conditions (field=codes or ranges, space-separated) all hold. code "1" when a field is missing.
     */
    private static Reply score(Request req) {
        for (String field : SCORE_FORM) {
            if (req.param(field) == null) {
                return Reply.json("{\"code\":\"1\"}");
            }
        }
        long score = 0;
        for (Map<String, String> row : ServerData.table("points_scoring")) {
            String value = req.param(row.get("field"));
            if (value == null || !matches(value, row.get("value"))) {
                continue;
            }
            boolean applies = true;
            for (String condition : row.get("when").trim().split(" +")) {
                int eq = condition.indexOf('=');
                if (eq > 0 && !matches(req.param(condition.substring(0, eq)), condition.substring(eq + 1))) {
                    applies = false;
                }
            }
            if (applies) {
                String range = row.get("value");
                long above = range.contains("-") ? number(value) - Long.parseLong(range.substring(0, range.indexOf('-'))) : 0;
                score += Long.parseLong(row.get("points")) + Long.parseLong(row.get("per")) * above;
            }
        }
        return Reply.json("{\"code\":\"0\",\"score\":" + score + "}");
    }

    /** True when the value is one of the comma-separated codes or lies in one of the lo-hi ranges. */
    private static boolean matches(String value, String spec) {
        if (value == null) {
            return false;
        }
        for (String item : spec.split(",")) {
            int dash = item.indexOf('-');
            if (dash < 0 ? item.equals(value) : number(value) >= Long.parseLong(item.substring(0, dash))
                    && number(value) <= Long.parseLong(item.substring(dash + 1))) {
                return true;
            }
        }
        return false;
    }

    /** The whole part of a number as typed (e.g. 12.5 万元 counts 12), Long.MIN_VALUE when it is none. */
    private static long number(String value) {
        try {
            return (long) Math.floor(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    /** E7/E8: the points record of the id card, when the name is the holder's; msg says why otherwise. */
    private static Reply pointsRecord(String name, String idCard) {
        Map<String, String> record = ServerData.row("points_records", "idcard", idCard);
        if (record == null) {
            return Reply.json("{\"msg\":\"未查询到该人员的积分信息\"}");
        } else if (!record.get("name").equals(name)) {
            return Reply.json("{\"msg\":\"姓名与身份证号不一致\"}");
        }
        StringBuilder json = new StringBuilder("{\"msg\":\"ok\",\"validitydayJf\":" + str(record.get("validitydayJf"))
                + ",\"validitydayJzz\":" + str(record.get("validitydayJzz")) + ",\"baseScore\":"
                + str(record.get("baseScore")));
        if (!record.get("sponcePid").isEmpty()) {
            json.append(",\"sponceName\":").append(str(record.get("sponceName"))).append(",\"sponcePid\":")
                    .append(str(record.get("sponcePid")));
        }
        List<String> children = new ArrayList<String>();
        for (Map<String, String> child : ServerData.rows("points_children", "idcard", idCard)) {
            children.add("{\"childname\":" + str(child.get("childname")) + ",\"childpid\":" + str(child.get("childpid")) + "}");
        }
        if (!children.isEmpty()) {
            json.append(",\"childrenList\":[").append(String.join(",", children)).append(']');
        }
        return Reply.json(json.append('}').toString());
    }

    /** E10: the certificates of an id card, of another id's holder, or the one with that number. */
    private static Reply certificates(Request req) {
        List<Map<String, String>> certs;
        if (req.param("idcard") != null) {
            certs = ServerData.rows("zige_certs", "idcard", req.param("idcard"));
        } else if (req.param("qtzjhm") != null) {
            Map<String, String> person = ServerData.row("zige_persons", "zjhm", req.param("qtzjhm"));
            certs = person == null ? new ArrayList<Map<String, String>>()
                    : ServerData.rows("zige_certs", "idcard", person.get("idcard"));
        } else {
            certs = ServerData.rows("zige_certs", "szshm", req.param("zshm"));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<result>\n");
        for (Map<String, String> cert : certs) {
            Map<String, String> person = ServerData.row("zige_persons", "idcard", cert.get("idcard"));
            xml.append("<certi>").append(element("idcard", cert.get("idcard"))).append(element("xm", person.get("xm")))
                    .append(element("xb", person.get("xb")));
            for (String field : CERT_FIELDS) {
                xml.append(element(field, cert.get(field)));
            }
            xml.append("</certi>\n");
        }
        return Reply.xml(xml.append("</result>\n").toString());
    }

    /** E11: the exam scores of an id card or of another id's holder, newest first; empty scores left out. */
    private static Reply examScores(Request req) {
        String idCard = req.param("idcard", "GBK");
        if (idCard == null) {
            Map<String, String> person = ServerData.row("zige_persons", "zjhm", req.param("zjhm", "GBK"));
            idCard = person == null ? null : person.get("idcard");
        }
        List<Map<String, String>> scores = new ArrayList<Map<String, String>>(ServerData.rows("zige_scores", "idcard", idCard));
        scores.sort((a, b) -> b.get("sbrq").compareTo(a.get("sbrq")));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<root>\n");
        for (Map<String, String> score : scores) {
            xml.append("<regtabBase>");
            for (String[] field : EXAM_FIELDS) {
                if (!score.get(field[0]).isEmpty()) {
                    xml.append('<').append(field[0]).append(" name=\"").append(field[1]).append("\">")
                            .append(Reply.esc(score.get(field[0]))).append("</").append(field[0]).append('>');
                }
            }
            xml.append("</regtabBase>\n");
        }
        return Reply.xml(xml.append("</root>\n").toString());
    }

    /** E12: the holder and the admission tickets of an id card, in UTF-8. */
    private static Reply tickets(String idCard) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
        Map<String, String> person = ServerData.row("zige_persons", "idcard", idCard);
        if (person != null) {
            xml.append(element("xm", person.get("xm"))).append(element("xb", person.get("xb")))
                    .append(element("zjhm", person.get("idcard"))).append('\n');
            for (Map<String, String> ticket : ServerData.rows("zige_tickets", "idcard", idCard)) {
                xml.append("<test>");
                for (String field : TICKET_FIELDS) {
                    xml.append(element(field, ticket.get(field)));
                }
                xml.append("</test>\n");
            }
        }
        return Reply.text(xml.append("</root>\n").toString(), "text/xml", "UTF-8");
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + Reply.esc(text) + "</" + name + ">";
    }

    /** A JSON string literal. */
    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
