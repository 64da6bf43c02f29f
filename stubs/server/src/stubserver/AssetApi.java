// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * School assets (seed-assets-rewards-retire.json "assets", "assetTracks", "assetBorrows", "assetRepairs"):
 *   GET /SchoolService.Api/api/Out/Asset/List?assetStatus=&assetName=&assetNo=&pageIndex=&pageSize=
 *       -> Data = [ {AssetId,AssetName,AssetNo,EquipmentNo,CreateTime,AssetStatus} ]   (by AssetNo)
 *   GET /SchoolService.Api/api/Out/Asset?assetId=
 *       -> Data = {Detail:{..asset..,AssetTypeName,DepartmentName}, Tracks:[{UserName,UseType,UseTypeName,UseDesc,StartTime,EndTime}]}
 *   GET /SchoolService.Api/api/Out/Asset/Borrow/List?assetName=&assetNo=&user=&startTime=&endTime=&pageIndex=&pageSize=
 *       -> Data = [ {..asset..,BorrowUserName,BorrowTimeString,ReturnTimeFactString} ]   (newest first)
 *   GET /SchoolService.Api/api/Out/Asset/Repair/List (same filters)
 *       -> Data = [ {..asset..,RepairUserName,StartTimeString,PlanEndTimeString,FactEndTimeString,RepairDesc} ]
 * assetStatus: 0 available, 100 lent, 200 under repair. Names and numbers match by substring; user is
 * the borrower / reporter; startTime and endTime ("yyyy-MM-dd[ HH:mm]") bound the record's day, both ends
 * included. Every absent or empty filter is left out.
 */
public final class AssetApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/SchoolService.Api/api/Out/Asset/List", this::list);
        r.get("/SchoolService.Api/api/Out/Asset", this::detail);
        r.get("/SchoolService.Api/api/Out/Asset/Borrow/List", this::borrows);
        r.get("/SchoolService.Api/api/Out/Asset/Repair/List", this::repairs);
    }

    private JsonObject asset(String assetId) {
        for (JsonObject a : state.table("assets")) {
            if (Json.text(a, "AssetId").equals(assetId)) return a;
        }
        return null;
    }

    private static JsonObject listFields(JsonObject a) {
        return Json.pick(a, "AssetId", "AssetName", "AssetNo", "EquipmentNo", "CreateTime", "AssetStatus");
    }

    private static boolean matchesAsset(JsonObject a, Request req) {
        return Json.text(a, "AssetName").contains(req.text("assetName"))
                && Json.text(a, "AssetNo").contains(req.text("assetNo"));
    }

    private Reply list(Request req) {
        String status = req.text("assetStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : state.table("assets")) {
            if (!status.isEmpty() && !status.equals(Json.text(a, "AssetStatus"))) continue;
            if (matchesAsset(a, req)) rows.add(listFields(a));
        }
        rows.sort(Comparator.comparing(a -> Json.text(a, "AssetNo")));
        return Reply.ok(page(rows, req));
    }

    private Reply detail(Request req) {
        JsonObject a = asset(req.text("assetId"));
        if (a == null) return Reply.refuse(400, "资产不存在");
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonObject t : state.table("assetTracks")) {
            if (Json.text(t, "AssetId").equals(Json.text(a, "AssetId"))) {
                tracks.add(Json.pick(t, "UserName", "UseType", "UseTypeName", "UseDesc", "StartTime", "EndTime"));
            }
        }
        tracks.sort(Comparator.comparing((JsonObject t) -> Json.text(t, "StartTime")).reversed());
        JsonObject detail = listFields(a);
        detail.add("AssetTypeName", Json.get(a, "AssetTypeName"));
        detail.add("DepartmentName", Json.get(a, "DepartmentName"));
        return Reply.ok(Json.obj("Detail", detail, "Tracks", tracks));
    }

    private Reply borrows(Request req) {
        return Reply.ok(page(records(req, "assetBorrows", "BorrowUserName", "BorrowTime"), req).stream().map(r -> {
            JsonObject o = listFields(asset(Json.text(r, "AssetId")));
            o.add("BorrowUserName", Json.get(r, "BorrowUserName"));
            o.add("BorrowTimeString", Json.get(r, "BorrowTime"));
            o.add("ReturnTimeFactString", Json.get(r, "ReturnTimeFact"));
            return o;
        }).collect(Collectors.toList()));
    }

    private Reply repairs(Request req) {
        return Reply.ok(page(records(req, "assetRepairs", "RepairUserName", "StartTime"), req).stream().map(r -> {
            JsonObject o = listFields(asset(Json.text(r, "AssetId")));
            o.add("RepairUserName", Json.get(r, "RepairUserName"));
            o.add("StartTimeString", Json.get(r, "StartTime"));
            o.add("PlanEndTimeString", Json.get(r, "PlanEndTime"));
            o.add("FactEndTimeString", Json.get(r, "FactEndTime"));
            o.add("RepairDesc", Json.get(r, "RepairDesc"));
            return o;
        }).collect(Collectors.toList()));
    }

    /** The records of a table whose asset, person and day pass the request's filters, newest first. */
    private List<JsonObject> records(Request req, String table, String personKey, String timeKey) {
        String user = req.text("user");
        String from = day(req.text("startTime"));
        String to = day(req.text("endTime"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : state.table(table)) {
            JsonObject a = asset(Json.text(r, "AssetId"));
            if (a == null || !matchesAsset(a, req)) continue;
            if (!Json.text(r, personKey).contains(user)) continue;
            String d = day(Json.text(r, timeKey));
            if (!from.isEmpty() && d.compareTo(from) < 0) continue;
            if (!to.isEmpty() && d.compareTo(to) > 0) continue;
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Json.text(r, timeKey)).reversed());
        return rows;
    }

    private static String day(String dateTime) {
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /** One page of rows: pageIndex (from 1) and pageSize (default 10) of the request. */
    static List<JsonObject> page(List<JsonObject> rows, Request req) {
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = req.intParam("pageSize", 10);
        if (size < 1) size = 10;
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
