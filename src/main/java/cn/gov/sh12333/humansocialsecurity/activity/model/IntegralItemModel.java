/*
 * Collects the answers to one points-assessment form as 36 strings and passes them between Android
 * components as a Parcelable. The answers cover age, education, social-insurance payment, titles
 * and skill levels, service, residence, honours, spouse details, false application and detention.
 * writeToParcel writes every field in one fixed order, and CREATOR's createFromParcel reads them
 * back through the setters in exactly that order. A Parcel stores no names, so position alone
 * decides which value lands in which field. The class only stores values and does no parsing,
 * checking or scoring.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分项Model
 */

public class IntegralItemModel implements Parcelable {

    /**
     * Every field is a String, including those that hold an age, years, counts, percentages or
     * bases, so the caller must parse a value like "35" and must expect null for anything never
     * set.
     */
    private String age;//年龄
    private String education;//文凭
    /**
     * Flag fields such as isPaySafety, isServe, isLive and mateNative are separate from their year
     * fields, and nothing here stops a years value from being set while its flag says otherwise.
     */
    private String isPaySafety;//是否缴纳社保
    private String paySafetyYears;//缴纳社保年限
    private String technicalPostType;//技术职称
    private String skillRang;//技能等级
    /**
     * kickOverBase1, kickOverBase2 and kickOverBase3 come right after skillRang, techniqueRang and
     * techniqueName respectively, and they keep those same neighbours in both parcel methods.
     */
    private String kickOverBase1;
    private String techniqueRang;//技术等级
    private String kickOverBase2;
    private String techniqueName;//技术工种名称
    private String kickOverBase3;
    private String shortage;//是否短缺
    private String driveJob;
    private String ratePaymentCount;
    private String investPercent;//投资比例占比多少
    private String employNumber;//雇佣员工人数
    private String paySafetyBase;//计缴基数
    private String isServe; //是否兵役
    private String serveYears;//兵役年限
    private String isLive; //是否居住
    private String liveYears;//居住年限
    private String fullTimeCollege;//是否全日制大学毕业生
    private String honor;//荣誉奖励
    private String room;//住房
    private String technologyTransferServices;//技术转让
    private String mateNative;//配偶是否本地人
    /**
     * marryYears and mateNativeYears are both stored as text next to mateNative and go into the
     * parcel as positions 27 and 28.
     */
    private String marryYears;//婚姻关系存续时间
    private String mateNativeYears;//配偶本地年限
    private String tellLie;//是否有虚假申请

    /**
     * administrativeDetention and criminalDetention are written right after tellLie, as positions
     * 30 and 31 of the 36 values in the parcel.
     */
    private String administrativeDetention;//行政拘留
    private String criminalDetention;//刑事拘留

    /**
     * There are exactly three honour-detail slots next to honor and no list, so a fourth entry
     * needs a new field and matching calls in both parcel methods.
     */
    private String honorDetail1;
    private String honorDetail2;
    private String honorDetail3;

    /**
     * skillName and techniqueType come last in both parcel methods, at positions 35 and 36, so a
     * new field appended after them leaves every earlier position unchanged.
     */
    private String skillName;//技能名称
    private String techniqueType;//技术工种

