package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The social-insurance area's endpoints (gaps/social.md §4). The personal pages S1-S7 answer for the session's
 * account (401 to an unbound session) and ignore the blanked userid/userpw; the back-payment calculator (S9,
 * S10), the pension estimate (S11, S12) and the progress query (S13) need no login. dm4.jsp (S0, S8) is
 * StartEndpoints'. Months are YYYYMM; money has two decimals, interest is booked at each year's end.
 * Data: social_persons, social_payments, social_rates, social_interest, social_city_pension,
 * social_town_pension, social_town_account, social_contacts (district and street codes of districts.tsv),
 * social_bases, social_pension_params, social_pension_months, social_progress.
 */
final class SocialEndpoints {
    private static final String SJB = "/sbsjb/sjb/";
    private static final String NO_PROGRESS = "<xml id='scoialAuditProcessInfo'>\n</xml>\n\r\n";
    private static final String[] INSURANCES = {"养老保险", "失业保险", "医疗保险", "工伤保险", "生育保险"};

    private SocialEndpoints() {
    }

    static Reply handle(Request req) {
        switch (req.path) {
            case SJB + "sbbj1.jsp":
                return Reply.xml(basePeriods(req));
            case SJB + "sbbj.jsp":
                return Reply.xml(backPayment(req));
            case SJB + "yljjsq1.jsp":
                return Reply.xml("step1".equals(req.param("action")) ? estimateInputs(req) : estimate(req));
            case "/sbsjb/test_social.jsp":
                return Reply.xml(progress(req.param("zjhm", "GBK")));
            case SJB + "cbylff.jsp":
            case SJB + "zbylff.jsp":
            case SJB + "cbyldy.jsp":
            case SJB + "sbsjbcx_1.jsp":
            case SJB + "qydcx.jsp":
            case SJB + "zbdzd.jsp":
            case SJB + "psnl_regxg.jsp":
                Map<String, String> me = req.account();
                return me == null ? Reply.needLogin() : personal(req, me);
            default:
                return null;
        }
    }

    private static Reply personal(Request req, Map<String, String> me) {
        String id = me.get("idcard");
        Map<String, String> person = ServerData.row("social_persons", "idcard", id);
        if (person == null) {
            person = new HashMap<String, String>();
        }
        switch (req.path.substring(SJB.length())) {
            case "cbylff.jsp":
                return Reply.xml(psnlinfo(me) + segment("cbylff", cityPension(id, 12)));
            case "zbylff.jsp":
                return Reply.xml(psnlinfo(me) + segment("zbylff", townPension(id)));
            case "cbyldy.jsp":
                return Reply.xml(pensionBenefit(me, person));
            case "sbsjbcx_1.jsp":
                return Reply.xml(payments(me, person));
            case "qydcx.jsp":
                return Reply.xml(segment("qydcx", rights(me, person)));
            case "zbdzd.jsp":
                return Reply.xml(segment("zbdzd", townAccount(me, person)));
            default:
                return "save".equals(req.param("action")) ? saveContact(req, id) : Reply.xml(contact(id));
        }
    }

    // ---- S1-S3: pensions paid and the pension benefit

    private static String psnlinfo(Map<String, String> me) {
        return segment("psnlinfo", jsjs("xm", me.get("name"), "zjhm", me.get("idcard")));
    }

    /** S1: the latest months first, at most max: month, total (pension + back pay - deduction), parts, pay type, day. */
    private static String cityPension(String id, int max) {
        StringBuilder rows = new StringBuilder();
        List<Object[]> months = months("social_city_pension", id);
        for (int i = months.size() - 1; i >= 0 && i >= months.size() - max; i--) {
            Map<String, String> row = row(months.get(i));
            BigDecimal total = money(row.get("pension")).add(money(row.get("backpay"))).subtract(money(row.get("deduction")));
            rows.append(jsjs("jsjs1", dashed(month(months.get(i))), "jsjs2", total.toPlainString(),
                    "jsjs3", row.get("pension"), "jsjs4", row.get("backpay"), "jsjs5", row.get("deduction"),
                    "jsjs6", row.get("paytype"), "jsjs7", row.get("payday")));
        }
        return rows.toString();
    }

