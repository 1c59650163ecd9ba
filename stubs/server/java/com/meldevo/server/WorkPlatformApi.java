// Stands in for the app's HTTP backend: the work platform of cadres and youth-league organisations
// (check-in, month/year reports, honours, career history, the organisation, its members and
// standing books, statistics).
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.sqlite.SQLiteDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Tables: the cadre roster "cadre" (kept with UserCenterApi: phone, realName, youthName,
 * reportAddress, reportPosition, area codes and names; userId once reported) and "cadreCompany"
 * (a cadre's co-building companies: userId, companyId, companyName); "cadreMonthReport" /
 * "cadreYearReport" (userId, type, tuanOrgId, the texts, workPics, receiverUserIds as an array,
 * strCreateTime); "cadreHonourBook", "cadreYouthProgress" (userId and the posted fields);
 * "tuanOrg" (companyId, orgName, description, picUrl, startTime, endTime) and "tuanOrgMember"
 * (tuanOrgId, userId); "tzModule" (tuanOrgId, name) and "tzDetail" (moduleId, tuanOrgId, userId,
 * title, content, pics, createTime). The company's structure ("department", "orgMember") is
 * OrgSystemApi's; a member of it is an account when its phone is one.
 */
public class WorkPlatformApi {

    static void register(StubServer s) {
        // ---- cadre check-in
        s.on("2_00_6/matchCadreInfo.do", req -> {
            JsonObject cadre = cadreOf(req.store, req.user());
            if (cadre == null) {
                return StubServer.fail("notCadre", "你还不是团干部");
            }
            return StubServer.ok().with("status", cadre.has("userId") ? "1" : "0").with("reportAddress", str(cadre, "reportAddress"));
        });
        s.on("4_10_3/cadreReport.do", req -> {
            JsonObject user = req.user();
            JsonObject cadre = cadreOf(req.store, user);
            if (cadre == null) {
                return StubServer.fail("notCadre", "你还不是团干部");
            }
            JsonObject change = new JsonObject();
            change.addProperty("userId", id(user));
            req.store.table("cadre").update(id(cadre), change);
            JsonObject mark = new JsonObject();
            mark.addProperty("isCadre", true);
            mark.addProperty("reportPosition", str(cadre, "reportPosition"));
            req.store.table("user").update(id(user), mark);
            return StubServer.ok();
        });
        s.on("4_10_3/getCadreInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject cadre = cadreOf(req.store, user);
            if (cadre == null) {
                return StubServer.fail("notCadre", "你还不是团干部");
            }
            return StubServer.ok().with("cadreInfo", cadreItem(req.store, cadre, user));
        });
        s.on("4_10_3/updateReportAddress.do", req -> {
            JsonObject cadre = cadreOf(req.store, req.user());
            if (cadre == null) {
                return StubServer.fail("notCadre", "你还不是团干部");
            }
            JsonObject change = new JsonObject();
            // the code's name from the area data that the app ships and its picker offers
            SQLiteDataSource areas = new SQLiteDataSource();
            areas.setUrl("jdbc:sqlite:src/main/res/raw/area");
            try (Connection db = areas.getConnection()) {
                for (String k : new String[]{"province", "city", "area", "street"}) {
                    String code = req.str(k + "Code");
                    if (code != null) {
                        change.addProperty(k + "Code", code);
                        PreparedStatement named = db.prepareStatement("SELECT " + k + " FROM " + k + " WHERE " + k + "ID = ?");
                        named.setString(1, code);
                        ResultSet name = named.executeQuery();
                        change.addProperty(k + "Name", name.next() ? name.getString(1) : "");
                    }
                }
            }
            change.addProperty("reportCommunity", req.str("reportCommunity"));
            change.addProperty("reportAddress", req.str("reportCommunity"));
            req.store.table("cadre").update(id(cadre), change);
            return StubServer.ok();
        });
        s.on("4_10_3/getCadreCompanyList.do", req -> {
            String me = id(req.user());
            return StubServer.ok().with("companyList", page(req.store.table("cadreCompany").filter(c -> is(c, "userId", me)),
                    req.integer("pageNum", 1), req.integer("rowsPerPage", 1000)));
        });

        // ---- month and year reports
        registerReports(s, "Month");
        registerReports(s, "Year");

        // ---- honours
        s.on("2_00_8/queryCadreHonourBook.do", req -> {
            List<JsonObject> rows = ownRows(req, "cadreHonourBook");
            StubServer.Reply r = new StubServer.Reply();
            String[][] groups = {{"countryHonourBookList", "1"}, {"provinceHonourBookList", "2"}, {"cityHonourBookList", "3"}};
            List<JsonObject> other = new ArrayList<>(rows);
            for (String[] g : groups) {
                List<JsonObject> level = new ArrayList<>();
                for (JsonObject row : rows) {
                    if (is(row, "honourLevel", g[1])) {
                        level.add(row);
                        other.remove(row);
                    }
                }
                r.put(g[0], level);
            }
            r.put("otherHonourBookList", other);
            return StubServer.ok(r);
        });
        s.on("2_00_8/saveCadreHonourBook.do", req -> save(req, "cadreHonourBook", "cadreHonourBookId",
                "honourName", "honourDate", "honourLevel", "honourOther", "honourPic", "heartThink", "type", "tuanOrgId"));
        s.on("2_00_8/delCadreHonourBook.do", req -> delete(req, "cadreHonourBook", req.str("cadreHonourBookId")));

        // ---- career history: newest first; flag "0" answers the rows newer than itemId, "1" the older ones
        s.on("2_00_8/queryCadreYouthProgress.do", req -> {
            String me = id(req.user());
            long item = number(req.str("itemId"));
            boolean older = "1".equals(req.str("flag"));
            List<JsonObject> rows = req.store.table("cadreYouthProgress").filter(r -> is(r, "userId", me)
                    && (older ? number(str(r, "id")) < item : number(str(r, "id")) > item));
            Collections.reverse(rows);
            return StubServer.ok().with("cadreYouthProgressList", rows.subList(0, Math.min(rows.size(), req.integer("rowsPerPage", 10))));
        });
        s.on("2_00_8/saveCadreYouthProgress.do", req -> save(req, "cadreYouthProgress", "cadreYouthProgressId",
                "jobCompanyName", "position", "jobStartDate", "jobEndDate", "brief"));
        s.on("2_00_8/delCadreYouthProgress.do", req -> delete(req, "cadreYouthProgress", req.str("cadreYouthProgressId")));

        // ---- the company's league organisation and its members
        // Every company has one league organisation, made (named after the company) when first asked for.
        s.on("2_00_8/getCompanyTuanOrg.do", req -> {
            req.user();
            String companyId = req.str("companyId");
            JsonObject company = companyId == null ? null : req.store.table("company").find(companyId);
            if (company == null) {
                return StubServer.fail("noCompany", "单位不存在");
            }
            JsonObject org = orgOf(req.store, companyId);
            if (org == null) {
                JsonObject row = new JsonObject();
                row.addProperty("companyId", companyId);
                row.addProperty("orgName", str(company, "companyName"));
                org = req.store.table("tuanOrg").insert(row);
            }
            return StubServer.ok().with("companyTuanOrg", org);
        });
        s.on("2_00_8/saveCompanyTuanOrg.do", req -> {
            req.user();
            String companyId = req.str("companyId");
            if (companyId == null || req.store.table("company").find(companyId) == null) {
                return StubServer.fail("noCompany", "单位不存在");
            }
            JsonObject row = pick(req, "orgName", "description", "picUrl", "startTime", "endTime");
            JsonObject org = orgOf(req.store, companyId);
            if (org == null) {
                row.addProperty("companyId", companyId);
                org = req.store.table("tuanOrg").insert(row);
            } else {
                org = req.store.table("tuanOrg").update(id(org), row);
            }
            return StubServer.ok().with("companyTuanOrg", org);
        });
        s.on("2_00_8/getTuanMemberListByOrgId.do", req -> {
            req.user();
            String orgId = req.str("tuanOrgId");
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject m : req.store.table("tuanOrgMember").filter(r -> is(r, "tuanOrgId", orgId))) {
                JsonObject user = req.store.table("user").find(str(m, "userId"));
                if (user != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id(user));
                    item.addProperty("nickname", name(user));
                    item.addProperty("userName", name(user));
                    item.addProperty("phone", str(user, "phone"));
                    item.addProperty("portraitUrl", str(user, "portraitUrl"));
                    item.addProperty("tuanMember", true);
                    members.add(item);
                }
            }
            return StubServer.ok().with("userList", page(members, req.integer("pageNo", 1), req.integer("rowsPerPage", 20)));
        });
        s.on("2_00_8/saveOrgMember.do", req -> {
            req.user();
            String orgId = req.str("tuanOrgId");
            if (orgId == null || req.store.table("tuanOrg").find(orgId) == null) {
                return StubServer.fail("noOrg", "团组织不存在");
            }
            for (String userId : ids(req.str("delUserIds"))) {
                req.store.table("tuanOrgMember").deleteWhere(r -> is(r, "tuanOrgId", orgId) && is(r, "userId", userId));
            }
            for (String userId : ids(req.str("addUserIds"))) {
                if (req.store.table("user").find(userId) != null && req.store.table("tuanOrgMember").filter(r -> is(r, "tuanOrgId", orgId) && is(r, "userId", userId)).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("tuanOrgId", orgId);
                    row.addProperty("userId", userId);
                    req.store.table("tuanOrgMember").insert(row);
                }
            }
            return StubServer.ok();
        });

        // ---- members of the company's structure (the departments themselves are OrgSystemApi's)
        s.on("2_00_8/searchDepartmentMember.do", req -> {
            req.user();
            List<JsonObject> found = search(req);
            return StubServer.ok().with("memberMapList", page(found, req.integer("pageNo", 1), req.integer("rowsPerPage", 20)));
        });
        s.on("2_00_8/searchCompanyUser.do", req -> {
            req.user();
            String key = req.str("searchKey") == null ? "" : req.str("searchKey").trim();
            String companyId = req.str("companyId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject cu : req.store.table("companyUser").filter(r -> is(r, "companyId", companyId))) {
                JsonObject user = req.store.table("user").find(str(cu, "userId"));
                if (user != null && (name(user).contains(key) || str(user, "phone").contains(key))) {
                    JsonObject item = LoginApi.userInfo(user);
                    item.addProperty("realUserId", id(user));
                    item.addProperty("isTuanMember", isYouth(req.store, companyId, id(user)));
                    found.add(item);
                }
            }
            return StubServer.ok().with("userMapList", page(found, req.integer("pageNo", 1), req.integer("rowsPerPage", 20)));
        });

        // ---- standing books: modules of an organisation and their entries
        s.on("2_00_9/getTzModuleList.do", req -> {
            req.user();
            return StubServer.ok().with("moduleList", req.store.table("tzModule").filter(r -> is(r, "tuanOrgId", req.str("tuanOrgId"))));
        });
        s.on("2_00_9/addTzModule.do", req -> {
            req.user();
            if (blank(req.str("name"))) {
                return StubServer.fail("empty", "内容不能为空");
            }
            if (req.str("tuanOrgId") == null || req.store.table("tuanOrg").find(req.str("tuanOrgId")) == null) {
                return StubServer.fail("noOrg", "团组织不存在");
            }
            return StubServer.ok().with("module", req.store.table("tzModule").insert(pick(req, "tuanOrgId", "name")));
        });
        s.on("2_00_9/delTzModule.do", req -> {
            req.user();
            String id = req.str("id");
            if (id == null || !req.store.table("tzModule").delete(id)) {
                return StubServer.fail("notFound", "模块不存在");
            }
            req.store.table("tzDetail").deleteWhere(r -> is(r, "moduleId", id));
            return StubServer.ok();
        });
        s.on("2_00_9/getTzDetailList.do", req -> {
            req.user();
            List<JsonObject> rows = req.store.table("tzDetail").filter(r -> is(r, "moduleId", req.str("moduleId")));
            Collections.reverse(rows);
            return StubServer.ok().with("detailList", page(rows, req.integer("pageNo", 1), req.integer("rowsPerPage", 20)));
        });
        s.on("2_00_9/addTzDetail.do", req -> {
            JsonObject user = req.user();
            if (blank(req.str("title")) || blank(req.str("content"))) {
                return StubServer.fail("empty", blank(req.str("title")) ? "标题不能为空" : "正文不能为空");
            }
            if (req.str("moduleId") == null || req.store.table("tzModule").find(req.str("moduleId")) == null) {
                return StubServer.fail("notFound", "模块不存在");
            }
            JsonObject row = pick(req, "moduleId", "tuanOrgId", "title", "content", "pics");
            row.addProperty("userId", id(user));
            row.addProperty("userNickName", name(user));
            row.addProperty("createTime", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
            return StubServer.ok().with("detail", req.store.table("tzDetail").insert(row));
        });
        s.on("2_00_9/updateTzDetail.do", req -> {
            req.user();
            JsonObject row = req.str("id") == null ? null : req.store.table("tzDetail").update(req.str("id"), pick(req, "title", "content", "pics"));
            return row == null ? StubServer.fail("notFound", "台账不存在") : StubServer.ok();
        });
        s.on("2_00_9/getTzDetail.do", req -> {
            req.user();
            JsonObject row = req.str("id") == null ? null : req.store.table("tzDetail").find(req.str("id"));
            return row == null ? StubServer.fail("notFound", "台账不存在") : StubServer.ok().with("detail", row);
        });
        s.on("2_00_9/delTzDetail.do", req -> {
            req.user();
            return req.str("id") != null && req.store.table("tzDetail").delete(req.str("id"))
                    ? StubServer.ok() : StubServer.fail("notFound", "台账不存在");
        });

        // ---- statistics over the cadre roster, the companies and the users of an area
        // The page the app opens in a WebView: the figures of the street the cadre reports in.
        s.on("statistics/index.do", req -> {
            JsonObject cadre = cadreOf(req.store, req.user());
            String street = cadre == null ? "" : str(cadre, "streetCode");
            List<JsonObject> cadres = req.store.table("cadre").filter(c -> street.isEmpty() || is(c, "streetCode", street));
            int reported = 0;
            for (JsonObject c : cadres) {
                reported += c.has("userId") ? 1 : 0;
            }
            String area = cadre == null ? "" : str(cadre, "provinceName") + str(cadre, "cityName") + str(cadre, "areaName") + str(cadre, "streetName");
            return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>统计</title></head><body><h3>" + area + "</h3>"
                    + "<p>团干部：" + cadres.size() + "</p><p>已报到：" + reported + "</p><p>未报到：" + (cadres.size() - reported) + "</p>"
                    + "<p>单位：" + req.store.table("company").all().size() + "</p><p>用户：" + req.store.table("user").all().size() + "</p></body></html>");
        });
        s.on("4_10_3/queryCadreStatistics.do", req -> {
            req.user();
            List<JsonObject> cadres = inArea(req, req.store.table("cadre").all());
            int reported = 0;
            Set<String> companies = new LinkedHashSet<>();
            for (JsonObject c : cadres) {
                if (c.has("userId")) {
                    reported++;
                    for (JsonObject link : req.store.table("cadreCompany").filter(l -> is(l, "userId", str(c, "userId")))) {
                        companies.add(str(link, "companyId"));
                    }
                }
            }
            StubServer.Reply summary = new StubServer.Reply().with("totalCount", "" + cadres.size()).with("companyCount", "" + companies.size())
                    .with("reportedCount", "" + reported).with("notReportCount", "" + (cadres.size() - reported));
            return StubServer.ok().with("summary", summary);
        });
        s.on("4_10_3/queryCadreStatisticsList.do", req -> {
            req.user();
            String status = req.str("reportStatus");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : inArea(req, req.store.table("cadre").all())) {
                if (blank(status) || status.equals(c.has("userId") ? "1" : "0")) {
                    items.add(cadreItem(req.store, c, c.has("userId") ? req.store.table("user").find(str(c, "userId")) : null));
                }
            }
            return StubServer.ok().with("cadreList", page(items, req.integer("pageNum", 1), req.integer("pageSize", 20)));
        });
        s.on("4_10_3/queryCadreCompanyStatistics.do", req -> {
            req.user();
            List<JsonObject> companies = inArea(req, req.store.table("company").all());
            int cooperating = 0;
            for (JsonObject c : companies) {
                if (!req.store.table("cadreCompany").filter(l -> is(l, "companyId", id(c))).isEmpty()) {
                    cooperating++;
                }
            }
            StubServer.Reply summary = new StubServer.Reply().with("totalCount", "" + companies.size()).with("companyCount", "" + cooperating);
            return StubServer.ok().with("summary", summary);
        });
        s.on("4_10_3/queryCompanyStatisticsList.do", req -> companyList(req, false));
        s.on("4_10_3/queryCadreCompanyStatisticsList.do", req -> companyList(req, true));
        s.on("4_10_3/queryUserStatistics.do", req -> {
            req.user();
            List<JsonObject> users = inArea(req, req.store.table("user").all());
            int male = 0;
            int female = 0;
            for (JsonObject u : users) {
                male += is(u, "sex", "1") ? 1 : 0;
                female += is(u, "sex", "2") ? 1 : 0;
            }
            StubServer.Reply summary = new StubServer.Reply().with("totalCount", "" + users.size()).with("maleCount", "" + male).with("femaleCount", "" + female);
            return StubServer.ok().with("summary", summary);
        });
        s.on("4_10_3/queryUserStatisticsList.do", req -> {
            req.user();
            String sex = req.str("sex");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject u : inArea(req, req.store.table("user").all())) {
                if (blank(sex) || "0".equals(sex) || is(u, "sex", sex)) {
                    items.add(LoginApi.userInfo(u));
                }
            }
            return StubServer.ok().with("userList", page(items, req.integer("pageNum", 1), req.integer("pageSize", 20)));
        });
    }

    /** Companies of the area (of companyType "type" if given); only those with a co-building cadre for cadreOnly. */
    private static Object companyList(Req req, boolean cadreOnly) {
        req.user();
        String type = req.str("type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : inArea(req, req.store.table("company").all())) {
            if ((blank(type) || is(c, "companyType", type))
                    && (!cadreOnly || !req.store.table("cadreCompany").filter(l -> is(l, "companyId", id(c))).isEmpty())) {
                JsonObject item = c.deepCopy();
                item.addProperty("companyId", id(c));
                items.add(item);
            }
        }
        List<JsonObject> shown = page(items, req.integer("pageNum", 1), req.integer("pageSize", 20));
        return StubServer.ok().with(cadreOnly ? "cadreCompanyList" : "companyList", shown);
    }

    /** Reports of one kind ("Month" or "Year"): save (new or edit), sent/received lists, detail, delete. */
    private static void registerReports(StubServer s, String kind) {
        String table = "cadre" + kind + "Report";
        String idKey = "cadre" + kind + "ReportId";
        String[] fields = kind.equals("Month")
                ? new String[]{"type", "tuanOrgId", "monthFinishWork", "monthWorkSummary", "nextMonthWorkPlan", "needCoordinateWork", "workRemark", "workPics"}
                : new String[]{"type", "tuanOrgId", "yearFinishWork", "yearWorkSummary", "nextYearWorkPlan", "workPics"};
        String first = fields[2];
        s.on("2_00_8/saveCadre" + kind + "Report.do", req -> {
            JsonObject user = req.user();
            if (blank(req.str(first))) {
                return StubServer.fail("empty", kind.equals("Month") ? "请填写本月完成工作" : "请填写本年度完成工作");
            }
            List<String> receivers = ids(req.str("receiverUserIds"));
            if (receivers.isEmpty()) {
                return StubServer.fail("noReceiver", "请选择接收人");
            }
            JsonObject row = pick(req, fields);
            JsonArray to = new JsonArray();
            for (String r : receivers) {
                if (req.store.table("user").find(r) == null) {
                    return StubServer.fail("noUser", "接收人不存在");
                }
                to.add(r);
            }
            row.add("receiverUserIds", to);
            row.addProperty("userId", id(user));
            Date now = new Date();
            row.addProperty("strCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
            row.addProperty("create" + kind, new SimpleDateFormat(kind.equals("Month") ? "yyyy-MM" : "yyyy").format(now));
            String reportId = req.str(idKey);
            if (!blank(reportId)) {
                JsonObject old = req.store.table(table).find(reportId);
                if (old == null || !is(old, "userId", id(user))) {
                    return StubServer.fail("notFound", "报告不存在");
                }
                row = req.store.table(table).update(reportId, row);
            } else {
                row = req.store.table(table).insert(row);
            }
            return StubServer.ok().with(idKey, id(row)).with("nickname", name(user)).with("strCreateTime", str(row, "strCreateTime"))
                    .with("receiveUserList", receivers(req.store, row));
        });
        s.on("2_00_8/queryMySended" + kind + "Report.do", req -> reportList(req, table, kind, r -> is(r, "userId", id(req.user()))
                && (blank(req.str("tuanOrgId")) || is(r, "tuanOrgId", req.str("tuanOrgId")))));
        s.on("2_00_8/queryMyRecevied" + kind + "Report.do", req -> {
            String me = id(req.user());
            return reportList(req, table, kind, r -> {
                for (JsonElement e : r.getAsJsonArray("receiverUserIds")) {
                    if (e.getAsString().equals(me)) {
                        return true;
                    }
                }
                return false;
            });
        });
        s.on("2_00_8/get" + kind + "ReportInfo.do", req -> {
            String me = id(req.user());
            JsonObject row = req.str(idKey) == null ? null : req.store.table(table).find(req.str(idKey));
            if (row == null || !is(row, "userId", me) && !receivers(req.store, row).stream().anyMatch(m -> is(m, "userId", me))) {
                return StubServer.fail("notFound", "报告不存在");
            }
            JsonObject author = req.store.table("user").find(str(row, "userId"));
            return StubServer.ok().with("portraitUrl", author == null ? null : str(author, "portraitUrl"))
                    .with("nickname", author == null ? null : name(author))
                    .with("cadre" + kind + "ReportInfo", reportItem(req.store, row, kind))
                    .with("receiveUserList", receivers(req.store, row));
        });
        s.on("2_00_8/delCadre" + kind + "Report.do", req -> delete(req, table, req.str(idKey)));
    }

    private static Object reportList(Req req, String table, String kind, Predicate<JsonObject> mine) {
        String type = req.str("type");
        List<JsonObject> rows = req.store.table(table).filter(r -> mine.test(r) && (blank(type) || is(r, "type", type)));
        Collections.reverse(rows);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : page(rows, req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
            items.add(reportItem(req.store, row, kind));
        }
        return StubServer.ok().with("cadre" + kind + "ReportList", items);
    }

    private static JsonObject reportItem(Store store, JsonObject row, String kind) {
        JsonObject item = row.deepCopy();
        item.remove("receiverUserIds");
        item.addProperty("cadre" + kind + "ReportId", id(row));
        JsonObject author = store.table("user").find(str(row, "userId"));
        if (author != null) {
            item.addProperty("nickname", name(author));
            item.addProperty("portraitUrl", str(author, "portraitUrl"));
        }
        return item;
    }

    private static List<JsonObject> receivers(Store store, JsonObject report) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : report.getAsJsonArray("receiverUserIds")) {
            JsonObject user = store.table("user").find(e.getAsString());
            if (user != null) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id(user));
                m.addProperty("userId", id(user));
                m.addProperty("realUserId", id(user));
                m.addProperty("userName", name(user));
                m.addProperty("nickname", name(user));
                m.addProperty("phone", str(user, "phone"));
                m.addProperty("portraitUrl", str(user, "portraitUrl"));
                list.add(m);
            }
        }
        return list;
    }




    /** Members of the company's structure (OrgSystemApi's "orgMember") whose name or phone holds searchKey. */
    private static List<JsonObject> search(Req req) {
        String key = req.str("searchKey") == null ? "" : req.str("searchKey").trim();
        String companyId = req.str("companyId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : req.store.table("orgMember").filter(r -> is(r, "companyId", companyId)
                && (str(r, "realName").contains(key) || str(r, "phone").contains(key)))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id(m));
            item.addProperty("userName", str(m, "realName"));
            item.addProperty("phone", str(m, "phone"));
            item.addProperty("position", str(m, "position"));
            JsonObject user = req.store.userByPhone(str(m, "phone"));
            if (user != null) {
                item.addProperty("realUserId", id(user));
                item.addProperty("userId", id(user));
                item.addProperty("nickname", name(user));
            }
            item.addProperty("isYouth", user != null && isYouth(req.store, companyId, id(user)) ? 1 : 0);
            found.add(item);
        }
        return found;
    }

    /** Whether the user is a member of the company's league organisation. */
    public static boolean isYouth(Store store, String companyId, String userId) {
        JsonObject org = orgOf(store, companyId);
        return org != null && !store.table("tuanOrgMember").filter(r -> is(r, "tuanOrgId", id(org)) && is(r, "userId", userId)).isEmpty();
    }

    private static JsonObject cadreItem(Store store, JsonObject cadre, JsonObject user) {
        JsonObject item = cadre.deepCopy();
        item.addProperty("cadreId", id(cadre));
        if (user != null) {
            item.addProperty("userId", id(user));
            item.addProperty("portraitUrl", str(user, "portraitUrl"));
            String uid = id(user);
            item.addProperty("companyCount", "" + store.table("cadreCompany").filter(l -> is(l, "userId", uid)).size());
            item.addProperty("activityCount", "" + ActivityApi.joined(store, uid).size());
        }
        return item;
    }

    /** The roster row of the user: the one he reported on, else the one with his phone. */
    static JsonObject cadreOf(Store store, JsonObject user) {
        List<JsonObject> found = store.table("cadre").filter(c -> is(c, "userId", id(user))
                || (!c.has("userId") && is(c, "phone", str(user, "phone"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject orgOf(Store store, String companyId) {
        List<JsonObject> found = store.table("tuanOrg").filter(r -> is(r, "companyId", companyId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Rows of the table made by the user, or, for type "2", by the organisation tuanOrgId. */
    private static List<JsonObject> ownRows(Req req, String table) {
        String me = id(req.user());
        String orgId = req.str("tuanOrgId");
        boolean org = "2".equals(req.str("type"));
        return req.store.table(table).filter(r -> org ? is(r, "tuanOrgId", orgId) && is(r, "type", "2")
                : is(r, "userId", me) && !is(r, "type", "2"));
    }

    /** Inserts the posted fields, or updates the row named by idKey (the user's own). */
    private static Object save(Req req, String table, String idKey, String... fields) {
        JsonObject user = req.user();
        JsonObject row = pick(req, fields);
        String rowId = req.str(idKey);
        if (blank(rowId)) {
            row.addProperty("userId", id(user));
            row = req.store.table(table).insert(row);
        } else {
            JsonObject old = req.store.table(table).find(rowId);
            if (old == null || !is(old, "userId", id(user)) && !"2".equals(str(old, "type"))) {
                return StubServer.fail("notFound", "记录不存在");
            }
            row = req.store.table(table).update(rowId, row);
        }
        return StubServer.ok().with(idKey, id(row));
    }

    private static Object delete(Req req, String table, String rowId) {
        JsonObject user = req.user();
        JsonObject old = rowId == null ? null : req.store.table(table).find(rowId);
        if (old == null || !is(old, "userId", id(user)) && !"2".equals(str(old, "type"))) {
            return StubServer.fail("notFound", "记录不存在");
        }
        req.store.table(table).delete(rowId);
        return StubServer.ok();
    }

    /** Rows whose areaId (a code of level areaType: 1 province, 2 city, 3 area, 4 street) matches; all without one. */
    private static List<JsonObject> inArea(Req req, List<JsonObject> rows) {
        String areaId = req.str("areaId");
        if (blank(areaId)) {
            return rows;
        }
        String key = new String[]{"provinceCode", "cityCode", "areaCode", "streetCode"}[Math.max(0, Math.min(3, req.integer("areaType", 4) - 1))];
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            if (is(r, key, areaId)) {
                found.add(r);
            }
        }
        return found;
    }

    private static JsonObject pick(Req req, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) {
            if (req.str(f) != null) {
                row.addProperty(f, req.str(f));
            }
        }
        return row;
    }

    private static <T> List<T> page(List<T> rows, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        if (joined != null) {
            for (String part : Arrays.asList(joined.split(","))) {
                if (!part.trim().isEmpty() && !list.contains(part.trim())) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String name(JsonObject user) {
        String real = str(user, "realName");
        return real.isEmpty() ? str(user, "nickname") : real;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean is(JsonObject row, String key, String value) {
        JsonElement e = row == null ? null : row.get(key);
        return e != null && !e.isJsonNull() && e.getAsString().equals(value);
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String id(JsonObject row) {
        return row.get("id").getAsString();
    }
}
