/*
 * Holds two string names, LOGIN and CONTACT, each valued as its own name.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

public class TableNameConstant {
    public static final String LOGIN = "LOGIN";
    /**
     * 通讯录
     */
    public static final String CONTACT = "CONTACT";
}
