/*
 * Holds one score or application result record entirely as public fields with getters and setters.
 * Each value field has a companion field with the same prefix and a name suffix, eighteen pairs in
 * all. Nothing in the class fills one member of a pair from the other. Every field is a String
 * except isQualified, which is a boxed Boolean.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * No toString, equals or hashCode is defined, so logging shows Object's default text and two
 * instances compare by identity.
 */
public class CertScoreModel {

    /**
     * Nine value fields; each is paired with the same-prefixed name field on the next line, though
     * that line lists them in a slightly different order.
     */
    public String dwmc,jdrq,mkdkcj1,mkdkcj2,mkdkcj3,czcj1,zhcj1,pdcj1,zscj1;
    public String dwmcname,jdrqname,mkdkcj1name,mkdkcj2name,mkdkcj3name,czcj1name,pdcj1name,zscj1name,zhcj1name;

    /**
     * Five value and name pairs, each declared side by side.
     */
    public String sbrq, sbrqname,sbzydjmc,sbzydjmcname,sbzymc,sbzymcname,status,statusname,sblx,sblxname;
    /**
     * Boxed, so it may be null as well as true or false; its companion text sits in
     * isQualifiedname two lines below.
     */
    public Boolean isQualified;
    public String zt,ztname;
    public String isQualifiedname;
    public String sfmk,sfmkname;
    /**
     * idcard and idcardname are stored as given, with no format check.
     */
    public String idcard,idcardname;
    public String getIdcardname() {
        return idcardname;
    }

    public void setIdcardname(String idcardname) {
        this.idcardname = idcardname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSfmkname() {
        return sfmkname;
    }

    public void setSfmkname(String sfmkname) {
        this.sfmkname = sfmkname;
    }

    public String getSfmk() {
        return sfmk;
    }

    public void setSfmk(String sfmk) {
        this.sfmk = sfmk;
    }

    public String getZtname() {
        return ztname;
    }

    public void setZtname(String ztname) {
        this.ztname = ztname;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getIsQualifiedname() {
        return isQualifiedname;
    }

    public void setIsQualifiedname(String isQualifiedname) {
        this.isQualifiedname = isQualifiedname;
    }

    /**
     * Returns the Boolean as is; unboxing it in a condition throws NullPointerException when it
     * was never set.
     */
    public Boolean getQualified() {
        return isQualified;
    }

    /**
     * The accessors are named getQualified and setQualified rather than after the field, so
     * bean-style property lookup sees a property called qualified.
     */
    public void setQualified(Boolean qualified) {
        isQualified = qualified;
    }

    public String getSblxname() {
        return sblxname;
    }

    public void setSblxname(String sblxname) {
        this.sblxname = sblxname;
    }

    public String getSblx() {
        return sblx;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSbzymcname() {
        return sbzymcname;
    }

    public void setSbzymcname(String sbzymcname) {
        this.sbzymcname = sbzymcname;
    }

    public String getSbzymc() {
        return sbzymc;
    }

    public void setSbzymc(String sbzymc) {
        this.sbzymc = sbzymc;
    }

    public String getSbzydjmcname() {
        return sbzydjmcname;
    }

    public void setSbzydjmcname(String sbzydjmcname) {
        this.sbzydjmcname = sbzydjmcname;
    }

    public String getSbzydjmc() {
        return sbzydjmc;
    }

    public void setSbzydjmc(String sbzydjmc) {
        this.sbzydjmc = sbzydjmc;
    }

    public String getSbrqname() {
        return sbrqname;
    }

    public void setSbrqname(String sbrqname) {
        this.sbrqname = sbrqname;
    }

    public String getSbrq() {
        return sbrq;
    }

    public void setSbrq(String sbrq) {
        this.sbrq = sbrq;
    }

    public String getZhcj1name() {
        return zhcj1name;
    }

    public void setZhcj1name(String zhcj1name) {
        this.zhcj1name = zhcj1name;
    }

    public String getZhcj1() {
        return zhcj1;
    }

    public void setZhcj1(String zhcj1) {
        this.zhcj1 = zhcj1;
    }

    public String getCzcj1name() {
        return czcj1name;
    }

    public void setCzcj1name(String czcj1name) {
        this.czcj1name = czcj1name;
    }

    public String getCzcj1() {
        return czcj1;
    }

    public void setCzcj1(String czcj1) {
        this.czcj1 = czcj1;
    }

    public String getPdcj1name() {
        return pdcj1name;
    }

    public void setPdcj1name(String pdcj1name) {
        this.pdcj1name = pdcj1name;
    }

    public String getPdcj1() {
        return pdcj1;
    }

    public void setPdcj1(String pdcj1) {
        this.pdcj1 = pdcj1;
    }

    public String getMkdkcj1name() {
        return mkdkcj1name;
    }

    public void setMkdkcj1name(String mkdkcj1name) {
        this.mkdkcj1name = mkdkcj1name;
    }

    /**
     * The three mkdkcj fields are separate slots with separate name fields; none is computed from
     * the others.
     */
    public String getMkdkcj1() {
        return mkdkcj1;
    }

    public void setMkdkcj1(String mkdkcj1) {
        this.mkdkcj1 = mkdkcj1;
    }

    public String getMkdkcj2name() {
        return mkdkcj2name;
    }

    public void setMkdkcj2name(String mkdkcj2name) {
        this.mkdkcj2name = mkdkcj2name;
    }

    public String getMkdkcj2() {
        return mkdkcj2;
    }

    public void setMkdkcj2(String mkdkcj2) {
        this.mkdkcj2 = mkdkcj2;
    }

    public String getMkdkcj3name() {
        return mkdkcj3name;
    }

    public void setMkdkcj3name(String mkdkcj3name) {
        this.mkdkcj3name = mkdkcj3name;
    }

    public String getMkdkcj3() {
        return mkdkcj3;
    }

    public void setMkdkcj3(String mkdkcj3) {
        this.mkdkcj3 = mkdkcj3;
    }

    public String getJdrqname() {
        return jdrqname;
    }

    public void setJdrqname(String jdrqname) {
        this.jdrqname = jdrqname;
    }

    public String getJdrq() {
        return jdrq;
    }

    public void setJdrq(String jdrq) {
        this.jdrq = jdrq;
    }

    public String getDwmcname() {
        return dwmcname;
    }

    public void setDwmcname(String dwmcname) {
        this.dwmcname = dwmcname;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getZscj1name() {
        return zscj1name;
    }

    public void setZscj1name(String zscj1name) {
        this.zscj1name = zscj1name;
    }

    /**
     * Setting zscj1 leaves zscj1name unchanged, as with every pair in this class.
     */
    public String getZscj1() {
        return zscj1;
    }

    public void setZscj1(String zscj1) {
        this.zscj1 = zscj1;
    }
}
