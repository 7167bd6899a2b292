/*
 * Holds four character-set names as strings, in the form that Java charset lookups such as
 * InputStreamReader accept.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

/**
 * 常用字典定义
 * @类 名：Entity
 */
public class Entity {

  public static final String CODING = "GBK";
	
  public static final String UTF8CODING = "utf-8";
  
  public static final String CODE = "gb18030";
  
  public static final String CODE23 = "gb2312";
}
