/*
 * Two constants, LIST with code 0 and QUERY with code 1. The static block fills a TreeMap from
 * code to constant, so fromInt(1) returns QUERY and any other code returns null.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import java.util.Map;
import java.util.TreeMap;

public enum MedicinalQueryFieldType {
    LIST(0),
    QUERY(1);

    private static final Map<Integer, MedicinalQueryFieldType> map = new TreeMap<>();

    MedicinalQueryFieldType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static MedicinalQueryFieldType fromInt(int i) {
        return map.get(i);
    }

    static {
        for (MedicinalQueryFieldType fieldType : MedicinalQueryFieldType.values()) {
            map.put(fieldType.getCode(), fieldType);
        }
    }
}
