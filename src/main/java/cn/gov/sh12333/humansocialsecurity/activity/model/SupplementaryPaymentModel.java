/*
 * Carries one supplementary payment record, made of a start and end date, a minimum and maximum
 * base number, the company and personal amounts and a total, all as strings, and passes it between
 * Android components as a Parcelable. writeToParcel emits the seven strings in field order, and
 * CREATOR.createFromParcel reads them back in that same order into a new instance through the
 * setters.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SupplementaryPaymentModel implements Parcelable {
    /**
     * Dates and amounts stay as text; nothing in this class parses them, so formatting and
     * arithmetic are left to callers.
     */
    private String startDate;
    private String endDate;
    /**
     * No ordering between minBaseNumber and maxBaseNumber is checked, and either may be null or
     * empty.
     */
    private String minBaseNumber;
    private String maxBaseNumber;
    private String companySupplementaryPayment;
    private String personalSupplementaryPayment;
    /**
     * total is stored as given; no code in this class derives it from the company and personal
     * amounts.
     */
    private String total;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMinBaseNumber() {
        return minBaseNumber;
    }

    public void setMinBaseNumber(String minBaseNumber) {
        this.minBaseNumber = minBaseNumber;
    }

    public String getMaxBaseNumber() {
        return maxBaseNumber;
    }

    public void setMaxBaseNumber(String maxBaseNumber) {
        this.maxBaseNumber = maxBaseNumber;
    }

    public String getCompanySupplementaryPayment() {
        return companySupplementaryPayment;
    }

    public void setCompanySupplementaryPayment(String companySupplementaryPayment) {
        this.companySupplementaryPayment = companySupplementaryPayment;
    }

    public String getPersonalSupplementaryPayment() {
        return personalSupplementaryPayment;
    }

    public void setPersonalSupplementaryPayment(String personalSupplementaryPayment) {
        this.personalSupplementaryPayment = personalSupplementaryPayment;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven writes in field order; flags are not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(minBaseNumber);
        dest.writeString(maxBaseNumber);
        dest.writeString(companySupplementaryPayment);
        dest.writeString(personalSupplementaryPayment);
        dest.writeString(total);
    }
    public static final Parcelable.Creator<SupplementaryPaymentModel> CREATOR = new Parcelable.Creator<SupplementaryPaymentModel>(){
        @Override
        public SupplementaryPaymentModel createFromParcel(Parcel source) {
            // Reads must match writeToParcel position for position, with startDate first and total
            // seventh; reordering one pair would swap those two values with no error.
            SupplementaryPaymentModel supplementaryPaymentModel = new SupplementaryPaymentModel();
            supplementaryPaymentModel.setStartDate(source.readString());
            supplementaryPaymentModel.setEndDate(source.readString());
            supplementaryPaymentModel.setMinBaseNumber(source.readString());
            supplementaryPaymentModel.setMaxBaseNumber(source.readString());
            supplementaryPaymentModel.setCompanySupplementaryPayment(source.readString());
            supplementaryPaymentModel.setPersonalSupplementaryPayment(source.readString());
            supplementaryPaymentModel.setTotal(source.readString());
            return supplementaryPaymentModel;
        }

        @Override
        public SupplementaryPaymentModel[] newArray(int size) {
            return new SupplementaryPaymentModel[size];
        }
    };
}
