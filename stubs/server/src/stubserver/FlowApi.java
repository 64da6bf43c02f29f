// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Leave requests and their approval flows:
 *   GET  /Common.Api/api/Dictionary/Get?type=&pageIndex=&pageSize=     -> Data = [{ItemId,ItemName,ItemKey,ItemOrder,ItemType}]
 *   GET  /SchoolService.Api/api/Flow/Short/Get?parentId=<school>&businessType=  -> the school's flows as dictionary items
 *        (ItemId = FlowInfoId, ItemName = FlowName, ItemKey = ApproveType)
 *   POST /SchoolService.Api/api/ForLeave/Save {SchoolId,BusinessType,FlowInfoId,FlowName,StartDate,EndDate,TimeLength,
 *        ForLeaveType,ForLeaveTypeName,Reason,Updator,UpdatorName,ApproveType} -> a new flow record, pending at the
 *        flow's first approver; Data = KeyId
 *   POST /SchoolService.Api/api/Flow/FlowBusinessRecord/Page {SchoolId,User,Type,pageIndex,pageSize} -> records, newest
 *        first: Type 0 = those User started, Type 1 = those that reached User as approver
 *   GET  /SchoolService.Api/api/Flow/FlowBusinessRecord/Details?businessType=&keyId=&type=&user= -> {FlowStatus,Detail,FlowSteps}
 *   POST /SchoolService.Api/api/Flow/Approve {keyId,ApproveStatus 1|-1,Updator,UpdatorName} -> the current step is decided
 *        by its approver: -1 refuses the record, 1 passes it on to the next step (the last one passes the record)
 * Seed (seed-app-screens.json): "dictionary", "flows" (with their approver Steps), "flowRecords".
 * A record keeps its flow's steps with ApproveStatus 0/1/-1; FlowStepNo is the current step (from 1);
 * FlowStatus 0 pending, 1 passed, -1 refused.
 */
