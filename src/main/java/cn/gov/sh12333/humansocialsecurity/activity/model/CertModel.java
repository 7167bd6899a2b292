/*
 * Carries the twelve string fields of one certificate record, reachable both as public fields and
 * through getters and setters, plus a toString that prints them all.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

public class CertModel {
    /**
     * The fields are public, so code can set them directly and bypass the setters, which add no
     * checks anyway; unset fields stay null.
     */
    public String szshm,idcard,xm,xb,fzrq,zymc,zydjmc,zscj1,czcj1,zhcj1,nlcj1,pdcj1;

    public String getSzshm() {
        return szshm;
    }

    public void setSzshm(String szshm) {
        this.szshm = szshm;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * The getters return the stored reference as is, so a field never set comes back as null.
     */
    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public String getZymc() {
        return zymc;
    }

    public void setZymc(String zymc) {
        this.zymc = zymc;
    }

    public String getZydjmc() {
        return zydjmc;
    }

    public void setZydjmc(String zydjmc) {
        this.zydjmc = zydjmc;
    }

    public String getZscj1() {
        return zscj1;
    }

    public void setZscj1(String zscj1) {
        this.zscj1 = zscj1;
    }

    public String getCzcj1() {
        return czcj1;
    }

    public void setCzcj1(String czcj1) {
        this.czcj1 = czcj1;
    }

    public String getZhcj1() {
        return zhcj1;
    }

    public void setZhcj1(String zhcj1) {
        this.zhcj1 = zhcj1;
    }

    public String getNlcj1() {
        return nlcj1;
    }

    public void setNlcj1(String nlcj1) {
        this.nlcj1 = nlcj1;
    }

    public String getPdcj1() {
        return pdcj1;
    }

    public void setPdcj1(String pdcj1) {
        this.pdcj1 = pdcj1;
    }

    /**
     * Lists the twelve fields in declaration order, each in single quotes; a null field prints as
     * the text null inside the quotes, e.g. xm='null'.
     */
    @Override
    public String toString() {
        return "CertModel{" +
                "szshm='" + szshm + '\'' +
                ", idcard='" + idcard + '\'' +
                ", xm='" + xm + '\'' +
                ", xb='" + xb + '\'' +
                ", fzrq='" + fzrq + '\'' +
                ", zymc='" + zymc + '\'' +
                ", zydjmc='" + zydjmc + '\'' +
                ", zscj1='" + zscj1 + '\'' +
                ", czcj1='" + czcj1 + '\'' +
                ", zhcj1='" + zhcj1 + '\'' +
                ", nlcj1='" + nlcj1 + '\'' +
                ", pdcj1='" + pdcj1 + '\'' +
                '}';
    }
}
