/*
 * Holds process-wide settings as public static fields: device and app details, login values,
 * location, screen data, shared HTTP objects, preferences and server addresses. Any class may read
 * or overwrite them, with no locking.
 */
package cn.briralin.insurance.affair.config;

import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;

public class AppConfig {

	

	public static String udId;	//设备ID
	public static String device;//设备型号
	public static String os;	//设备操作系统
	public static String ver;	//应用版本
	public static String apiVer = "1.0";
	
	public static String userId;//用户id
	public static String nameLogin;//登录返回的国家编号
	public static String password;//用户密码

	public static String appId;
	public static String longitude;	// 经度
	public static String latitude;	// 纬度
	public static String resolution;	// 分辨率
	public static int screenWidth;
	public static int allpage;

	public static String cookie = null;
	public static CookieStore cookieStore;
	public static HttpClient httpAsyncClient;


	public static long currThreadId;

	public static SharedPreferences prefs = null;
	public static SharedPreferences prefs_status = null;
	public static String prfsName = null;
	
	public static String host="http://www.12333sh.gov.cn/";

	/**
	 * Both URLs are built from host once, when the class loads, so assigning a new host later does
	 * not change them.
	 */
	public static String HTTP_LOGIN_POST=host+"wsbs/wsbg/sbsj/zcfg/01/index.shtml";
	public static String HTTP_LOGIN_POST_TEST=host+"sbsjb/sjb/dologin.jsp";
	
}