    /** S2: the latest months first: month, total (base + supplement), base, pay type, day. */
    private static String townPension(String id) {
        StringBuilder rows = new StringBuilder();
        List<Object[]> months = months("social_town_pension", id);
        for (int i = months.size() - 1; i >= 0; i--) {
            Map<String, String> row = row(months.get(i));
            rows.append(jsjs("jsjs1", dashed(month(months.get(i))),
                    "jsjs2", money(row.get("base")).add(money(row.get("supplement"))).toPlainString(),
                    "jsjs3", row.get("base"), "jsjs4", row.get("paytype"), "jsjs5", row.get("payday")));
        }
        return rows.toString();
    }

    /** S3: the first pension month, the handling office and the latest month's pension; only the person before a pension. */
    private static String pensionBenefit(Map<String, String> me, Map<String, String> person) {
        List<Object[]> months = months("social_city_pension", me.get("idcard"));
        if (months.isEmpty()) {
            return psnlinfo(me) + segment("cbyldy", "");
        }
        return psnlinfo(me) + segment("cbyldy", jsjs("jsjs1", dashed(month(months.get(0))),
                "jsjs2", person.get("office"), "jsjs3", row(months.get(months.size() - 1)).get("pension")));
    }

    // ---- S4, S5: city insurance payments and the rights record

    /** The personal pension account through year: months, balances and what the year booked, paid and earned. */
    private static final class Account {
        int year;
        int monthsBefore;
        int months;
        BigDecimal totalBefore = BigDecimal.ZERO.setScale(2);
        BigDecimal personalBefore = totalBefore;
        BigDecimal booked = totalBefore;
        BigDecimal paid = totalBefore;
        BigDecimal interest = totalBefore;
        BigDecimal total = totalBefore;
        BigDecimal personal = totalBefore;
    }

    /** The paid months' account up to the year of the last paid month; null when nothing was paid. */
    private static Account account(List<Object[]> paid) {
        if (paid.isEmpty()) {
            return null;
        }
        Account account = new Account();
        account.year = month(paid.get(paid.size() - 1)) / 100;
        BigDecimal share = rate("养老保险", "account");
        BigDecimal person = rate("养老保险", "person");
        int i = 0;
        for (int year = month(paid.get(0)) / 100; year <= account.year; year++) {
            BigDecimal rate = new BigDecimal(ServerData.row("social_interest", "year", String.valueOf(year)).get("rate"));
            BigDecimal booked = BigDecimal.ZERO;
            BigDecimal personal = BigDecimal.ZERO;
            int months = 0;
            for (; i < paid.size() && month(paid.get(i)) / 100 == year; i++, months++) {
                BigDecimal base = new BigDecimal(row(paid.get(i)).get("base"));
                booked = booked.add(base.multiply(share));
                personal = personal.add(base.multiply(person));
            }
            account.monthsBefore = account.months;
            account.totalBefore = account.total;
            account.personalBefore = account.personal;
            account.interest = round(account.total.multiply(rate));
            account.booked = round(booked);
            account.paid = round(personal);
            account.months += months;
            account.total = account.total.add(account.interest).add(account.booked);
            account.personal = account.personal.add(round(account.personal.multiply(rate))).add(account.paid);
        }
        return account;
    }

