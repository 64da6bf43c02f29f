/*
 * Holds one punishment entry for a person as five text fields with getters and setters. Each
 * value, including the date, is stored and returned as given, with no parsing or checks.
 */
package soltaRex.model;

public class PersonPunishModel {

    private String Id;
    private String PunishmentName;
    private String DisciplinaryActionStr;
    private String PunishmentUnit;
    /**
     * Kept as a string, so any date comparison needs the caller to parse it first.
     */
    private String PunishmentDate;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPunishmentName() {
        return PunishmentName;
    }

    public void setPunishmentName(String PunishmentName) {
        this.PunishmentName = PunishmentName;
    }

    /**
     * Text form of the disciplinary action. No numeric code is held alongside it.
     */
    public String getDisciplinaryActionStr() {
        return DisciplinaryActionStr;
    }

    public void setDisciplinaryActionStr(String DisciplinaryActionStr) {
        this.DisciplinaryActionStr = DisciplinaryActionStr;
    }

    public String getPunishmentUnit() {
        return PunishmentUnit;
    }

    public void setPunishmentUnit(String PunishmentUnit) {
        this.PunishmentUnit = PunishmentUnit;
    }

    public String getPunishmentDate() {
        return PunishmentDate;
    }

    public void setPunishmentDate(String PunishmentDate) {
        this.PunishmentDate = PunishmentDate;
    }
}
