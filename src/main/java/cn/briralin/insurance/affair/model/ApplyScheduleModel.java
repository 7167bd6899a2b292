/*
 * Plain holder for one acceptance-progress row. Every field is a String that stays null until its
 * setter runs. Nothing here checks, parses or defaults a value, so the class keeps exactly what
 * the code filling it passes in.
 */
package cn.briralin.insurance.affair.model;

/**
 * One item of the acceptance progress (受理进度): the business, the applicant, the stage (sljd 1-4) and its dates.
 */
public class ApplyScheduleModel {
    private String applyName;
    private String applyPersonName;
    private String idCard;
    private String applyType;
    /**
     * The three time fields hold dates as the text they were given. Any ordering or reformatting
     * has to happen where they are filled or shown.
     */
    private String acceptTime;
    private String verifyTime;
    private String finishTime;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPersonName() {
        return applyPersonName;
    }

    public void setApplyPersonName(String applyPersonName) {
        this.applyPersonName = applyPersonName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
