/*
 * Holds one position row: eleven String fields kept exactly as given, plus a boolean isDelete.
 * Nothing here checks or converts a value. isDelete starts false and changes only through
 * setIsDelete, so a row counts as picked for deletion only after that call.
 */
package cn.gov.sh12333.humansocialsecurity.activity.model;

/**
 * One position of a search result or of the saved positions list. isDelete marks a row picked for deletion.
 */
public class SearchResultModel {
    private String id;
    private String id1;
    private String positionName;
    private String companyName;
    /**
     * Both ages are text, so comparing them as strings is lexical ("9" sorts after "30"). Parse
     * them before any range check.
     */
    private String minAge;
    private String maxAge;
    private String salary;
    /**
     * isAudition and isOutplacement are Strings, not booleans, and hold whatever text they were
     * set to.
     */
    private String isAudition;
    private String totalNumber;
    private String isOutplacement;
    private String education;
    /**
     * A Java boolean field defaults to false, so a newly built row is never marked for deletion.
     */
    private boolean isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getIsAudition() {
        return isAudition;
    }

    public void setIsAudition(String isAudition) {
        this.isAudition = isAudition;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getIsOutplacement() {
        return isOutplacement;
    }

    public void setIsOutplacement(String isOutplacement) {
        this.isOutplacement = isOutplacement;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
