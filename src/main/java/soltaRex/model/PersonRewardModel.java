/*
 * Holds one reward entry for a person as six text fields with getters and setters. Each value is
 * stored and returned unchanged, with no validation.
 */
package soltaRex.model;

public class PersonRewardModel {

    private String Id;
    private String AwardProject;
    private String RewardName;
    /**
     * A text form of the grade rather than a number. No numeric grade is held here.
     */
    private String RewardGradeStr;
    /**
     * The award time stays a string as supplied, so callers must parse it if they need a date.
     */
    private String AwardTime;
    private String AwardingUnit;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAwardProject() {
        return AwardProject;
    }

    public void setAwardProject(String awardProject) {
        AwardProject = awardProject;
    }

    public String getRewardName() {
        return RewardName;
    }

    public void setRewardName(String RewardName) {
        this.RewardName = RewardName;
    }

    public String getRewardGradeStr() {
        return RewardGradeStr;
    }

    public void setRewardGradeStr(String RewardGradeStr) {
        this.RewardGradeStr = RewardGradeStr;
    }

    public String getAwardTime() {
        return AwardTime;
    }

    public void setAwardTime(String AwardTime) {
        this.AwardTime = AwardTime;
    }

    public String getAwardingUnit() {
        return AwardingUnit;
    }

    public void setAwardingUnit(String AwardingUnit) {
        this.AwardingUnit = AwardingUnit;
    }
}
