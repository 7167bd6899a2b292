/*
 * Holds a person's name, idCard and thirty-seven more string values named jsjs1 to jsjs37, and
 * lets the whole set pass between Android components as a Parcelable. Values go in and out only
 * through the getters and setters, which store whatever they are given, null included.
 * writeToParcel flattens the 39 strings in one fixed order, and CREATOR.createFromParcel builds a
 * new instance by reading them back in that same order through the setters. The two lists carry no
 * field names, so they must stay in step position for position.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no declared constructor, so the implicit no-argument one leaves every field null until
 * a setter or createFromParcel fills it; CREATOR relies on that constructor.
 */
public class PersonalBaseInfoModel implements Parcelable {
    /**
     * name and idCard are the first two strings in the parcel, at slots 0 and 1, ahead of every
     * jsjs value.
     */
    private String name;
    private String idCard;
    /**
     * jsjs1 through jsjs37 take parcel slots 2 through 38, so jsjsN sits at slot N+1 counting from
     * zero; for example jsjs10 is at slot 11, the twelfth string written.
     */
    private String jsjs1;
    private String jsjs2;
    private String jsjs3;
    private String jsjs4;
    private String jsjs5;
    private String jsjs6;
    private String jsjs7;
    private String jsjs8;
    private String jsjs9;
    private String jsjs10;
    private String jsjs11;
    private String jsjs12;
    private String jsjs13;
    private String jsjs14;
    private String jsjs15;
    private String jsjs16;
    private String jsjs17;
    private String jsjs18;
    private String jsjs19;
    private String jsjs20;
    private String jsjs21;
    private String jsjs22;
    private String jsjs23;
    private String jsjs24;
    private String jsjs25;
    private String jsjs26;
    private String jsjs27;
    private String jsjs28;
    private String jsjs29;
    private String jsjs30;
    private String jsjs31;
    private String jsjs32;
    private String jsjs33;
    private String jsjs34;
    private String jsjs35;
    private String jsjs36;
    private String jsjs37;

    public String getName() {
        return name;
    }

    /**
     * Stores the value as given with no trimming or checks; a null here is written to the parcel
     * as null and comes back as null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * No format check is made on the id card value; any string, empty or null, is kept and
     * parceled unchanged.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * This and every jsjs getter and setter after it reads or replaces exactly one field, with no
     * link between fields, so setting one never changes another.
     */
    public String getJsjs1() {
        return jsjs1;
    }

    public void setJsjs1(String jsjs1) {
        this.jsjs1 = jsjs1;
    }

    public String getJsjs2() {
        return jsjs2;
    }

    public void setJsjs2(String jsjs2) {
        this.jsjs2 = jsjs2;
    }

    public String getJsjs3() {
        return jsjs3;
    }

    public void setJsjs3(String jsjs3) {
        this.jsjs3 = jsjs3;
    }

    public String getJsjs4() {
        return jsjs4;
    }

    public void setJsjs4(String jsjs4) {
        this.jsjs4 = jsjs4;
    }

    public String getJsjs5() {
        return jsjs5;
    }

    public void setJsjs5(String jsjs5) {
        this.jsjs5 = jsjs5;
    }

    public String getJsjs6() {
        return jsjs6;
    }

    public void setJsjs6(String jsjs6) {
        this.jsjs6 = jsjs6;
    }

    public String getJsjs7() {
        return jsjs7;
    }

    public void setJsjs7(String jsjs7) {
        this.jsjs7 = jsjs7;
    }

    public String getJsjs8() {
        return jsjs8;
    }

    public void setJsjs8(String jsjs8) {
        this.jsjs8 = jsjs8;
    }

    public String getJsjs9() {
        return jsjs9;
    }

    public void setJsjs9(String jsjs9) {
        this.jsjs9 = jsjs9;
    }

    public String getJsjs10() {
        return jsjs10;
    }

    public void setJsjs10(String jsjs10) {
        this.jsjs10 = jsjs10;
    }

    public String getJsjs11() {
        return jsjs11;
    }

    public void setJsjs11(String jsjs11) {
        this.jsjs11 = jsjs11;
    }

    public String getJsjs12() {
        return jsjs12;
    }

    public void setJsjs12(String jsjs12) {
        this.jsjs12 = jsjs12;
    }

    public String getJsjs13() {
        return jsjs13;
    }

    public void setJsjs13(String jsjs13) {
        this.jsjs13 = jsjs13;
    }

    public String getJsjs14() {
        return jsjs14;
    }

    public void setJsjs14(String jsjs14) {
        this.jsjs14 = jsjs14;
    }

