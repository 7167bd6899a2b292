package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * Plain holder for one apply record; every field is a String, including isDelete, and all start
 * null.
 */
public class ApplyRecordModel {
    private String applyDate;
    private String applyCompany;
    private String applyPosition;
    /**
     * Kept as a String, so callers compare text values rather than a boolean.
     */
    private String isDelete;
    private String zt;
    private String id1;
    private String id2;
    private String id3;
    private String qzid;

    public String getQzid() {
        return qzid;
    }

    public void setQzid(String qzid) {
        this.qzid = qzid;
    }

    public String getId1(){
        return id1;
    }

    public void setId1(String id1){
        this.id1=id1;
    }

    public String getId2(){
        return id2;
    }

    public void setId2(String id2){
        this.id2=id2;
    }

    public String getId3(){
        return id3;
    }

    public void setId3(String id3){
        this.id3=id3;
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
