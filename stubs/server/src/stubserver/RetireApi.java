// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Retired staff (seed-assets-rewards-retire.json "retiredStaff"):
 *   POST /TeacherInfo.Api/api/TeacherRetire/QueryRetire {SchoolId, KeyWord, pageIndex, pageSize}
 *       -> Data = [ {TeacherId,TeacherName,SchoolId,DeptId,DeptName,Position,WorkNo,RetireDate,RetireStatus,RetireStatusStr} ]
 * The school's records (SchoolId required) by work number; KeyWord matches name, work number or department.
 */
public final class RetireApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/TeacherInfo.Api/api/TeacherRetire/QueryRetire", this::query);
    }

    private Reply query(Request req) {
        String school = req.text("SchoolId");
        if (school.isEmpty()) return Reply.refuse(400, "学校不能为空");
        String key = req.text("KeyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : state.table("retiredStaff")) {
            if (!school.equals(Json.text(r, "SchoolId"))) continue;
            if (!key.isEmpty() && !Json.text(r, "TeacherName").contains(key) && !Json.text(r, "WorkNo").contains(key)
                    && !Json.text(r, "DeptName").contains(key)) continue;
            rows.add(r);
        }
        rows.sort(Comparator.comparing(r -> Json.text(r, "WorkNo")));
        return Reply.ok(AssetApi.page(rows, req));
    }
}
