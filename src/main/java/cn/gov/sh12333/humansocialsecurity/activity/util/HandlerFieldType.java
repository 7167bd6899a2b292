/*
 * Six constants with codes 0 to 5 in declaration order. The static block fills a TreeMap from code
 * to constant, so fromInt(5) returns DELETE_SUCCESSFUL and any code outside 0–5 returns null.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import java.util.Map;
import java.util.TreeMap;

public enum HandlerFieldType {
    SUCCESS(0),
    FIELD(1),
    ERROR(2),
    IS_FIRST(3),
    IS_NOT_FIRST(4),
    DELETE_SUCCESSFUL(5);


    private static final Map<Integer, HandlerFieldType> map = new TreeMap<>();

    HandlerFieldType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static HandlerFieldType fromInt(int i) {
        return map.get(i);
    }

    static {
        for (HandlerFieldType fieldType : HandlerFieldType.values()) {
            map.put(fieldType.getCode(), fieldType);
        }
    }
}
