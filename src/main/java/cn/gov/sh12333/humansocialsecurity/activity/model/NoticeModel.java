/*
 * Plain holder for one notice, with seven String fields that each stay null until set and are
 * never validated. Accessor names follow the field spellings exactly, so renaming a field also
 * means renaming its accessors.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * One notice of an application (fkxxb), as NoticePullService reads it.
 */
public class NoticeModel {
    /**
     * sj_id and ypb_id are separate values. Setting one never changes the other.
     */
    private String sj_id;
    private String ypb_id;
    private String noticeContent;
    /**
     * Kept as text, so any date parsing or ordering happens outside this class.
     */
    private String date;
    private String noticeType;
    private String name;
    private String conpanyName;

    public String getSj_id() {
        return sj_id;
    }

    public void setSj_id(String sj_id) {
        this.sj_id = sj_id;
    }

    public String getYpb_id() {
        return ypb_id;
    }

    public void setYpb_id(String ypb_id) {
        this.ypb_id = ypb_id;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConpanyName() {
        return conpanyName;
    }

    public void setConpanyName(String conpanyName) {
        this.conpanyName = conpanyName;
    }
}
