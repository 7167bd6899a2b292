package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * One news item of a channel list: title, relative detail path, date and image URL.
 */
public class GeneralNewsModel {
    /**
     * document holds the title text, and id holds the relative detail path as text, not a number.
     */
    private String document;
    private String id;
    private String time;
    /**
     * The image URL is kept as text and loaded elsewhere.
     */
    private String img;

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getId() {
        return id;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
