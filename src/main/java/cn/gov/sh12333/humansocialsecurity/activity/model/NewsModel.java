/*
 * Plain holder for one news item. Every field is a String with no checks, and stays null until its
 * setter runs.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * One social-insurance news item: title, relative detail path, date, list image and content image.
 */
public class NewsModel {
    private String title;
    private String id;
    /**
     * The date is kept as text, so sorting by it compares characters, not dates.
     */
    private String time;
    private String listimg;
    private String contentimg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getListimg() {
        return listimg;
    }

    public void setListimg(String listimg) {
        this.listimg = listimg;
    }

    public String getContentimg() {
        return contentimg;
    }

    public void setContentimg(String contentimg) {
        this.contentimg = contentimg;
    }
}