    /** S4: [0] person, [1] payable (unpaid) months, [2] paid per year, [3] the account, [4] employers by stretch. */
    private static String payments(Map<String, String> me, Map<String, String> person) {
        List<Object[]> paid = new ArrayList<Object[]>();
        List<Object[]> unpaid = new ArrayList<Object[]>();
        for (Object[] month : months("social_payments", me.get("idcard"))) {
            (row(month).get("paid").equals("1") ? paid : unpaid).add(month);
        }
        Account account = account(paid);
        if (account == null && unpaid.isEmpty()) {
            return segment("psnlinfo", "") + segment("yjqk", "") + segment("sjjl", "") + segment("ljjf", "")
                    + segment("jfdw", "");
        }
        StringBuilder payable = new StringBuilder();
        for (int i = unpaid.size() - 1; i >= 0; i--) {
            BigDecimal base = new BigDecimal(row(unpaid.get(i)).get("base"));
            payable.append(jsjs("jsjs1", String.valueOf(month(unpaid.get(i))), "jsjs3", base.toPlainString(),
                    "jsjs4", round(base.multiply(rate("养老保险", "person"))).toPlainString(),
                    "jsjs6", round(base.multiply(rate("医疗保险", "person"))).toPlainString(),
                    "jsjs8", round(base.multiply(rate("失业保险", "person"))).toPlainString()));
        }
        Map<Integer, BigDecimal> yearPaid = new LinkedHashMap<Integer, BigDecimal>();
        Map<Integer, Integer> yearMonths = new LinkedHashMap<Integer, Integer>();
        StringBuilder employers = new StringBuilder();
        int to = 0;
        for (int i = paid.size() - 1; i >= 0; i--) {
            int year = month(paid.get(i)) / 100;
            BigDecimal pension = new BigDecimal(row(paid.get(i)).get("base")).multiply(rate("养老保险", "person"));
            yearPaid.put(year, pension.add(yearPaid.containsKey(year) ? yearPaid.get(year) : BigDecimal.ZERO));
            yearMonths.put(year, 1 + (yearMonths.containsKey(year) ? yearMonths.get(year) : 0));
            String employer = row(paid.get(i)).get("employer");
            if (i == paid.size() - 1 || !employer.equals(row(paid.get(i + 1)).get("employer"))) {
                to = month(paid.get(i));
            }
            if (i == 0 || !employer.equals(row(paid.get(i - 1)).get("employer"))) {
                employers.append("<jfdwInfo><jfsj>" + month(paid.get(i)) + "-" + to + "</jfsj><jfdw>"
                        + Reply.esc(employer) + "</jfdw></jfdwInfo>\n");
            }
        }
        StringBuilder years = new StringBuilder();
        for (Map.Entry<Integer, BigDecimal> year : yearPaid.entrySet()) {
            years.append(jsjs("jsjs1", String.valueOf(year.getKey()), "jsjs2", String.valueOf(yearMonths.get(year.getKey())),
                    "jsjs3", round(year.getValue()).toPlainString()));
        }
        String total = account == null ? ""
                : jsjs("jsjs1", dashed(month(paid.get(paid.size() - 1))), "jsjs2", String.valueOf(account.months),
                        "jsjs3", account.total.toPlainString(), "jsjs4", account.personal.toPlainString());
        return segment("psnlinfo", jsjs("xm", me.get("name"), "zjhm", me.get("idcard"), "jsjs1", person.get("service")))
                + segment("yjqk", payable) + segment("sjjl", years) + segment("ljjf", total)
                + segment("jfdw", employers);
    }

    /** S5: employer, service, prepaid months; last year's end, this year, this year's end; arrears as supplement. */
    private static String rights(Map<String, String> me, Map<String, String> person) {
        List<Object[]> paid = new ArrayList<Object[]>();
        List<Object[]> unpaid = new ArrayList<Object[]>();
        for (Object[] month : months("social_payments", me.get("idcard"))) {
            (row(month).get("paid").equals("1") ? paid : unpaid).add(month);
        }
        Account a = account(paid);
        if (a == null) {
            return "";
        }
        BigDecimal arrears = BigDecimal.ZERO;
        for (Object[] month : unpaid) {
            BigDecimal base = new BigDecimal(row(month).get("base"));
            for (String insurance : INSURANCES) {
                arrears = arrears.add(base.multiply(rate(insurance, "person")));
            }
        }
        return jsjs("jsjs1", row(paid.get(paid.size() - 1)).get("employer"), "jsjs2", me.get("idcard"),
                "jsjs4", me.get("name"), "jsjs6", person.get("prepaid"), "jsjs7", person.get("service"),
                "jsjs8", String.valueOf(a.monthsBefore), "jsjs9", a.totalBefore.toPlainString(),
                "jsjs10", a.personalBefore.toPlainString(), "jsjs11", String.valueOf(a.months - a.monthsBefore),
                "jsjs12", a.booked.toPlainString(), "jsjs13", a.paid.toPlainString(),
                "jsjs14", a.interest.toPlainString(), "jsjs16", String.valueOf(a.months),
                "jsjs17", a.total.toPlainString(), "jsjs18", a.personal.toPlainString(),
                "jsjs31", (a.year - 1) + "年末", "jsjs32", a.year + "年度", "jsjs33", a.year + "年末",
                "jsjs34", "个人欠费月数：" + unpaid.size() + "个月", "jsjs35", "个人欠费金额：" + round(arrears) + "元",
                "jsjs36", "欠费期间：" + (unpaid.isEmpty() ? "无"
                        : month(unpaid.get(0)) + "-" + month(unpaid.get(unpaid.size() - 1))),
                "jsjs37", "欠费情况");
    }

