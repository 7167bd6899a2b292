/*
 * Holds one drug record parsed by Gson. Each field is filled from the upper-case JSON key in its
 * @SerializedName, so the Java names can change freely but the annotations must match the server's
 * keys. There are only getters, and a key missing from the JSON leaves its field null.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import com.google.gson.annotations.SerializedName;

/**
 * 药品查询结果
 */
public class MedicinalModel {
    @SerializedName("YPTBDM")
    private String compiledCode;
    @SerializedName("YPMC")
    private String productName;
    @SerializedName("SPM")
    private String commercialName;
    @SerializedName("YPLB")
    private String productType;
    @SerializedName("GG")
    private String productStandard;
    @SerializedName("JX")
    private String productForm;
    @SerializedName("SCCS")
    private String produceName;
    /**
     * Both prices stay as strings exactly as sent. Parse them first before any arithmetic or
     * numeric sort.
     */
    @SerializedName("CGJG")
    private String purchasePrice;
    @SerializedName("LSJG")
    private String retailPrice;
    /**
     * A String rather than a boolean, so it holds whatever text the server sends for this flag.
     */
    @SerializedName("SFJY")
    private String isBasicDrug;

    public String getCompiledCode() {
        return compiledCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getCommercialName() {
        return commercialName;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductStandard() {
        return productStandard;
    }

    public String getProductForm() {
        return productForm;
    }

    public String getProduceName() {
        return produceName;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getIsBasicDrug() {
        return isBasicDrug;
    }
}