    /**
     * The getters and setters below read and write the field directly, with no trimming or null
     * checks, so an empty string and null stay different.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIsPaySafety() {
        return isPaySafety;
    }

    public void setIsPaySafety(String isPaySafety) {
        this.isPaySafety = isPaySafety;
    }

    public String getPaySafetyYears() {
        return paySafetyYears;
    }

    public void setPaySafetyYears(String paySafetyYears) {
        this.paySafetyYears = paySafetyYears;
    }

    public String getTechnicalPostType() {
        return technicalPostType;
    }

    public void setTechnicalPostType(String technicalPostType) {
        this.technicalPostType = technicalPostType;
    }

    public String getSkillRang() {
        return skillRang;
    }

    public void setSkillRang(String skillRang) {
        this.skillRang = skillRang;
    }

    public String getKickOverBase1() {
        return kickOverBase1;
    }

    public void setKickOverBase1(String kickOverBase1) {
        this.kickOverBase1 = kickOverBase1;
    }

    public String getTechniqueRang() {
        return techniqueRang;
    }

    public void setTechniqueRang(String techniqueRang) {
        this.techniqueRang = techniqueRang;
    }

    public String getKickOverBase2() {
        return kickOverBase2;
    }

    public void setKickOverBase2(String kickOverBase2) {
        this.kickOverBase2 = kickOverBase2;
    }

    public String getTechniqueName() {
        return techniqueName;
    }

    public void setTechniqueName(String techniqueName) {
        this.techniqueName = techniqueName;
    }

    public String getKickOverBase3() {
        return kickOverBase3;
    }

    public void setKickOverBase3(String kickOverBase3) {
        this.kickOverBase3 = kickOverBase3;
    }

    public String getShortage() {
        return shortage;
    }

    public void setShortage(String shortage) {
        this.shortage = shortage;
    }

    public String getDriveJob() {
        return driveJob;
    }

    public void setDriveJob(String driveJob) {
        this.driveJob = driveJob;
    }

    public String getRatePaymentCount() {
        return ratePaymentCount;
    }

    public void setRatePaymentCount(String ratePaymentCount) {
        this.ratePaymentCount = ratePaymentCount;
    }

    public String getInvestPercent() {
        return investPercent;
    }

    public void setInvestPercent(String investPercent) {
        this.investPercent = investPercent;
    }

    public String getEmployNumber() {
        return employNumber;
    }

    public void setEmployNumber(String employNumber) {
        this.employNumber = employNumber;
    }

    public String getPaySafetyBase() {
        return paySafetyBase;
    }

    public void setPaySafetyBase(String paySafetyBase) {
        this.paySafetyBase = paySafetyBase;
    }

    public String getIsServe() {
        return isServe;
    }

    public void setIsServe(String isServe) {
        this.isServe = isServe;
    }

    public String getServeYears() {
        return serveYears;
    }

    public void setServeYears(String serveYears) {
        this.serveYears = serveYears;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getLiveYears() {
        return liveYears;
    }

    public void setLiveYears(String liveYears) {
        this.liveYears = liveYears;
    }

    public String getFullTimeCollege() {
        return fullTimeCollege;
    }

    public void setFullTimeCollege(String fullTimeCollege) {
        this.fullTimeCollege = fullTimeCollege;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTechnologyTransferServices() {
        return technologyTransferServices;
    }

    public void setTechnologyTransferServices(String technologyTransferServices) {
        this.technologyTransferServices = technologyTransferServices;
    }

    public String getMateNative() {
        return mateNative;
    }

    public void setMateNative(String mateNative) {
        this.mateNative = mateNative;
    }

    public String getMarryYears() {
        return marryYears;
    }

    public void setMarryYears(String marryYears) {
        this.marryYears = marryYears;
    }

    public String getMateNativeYears() {
        return mateNativeYears;
    }

    public void setMateNativeYears(String mateNativeYears) {
        this.mateNativeYears = mateNativeYears;
    }

    public String getTellLie() {
        return tellLie;
    }

    public void setTellLie(String tellLie) {
        this.tellLie = tellLie;
    }

    public String getAdministrativeDetention() {
        return administrativeDetention;
    }

    public void setAdministrativeDetention(String administrativeDetention) {
        this.administrativeDetention = administrativeDetention;
    }

    public String getCriminalDetention() {
        return criminalDetention;
    }

    public void setCriminalDetention(String criminalDetention) {
        this.criminalDetention = criminalDetention;
    }

    public String getHonorDetail1() {
        return honorDetail1;
    }

    public void setHonorDetail1(String honorDetail1) {
        this.honorDetail1 = honorDetail1;
    }

    public String getHonorDetail2() {
        return honorDetail2;
    }

    public void setHonorDetail2(String honorDetail2) {
        this.honorDetail2 = honorDetail2;
    }

    public String getHonorDetail3() {
        return honorDetail3;
    }

    public void setHonorDetail3(String honorDetail3) {
        this.honorDetail3 = honorDetail3;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getTechniqueType() {
        return techniqueType;
    }

    public void setTechniqueType(String techniqueType) {
        this.techniqueType = techniqueType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel's layout: each write takes the next slot, and a
        // null field still takes one and comes back as null. For example, if kickOverBase1 and
        // techniqueRang were written in swapped order while the reader stayed the same, a
        // techniqueRang of "2" would arrive as kickOverBase1 "2". No error would be raised,
        // because every slot is a string.
        dest.writeString(age);
        dest.writeString(education);
        dest.writeString(isPaySafety);
        dest.writeString(paySafetyYears);
        dest.writeString(technicalPostType);
        dest.writeString(skillRang);
        dest.writeString(kickOverBase1);
        dest.writeString(techniqueRang);
        dest.writeString(kickOverBase2);
        dest.writeString(techniqueName);
        dest.writeString(kickOverBase3);
        dest.writeString(shortage);
        dest.writeString(driveJob);
        dest.writeString(ratePaymentCount);
        dest.writeString(investPercent);
        dest.writeString(employNumber);
        dest.writeString(paySafetyBase);
        dest.writeString(isServe);
        dest.writeString(serveYears);
        dest.writeString(isLive);
        dest.writeString(liveYears);
        dest.writeString(fullTimeCollege);
        dest.writeString(honor);
        dest.writeString(room);
        dest.writeString(technologyTransferServices);
        dest.writeString(mateNative);
        dest.writeString(marryYears);
        dest.writeString(mateNativeYears);
        dest.writeString(tellLie);
        dest.writeString(administrativeDetention);
        dest.writeString(criminalDetention);
        dest.writeString(honorDetail1);
        dest.writeString(honorDetail2);
        dest.writeString(honorDetail3);
        dest.writeString(skillName);
        dest.writeString(techniqueType);
    }

    /**
     * CREATOR must stay public, static and named exactly this, because Android finds it by that
     * name when it rebuilds the object.
     */
    public static final Creator<IntegralItemModel> CREATOR = new Creator<IntegralItemModel>() {
        @Override
        public IntegralItemModel createFromParcel(Parcel in) {
            // The object starts from the no-argument constructor, and fields are filled only
            // through the setters. Each readString takes the next slot, so these 36 reads must
            // match writeToParcel line for line.
            IntegralItemModel m = new IntegralItemModel();
            m.setAge(in.readString());
            m.setEducation(in.readString());
            m.setIsPaySafety(in.readString());
            m.setPaySafetyYears(in.readString());
            m.setTechnicalPostType(in.readString());
            m.setSkillRang(in.readString());
            m.setKickOverBase1(in.readString());
            m.setTechniqueRang(in.readString());
            m.setKickOverBase2(in.readString());
            m.setTechniqueName(in.readString());
            m.setKickOverBase3(in.readString());
            m.setShortage(in.readString());
            m.setDriveJob(in.readString());
            m.setRatePaymentCount(in.readString());
            m.setInvestPercent(in.readString());
            m.setEmployNumber(in.readString());
            m.setPaySafetyBase(in.readString());
            m.setIsServe(in.readString());
            m.setServeYears(in.readString());
            m.setIsLive(in.readString());
            m.setLiveYears(in.readString());
            m.setFullTimeCollege(in.readString());
            m.setHonor(in.readString());
            m.setRoom(in.readString());
            m.setTechnologyTransferServices(in.readString());
            m.setMateNative(in.readString());
            m.setMarryYears(in.readString());
            m.setMateNativeYears(in.readString());
            m.setTellLie(in.readString());
            m.setAdministrativeDetention(in.readString());
            m.setCriminalDetention(in.readString());
            m.setHonorDetail1(in.readString());
            m.setHonorDetail2(in.readString());
            m.setHonorDetail3(in.readString());
            m.setSkillName(in.readString());
            m.setTechniqueType(in.readString());
            return m;
        }

        @Override
        public IntegralItemModel[] newArray(int size) {
            // A negative size becomes zero, so newArray(-1) returns an empty array instead of
            // throwing.
            return new IntegralItemModel[Math.max(size, 0)];
        }
    };
}
