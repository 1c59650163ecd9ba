// Stands in for the app's HTTP backend: recruitment (positions, search and hot words, résumés,
// applications and their review, interview invitations).
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Tables: "jobPosition" (a posted position: companyId, creatUserId, the codes, duty, demand,
 * address, state "0" open / "1" expired, publishTime), "jobResume" (one per userId: the résumé's
 * own name, sex, birthday, edu, city, phone, email, portrait, shown company, and the wishes salary,
 * firstPosition, secondPosition, exp), "jobEducation" and "jobWork" (records by userId),
 * "jobApplication" (positionId, userId, state "0" sent, "1" seen, "2" to contact, "3" invited,
 * "4" not fitting, and the invitation), "jobSearchKey" (each keyword searched; the hot words are
 * the most searched), "jobAdvertise" (picPath, url: the list's ads).
 * Companies and their members are UserCenterApi's ("company", "companyUser"): a user administers
 * a company where his membership is authenticated with an adminStatus other than 0.
 */
class JobApi {

    private static final int HOT_WORDS = 8;
    private static final int SIMILAR_JOBS = 5;

    static void register(StubServer s) {
        s.on("2_00_5/queryJobPostionList.do", req -> {
            JsonObject user = req.user();
            String key = trim(req.str("keyWord"));
            if (!key.isEmpty() && req.integer("pageNo", 1) == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("keyWord", key);
                req.store.table("jobSearchKey").insert(row);
            }
            List<JsonObject> found = req.store.table("jobPosition").filter(p -> "0".equals(str(p, "state"))
                    && matchesCode(str(p, "salary"), req.str("salary"))
                    && matchesCode(str(p, "exp"), req.str("exp"))
                    && matches(str(p, "cityCode"), req.str("cityCode"))
                    && matches(str(p, "provinceCode"), req.str("provinceCode"))
                    && (key.isEmpty() || hasKeyword(s, p, key)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : page(newestFirst(found), req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
                rows.add(jobItem(s, p, user));
            }
            return StubServer.ok().with("jobPositionList", rows)
                    .with("marqueeAdvertiseList", req.store.table("jobAdvertise").all());
        });

        s.on("2_00_5/getJobPositionSearchKeys.do", req -> {
            req.user();
            Map<String, Long> counts = req.store.table("jobSearchKey").all().stream()
                    .collect(Collectors.groupingBy(r -> str(r, "keyWord"), Collectors.counting()));
            List<String> words = counts.entrySet().stream()
                    .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                    .limit(HOT_WORDS).map(Map.Entry::getKey).collect(Collectors.toList());
            return StubServer.ok().with("jobPositionSearchkeyList", words);
        });

        s.on("2_00_5/checkJobPositionDetails.do", req -> {
            JsonObject user = req.user();
            JsonObject p = position(req);
            List<JsonObject> similar = new ArrayList<>();
            for (JsonObject o : newestFirst(req.store.table("jobPosition").filter(o -> "0".equals(str(o, "state"))
                    && str(o, "secondPosition").equals(str(p, "secondPosition")) && !id(o).equals(id(p))))) {
                if (similar.size() < SIMILAR_JOBS) {
                    similar.add(jobItem(s, o, user));
                }
            }
            return StubServer.ok().with("map", jobItem(s, p, user)).with("jobPositionList", similar);
        });

        // Sends the résumé: status 1 when sent, 0 when the résumé lacks the name or the wishes.
        s.on("2_00_5/sendResume.do", req -> {
            JsonObject user = req.user();
            JsonObject p = position(req);
            if ("1".equals(str(p, "state"))) {
                return StubServer.fail("职位已过期", "该职位已过期");
            }
            if (application(req.store, id(p), id(user)) != null) {
                return StubServer.fail("已投递", "你已投递过该职位");
            }
            JsonObject resume = resume(req.store, id(user));
            if (str(resume, "realName").isEmpty() || str(resume, "secondPosition").isEmpty()
                    || str(resume, "salary").isEmpty() || str(resume, "exp").isEmpty()) {
                return StubServer.ok().with("status", 0);
            }
            JsonObject row = new JsonObject();
            row.addProperty("positionId", id(p));
            row.addProperty("userId", id(user));
            row.addProperty("state", "0");
            row.addProperty("insertTime", now());
            req.store.table("jobApplication").insert(row);
            return StubServer.ok().with("status", 1);
        });

        s.on("2_00_5/positionSetPast.do", req -> {
            JsonObject user = req.user();
            JsonObject p = position(req);
            if (!isCreator(p, user) && !isAdmin(req.store, user, str(p, "companyId"))) {
                return StubServer.fail("无权限", "您无权操作该职位");
            }
            req.store.table("jobPosition").update(id(p), fields("state", "1"));
            return StubServer.ok();
        });

        // A new position (no positionId) for a company the user administers, or the poster's edit,
        // which also publishes an expired position again.
        s.on("2_00_5/editJobPosition.do", req -> {
            JsonObject user = req.user();
            JsonObject posted = req.json();
            JsonObject changes = new JsonObject();
            for (String k : new String[]{"companyId", "companyName", "firstPosition", "secondPosition", "industrys", "edu",
                    "exp", "salary", "provinceCode", "cityCode", "address", "duty", "demand", "longitude", "latitude"}) {
                if (req.str(k) != null) {
                    changes.add(k, posted.get(k));
                }
            }
            changes.addProperty("state", "0");
            changes.addProperty("publishTime", now());
            String positionId = trim(req.str("positionId"));
            if (positionId.isEmpty()) {
                if (!isAdmin(req.store, user, req.str("companyId"))) {
                    return StubServer.fail("无权限", "您不是该单位的管理员");
                }
                changes.addProperty("creatUserId", id(user));
                req.store.table("jobPosition").insert(changes);
                return StubServer.ok();
            }
            JsonObject p = req.store.table("jobPosition").find(positionId);
            if (p == null) {
                return StubServer.fail("职位不存在", "该职位不存在");
            }
            if (!isCreator(p, user)) {
                return StubServer.fail("无权限", "发布者本人才能进行编辑");
            }
            if (changes.has("companyId") && !changes.get("companyId").getAsString().equals(str(p, "companyId"))
                    && !isAdmin(req.store, user, changes.get("companyId").getAsString())) {
                return StubServer.fail("无权限", "您不是该单位的管理员");
            }
            req.store.table("jobPosition").update(positionId, changes);
            return StubServer.ok();
        });

        s.on("2_00_5/getUserCanAdvJobsCompanyList.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : req.store.table("companyUser").filter(m -> str(m, "userId").equals(id(user)))) {
                if (isAdmin(req.store, user, str(m, "companyId"))) {
                    list.add(companyItem(s, str(m, "companyId")));
                }
            }
            return StubServer.ok().with("advJobsCompanyList", list);
        });

        s.on("2_00_5/getCompanyPositionList.do", req -> {
            JsonObject user = req.user();
            String companyId = req.str("companyId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : page(newestFirst(req.store.table("jobPosition").filter(p -> str(p, "companyId").equals(companyId))),
                    req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
                rows.add(jobItem(s, p, user));
            }
            return StubServer.ok().with("listMap", rows);
        });

        // The résumés sent to a position, for its poster (isPublisher "1") or the company's admins.
        s.on("2_00_5/getReceiveResumeInfoList.do", req -> {
            JsonObject user = req.user();
            JsonObject p = position(req);
            if (!isCreator(p, user) && !isAdmin(req.store, user, str(p, "companyId"))) {
                return StubServer.fail("无权限", "您无权查看该职位的投递");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : newestFirst(req.store.table("jobApplication").filter(a -> str(a, "positionId").equals(id(p))))) {
                JsonObject resume = resume(req.store, str(a, "userId"));
                if (matchesCode(str(resume, "exp"), req.str("exp")) && matchesCode(str(resume, "salary"), req.str("salary"))) {
                    found.add(resumeVo(req.store, a, resume));
                }
            }
            return StubServer.ok().with("isPublisher", isCreator(p, user) ? "1" : "0")
                    .with("listMap", page(found, req.integer("pageNo", 1), req.integer("rowsPerPage", 10)));
        });

        // One's own résumé, or an applicant's for whoever may review the position applied to.
        s.on("2_00_5/getJobResume.do", req -> {
            JsonObject user = req.user();
            String toUserId = trim(req.str("toUserId"));
            if (toUserId.isEmpty()) {
                toUserId = id(user);
            }
            JsonObject owner = req.store.table("user").find(toUserId);
            if (owner == null) {
                return StubServer.fail("用户不存在", "该用户不存在");
            }
            String ownerId = toUserId;
            if (!ownerId.equals(id(user)) && req.store.table("jobApplication").filter(a -> str(a, "userId").equals(ownerId)
                    && canReview(req.store, user, str(a, "positionId"))).isEmpty()) {
                return StubServer.fail("无权限", "您无权查看该简历");
            }
            JsonObject resume = resume(req.store, ownerId);
            JsonObject wishes = new JsonObject();
            for (String k : new String[]{"salary", "firstPosition", "secondPosition", "exp"}) {
                wishes.addProperty(k, str(resume, k));
            }
            JsonObject jobResume = new JsonObject();
            jobResume.addProperty("jobResumeId", ownerId);
            jobResume.add("userInfo", resumeUser(req.store, owner, resume));
            jobResume.add("salaryInfo", wishes);
            jobResume.add("educationRecordList", records(req.store, "jobEducation", ownerId));
            jobResume.add("workRecordList", records(req.store, "jobWork", ownerId));
            return StubServer.ok().with("jobResume", jobResume);
        });

        s.on("2_00_5/resumeAlreadyCheck.do", req -> setState(req, "1"));
        s.on("2_00_5/resumeStayContact.do", req -> setState(req, "2"));
        s.on("2_00_5/resumeNoFit.do", req -> setState(req, "4"));

        s.on("2_00_5/getInviteInterviewInitInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject a = reviewed(req, user);
            JsonObject p = req.store.table("jobPosition").find(str(a, "positionId"));
            JsonObject map = new JsonObject();
            map.addProperty("address", str(p, "address").replace("\n", " "));
            map.addProperty("phone", str(user, "phone"));
            map.addProperty("secondPosition", str(p, "secondPosition"));
            return StubServer.ok().with("map", map);
        });

        s.on("2_00_5/sendInviteInterview.do", req -> {
            JsonObject user = req.user();
            JsonObject a = reviewed(req, user);
            if (trim(req.str("address")).isEmpty()) {
                return StubServer.fail("地点为空", "请填写面试地点");
            }
            if (trim(req.str("interviewTime")).isEmpty()) {
                return StubServer.fail("时间为空", "请选择面试时间");
            }
            JsonObject invite = fields("state", "3");
            for (String k : new String[]{"address", "interviewTime", "remark", "isSendSms", "isShowPhone", "phone"}) {
                invite.addProperty(k, trim(req.str(k)));
            }
            req.store.table("jobApplication").update(id(a), invite);
            return StubServer.ok();
        });

        // The résumé's own details; fields not posted keep their values.
        s.on("2_00_5/saveJobResumeUserInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject changes = new JsonObject();
            for (String k : new String[]{"companyId", "portraitUrl", "realName", "sex", "birthday", "edu", "provinceCode",
                    "cityCode", "phone", "email"}) {
                if (req.str(k) != null) {
                    changes.addProperty(k, req.str(k));
                }
            }
            if (changes.has("companyId")) {
                String companyId = changes.get("companyId").getAsString();
                changes.addProperty("companyName", str(companyItem(s, companyId), "companyName"));
            }
            saveResume(req.store, id(user), changes);
            return StubServer.ok();
        });

        s.on("2_00_5/saveJobResumeSalaryInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject changes = new JsonObject();
            for (String k : new String[]{"salary", "firstPosition", "secondPosition", "exp"}) {
                if (req.str(k) != null) {
                    changes.addProperty(k, req.str(k));
                }
            }
            saveResume(req.store, id(user), changes);
            return StubServer.ok();
        });

        // The companies a résumé may show: the one the account belongs to.
        s.on("2_00_5/getUserCompanyHistoryList.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : req.store.table("companyUser").filter(m -> str(m, "userId").equals(id(user)))) {
                JsonObject c = companyItem(s, str(m, "companyId"));
                c.addProperty("office", "2".equals(str(m, "authStatus")));
                list.add(c);
            }
            return StubServer.ok().with("historyCompanyMapList", list);
        });

        String[] education = {"schoolName", "major", "edu", "startDate", "endDate", "description"};
        String[] work = {"companyName", "firstPosition", "secondPosition", "startDate", "endDate", "description"};
        s.on("2_00_5/addJobResumeEducationRecord.do", req -> addRecord(req, "jobEducation", education));
        s.on("2_00_5/updateJobResumeEducationRecord.do", req -> updateRecord(req, "jobEducation", education));
        s.on("2_00_5/addJobResumeWorkRecord.do", req -> addRecord(req, "jobWork", work));
        s.on("2_00_5/updateJobResumeWorkRecord.do", req -> updateRecord(req, "jobWork", work));

        // The user's applications, newest first; state "0" lists all of them.
        s.on("2_00_5/getSendPositionInfoList.do", req -> {
            JsonObject user = req.user();
            String state = trim(req.str("state"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : page(newestFirst(req.store.table("jobApplication").filter(a -> str(a, "userId").equals(id(user))
                    && (state.isEmpty() || "0".equals(state) || state.equals(str(a, "state"))))),
                    req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
                JsonObject p = req.store.table("jobPosition").find(str(a, "positionId"));
                if (p != null) {
                    JsonObject item = jobItem(s, p, user);
                    item.addProperty("state", str(a, "state"));
                    item.addProperty("insertTime", str(a, "insertTime"));
                    rows.add(item);
                }
            }
            return StubServer.ok().with("listMap", rows);
        });
    }

    // --- positions

    /** The posted positionId's row; answers "该职位不存在" when there is none. */
    private static JsonObject position(Req req) {
        JsonObject p = req.str("positionId") == null ? null : req.store.table("jobPosition").find(req.str("positionId"));
        if (p == null) {
            throw new StubServer.Halt(StubServer.fail("职位不存在", "该职位不存在"));
        }
        return p;
    }

    /** The position as the app's JobItem, seen by the user. */
    private static JsonObject jobItem(StubServer s, JsonObject p, JsonObject user) {
        Store store = s.store;
        JsonObject item = p.deepCopy();
        String companyId = str(p, "companyId");
        JsonObject company = companyItem(s, companyId);
        if (str(company, "companyName").isEmpty()) {
            company.addProperty("companyName", str(p, "companyName"));
        }
        item.addProperty("positionId", id(p));
        item.addProperty("address", str(p, "address"));
        item.addProperty("companyName", str(company, "companyName"));
        item.addProperty("companyLogo", str(company, "companyLogo"));
        item.addProperty("logoUrl", str(company, "logoUrl"));
        item.addProperty("companyTag", str(company, "companyTag"));
        item.add("companyInfo", company);
        item.addProperty("insertTime", str(p, "publishTime"));
        item.addProperty("resumeNum", String.valueOf(store.table("jobApplication").filter(a -> str(a, "positionId").equals(id(p))).size()));
        boolean admin = isAdmin(store, user, companyId);
        item.addProperty("userCompanyRelation", admin ? "2" : member(store, user, companyId) != null ? "1" : "0");
        item.addProperty("viewState", isCreator(p, user) ? "3" : admin ? "2" : "0");
        item.addProperty("isSendResume", application(store, id(p), id(user)) != null ? "1" : "0");
        JsonObject poster = store.table("user").find(str(p, "creatUserId"));
        if (poster != null) {
            JsonObject map = new JsonObject();
            String name = str(resume(store, id(poster)), "realName");
            map.addProperty("realName", name.isEmpty() ? str(poster, "nickname") : name);
            map.addProperty("memberNo", str(poster, "memberNo").isEmpty() ? id(poster) : str(poster, "memberNo"));
            map.addProperty("portraitUrl", str(poster, "portraitUrl"));
            item.add("creatUserMap", map);
        }
        return item;
    }

    /** Matches the keyword against the position's names, the company name and the duty. */
    private static boolean hasKeyword(StubServer s, JsonObject p, String key) {
        return codeName("jobPosition", str(p, "secondPosition")).contains(key)
                || codeName("jobPosition", str(p, "firstPosition")).contains(key)
                || str(companyItem(s, str(p, "companyId")), "companyName").contains(key)
                || str(p, "companyName").contains(key) || str(p, "duty").contains(key);
    }

    private static String codeName(String type, String code) {
        for (String[] c : BaseApi.CODES) {
            if (c[0].equals(type) && c[1].equals(code)) {
                return c[2];
            }
        }
        return "";
    }

    // --- companies

    /** The company as the app's CompanyItem; just the id when unknown. */
    private static JsonObject companyItem(StubServer s, String companyId) {
        JsonObject company = companyId == null || companyId.isEmpty() ? null : s.store.table("company").find(companyId);
        JsonObject c = company == null ? new JsonObject() : UserCenterApi.companyItem(s, company);
        c.addProperty("companyId", companyId);
        c.addProperty("companyLogo", str(c, "logoUrl"));
        return c;
    }

    /** The user's authenticated membership of the company, or null. */
    private static JsonObject member(Store store, JsonObject user, String companyId) {
        List<JsonObject> rows = store.table("companyUser").filter(m -> str(m, "userId").equals(id(user))
                && str(m, "companyId").equals(companyId) && "2".equals(str(m, "authStatus")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean isAdmin(Store store, JsonObject user, String companyId) {
        JsonObject m = member(store, user, companyId);
        return m != null && !"0".equals(str(m, "adminStatus")) && !str(m, "adminStatus").isEmpty();
    }

    private static boolean isCreator(JsonObject p, JsonObject user) {
        return str(p, "creatUserId").equals(id(user));
    }

    private static boolean canReview(Store store, JsonObject user, String positionId) {
        JsonObject p = store.table("jobPosition").find(positionId);
        return p != null && (isCreator(p, user) || isAdmin(store, user, str(p, "companyId")));
    }

    // --- résumés and applications

    private static JsonObject resume(Store store, String userId) {
        List<JsonObject> rows = store.table("jobResume").filter(r -> str(r, "userId").equals(userId));
        return rows.isEmpty() ? fields("userId", userId) : rows.get(0);
    }

    private static void saveResume(Store store, String userId, JsonObject changes) {
        JsonObject resume = resume(store, userId);
        if (resume.has("id")) {
            store.table("jobResume").update(id(resume), changes);
        } else {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                resume.add(e.getKey(), e.getValue());
            }
            store.table("jobResume").insert(resume);
        }
    }

    /** The résumé's person as the app's UserInfoItem: the account, with the résumé's own details. */
    private static JsonObject resumeUser(Store store, JsonObject owner, JsonObject resume) {
        JsonObject info = LoginApi.userInfo(owner);
        for (String k : new String[]{"realName", "birthday", "edu", "provinceCode", "cityCode", "phone", "email", "portraitUrl",
                "companyId", "companyName"}) {
            if (resume.has(k)) {
                info.addProperty(k, str(resume, k));
            }
        }
        if (resume.has("companyId")) {
            info.addProperty("isCompanyAuth", member(store, owner, str(resume, "companyId")) != null);
        }
        if (!str(resume, "sex").isEmpty()) {
            info.addProperty("sex", Integer.parseInt(str(resume, "sex")));
        }
        info.addProperty("age", age(str(info, "birthday")));
        return info;
    }


    /** An application as the app's JobResumeVo: who sent it, with the résumé's wishes. */
    private static JsonObject resumeVo(Store store, JsonObject a, JsonObject resume) {
        JsonObject owner = store.table("user").find(str(a, "userId"));
        JsonObject info = resumeUser(store, owner, resume);
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", str(a, "userId"));
        vo.addProperty("resumePositionid", id(a));
        vo.addProperty("state", str(a, "state"));
        for (String k : new String[]{"portraitUrl", "nickname", "realName", "companyName", "edu"}) {
            vo.addProperty(k, str(info, k));
        }
        vo.addProperty("isCompanyAuth", info.has("isCompanyAuth") && info.get("isCompanyAuth").getAsBoolean());
        vo.addProperty("sex", info.has("sex") ? info.get("sex").getAsInt() : 0);
        vo.addProperty("age", String.valueOf(info.get("age").getAsInt()));
        for (String k : new String[]{"salary", "exp", "firstPosition", "secondPosition"}) {
            vo.addProperty(k, str(resume, k));
        }
        return vo;
    }

    private static JsonObject application(Store store, String positionId, String userId) {
        List<JsonObject> rows = store.table("jobApplication").filter(a -> str(a, "positionId").equals(positionId)
                && str(a, "userId").equals(userId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The posted jobResumePositionId's application, if the user may review it. */
    private static JsonObject reviewed(Req req, JsonObject user) {
        String id = req.str("jobResumePositionId");
        JsonObject a = id == null ? null : req.store.table("jobApplication").find(id);
        if (a == null) {
            throw new StubServer.Halt(StubServer.fail("简历不存在", "该投递不存在"));
        }
        JsonObject p = req.store.table("jobPosition").find(str(a, "positionId"));
        if (p == null || !isCreator(p, user)) {
            throw new StubServer.Halt(StubServer.fail("无权限", "发布者本人才能执行此操作"));
        }
        return a;
    }

    /** Moves the application forward to the state (never back: a seen mark keeps a later state). */
    private static Object setState(Req req, String state) {
        JsonObject a = reviewed(req, req.user());
        if (str(a, "state").compareTo(state) < 0) {
            req.store.table("jobApplication").update(id(a), fields("state", state));
        }
        return StubServer.ok();
    }

    private static JsonArray records(Store store, String table, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.table(table).filter(r -> str(r, "userId").equals(userId))) {
            r.addProperty("id", id(r));
            list.add(r);
        }
        return list;
    }

    private static Object addRecord(Req req, String table, String[] keys) {
        JsonObject user = req.user();
        JsonObject row = fields("userId", id(user));
        for (String k : keys) {
            row.addProperty(k, trim(req.str(k)));
        }
        return StubServer.ok().with("id", id(req.store.table(table).insert(row)));
    }

    private static Object updateRecord(Req req, String table, String[] keys) {
        JsonObject user = req.user();
        JsonObject row = req.str("id") == null ? null : req.store.table(table).find(req.str("id"));
        if (row == null || !str(row, "userId").equals(id(user))) {
            return StubServer.fail("记录不存在", "该记录不存在");
        }
        JsonObject changes = new JsonObject();
        for (String k : keys) {
            if (req.str(k) != null) {
                changes.addProperty(k, req.str(k));
            }
        }
        req.store.table(table).update(id(row), changes);
        return StubServer.ok();
    }

    // --- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static JsonObject fields(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** An empty filter or "0" (不限) passes all; a row's "0" (不限) passes every filter. */
    private static boolean matchesCode(String value, String filter) {
        return filter == null || filter.isEmpty() || "0".equals(filter) || filter.equals(value) || "0".equals(value);
    }

    private static boolean matches(String value, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("id").getAsLong()).reversed());
        return rows;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int pageNo, int rowsPerPage) {
        int from = Math.max(0, (pageNo - 1) * rowsPerPage);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + rowsPerPage)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Whole years since a yyyy-MM-dd birthday; 0 without one. */
    private static int age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar today = Calendar.getInstance();
            int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            return today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
        } catch (Exception e) {
            return 0;
        }
    }
}