    public String getJsjs15() {
        return jsjs15;
    }

    public void setJsjs15(String jsjs15) {
        this.jsjs15 = jsjs15;
    }

    public String getJsjs16() {
        return jsjs16;
    }

    public void setJsjs16(String jsjs16) {
        this.jsjs16 = jsjs16;
    }

    public String getJsjs17() {
        return jsjs17;
    }

    public void setJsjs17(String jsjs17) {
        this.jsjs17 = jsjs17;
    }

    public String getJsjs18() {
        return jsjs18;
    }

    public void setJsjs18(String jsjs18) {
        this.jsjs18 = jsjs18;
    }

    public String getJsjs19() {
        return jsjs19;
    }

    public void setJsjs19(String jsjs19) {
        this.jsjs19 = jsjs19;
    }

    public String getJsjs20() {
        return jsjs20;
    }

    public void setJsjs20(String jsjs20) {
        this.jsjs20 = jsjs20;
    }

    public String getJsjs21() {
        return jsjs21;
    }

    public void setJsjs21(String jsjs21) {
        this.jsjs21 = jsjs21;
    }

    public String getJsjs22() {
        return jsjs22;
    }

    public void setJsjs22(String jsjs22) {
        this.jsjs22 = jsjs22;
    }

    public String getJsjs23() {
        return jsjs23;
    }

    public void setJsjs23(String jsjs23) {
        this.jsjs23 = jsjs23;
    }

    public String getJsjs24() {
        return jsjs24;
    }

    public void setJsjs24(String jsjs24) {
        this.jsjs24 = jsjs24;
    }

    public String getJsjs25() {
        return jsjs25;
    }

    public void setJsjs25(String jsjs25) {
        this.jsjs25 = jsjs25;
    }

    public String getJsjs26() {
        return jsjs26;
    }

    public void setJsjs26(String jsjs26) {
        this.jsjs26 = jsjs26;
    }

    public String getJsjs27() {
        return jsjs27;
    }

    public void setJsjs27(String jsjs27) {
        this.jsjs27 = jsjs27;
    }

    public String getJsjs28() {
        return jsjs28;
    }

    public void setJsjs28(String jsjs28) {
        this.jsjs28 = jsjs28;
    }

    public String getJsjs29() {
        return jsjs29;
    }

    public void setJsjs29(String jsjs29) {
        this.jsjs29 = jsjs29;
    }

    public String getJsjs30() {
        return jsjs30;
    }

    public void setJsjs30(String jsjs30) {
        this.jsjs30 = jsjs30;
    }

    public String getJsjs31() {
        return jsjs31;
    }

    public void setJsjs31(String jsjs31) {
        this.jsjs31 = jsjs31;
    }

    public String getJsjs32() {
        return jsjs32;
    }

    public void setJsjs32(String jsjs32) {
        this.jsjs32 = jsjs32;
    }

    public String getJsjs33() {
        return jsjs33;
    }

    public void setJsjs33(String jsjs33) {
        this.jsjs33 = jsjs33;
    }

    public String getJsjs34() {
        return jsjs34;
    }

    public void setJsjs34(String jsjs34) {
        this.jsjs34 = jsjs34;
    }

    public String getJsjs35() {
        return jsjs35;
    }

    public void setJsjs35(String jsjs35) {
        this.jsjs35 = jsjs35;
    }

    public String getJsjs36() {
        return jsjs36;
    }

    public void setJsjs36(String jsjs36) {
        this.jsjs36 = jsjs36;
    }

    public String getJsjs37() {
        return jsjs37;
    }

    /**
     * Like every setter here it accepts null; since writeString and readString carry null through,
     * an unset jsjs37 arrives as null on the other side.
     */
    public void setJsjs37(String jsjs37) {
        this.jsjs37 = jsjs37;
    }

