/*
 * Process-wide static state and label text shared by the app's screens. The mutable fields have no
 * locking or reset, so the last writer wins and values last until the process ends.
 * HttpGetService.loginHttp writes the two session cookies, which connectHttp and connectHttp1 read
 * back; the other fields hold cached user data, paging counts, flags and fixed Chinese labels, and
 * isNetworkConnected checks connectivity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.gov.sh12333.humansocialsecurity.activity.model.CertScoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticData {

    /**
     * Set by loginHttp for the HumanResourceFragment type and sent by connectHttp; stays null
     * until such a login receives a cookie.
     */
    public static String JSESSIONID;
    /**
     * Counterpart of JSESSIONID for the SocialSecurityFragment type, sent by connectHttp1.
     */
    public static String JSESSIONID1;
    public static Map<String, Object> userBasicInfoMap = null;
    public static List<Map<String, Object>> studyExperienceList = null;
    public static List<Map<String, Object>> workExperienceList = null;
    public static int allNumber, allpage;
    /**
     * A boxed Boolean that starts false; if it is ever set to null, unboxing it in a condition
     * throws.
     */
    public static Boolean isLogin = false;
    public final static String DATA_URL = "/data/data/";
    public static final String URL_PARAM = "userid=USER_ID&userpw=USER_PASSWORD";
    public static String cardid, cardname;
    //成绩单记忆
    public static List<CertScoreModel> scroelist = new ArrayList<CertScoreModel>();
    public static CertScoreModel scroedata = new CertScoreModel();
    public static ArrayList<HashMap<String, Object>> cardlist = new ArrayList<HashMap<String, Object>>();
    public static Boolean isPoint = false;
    /**
     * SharedPreferences keeps a preferences name as an XML file of that name plus ".xml", so
     * SHARED_MAIN_XML is the file behind SHARED_MAIN.
     */
    public static final String SHARED_MAIN = "main";
    public static final String SHARED_MAIN_XML = "main.xml";
    public static final String RATE_PAYMENT_COUNT = "最近三年内纳税总额";
    public static final String INVEST_PERCENT = "投资百分比";
    public static final String EDUCATION = "教育背景";
    public static final String SKILL_NAME = "技能名称";
    public static final String SKILL_RANG = "技能等级";
    /**
     * SKILL_RANG_BASE, TECHNIQUE_TYPE_BASE and TECHNIQUE_RANG_BASE hold the same text, so a lookup
     * by label text cannot tell the three apart.
     */
    public static final String SKILL_RANG_BASE = "一年内累计6个月缴纳社保基数";
    public static final String TECHNIQUE_NAME = "技术类资格名称";
    public static final String TECHNIQUE_TYPE = "技术类资格类别";
    public static final String TECHNIQUE_TYPE_BASE = "一年内累计6个月缴纳社保基数";
    public static final String TECHNIQUE_RANG = "技术职称等级";
    public static final String TECHNIQUE_RANG_BASE = "一年内累计6个月缴纳社保基数";
    public static final String LIVE_YEARS = "居住年数";
    public static final String MATE_NATIVE_YEARS = "配偶落户上海年数";
    public static final String PAY_SAFETY_YEARS = "缴纳城镇职工社会保险年数";
    public static final String PAY_SAFETY_BASE = "缴纳职工社会保险费基数";
    public static final String KEY_NAME = "name";
    public static final String KEY_NUMBER = "number";
    public static final String SERVE_YEARS = "工作年数";
    public static final String MARRY_YEARS = "结婚年数";
    public static final String SHORTAGE = "紧缺急需专业";
    public static final String DRIVE_JOB = "投资纳税或带动本地就业";
    public static final String AGE = "年龄";
    public static final String FULL_TIME_COLLEGE = "全日制应届高校大学毕业生";
    public static final String IS_ROOM = "是否入住科技企业孵化器";
    public static final String MATE_NATIVE = "配偶是否为本市户籍人员";
    public static final String EMPLOY_NUMBER = "企业聘用上海户籍人员";
    public static final String TECHNOLOGY_TRANSFER_SERVICES = "企业是否为科技转移服务机构";
    public static final String IS_HONOR = "是否获得过表彰奖励";
    public static final String HONOR_DETAIL = "表彰奖励详情";
    public static final String HONOR_TYPE = "表彰奖励类型";
    public static final String TELL_LIE = "三年内申请积分时提供虚假材料";
    public static final String CRIMINAL_DETENTION = "三年内刑事拘留记录";
    public static final String ADMINISTRATIVE_DETENTION = "三年内行政拘留记录";
    public static final String IS_SERVE = "特定的公共服务领域工作";
    public static final String IS_LIVE = "远郊重点区域居住";
    public static final String PROFESSIONAL_SKILL = "专业技术职称和技能等级";
    public static String newVersionUrl;
    public static boolean isFoundNewVersion;
    public static String sex;
    private SharedPreferences mShared = null;

    /**
     * Returns false for a null context or when no network is active; otherwise returns whether the
     * active network reports itself available. getActiveNetworkInfo needs the network-state
     * permission.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
