/*
 * Holds one application record as plain strings, filled and read through getters and setters that
 * add no checks.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * Every field, including the ids, the date and isDelete, is a String that stays null until set, so
 * callers parse or compare the text themselves.
 */
public class ApplyRecordModel {
    private String applyDate;
    private String applyCompany;
    private String applyPosition;
    /**
     * Kept as text rather than a boolean; the class gives its value no meaning of its own.
     */
    private String isDelete;
    private String zt;
    private String recordId;
    private String positionId;
    private String resumeId;
    /**
     * qzid is stored and returned unchanged, like the other ids.
     */
    private String qzid;

    public String getQzid() {
        return qzid;
    }

    public void setQzid(String qzid) {
        this.qzid = qzid;
    }

    public String getRecordId(){
        return recordId;
    }

    public void setRecordId(String recordId){
        this.recordId=recordId;
    }

    public String getPositionId(){
        return positionId;
    }

    public void setPositionId(String positionId){
        this.positionId=positionId;
    }

    public String getResumeId(){
        return resumeId;
    }

    public void setResumeId(String resumeId){
        this.resumeId=resumeId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyCompany() {
        return applyCompany;
    }

    public void setApplyCompany(String applyCompany) {
        this.applyCompany = applyCompany;
    }

    public String getApplyPosition() {
        return applyPosition;
    }

    public void setApplyPosition(String applyPosition) {
        this.applyPosition = applyPosition;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
