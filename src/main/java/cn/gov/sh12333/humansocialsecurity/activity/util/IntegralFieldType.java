/*
 * Twenty-eight constants whose codes cover 0 to 27, each used once, but not in declaration order.
 * The static block indexes them by code in a TreeMap, so fromInt returns the matching constant, or
 * null for any code outside 0–27.
 */
package cn.gov.sh12333.humansocialsecurity.activity.util;

import java.util.Map;
import java.util.TreeMap;

public enum IntegralFieldType {
    EDUCATION(0),
    SKILL_NAME(1),
    /**
     * Code 24 sits third in declaration order, so ordinal() and getCode() differ here:
     * SKILL_RANK.ordinal() is 2, and only fromInt(24) maps its code back.
     */
    SKILL_RANK(24),
    TECHNICAL_QUALIFICATIONS_NAME(2),
    TECHNICAL_QUALIFICATIONS_POST(17),
    TECHNICAL_GRADE(3),
    NATIONAL_BASE_KICK_OVER(4),
    TECHNICAL_GRADE_BASE_KICK_OVER(18),
    SKILL_RANK_BASE_KICK_OVER(19),
    KICK_OVER_YEARS(5),
    NEED_SPECIALTY(6),
    DRIVE_JOB(7),
    KICK_OVER_BASE(8),
    FULL_TIME_COLLEGE(9),
    ROOM(10),
    MATE_NATIVE(11),
    HONOR(12),
    HONOR_NAME(22),
    HONOR_DETAIL(13),
    TELL_LIE(14),
    DETAIN_RECORD(15),
    CRIMINAL_OFFENCE_RECORD(16),
    SERVE(20),
    OUTER_SUBURBS(21),
    TECHNOLOGY_TRANSFER_SERVICES(23),
    KICK_OVER_SAFETY(25),
    TECHNICAL_QUALIFICATIONS_TYPE(26),
    PROFESSIONAL_SKILL(27);


    private static final Map<Integer, IntegralFieldType> map = new TreeMap<>();

    IntegralFieldType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static IntegralFieldType fromInt(int i) {
        return map.get(i);
    }

    static {
        for (IntegralFieldType fieldType : IntegralFieldType.values()) {
            map.put(fieldType.getCode(), fieldType);
        }
    }
}