    // ---- S6: town insurance account

    /** S6: last year's end, this year's booking, this year's end; supplementary and land-subsidy balances. */
    private static String townAccount(Map<String, String> me, Map<String, String> person) {
        List<Map<String, String>> years = ServerData.rows("social_town_account", "idcard", me.get("idcard"));
        if (years.isEmpty()) {
            return "";
        }
        BigDecimal[] balances = new BigDecimal[3];
        BigDecimal before = BigDecimal.ZERO;
        String[] columns = {"booked", "supplement", "subsidy"};
        for (int c = 0; c < 3; c++) {
            balances[c] = BigDecimal.ZERO;
            for (Map<String, String> year : years) {
                BigDecimal rate = new BigDecimal(ServerData.row("social_interest", "year", year.get("year")).get("rate"));
                if (c == 0) {
                    before = balances[0];
                }
                balances[c] = balances[c].add(round(balances[c].multiply(rate))).add(money(year.get(columns[c])));
            }
        }
        Map<String, String> last = years.get(years.size() - 1);
        int year = Integer.parseInt(last.get("year"));
        return jsjs("jsjs1", person.get("town_employer"), "jsjs2", me.get("idcard"), "jsjs5", me.get("name"),
                "jsjs6", person.get("town_once"), "jsjs7", person.get("service"),
                "jsjs21", (year - 1) + "年末", "jsjs8", round(before).toPlainString(),
                "jsjs22", year + "年度", "jsjs9", last.get("booked"),
                "jsjs23", year + "年末", "jsjs10", round(balances[0]).toPlainString(),
                "jsjs12", round(balances[1]).toPlainString(), "jsjs13", round(balances[2]).toPlainString(),
                "jsjs15", round(balances[1].add(balances[2])).toPlainString());
    }

    // ---- S7: contact details

    private static String contact(String id) {
        Map<String, String> c = ServerData.row("social_contacts", "idcard", id);
        if (c == null) {
            return segment("psnl_reg", "");
        }
        return segment("psnl_reg", "<psnl_reg><lxdz>" + Reply.esc(c.get("address")) + "</lxdz><qx_id_dmfy>"
                + Reply.esc(place(c.get("district"))) + "</qx_id_dmfy><jd_id_dmfy>" + Reply.esc(place(c.get("street")))
                + "</jd_id_dmfy><lxdzyb>" + Reply.esc(c.get("zip")) + "</lxdzyb><lxdh>" + Reply.esc(c.get("phone"))
                + "</lxdh><sjh>" + Reply.esc(c.get("mobile")) + "</sjh></psnl_reg>\n");
    }

    private static String place(String code) {
        Map<String, String> row = ServerData.row("districts", "dm", code);
        return row == null ? "" : row.get("dmfy");
    }

