/*
 * Holds the seven text fields shown for one interview: title, company, job, time, address,
 * directions and remarks. Each field has a plain getter and setter, and the class has no other
 * logic. interviewTime is a plain String, so nothing here parses or formats a date, and every
 * value comes back exactly as it was set.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * 我的面试 详情
 */

public class InterviewDetailModel {

    /**
     * Plain holder for one interview entry; it is not Parcelable, so it cannot be put in an Intent
     * or Bundle as-is.
     */
    private String interviewTitle; // 职位标题
    private String interviewCompany; // 公司名称
    private String interviewJob; // 招聘岗位
    private String interviewTime; // 面试时间
    private String interviewAddress; // 面试地址
    private String interviewTraffic; // 交通方式
    /**
     * Like every field here, other starts as null until it is set, and the setters accept null or
     * empty text without any check.
     */
    private String other; // 备注

    public String getInterviewTitle() {
        return interviewTitle;
    }

    public void setInterviewTitle(String interviewTitle) {
        this.interviewTitle = interviewTitle;
    }

    public String getInterviewCompany() {
        return interviewCompany;
    }

    public void setInterviewCompany(String interviewCompany) {
        this.interviewCompany = interviewCompany;
    }

    public String getInterviewJob() {
        return interviewJob;
    }

    public void setInterviewJob(String interviewJob) {
        this.interviewJob = interviewJob;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public void setInterviewAddress(String interviewAddress) {
        this.interviewAddress = interviewAddress;
    }

    public String getInterviewTraffic() {
        return interviewTraffic;
    }

    public void setInterviewTraffic(String interviewTraffic) {
        this.interviewTraffic = interviewTraffic;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
