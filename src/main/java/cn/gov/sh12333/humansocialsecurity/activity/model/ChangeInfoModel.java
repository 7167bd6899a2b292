/*
 * Holds a person's contact address, district, street, postal code, landline and mobile number as
 * strings, and passes them between Android components as a Parcelable. writeToParcel writes the
 * six fields in a fixed order, and CREATOR reads them back in that same order through the setters.
 * When a field is added, removed or moved, both lists must change at the same position.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeInfoModel implements Parcelable {

    ////本人住址信息
    private String contactAddress; //通讯地址(所在地)
    private String localityCountry; // 所在郡区
    private String localityStreet; // 所在街道
    private String zipCode; // 邮编
    private String contactNumber; // 固定电话
    private String mobile; // 手机号码

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getLocalityCountry() {
        return localityCountry;
    }

    public void setLocalityCountry(String localityCountry) {
        this.localityCountry = localityCountry;
    }


    public String getLocalityStreet() {
        return localityStreet;
    }

    public void setLocalityStreet(String localityStreet) {
        this.localityStreet = localityStreet;
    }


    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each writeString call uses one slot, even for a null field, and readString gives that
        // null back, so a missing value does not shift the fields after it.
        dest.writeString(contactAddress);
        dest.writeString(localityCountry);
        dest.writeString(localityStreet);
        dest.writeString(zipCode);
        dest.writeString(contactNumber);
        dest.writeString(mobile);
    }

    /**
     * CREATOR must stay public, static and named exactly this, because Android finds it by that
     * name when it rebuilds the object.
     */
    public static final Creator<ChangeInfoModel> CREATOR = new Creator<ChangeInfoModel>() {
        @Override
        public ChangeInfoModel createFromParcel(Parcel source) {
            // The object starts from the implicit no-argument constructor, and each read then
            // fills the field whose write sits at the same position above.
            ChangeInfoModel m = new ChangeInfoModel();

            m.setContactAddress(source.readString());
            m.setLocalityCountry(source.readString());
            m.setLocalityStreet(source.readString());
            m.setZipCode(source.readString());
            m.setContactNumber(source.readString());
            m.setMobile(source.readString());
            return m;
        }

        @Override
        public ChangeInfoModel[] newArray(int size) {
            // Math.max turns a negative size into zero, so newArray(-3) returns an empty array
            // instead of throwing NegativeArraySizeException.
            return new ChangeInfoModel[Math.max(size, 0)];
        }
    };
}
