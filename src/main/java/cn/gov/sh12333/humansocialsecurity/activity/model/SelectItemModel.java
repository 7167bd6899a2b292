package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * One option of a picker list: the text shown and the code sent to the server.
 */
public class SelectItemModel {
    private String content;
    /**
     * content is the text shown, and contentCode is the value sent for the pick.
     */
    private String contentCode;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }
}