public final class FlowApi implements Api {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/Common.Api/api/Dictionary/Get", this::dictionary);
        r.get("/SchoolService.Api/api/Flow/Short/Get", this::shortFlows);
        r.post("/SchoolService.Api/api/ForLeave/Save", this::saveLeave);
        r.post("/SchoolService.Api/api/Flow/FlowBusinessRecord/Page", this::recordPage);
        r.get("/SchoolService.Api/api/Flow/FlowBusinessRecord/Details", this::recordDetails);
        r.post("/SchoolService.Api/api/Flow/Approve", this::approve);
    }

    // ---- pickers ------------------------------------------------------------------------------

    private Reply dictionary(Request req) {
        String type = req.text("type");
        if (type.isEmpty()) return Reply.refuse(400, "字典类型不能为空");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : state.table("dictionary")) {
            if (!type.equals(Json.text(d, "Type"))) continue;
            JsonObject item = Json.pick(d, "ItemId", "ItemName", "ItemKey", "ItemOrder");
            item.addProperty("ItemType", type);
            rows.add(item);
        }
        rows.sort(Comparator.comparingInt(o -> number(Json.text(o, "ItemOrder"))));
        return Reply.ok(Paging.page(req, rows));
    }

    private Reply shortFlows(Request req) {
        String school = req.text("parentId");
        String business = req.text("businessType");
        if (school.isEmpty()) return Reply.refuse(400, "学校编号不能为空");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : flowsOf(school, business)) {
            rows.add(Json.obj("ItemId", Json.text(f, "FlowInfoId"), "ItemName", Json.text(f, "FlowName"),
                    "ItemKey", Json.text(f, "ApproveType"), "ItemOrder", Json.text(f, "Order"),
                    "ItemType", Json.text(f, "BusinessType")));
        }
        return Reply.ok(Paging.page(req, rows));
    }

    private List<JsonObject> flowsOf(String school, String business) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : state.table("flows")) {
            if (!school.equals(Json.text(f, "SchoolId"))) continue;
            if (!business.isEmpty() && !business.equals(Json.text(f, "BusinessType"))) continue;
            rows.add(f);
        }
        rows.sort(Comparator.comparingInt(o -> number(Json.text(o, "Order"))));
        return rows;
    }

    // ---- leave request ------------------------------------------------------------------------

    private Reply saveLeave(Request req) {
        JsonObject user = state.userById(req.text("Updator"));
        if (user == null) return Reply.refuse(401, "用户不存在");
        String school = req.text("SchoolId");
        if (!school.equals(Json.text(user, "SchoolId"))) return Reply.refuse(400, "学校编号不正确");
        JsonObject flow = null;
        for (JsonObject f : flowsOf(school, "oa_forleave")) {
            if (Json.text(f, "FlowInfoId").equals(req.text("FlowInfoId"))) flow = f;
        }
        if (flow == null) return Reply.refuse(400, "请选择请假流程");
        JsonObject leaveType = null;
        for (JsonObject d : state.table("dictionary")) {
            if ("请假类型".equals(Json.text(d, "Type")) && Json.text(d, "ItemId").equals(req.text("ForLeaveType"))) leaveType = d;
        }
        if (leaveType == null) return Reply.refuse(400, "请选择请假类型");
        LocalDate start = date(req.text("StartDate"));
        LocalDate end = date(req.text("EndDate"));
        if (start == null || end == null) return Reply.refuse(400, "请填写开始和结束日期");
        if (end.isBefore(start)) return Reply.refuse(400, "结束日期不能早于开始日期");
        if (req.text("TimeLength").isEmpty()) return Reply.refuse(400, "请填写请假时长");

        JsonArray steps = new JsonArray();
        for (JsonElement s : flow.getAsJsonArray("Steps")) {
            steps.add(Json.obj("ApproveStatus", 0, "ApproveTime", null));
        }
        if (steps.size() == 0) return Reply.refuse(400, "流程未设置审批人");
        JsonObject rec = new JsonObject();
        rec.addProperty("KeyId", state.newId("FL"));
        rec.addProperty("SchoolId", school);
        rec.addProperty("BusinessType", "oa_forleave");
        rec.addProperty("BusinessTypeName", "请假");
        rec.addProperty("FlowInfoId", Json.text(flow, "FlowInfoId"));
        rec.addProperty("Creator", Json.text(user, "UserId"));
        rec.addProperty("CreatorName", Json.text(user, "UserName"));
        rec.addProperty("CreatorHeaderImg", relative(Json.text(user, "PortraitUri")));
        rec.addProperty("CreateTime", LocalDateTime.now().format(MINUTE));
        rec.addProperty("ForLeaveType", Json.text(leaveType, "ItemId"));
        rec.addProperty("ForLeaveTypeName", Json.text(leaveType, "ItemName"));
        rec.addProperty("StartDate", start.toString());
        rec.addProperty("EndDate", end.toString());
        rec.addProperty("TimeLength", req.text("TimeLength"));
        rec.addProperty("Reason", req.text("Reason"));
        rec.addProperty("FlowStatus", 0);
        rec.addProperty("FlowStepNo", 1);
        rec.add("Steps", steps);
        state.table("flowRecords").add(rec);
        return Reply.okMessage("保存成功", Json.text(rec, "KeyId"));
    }

    // ---- records ------------------------------------------------------------------------------

    private Reply recordPage(Request req) {
        String user = req.text("User");
        String school = req.text("SchoolId");
        String type = req.text("Type");
        if (user.isEmpty()) return Reply.refuse(400, "用户不能为空");
        if (!type.equals("0") && !type.equals("1")) return Reply.refuse(400, "类型不正确");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> records = state.table("flowRecords");
        // Newest first: by CreateTime, and the later saved first within the same minute.
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i);
            if (!school.isEmpty() && !school.equals(Json.text(rec, "SchoolId"))) continue;
            boolean mine = type.equals("0") ? user.equals(Json.text(rec, "Creator")) : reachedApprover(rec, user);
            if (mine) rows.add(rec);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Json.text(o, "CreateTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : rows) out.add(summary(rec));
        return Reply.ok(Paging.page(req, out));
    }

    /** True when user is the approver of a step the record has reached (the current one or a decided one). */
    private boolean reachedApprover(JsonObject rec, String user) {
        JsonArray flowSteps = flowSteps(rec);
        int current = number(Json.text(rec, "FlowStepNo"));
        for (int i = 0; i < flowSteps.size() && i < current; i++) {
            if (user.equals(Json.text(flowSteps.get(i).getAsJsonObject(), "Approver"))) return true;
        }
        return false;
    }

    private JsonObject summary(JsonObject rec) {
        JsonObject flow = flow(rec);
        JsonObject current = currentStep(rec);
        JsonObject last = lastDecided(rec);
        JsonObject o = Json.pick(rec, "KeyId", "SchoolId", "BusinessType", "BusinessTypeName", "FlowInfoId");
        o.addProperty("FlowName", flow == null ? "" : Json.text(flow, "FlowName"));
        o.addProperty("ApproveType", number(flow == null ? "" : Json.text(flow, "ApproveType")));
        o.addProperty("FlowStepNo", number(Json.text(rec, "FlowStepNo")));
        o.addProperty("StepUserName", current == null ? null : approverName(current));
        o.addProperty("FlowStatus", number(Json.text(rec, "FlowStatus")));
        o.add("CreatorName", Json.get(rec, "CreatorName"));
        o.add("Creator", Json.get(rec, "Creator"));
        o.add("CreateTime", Json.get(rec, "CreateTime"));
        o.add("CreatorHeaderImg", Json.get(rec, "CreatorHeaderImg"));
        o.addProperty("IsStatus", true);
        o.addProperty("Title", Json.text(rec, "CreatorName") + "的请假申请");
        o.addProperty("Approver", last == null ? null : Json.text(last, "Approver"));
        o.addProperty("ApproverName", last == null ? null : approverName(last));
        o.addProperty("ApproverHeaderImg", last == null ? null : Json.str(last, "ApproverHeaderImage"));
        o.addProperty("ApproveTime", last == null ? null : Json.str(last, "ApproveTime"));
        o.addProperty("OperateType", 0);
        return o;
    }

    private Reply recordDetails(Request req) {
        JsonObject rec = record(req.text("keyId"));
        if (rec == null) return Reply.refuse(400, "流程不存在");
        String user = req.text("user");
        boolean allowed = req.text("type").equals("1") ? reachedApprover(rec, user) : user.equals(Json.text(rec, "Creator"));
        if (!allowed) return Reply.refuse(400, "无权查看该流程");
        JsonObject current = currentStep(rec);
        JsonObject status = Json.pick(rec, "KeyId", "CreatorName", "CreateTime", "CreatorHeaderImg");
        status.addProperty("FlowStatus", number(Json.text(rec, "FlowStatus")));
        status.addProperty("StepUserName", current == null ? null : approverName(current));
        status.addProperty("ApproveStatus", current == null ? 0 : number(Json.text(current, "ApproveStatus")));

        JsonArray detail = new JsonArray();
        detail.add(Json.obj("Title", "请假类型", "Detail", Json.text(rec, "ForLeaveTypeName")));
        detail.add(Json.obj("Title", "开始日期", "Detail", Json.text(rec, "StartDate")));
        detail.add(Json.obj("Title", "结束日期", "Detail", Json.text(rec, "EndDate")));
        detail.add(Json.obj("Title", "请假时长", "Detail", Json.text(rec, "TimeLength")));
        detail.add(Json.obj("Title", "请假原因", "Detail", Json.text(rec, "Reason")));

        JsonArray steps = new JsonArray();
        for (JsonObject s : steps(rec)) {
            int st = number(Json.text(s, "ApproveStatus"));
            steps.add(Json.obj("ApproverName", approverName(s), "ApproveTime", Json.str(s, "ApproveTime"),
                    "ApproveStatus", st, "ApproveStatusName", st == 1 ? "已通过" : st == -1 ? "已拒绝" : "待审批",
                    "ApproverHeaderImage", Json.str(s, "ApproverHeaderImage")));
        }
        return Reply.ok(Json.obj("FlowStatus", status, "Detail", detail, "FlowSteps", steps));
    }

    private Reply approve(Request req) {
        JsonObject rec = record(req.text("keyId"));
        if (rec == null) return Reply.refuse(400, "流程不存在");
        String decision = req.text("ApproveStatus");
        if (!decision.equals("1") && !decision.equals("-1")) return Reply.refuse(400, "审批结果不正确");
        if (number(Json.text(rec, "FlowStatus")) != 0) return Reply.refuse(400, "流程已结束");
        JsonObject current = currentStep(rec);
        if (current == null || !req.text("Updator").equals(Json.text(current, "Approver"))) {
            return Reply.refuse(400, "您不是当前审批人");
        }
        int step = number(Json.text(rec, "FlowStepNo"));
        JsonObject stored = rec.getAsJsonArray("Steps").get(step - 1).getAsJsonObject();
        stored.addProperty("ApproveStatus", Integer.parseInt(decision));
        stored.addProperty("ApproveTime", LocalDateTime.now().format(MINUTE));
        if (decision.equals("-1")) {
            rec.addProperty("FlowStatus", -1);
        } else if (step >= rec.getAsJsonArray("Steps").size()) {
            rec.addProperty("FlowStatus", 1);
        } else {
            rec.addProperty("FlowStepNo", step + 1);
        }
        rec.addProperty("Updator", req.text("Updator"));
        rec.addProperty("UpdatorName", req.text("UpdatorName"));
        rec.addProperty("UpdateTime", LocalDateTime.now().format(MINUTE));
        return Reply.okMessage(decision.equals("1") ? "审批通过" : "审批拒绝", Json.text(rec, "KeyId"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonObject record(String keyId) {
        for (JsonObject rec : state.table("flowRecords")) {
            if (Json.text(rec, "KeyId").equals(keyId)) return rec;
        }
        return null;
    }

    private JsonObject flow(JsonObject rec) {
        for (JsonObject f : state.table("flows")) {
            if (Json.text(f, "FlowInfoId").equals(Json.text(rec, "FlowInfoId"))) return f;
        }
        return null;
    }

    private JsonArray flowSteps(JsonObject rec) {
        JsonObject flow = flow(rec);
        return flow == null ? new JsonArray() : flow.getAsJsonArray("Steps");
    }

    /** The record's steps: the flow's approver of each step with the record's decision on it. */
    private List<JsonObject> steps(JsonObject rec) {
        JsonArray flowSteps = flowSteps(rec);
        JsonArray decided = rec.getAsJsonArray("Steps");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < flowSteps.size(); i++) {
            JsonObject s = flowSteps.get(i).getAsJsonObject().deepCopy();
            JsonObject d = i < decided.size() ? decided.get(i).getAsJsonObject() : new JsonObject();
            s.add("ApproveStatus", d.has("ApproveStatus") ? d.get("ApproveStatus") : Json.GSON.toJsonTree(0));
            s.add("ApproveTime", d.get("ApproveTime"));
            out.add(s);
        }
        return out;
    }

    /** The pending step (null once the record is decided). */
    private JsonObject currentStep(JsonObject rec) {
        if (number(Json.text(rec, "FlowStatus")) != 0) return null;
        List<JsonObject> steps = steps(rec);
        int i = number(Json.text(rec, "FlowStepNo")) - 1;
        return i >= 0 && i < steps.size() ? steps.get(i) : null;
    }

    private JsonObject lastDecided(JsonObject rec) {
        JsonObject last = null;
        for (JsonObject s : steps(rec)) {
            if (number(Json.text(s, "ApproveStatus")) != 0) last = s;
        }
        return last;
    }

    private static String approverName(JsonObject step) {
        return Json.str(step, "ApproverName");
    }

    /** "https://host:port/icons/a.png" -> "icons/a.png" (the app puts its own host before it). */
    private static String relative(String url) {
        if (url == null || url.isEmpty()) return null;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url.startsWith("/") ? url.substring(1) : url;
        int slash = url.indexOf('/', scheme + 3);
        return slash < 0 ? "" : url.substring(slash + 1);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