    /**
     * S7b: the app sends the district and street ids, the codes of districts.tsv, and they are stored so. A
     * district of another list, a street outside the district or an empty post code is refused (400).
     */
    private static Reply saveContact(Request req, String id) {
        String district = code(req.param("psnl_reg_qx_id"), "");
        String street = district == null ? null
                : district.equals("98") ? "9899" : code(req.param("psnl_reg_jd_id"), district);
        String zip = req.param("psnl_reg_lxdzyb");
        if (street == null || zip == null || zip.isEmpty()) {
            return Reply.status(400);
        }
        Map<String, String> c = ServerData.row("social_contacts", "idcard", id);
        if (c == null) {
            c = new LinkedHashMap<String, String>();
            c.put("idcard", id);
            ServerData.table("social_contacts").add(c);
        }
        c.put("address", String.valueOf(req.param("psnl_reg_lxdz")));
        c.put("district", district);
        c.put("street", street);
        c.put("zip", zip);
        c.put("phone", String.valueOf(req.param("psnl_reg_lxdh")));
        c.put("mobile", String.valueOf(req.param("psnl_reg_sjh")));
        return Reply.xml("<xml id='psnl_reg'>\n<result>1</result>\n</xml>\n");
    }

    /** The code when it is a district's (within "") or a street's within the district; null when not. */
    private static String code(String code, String within) {
        for (Map<String, String> row : ServerData.table("districts")) {
            String dm = row.get("dm");
            if (dm.equals(code) && dm.length() == within.length() + 2 && dm.startsWith(within)) {
                return dm;
            }
        }
        return null;
    }

    // ---- S9, S10: back payment

    /** The social_bases period holding a month, or null. */
    private static Map<String, String> period(int month) {
        for (Map<String, String> row : ServerData.table("social_bases")) {
            if (Integer.parseInt(row.get("start")) <= month && month <= Integer.parseInt(row.get("end"))) {
                return row;
            }
        }
        return null;
    }

