// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rewards and punishments of teachers (TeacherInfo.Api: Reward, Punishment) and of students
 * (StudentInfo.Api: StudentReward, StudentPunishment); records in seed-assets-rewards-retire.json
 * "teacherRewards", "teacherPunishments", "studentRewards", "studentPunishments".
 *   POST .../QueryMobileRewards|QueryMobilePunishments {SchoolId, DeptId, KeyWord, pageIndex, pageSize}
 *       -> Data = [ {Id, TeacherName|StudentName, WorkNo|SchoolRollNumber, ClassName, DeptName, PortraitUri,
 *                    AwardProject, RewardName, AwardTime | PunishmentName, PunishmentDate, DisciplineTypeStr} ]
 *       the school's records (SchoolId required), of department DeptId when given; KeyWord matches the
 *       person's name or number, the project or the reward / punishment name
 *   POST .../QueryMobilePersonRewards|QueryMobilePersonPunishments {TeacherId|StudentId, pageIndex, pageSize}
 *       -> Data = [ {Id, AwardProject, RewardName, RewardGradeStr, AwardTime, AwardingUnit}
 *                 | {Id, PunishmentName, DisciplinaryActionStr, PunishmentUnit, PunishmentDate} ]
 *   GET  .../GetReward?id= | .../GetPunishment?id=  -> Data = the whole record
 * Lists are newest first (AwardTime / PunishmentDate).
 */
public final class RewardApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        area(r, "/TeacherInfo.Api/api/Reward/", "teacherRewards", "TeacherId", true);
        area(r, "/TeacherInfo.Api/api/Punishment/", "teacherPunishments", "TeacherId", false);
        area(r, "/StudentInfo.Api/api/StudentReward/", "studentRewards", "StudentId", true);
        area(r, "/StudentInfo.Api/api/StudentPunishment/", "studentPunishments", "StudentId", false);
    }

    private void area(Router r, String base, String table, String personKey, boolean reward) {
        String kind = reward ? "Rewards" : "Punishments";
        r.post(base + "QueryMobile" + kind, req -> query(req, table, reward));
        r.post(base + "QueryMobilePerson" + kind, req -> person(req, table, personKey, reward));
        r.get(base + (reward ? "GetReward" : "GetPunishment"), req -> one(req, table));
    }

    private static String dateKey(boolean reward) {
        return reward ? "AwardTime" : "PunishmentDate";
    }

    private Reply query(Request req, String table, boolean reward) {
        String school = req.text("SchoolId");
        if (school.isEmpty()) return Reply.refuse(400, "学校不能为空");
        String dept = req.text("DeptId");
        String key = req.text("KeyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : state.table(table)) {
            if (!school.equals(Json.text(r, "SchoolId"))) continue;
            if (!dept.isEmpty() && !dept.equals(Json.text(r, "DeptId"))) continue;
            if (!key.isEmpty() && !matches(r, key, reward)) continue;
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Json.text(r, dateKey(reward))).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : AssetApi.page(rows, req)) {
            out.add(reward
                    ? Json.pick(r, "Id", "TeacherName", "WorkNo", "StudentName", "SchoolRollNumber", "ClassName", "DeptName",
                            "PortraitUri", "AwardProject", "RewardName", "AwardTime")
                    : Json.pick(r, "Id", "TeacherName", "WorkNo", "StudentName", "SchoolRollNumber", "ClassName", "DeptName",
                            "PortraitUri", "PunishmentName", "PunishmentDate", "DisciplineTypeStr"));
        }
        return Reply.ok(out);
    }

    private static boolean matches(JsonObject r, String key, boolean reward) {
        String[] fields = reward
                ? new String[] {"TeacherName", "StudentName", "WorkNo", "SchoolRollNumber", "AwardProject", "RewardName"}
                : new String[] {"TeacherName", "StudentName", "WorkNo", "SchoolRollNumber", "PunishmentName"};
        for (String f : fields) {
            if (Json.text(r, f).contains(key)) return true;
        }
        return false;
    }

    private Reply person(Request req, String table, String personKey, boolean reward) {
        String id = req.text(personKey);
        if (id.isEmpty()) return Reply.refuse(400, "人员不能为空");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : state.table(table)) {
            if (id.equals(Json.text(r, personKey))) rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Json.text(r, dateKey(reward))).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : AssetApi.page(rows, req)) {
            out.add(reward
                    ? Json.pick(r, "Id", "AwardProject", "RewardName", "RewardGradeStr", "AwardTime", "AwardingUnit")
                    : Json.pick(r, "Id", "PunishmentName", "DisciplinaryActionStr", "PunishmentUnit", "PunishmentDate"));
        }
        return Reply.ok(out);
    }

    private Reply one(Request req, String table) {
        String id = req.text("id");
        for (JsonObject r : state.table(table)) {
            if (Json.text(r, "Id").equals(id)) return Reply.ok(r);
        }
        return Reply.refuse(400, "记录不存在");
    }
}
