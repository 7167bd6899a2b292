/*
 * Two constants, TO_APP with code 0 and TO_GUIDE with code 1. fromInt looks the code up in a
 * TreeMap filled at class initialization, so fromInt(1) gives TO_GUIDE and fromInt(2) gives null.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import java.util.Map;
import java.util.TreeMap;

public enum LaunchFieldType {
    TO_APP(0),
    TO_GUIDE(1);


    private static final Map<Integer, LaunchFieldType> map = new TreeMap<>();

    LaunchFieldType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static LaunchFieldType fromInt(int i) {
        return map.get(i);
    }

    static {
        for (LaunchFieldType fieldType : LaunchFieldType.values()) {
            map.put(fieldType.getCode(), fieldType);
        }
    }
}
