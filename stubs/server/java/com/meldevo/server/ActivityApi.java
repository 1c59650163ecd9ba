// Stands in for the app's HTTP backend: outline activities (create, list with filters, detail,
// registration and its review, the activity's group, lists, delete) and league fee collection.
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Table "active": the posted fields of an activity plus createrId, createName, companyId, status
 * ("1": the stand-in has no reviewer, so a new activity is published at once). Table
 * "activeReport": outlineActiveId, userId, agree ("0" waiting, "1" agreed). Table "activeGroup":
 * outlineActiveId, userId (members of the activity's chat group). Table "tuanOrgMember":
 * tuanOrgId, userId; table "tuanFee": userId, year, month (a paid month). The companies that
 * joined an activity are RoomsApi's "activeCompany" rows.
 */
public class ActivityApi {

    static void register(StubServer s) {
        s.on("2_00_2/createOutlineAcitve.do", req -> {
            JsonObject user = req.user();
            String name = req.str("activeName");
            if (name == null || name.length() < 4 || name.length() > 25) {
                return StubServer.fail("活动名称有误", "活动名称为4-25字哦");
            }
            if (req.str("startTime") == null || req.str("endTime") == null
                    || req.str("startTime").compareTo(req.str("endTime")) >= 0) {
                return StubServer.fail("时间有误", "结束时间不能小于开始时间哦");
            }
            JsonObject row = new JsonObject();
            for (String key : Arrays.asList("activeName", "activeCover", "startTime", "endTime", "provinceCode",
                    "cityCode", "activePics", "companyIds", "friendIds", "description", "activeFee", "latitude",
                    "longitude", "address", "sex")) {
                if (req.str(key) != null) {
                    row.addProperty(key, req.str(key));
                }
            }
            row.addProperty("activeType", req.integer("activeType", 0));
            int identityType = req.integer("identityType", 0);
            row.addProperty("identityType", identityType);
            row.addProperty("createrId", user.get("id").getAsString());
            row.addProperty("createName", identityType == 2 && user.has("companyName")
                    ? user.get("companyName").getAsString() : nick(user));
            if (user.has("companyId")) {
                row.addProperty("companyId", user.get("companyId").getAsString());
            }
            row.addProperty("status", "1");
            row = req.store.table("active").insert(row);
            join(req.store, row.get("id").getAsString(), user.get("id").getAsString());
            return StubServer.ok().with("outlineActiveId", row.get("id").getAsString());
        });

        // Published activities, newest first, filtered by one of: identityType ("" or "0" for
        // all), the month the activity starts in (startTime "yyyy-MM"), cityCode, provinceCode.
        s.on("2_00_2/queryOutlineActiveList.do", req -> {
            req.user();
            String identity = req.str("identityType");
            String month = req.str("startTime");
            String city = req.str("cityCode");
            String province = req.str("provinceCode");
            List<JsonObject> rows = req.store.table("active").filter(row -> "1".equals(str(row, "status"))
                    && (empty(identity) || "0".equals(identity) || identity.equals(str(row, "identityType")))
                    && (empty(month) || String.valueOf(str(row, "startTime")).startsWith(month))
                    && (empty(city) || city.equals(str(row, "cityCode")))
                    && (empty(province) || !empty(city) || province.equals(str(row, "provinceCode"))));
            return StubServer.ok()
                    .with("outlineActiveList", page(req, items(req.store, rows), "pageNum", "pageSize"))
                    .with("marqueeAdvertiseList", new JsonArray())
                    .with("listAdvertiseList", new JsonArray());
        });

        // reportStatus for the asking user: "0" ended, "1" not registered, "2" registered (the
        // creator too), "3" waiting for review.
        s.on("2_00_2/getOutlineActiveInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            String id = active.get("id").getAsString();
            String userId = user.get("id").getAsString();
            JsonObject report = report(req.store, id, userId);
            String status;
            if (isEnd(active)) {
                status = "0";
            } else if (userId.equals(str(active, "createrId")) || report != null && "1".equals(str(report, "agree"))) {
                status = "2";
            } else {
                status = report == null ? "1" : "3";
            }
            // The companies that accepted the activity's invitation (table "activeCompany", RoomsApi).
            JsonArray companies = new JsonArray();
            for (JsonObject c : req.store.table("activeCompany").filter(c -> id.equals(str(c, "outlineActiveId")))) {
                JsonObject company = new JsonObject();
                company.addProperty("companyId", str(c, "companyId"));
                company.addProperty("companyName", str(c, "companyName"));
                JsonObject row = req.store.table("company").find(String.valueOf(str(c, "companyId")));
                String logo = row == null ? null : str(row, "logoUrl");
                if (!empty(logo)) {
                    company.addProperty("logoUrl", logo.startsWith("http") ? logo : s.fileUrl(logo));
                }
                companies.add(company);
            }
            return StubServer.ok()
                    .with("outlineActiveInfo", item(req.store, active))
                    .with("reportStatus", status)
                    .with("companyList", companies)
                    .with("userGroupVo", group(active))
                    .with("groupJoin", inGroup(req.store, id, userId) ? 1 : 0);
        });

        // Those invited (friendIds) are agreed at once and join the group; others wait for review.
        s.on("2_00_4/reportOutlineActive.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            String id = active.get("id").getAsString();
            String userId = user.get("id").getAsString();
            if (isEnd(active)) {
                return StubServer.fail("活动已结束", "该活动已结束");
            }
            if (userId.equals(str(active, "createrId"))) {
                return StubServer.fail("不能报名", "不能报名自己创建的活动");
            }
            if (report(req.store, id, userId) != null) {
                return StubServer.fail("已报名", "您已报名该活动");
            }
            boolean invited = Arrays.asList(String.valueOf(str(active, "friendIds")).split(",")).contains(userId);
            JsonObject row = new JsonObject();
            row.addProperty("outlineActiveId", id);
            row.addProperty("userId", userId);
            row.addProperty("agree", invited ? "1" : "0");
            req.store.table("activeReport").insert(row);
            if (invited) {
                join(req.store, id, userId);
            }
            return StubServer.ok().with("reportStatus", invited).with("groupJoin", invited ? 1 : 0);
        });

        // agree 0: those waiting (the creator only); 1: those registered.
        s.on("2_00_2/queryOutlineActiveUserList.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            String id = active.get("id").getAsString();
            String agree = String.valueOf(req.integer("agree", 1));
            if ("0".equals(agree)) {
                creator(active, user);
            }
            JsonArray people = new JsonArray();
            List<JsonObject> rows = req.store.table("activeReport").filter(r -> id.equals(str(r, "outlineActiveId"))
                    && agree.equals(str(r, "agree")));
            for (JsonObject r : rows) {
                JsonObject member = req.store.table("user").find(str(r, "userId"));
                if (member != null) {
                    JsonObject person = new JsonObject();
                    person.addProperty("userId", str(member, "id"));
                    person.addProperty("huanxinId", str(member, "huanxinId"));
                    person.addProperty("nickname", nick(member));
                    person.addProperty("memberNo", str(member, "memberNo"));
                    person.addProperty("portraitUrl", str(member, "portraitUrl"));
                    people.add(person);
                }
            }
            return StubServer.ok().with("outlineActiveUserList", page(req, people, "pageNum", "pageSize"))
                    .with("reportedUserNum", rows.size());
        });

        s.on("2_00_2/checkOutlineActiveReport.do", req -> {
            JsonObject active = active(req);
            creator(active, req.user());
            JsonObject report = report(req.store, active.get("id").getAsString(), req.str("checkUserId"));
            if (report == null || !"0".equals(str(report, "agree"))) {
                return StubServer.fail("无此报名", "该用户没有待审核的报名");
            }
            JsonObject change = new JsonObject();
            change.addProperty("agree", "1");
            req.store.table("activeReport").update(report.get("id").getAsString(), change);
            join(req.store, active.get("id").getAsString(), req.str("checkUserId"));
            return StubServer.ok();
        });

        s.on("2_00_2/deleteOutlineActiveReportUser.do", req -> {
            JsonObject active = active(req);
            creator(active, req.user());
            String id = active.get("id").getAsString();
            String userId = String.valueOf(req.str("reportUserId"));
            if (req.store.table("activeReport").deleteWhere(r -> id.equals(str(r, "outlineActiveId"))
                    && userId.equals(str(r, "userId"))) == 0) {
                return StubServer.fail("无此报名", "该用户没有报名此活动");
            }
            req.store.table("activeGroup").deleteWhere(r -> id.equals(str(r, "outlineActiveId"))
                    && userId.equals(str(r, "userId")));
            return StubServer.ok();
        });

        s.on("2_00_4/addOutlineActiveUserGroup.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            String id = active.get("id").getAsString();
            JsonObject report = report(req.store, id, user.get("id").getAsString());
            if (report == null || !"1".equals(str(report, "agree"))) {
                return StubServer.fail("未参加", "您还未参加此活动");
            }
            join(req.store, id, user.get("id").getAsString());
            return StubServer.ok();
        });

        s.on("2_00_2/queryCompanyOutlineActive.do", req -> {
            req.user();
            String companyId = String.valueOf(req.str("companyId"));
            List<JsonObject> rows = req.store.table("active").filter(row -> "1".equals(str(row, "status"))
                    && "2".equals(str(row, "identityType")) && companyId.equals(str(row, "companyId")));
            return StubServer.ok().with("companyOutlineActiveList", page(req, items(req.store, rows), "pageNum", "pageSize"));
        });

        s.on("2_00_2/queryMyCreateOutlineActive.do", req -> {
            String userId = req.user().get("id").getAsString();
            List<JsonObject> rows = req.store.table("active").filter(row -> userId.equals(str(row, "createrId")));
            return StubServer.ok().with("myOutlineActiveList", page(req, items(req.store, rows), "pageNum", "pageSize"));
        });

        // The activities the user (theUserId, else the asking user) created or registered for and was agreed.
        s.on("2_00_2/queryUserJoinedOutlineActive.do", req -> {
            String userId = empty(req.str("theUserId")) ? req.user().get("id").getAsString() : req.str("theUserId");
            req.user();
            return StubServer.ok().with("myOutlineActiveList", page(req, joined(req.store, userId), "pageNum", "pageSize"));
        });

        s.on("2_00_4/deleteOutlineActive.do", req -> {
            JsonObject active = active(req);
            creator(active, req.user());
            String id = active.get("id").getAsString();
            req.store.table("active").delete(id);
            Predicate<JsonObject> ofActive = r -> id.equals(str(r, "outlineActiveId"));
            req.store.table("activeReport").deleteWhere(ofActive);
            req.store.table("activeGroup").deleteWhere(ofActive);
            return StubServer.ok();
        });

        // The members of the organisation (table "tuanOrgMember"), with the months paid this year.
        s.on("2_00_9/getTuanFeeUserList.do", req -> {
            req.user();
            String orgId = String.valueOf(req.str("tuanOrgId"));
            JsonObject org = req.store.table("tuanOrg").find(orgId);
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            JsonArray list = new JsonArray();
            for (JsonObject m : req.store.table("tuanOrgMember").filter(r -> orgId.equals(str(r, "tuanOrgId")))) {
                JsonObject member = req.store.table("user").find(str(m, "userId"));
                if (member == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", str(member, "id"));
                row.addProperty("realName", member.has("realName") ? str(member, "realName") : nick(member));
                row.addProperty("portraitUrl", str(member, "portraitUrl"));
                row.addProperty("tuanOrgId", orgId);
                row.addProperty("tuanOrgName", org == null ? null : str(org, "orgName"));
                row.addProperty("paidCount", req.store.table("tuanFee").filter(f -> str(member, "id").equals(str(f, "userId"))
                        && year.equals(str(f, "year"))).size());
                list.add(row);
            }
            return StubServer.ok().with("userList", page(req, list, "pageNo", "rowsPerPage"));
        });

        // One entry a year, from the year of the first payment (or this year) to this year; months
        // up to the current one, feeStatus "1" paid, "0" not.
        s.on("2_00_9/getTuanFeeCalendar.do", req -> {
            String userId = feeUser(req);
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            List<JsonObject> paid = req.store.table("tuanFee").filter(f -> userId.equals(str(f, "userId")));
            int first = thisYear;
            for (JsonObject f : paid) {
                first = Math.min(first, Integer.parseInt(str(f, "year")));
            }
            JsonArray calendar = new JsonArray();
            for (int y = first; y <= thisYear; y++) {
                JsonArray months = new JsonArray();
                int last = y == thisYear ? now.get(Calendar.MONTH) + 1 : 12;
                for (int m = 1; m <= last; m++) {
                    String year = String.valueOf(y);
                    String month = String.valueOf(m);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("month", month);
                    entry.addProperty("feeStatus", paid.stream().anyMatch(f -> year.equals(str(f, "year"))
                            && month.equals(str(f, "month"))) ? "1" : "0");
                    months.add(entry);
                }
                JsonObject row = new JsonObject();
                row.addProperty("year", String.valueOf(y));
                row.add("tuanFeeList", months);
                calendar.add(row);
            }
            return StubServer.ok().with("calendar", calendar);
        });

        // The request carries no state, so it turns a month from unpaid to paid and back.
        s.on("2_00_9/payTuanFee.do", req -> {
            String userId = feeUser(req);
            String year = req.str("year");
            String month = req.str("month");
            if (year == null || month == null) {
                return StubServer.fail("参数有误", "请选择月份");
            }
            Predicate<JsonObject> thatMonth = f -> userId.equals(str(f, "userId")) && year.equals(str(f, "year"))
                    && month.equals(str(f, "month"));
            if (req.store.table("tuanFee").deleteWhere(thatMonth) == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("year", year);
                row.addProperty("month", month);
                req.store.table("tuanFee").insert(row);
            }
            return StubServer.ok();
        });
    }

    private static String feeUser(Req req) {
        JsonObject user = req.user();
        return empty(req.str("toUserId")) ? user.get("id").getAsString() : req.str("toUserId");
    }

    private static JsonObject active(Req req) {
        JsonObject active = req.store.table("active").find(String.valueOf(req.str("outlineActiveId")));
        if (active == null) {
            throw new StubServer.Halt(StubServer.fail("活动不存在", "该活动不存在或已删除"));
        }
        return active;
    }

    private static void creator(JsonObject active, JsonObject user) {
        if (!user.get("id").getAsString().equals(str(active, "createrId"))) {
            throw new StubServer.Halt(StubServer.fail("无权限", "只有活动创建者可以操作"));
        }
    }

    private static JsonObject report(Store store, String activeId, String userId) {
        List<JsonObject> rows = store.table("activeReport").filter(r -> activeId.equals(str(r, "outlineActiveId"))
                && String.valueOf(userId).equals(str(r, "userId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void join(Store store, String activeId, String userId) {
        if (!inGroup(store, activeId, userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("outlineActiveId", activeId);
            row.addProperty("userId", userId);
            store.table("activeGroup").insert(row);
        }
    }

    private static boolean inGroup(Store store, String activeId, String userId) {
        return !store.table("activeGroup").filter(r -> activeId.equals(str(r, "outlineActiveId"))
                && userId.equals(str(r, "userId"))).isEmpty();
    }

    private static JsonObject group(JsonObject active) {
        JsonObject group = new JsonObject();
        group.addProperty("id", str(active, "id"));
        group.addProperty("huanxinGroupId", "active" + str(active, "id"));
        group.addProperty("groupName", str(active, "activeName"));
        group.addProperty("picPath", str(active, "activeCover"));
        return group;
    }

    /**
     * The activities the user created or registered for and was agreed (the creator counts as
     * registered, as in getOutlineActiveInfo), newest first: his list and his profile's row.
     */
    static JsonArray joined(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : store.table("activeReport").filter(r -> userId.equals(str(r, "userId"))
                && "1".equals(str(r, "agree")))) {
            ids.add(str(r, "outlineActiveId"));
        }
        return items(store, store.table("active").filter(row -> userId.equals(str(row, "createrId")) || ids.contains(str(row, "id"))));
    }

    /** Newest first, as the app's ActiveItem. */
    private static JsonArray items(Store store, List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        JsonArray list = new JsonArray();
        for (JsonObject row : sorted) {
            list.add(item(store, row));
        }
        return list;
    }

    private static JsonObject item(Store store, JsonObject row) {
        JsonObject item = row.deepCopy();
        String id = str(row, "id");
        item.addProperty("outlineActiveId", id);
        item.addProperty("isEnd", isEnd(row) ? "1" : "0");
        item.addProperty("notunderway", now().compareTo(String.valueOf(str(row, "startTime"))) < 0 ? "1" : "0");
        item.addProperty("reportCount", store.table("activeReport").filter(r -> id.equals(str(r, "outlineActiveId"))
                && "1".equals(str(r, "agree"))).size());
        item.remove("friendIds");
        item.remove("companyIds");
        return item;
    }

    private static boolean isEnd(JsonObject active) {
        return now().compareTo(String.valueOf(str(active, "endTime"))) > 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static JsonArray page(Req req, JsonArray all, String pageKey, String sizeKey) {
        int size = Math.max(1, req.integer(sizeKey, 10));
        int from = (Math.max(1, req.integer(pageKey, 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String nick(JsonObject user) {
        return user.has("nickname") && !user.get("nickname").isJsonNull() ? user.get("nickname").getAsString() : str(user, "phone");
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