    /**
     * Returns 0 because the contents are only strings, so no flag such as CONTENTS_FILE_DESCRIPTOR
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so the output is the same whether or not
     * PARCELABLE_WRITE_RETURN_VALUE is set; each writeString call appends one string, and the
     * order of these 39 calls is the whole layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // From here the order is the contract: createFromParcel reads strictly in sequence, so
        // swapping two lines here without swapping them there would silently exchange those
        // values, for example name and idCard.
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(jsjs1);
        dest.writeString(jsjs2);
        dest.writeString(jsjs3);
        dest.writeString(jsjs4);
        dest.writeString(jsjs5);
        dest.writeString(jsjs6);
        dest.writeString(jsjs7);
        dest.writeString(jsjs8);
        dest.writeString(jsjs9);
        dest.writeString(jsjs10);
        dest.writeString(jsjs11);
        dest.writeString(jsjs12);
        dest.writeString(jsjs13);
        dest.writeString(jsjs14);
        dest.writeString(jsjs15);
        dest.writeString(jsjs16);
        dest.writeString(jsjs17);
        dest.writeString(jsjs18);
        dest.writeString(jsjs19);
        dest.writeString(jsjs20);
        dest.writeString(jsjs21);
        dest.writeString(jsjs22);
        dest.writeString(jsjs23);
        dest.writeString(jsjs24);
        dest.writeString(jsjs25);
        dest.writeString(jsjs26);
        dest.writeString(jsjs27);
        dest.writeString(jsjs28);
        dest.writeString(jsjs29);
        dest.writeString(jsjs30);
        dest.writeString(jsjs31);
        dest.writeString(jsjs32);
        dest.writeString(jsjs33);
        dest.writeString(jsjs34);
        dest.writeString(jsjs35);
        dest.writeString(jsjs36);
        // jsjs37 is the final write; a field added after it must be read after setJsjs37 in
        // createFromParcel, or every read from that point on lands in the wrong field.
        dest.writeString(jsjs37);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<PersonalBaseInfoModel> CREATOR = new Parcelable.Creator<PersonalBaseInfoModel>() {
        @Override
        public PersonalBaseInfoModel createFromParcel(Parcel source) {
            // Starts from an all-null instance and fills it only through the setters.
            PersonalBaseInfoModel personalBaseInfoModel = new PersonalBaseInfoModel();
            // Reads mirror writeToParcel one for one. Tracing a drift: if setJsjs5 were missing
            // here, the string written for jsjs6 would land in jsjs5, every later field would
            // shift back by one, and the jsjs37 string would be left unread.
            personalBaseInfoModel.setName(source.readString());
            personalBaseInfoModel.setIdCard(source.readString());
            personalBaseInfoModel.setJsjs1(source.readString());
            personalBaseInfoModel.setJsjs2(source.readString());
            personalBaseInfoModel.setJsjs3(source.readString());
            personalBaseInfoModel.setJsjs4(source.readString());
            personalBaseInfoModel.setJsjs5(source.readString());
            personalBaseInfoModel.setJsjs6(source.readString());
            personalBaseInfoModel.setJsjs7(source.readString());
            personalBaseInfoModel.setJsjs8(source.readString());
            personalBaseInfoModel.setJsjs9(source.readString());
            personalBaseInfoModel.setJsjs10(source.readString());
            personalBaseInfoModel.setJsjs11(source.readString());
            personalBaseInfoModel.setJsjs12(source.readString());
            personalBaseInfoModel.setJsjs13(source.readString());
            personalBaseInfoModel.setJsjs14(source.readString());
            personalBaseInfoModel.setJsjs15(source.readString());
            personalBaseInfoModel.setJsjs16(source.readString());
            personalBaseInfoModel.setJsjs17(source.readString());
            personalBaseInfoModel.setJsjs18(source.readString());
            personalBaseInfoModel.setJsjs19(source.readString());
            personalBaseInfoModel.setJsjs20(source.readString());
            personalBaseInfoModel.setJsjs21(source.readString());
            personalBaseInfoModel.setJsjs22(source.readString());
            personalBaseInfoModel.setJsjs23(source.readString());
            personalBaseInfoModel.setJsjs24(source.readString());
            personalBaseInfoModel.setJsjs25(source.readString());
            personalBaseInfoModel.setJsjs26(source.readString());
            personalBaseInfoModel.setJsjs27(source.readString());
            personalBaseInfoModel.setJsjs28(source.readString());
            personalBaseInfoModel.setJsjs29(source.readString());
            personalBaseInfoModel.setJsjs30(source.readString());
            personalBaseInfoModel.setJsjs31(source.readString());
            personalBaseInfoModel.setJsjs32(source.readString());
            personalBaseInfoModel.setJsjs33(source.readString());
            personalBaseInfoModel.setJsjs34(source.readString());
            personalBaseInfoModel.setJsjs35(source.readString());
            personalBaseInfoModel.setJsjs36(source.readString());
            personalBaseInfoModel.setJsjs37(source.readString());
            return personalBaseInfoModel;
        }

        @Override
        public PersonalBaseInfoModel[] newArray(int size) {
            // Used when a typed array of these models is read from a parcel; the returned entries
            // all start as null.
            return new PersonalBaseInfoModel[size];
        }
    };
}