    /** The months from sj_cx0 to sj_cx1, or null when they are no such range or a month has no base period. */
    private static List<Integer> range(Request req) {
        try {
            int from = index(Integer.parseInt(req.param("sj_cx0")));
            int to = index(Integer.parseInt(req.param("sj_cx1")));
            List<Integer> months = new ArrayList<Integer>();
            for (int i = from; i <= to; i++) {
                if (period(yyyymm(i)) == null) {
                    return null;
                }
                months.add(yyyymm(i));
            }
            return months.isEmpty() ? null : months;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** S10: each base period within the range, cut to it, with its lowest and highest base. */
    private static String basePeriods(Request req) {
        List<Integer> months = range(req);
        StringBuilder rows = new StringBuilder("<sbbjgrlist>");
        for (int i = 0; months != null && i < months.size(); i++) {
            Map<String, String> period = period(months.get(i));
            if (i == months.size() - 1 || period(months.get(i + 1)) != period) {
                rows.append("<sbbjgr><zd16>").append(period.get("max")).append("</zd16><zd17>").append(period.get("min"))
                        .append("</zd17><zd18>").append(Math.max(months.get(0), Integer.parseInt(period.get("start"))))
                        .append("</zd18><zd19>").append(months.get(i)).append("</zd19></sbbjgr>");
            }
        }
        return segment("sbbjgr", rows.append("</sbbjgrlist>\n"));
    }

    /**
     * S9: base x rate x months per insurance, employer (zd2) and person (zd3), then the subtotals and the grand
     * total (zd4). The base is each period's maximum (10), average (20) or minimum (30), or for 40 the sj_cs6 sent
     * with the period's last month in the range as sj_cs5, within the period's range. Out of the data or without a
     * base: no result segment.
     */
    private static String backPayment(Request req) {
        List<Integer> months = range(req);
        String type = String.valueOf(req.param("sj_cx2"));
        String column = type.equals("10") ? "max" : type.equals("20") ? "avg" : type.equals("30") ? "min" : null;
        List<String> ends = req.params("sj_cs5", "UTF-8");
        List<String> bases = req.params("sj_cs6", "UTF-8");
        String echo = segment("sbbjcx", "<sj_cx0>" + Reply.esc(req.param("sj_cx0")) + "</sj_cx0><sj_cx1>"
                + Reply.esc(req.param("sj_cx1")) + "</sj_cx1><sj_cx2>" + Reply.esc(type) + "</sj_cx2>\n");
        if (months == null || (column == null && !type.equals("40"))) {
            return echo;
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = months.size() - 1; i >= 0; i--) {
            Map<String, String> period = period(months.get(i));
            int end = Math.min(months.get(months.size() - 1), Integer.parseInt(period.get("end")));
            String base = column != null ? period.get(column)
                    : ends.indexOf(String.valueOf(end)) < 0 || ends.indexOf(String.valueOf(end)) >= bases.size() ? null
                    : bases.get(ends.indexOf(String.valueOf(end)));
            if (base == null || !base.matches("\\d+") || column == null
                    && (Integer.parseInt(base) < Integer.parseInt(period.get("min"))
                    || Integer.parseInt(base) > Integer.parseInt(period.get("max")))) {
                return echo;
            }
            sum = sum.add(new BigDecimal(base));
        }
        StringBuilder rows = new StringBuilder("<sbbjgrlist>");
        BigDecimal employer = BigDecimal.ZERO;
        BigDecimal person = BigDecimal.ZERO;
        for (String insurance : INSURANCES) {
            BigDecimal e = round(sum.multiply(rate(insurance, "employer")));
            BigDecimal p = round(sum.multiply(rate(insurance, "person")));
            employer = employer.add(e);
            person = person.add(p);
            rows.append("<sbbjgr><zd1>").append(insurance).append("</zd1><zd2>").append(e).append("</zd2><zd3>")
                    .append(p).append("</zd3></sbbjgr>");
        }
        rows.append("<sbbjgr><zd1>小计</zd1><zd2>").append(employer).append("</zd2><zd3>").append(person)
                .append("</zd3><zd4>").append(employer.add(person)).append("</zd4></sbbjgr></sbbjgrlist>\n");
        return echo + segment("sbbjys", "<ys>" + months.size() + "</ys>\n") + segment("sbbjgr", rows);
    }

    // ---- S11, S12: pension estimate

    /**
     * The monthly pension: basic part W x (1 + index) / 2 x years x basic rate, where W is the average base of the
     * retirement month's period, plus (account + virtual account) / the months of the retirement age. Null when the
     * inputs do not match the data (no period, an age without months, a value that is no number).
     */
    private static BigDecimal pension(String birth, String retire, String months92, String months93, String account,
                                      String virtual, String index) {
        try {
            int age = (index(Integer.parseInt(retire)) - index(Integer.parseInt(birth))) / 12;
            Map<String, String> period = period(Integer.parseInt(retire));
            Map<String, String> divisor = ServerData.row("social_pension_months", "age", String.valueOf(age));
            if (period == null || divisor == null) {
                return null;
            }
            BigDecimal wage = new BigDecimal(period.get("avg"));
            BigDecimal years = new BigDecimal(Integer.parseInt(months92) + Integer.parseInt(months93))
                    .divide(new BigDecimal(12), 10, RoundingMode.HALF_UP);
            BigDecimal basic = wage.multiply(BigDecimal.ONE.add(new BigDecimal(index))).divide(new BigDecimal(2))
                    .multiply(years).multiply(param("basic"));
            return round(basic.add(new BigDecimal(account).add(new BigDecimal(virtual))
                    .divide(new BigDecimal(divisor.get("months")), 10, RoundingMode.HALF_UP)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** S11: the inputs back, with the suggested index and virtual account (pre-1993 months x W x rate); "" if no match. */
    private static String estimateInputs(Request req) {
        String birth = req.param("csny3");
        String retire = req.param("txny3");
        String months92 = req.param("jrgl3");
        String months93 = req.param("jsjfys3");
        String account = req.param("ljbxcce3");
        if (pension(birth, retire, months92, months93, account, "0", param("index").toPlainString()) == null) {
            return "";
        }
        BigDecimal virtual = round(new BigDecimal(months92).multiply(new BigDecimal(period(Integer.parseInt(retire))
                .get("avg"))).multiply(param("virtual")));
        return segment("yljjsq", "<csny2>" + birth + "</csny2><txny2>" + retire + "</txny2><jrgl2>" + months92
                + "</jrgl2><jsjfys2>" + months93 + "</jsjfys2><ljbxcce2>" + account + "</ljbxcce2><xzsjbxcce2>"
                + virtual + "</xzsjbxcce2><grypjjfgzzs2>" + param("index").toPlainString() + "</grypjjfgzzs2>\n");
    }

    /** S12: the estimate for the index and virtual account the user confirmed; empty when it does not match. */
    private static String estimate(Request req) {
        BigDecimal pension = pension(req.param("csny2"), req.param("txny2"), req.param("jrgl2"), req.param("jsjfys2"),
                req.param("ljbxcce2"), req.param("xzsjbxcce2"), req.param("grypjjfgzzs2"));
        return segment("yljjsq", "<yljje>" + (pension == null ? "" : pension.toPlainString()) + "</yljje>\n");
    }

    // ---- S13: progress of applications

    /** The id card's applications, latest accepted first, or the exact empty answer the app compares. */
    private static String progress(String idCard) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>(ServerData.rows("social_progress", "idcard", idCard));
        Map<String, String> account = ServerData.row("accounts", "idcard", idCard);
        if (items.isEmpty() || account == null) {
            return NO_PROGRESS;
        }
        items.sort((a, b) -> b.get("accepted").compareTo(a.get("accepted")));
        StringBuilder xml = new StringBuilder("<xml id='scoialAuditProcessInfo'>\n");
        for (Map<String, String> item : items) {
            xml.append("<scoialAuditProcessInfoDetail><slyw>").append(Reply.esc(item.get("item"))).append("</slyw><xm>")
                    .append(Reply.esc(account.get("name"))).append("</xm><zjhm>").append(idCard).append("</zjhm><sljd>")
                    .append(item.get("stage")).append("</sljd><slsj>").append(item.get("accepted")).append("</slsj><shsj>")
                    .append(item.get("verified")).append("</shsj><bjsj>").append(item.get("finished"))
                    .append("</bjsj></scoialAuditProcessInfoDetail>\n");
        }
        return xml.append("</xml>\n\r\n").toString();
    }

    // ---- helpers

    private static String segment(String id, CharSequence body) {
        return "<xml id='" + id + "'>\n" + body + "</xml>\n";
    }

    /** A jsjs record of tag/value pairs (null values left out). */
    private static String jsjs(String... pairs) {
        StringBuilder xml = new StringBuilder("<jsjs>");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                xml.append('<').append(pairs[i]).append('>').append(Reply.esc(pairs[i + 1])).append("</")
                        .append(pairs[i]).append('>');
            }
        }
        return xml.append("</jsjs>\n").toString();
    }

    /** A table's rows of an id card spread over their months (from, to), in month order: {YYYYMM, row}. */
    private static List<Object[]> months(String table, String id) {
        List<Object[]> months = new ArrayList<Object[]>();
        for (Map<String, String> row : ServerData.rows(table, "idcard", id)) {
            for (int i = index(Integer.parseInt(row.get("from"))); i <= index(Integer.parseInt(row.get("to"))); i++) {
                months.add(new Object[] {yyyymm(i), row});
            }
        }
        months.sort((a, b) -> month(a) - month(b));
        return months;
    }

    private static int month(Object[] month) {
        return (Integer) month[0];
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(Object[] month) {
        return (Map<String, String>) month[1];
    }

    private static int index(int yyyymm) {
        if (yyyymm % 100 < 1 || yyyymm % 100 > 12) {
            throw new IllegalArgumentException("no month: " + yyyymm);
        }
        return yyyymm / 100 * 12 + yyyymm % 100 - 1;
    }

    private static int yyyymm(int index) {
        return index / 12 * 100 + index % 12 + 1;
    }

    private static String dashed(int yyyymm) {
        return yyyymm / 100 + "-" + String.format("%02d", yyyymm % 100);
    }

    private static BigDecimal rate(String insurance, String column) {
        String rate = ServerData.row("social_rates", "insurance", insurance).get(column);
        return rate.isEmpty() ? BigDecimal.ZERO : new BigDecimal(rate);
    }

    private static BigDecimal param(String name) {
        return new BigDecimal(ServerData.row("social_pension_params", "name", name).get("value"));
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal round(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }
}
