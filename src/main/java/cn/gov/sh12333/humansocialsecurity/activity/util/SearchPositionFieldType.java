/*
 * Four constants with codes 0 to 3 that match declaration order. fromInt reads the TreeMap that
 * the static block fills, so fromInt(3) gives SEARCH_POSITION_JOB_AREA and any other code, such as
 * 4, gives null.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import java.util.Map;
import java.util.TreeMap;

public enum SearchPositionFieldType {
    SEARCH_POSITION_PAY(0),
    SEARCH_POSITION_EDUCATION(1),
    SEARCH_POSITION_JOB_NATURE(2),
    SEARCH_POSITION_JOB_AREA(3);


    private static final Map<Integer, SearchPositionFieldType> map = new TreeMap<>();

    SearchPositionFieldType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static SearchPositionFieldType fromInt(int i) {
        return map.get(i);
    }

    static {
        for (SearchPositionFieldType fieldType : SearchPositionFieldType.values()) {
            map.put(fieldType.getCode(), fieldType);
        }
    }
}
