/*
 * Maps one row of a drug-demand detail from JSON through Gson. Each field is bound to an
 * upper-case key by @SerializedName rather than by its Java name. All five values stay strings,
 * including both prices and the purchase quantity, so callers must parse them and handle null when
 * a key is missing.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import com.google.gson.annotations.SerializedName;

/**
 * 药品需求明细
 */
public class MedicinalDetailModel {

    /**
     * Gson matches only the given key, so JSON that uses the Java name medicalInstitutions instead
     * of YLJGMC leaves this field null.
     */
    @SerializedName("YLJGMC")
    private String medicalInstitutions; //医疗机构名称

    @SerializedName("YLJGDZ")
    private String medicalAddress; //医疗机构地址

    /**
     * Prices are kept as text, so a value such as "12.50" keeps its trailing zero and is never
     * rounded here.
     */
    @SerializedName("CKCGJ")
    private String purchasePrice; //参考采购价

    @SerializedName("CKLSJ")
    private String retailPrice;//参考零售价

    @SerializedName("SYCGL")
    private String purchaseCount;//已使用采购量


    public String getMedicalInstitutions() {
        return medicalInstitutions;
    }

    public void setMedicalInstitutions(String medicalInstitutions) {
        this.medicalInstitutions = medicalInstitutions;
    }

    public String getMedicalAddress() {
        return medicalAddress;
    }

    public void setMedicalAddress(String medicalAddress) {
        this.medicalAddress = medicalAddress;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(String purchaseCount) {
        this.purchaseCount = purchaseCount;
    }
}
