/*
 * Pairs a payment time (jfsj) with a paying unit (jfdw), both as strings, and passes them between
 * Android components as a Parcelable. writeToParcel writes jfsj and then jfdw, and
 * createFromParcel reads them in that same order. Changing the order on only one side would swap
 * the two values without any error.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JFDWInfoModel implements Parcelable {

    private String jfsj; //缴费时间
    private String jfdw; //缴费单位

    public String getJfsj() {
        return jfsj;
    }

    public void setJfsj(String jfsj) {
        this.jfsj = jfsj;
    }

    public String getJfdw() {
        return jfdw;
    }

    public void setJfdw(String jfdw) {
        this.jfdw = jfdw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jfsj);
        dest.writeString(jfdw);
    }

    public static final Creator<JFDWInfoModel> CREATOR = new Creator<JFDWInfoModel>() {

        @Override
        public JFDWInfoModel createFromParcel(Parcel source) {
            JFDWInfoModel m = new JFDWInfoModel();
            m.setJfsj(source.readString());
            m.setJfdw(source.readString());
            return m;
        }

        @Override
        public JFDWInfoModel[] newArray(int size) {
            // A negative size becomes zero, so newArray(-1) returns an empty array.
            return new JFDWInfoModel[Math.max(size, 0)];
        }
    };
}
