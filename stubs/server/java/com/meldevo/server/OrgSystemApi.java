// Stands in for the app's HTTP backend: a company's organisation system (its administrative and
// youth upper units, temporary units, departments and their members) and the youth
// organisation's showcase ("风采").
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.meldevo.server.UserCenterApi.id;
import static com.meldevo.server.UserCenterApi.is;
import static com.meldevo.server.UserCenterApi.str;

/**
 * Tables: "tempCompany" (companyName, creatorId: a unit registered only as someone's upper unit),
 * "companyOrganization" (companyId, organizationType "1" administrative / "2" youth, topCompanyId,
 * topCompanyName, topCompanyType "1" registered company / "2" temporary unit), "department"
 * (WorkPlatformApi's: companyId, parentId (none at the top level), departmentName), "orgMember"
 * (companyId, departmentId ("" at the top level), realName, phone, position, sex, order "1"
 * secretary / "2" deputy / "0" other), "orgMien" (tuanOrgId, userId, content, picUrl,
 * createTime) and "orgMienPraise" (mienId, userId). Companies are UserCenterApi's "company" and
 * "companyUser"; youth organisations are WorkPlatformApi's "tuanOrg". Changes need a company admin
 * or a cadre of the company.
 */
public class OrgSystemApi {

    static void register(StubServer s) {
        // ---------------------------------------------------------------- upper units
        s.on("2_00_8/getCompanyOrganization.do", req -> {
            req.user();
            JsonObject company = company(req);
            return StubServer.ok().with("topAdminCompanyMap", upper(req.store, id(company), "1"))
                    .with("topYouthCompanyMap", upper(req.store, id(company), "2"));
        });

        s.on("2_00_8/searchTopCompany.do", req -> {
            req.user();
            String name = trim(req.str("companyName"));
            String own = req.str("companyId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : req.store.table("company").filter(c -> str(c, "companyName").contains(name) && !is(c, "id", own))) {
                JsonObject item = unit(id(c), str(c, "companyName"), "1");
                String logo = str(c, "logoUrl");
                item.addProperty("logoUrl", logo.isEmpty() || logo.startsWith("http") ? logo : s.fileUrl(logo));
                List<JsonObject> secretary = req.store.table("orgMember").filter(m -> is(m, "companyId", id(c))
                        && is(m, "departmentId", "") && is(m, "order", "1"));
                if (!secretary.isEmpty()) {
                    item.add("secretaryMap", member(secretary.get(0)));
                }
                found.add(item);
            }
            for (JsonObject t : req.store.table("tempCompany").filter(t -> str(t, "companyName").contains(name))) {
                found.add(unit(id(t), str(t, "companyName"), "2"));
            }
            int size = Math.max(1, req.integer("pageSize", 10));
            int from = (Math.max(1, req.integer("pageNum", 1)) - 1) * size;
            return StubServer.ok().with("companyList", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        });

        s.on("2_00_8/saveCompanyOrganization.do", req -> {
            JsonObject company = managed(req);
            String type = req.str("organizationType");
            String topType = req.str("topCompanyType");
            JsonObject top = "2".equals(topType) ? req.store.table("tempCompany").find(req.str("topCompanyId"))
                    : req.store.table("company").find(req.str("topCompanyId"));
            if (!"1".equals(type) && !"2".equals(type) || top == null) {
                return StubServer.fail("参数错误", "该单位不存在");
            }
            if (!"2".equals(topType) && id(top).equals(id(company))) {
                return StubServer.fail("参数错误", "不能选择本单位作为上级单位");
            }
            setUpper(req.store, id(company), type, id(top), str(top, "companyName"), "2".equals(topType) ? "2" : "1");
            return StubServer.ok();
        });

        // A unit not registered in the app, kept only as the company's upper unit of that type.
        s.on("2_00_8/registerTempCompany.do", req -> {
            JsonObject company = managed(req);
            String type = req.str("organizationType");
            String name = trim(req.str("companyName"));
            if (name.isEmpty()) {
                return StubServer.fail("参数错误", "请填写单位名称");
            }
            if (!"1".equals(type) && !"2".equals(type)) {
                return StubServer.fail("参数错误", "参数错误");
            }
            List<JsonObject> same = req.store.table("tempCompany").filter(t -> is(t, "companyName", name));
            JsonObject temp = same.isEmpty() ? null : same.get(0);
            if (temp == null) {
                temp = new JsonObject();
                temp.addProperty("companyName", name);
                temp.addProperty("creatorId", id(req.user()));
                temp = req.store.table("tempCompany").insert(temp);
            }
            setUpper(req.store, id(company), type, id(temp), name, "2");
            return StubServer.ok().with("companyId", id(temp));
        });

        // ---------------------------------------------------------------- departments
        // The company's top level has the id "c" + companyId; the departments are WorkPlatformApi's
        // table, which the structure screen (OfficeStructActivity) reads through these two paths too.
        s.on("2_00_8/getDepartmentByCompanyId.do", req -> {
            req.user();
            JsonObject company = company(req);
            JsonObject map = new JsonObject();
            map.addProperty("id", "c" + id(company));
            map.addProperty("departmentName", str(company, "companyName"));
            map.addProperty("organizationType", "2");
            map.add("members", members(req.store, id(company), ""));
            map.add("subYouthCompanyDepartments", children(req.store, id(company), null));
            map.addProperty("hasSub", map.getAsJsonArray("subYouthCompanyDepartments").size() > 0 ? "1" : "0");
            JsonObject departments = new JsonObject();
            departments.add("youthDepartmentMap", map);
            return StubServer.ok().with("departmentsMap", departments);
        });

        s.on("2_00_8/getDepartmentDetailById.do", req -> {
            req.user();
            JsonObject dept = req.store.table("department").find(req.str("departmentId"));
            if (dept == null) {
                return StubServer.fail("部门不存在", "该部门不存在");
            }
            JsonArray children = children(req.store, str(dept, "companyId"), id(dept));
            return StubServer.ok().with("members", members(req.store, str(dept, "companyId"), id(dept)))
                    .with("subDepartments", children).with("subYouthCompanyDepartments", children);
        });

        s.on("2_00_8/saveCompanyDepartment.do", req -> {
            JsonObject company = managed(req);
            JsonObject parent = department(req, company, req.str("topDepartmentId"));
            String parentId = parent == null ? null : id(parent);
            String name = trim(req.str("departmentName"));
            String problem = nameProblem(req.store, id(company), parentId, name, null);
            if (problem != null) {
                return StubServer.fail("参数错误", problem);
            }
            JsonObject dept = new JsonObject();
            dept.addProperty("companyId", id(company));
            if (parentId != null) {
                dept.addProperty("parentId", parentId);
            }
            dept.addProperty("departmentName", name);
            dept = req.store.table("department").insert(dept);
            return StubServer.ok().with("comapnyDepartMentMap", departmentItem(req.store, dept));
        });

        s.on("2_00_8/updateCompanyDepartment.do", req -> {
            JsonObject company = managed(req);
            JsonObject dept = department(req, company, req.str("departmentId"));
            if (dept == null) {
                return StubServer.fail("参数错误", "不能修改单位名称");
            }
            String name = trim(req.str("departmentName"));
            String problem = nameProblem(req.store, id(company), dept.has("parentId") ? str(dept, "parentId") : null, name, id(dept));
            if (problem != null) {
                return StubServer.fail("参数错误", problem);
            }
            JsonObject change = new JsonObject();
            change.addProperty("departmentName", name);
            dept = req.store.table("department").update(id(dept), change);
            return StubServer.ok().with("comapnyDepartMentMap", departmentItem(req.store, dept));
        });

        // Removes the department with every department under it and their members.
        s.on("2_00_8/deleteCompanyDepartment.do", req -> {
            JsonObject company = managed(req);
            JsonObject dept = department(req, company, req.str("departmentId"));
            if (dept == null) {
                return StubServer.fail("参数错误", "不能删除单位的组织架构");
            }
            List<String> ids = new ArrayList<>();
            ids.add(id(dept));
            for (int i = 0; i < ids.size(); i++) {
                String parent = ids.get(i);
                for (JsonObject child : req.store.table("department").filter(d -> is(d, "parentId", parent))) {
                    ids.add(id(child));
                }
            }
            req.store.table("orgMember").deleteWhere(m -> is(m, "companyId", id(company)) && ids.contains(str(m, "departmentId")));
            req.store.table("department").deleteWhere(d -> ids.contains(str(d, "id")));
            return StubServer.ok();
        });

        // ---------------------------------------------------------------- members
        s.on("2_00_8/saveDepartmentMember.do", req -> saveMember(req, null));
        s.on("2_00_8/updateDepartmentMember.do", req -> {
            JsonObject m = req.store.table("orgMember").find(req.str("departmentMemberId"));
            if (m == null) {
                return StubServer.fail("成员不存在", "该成员不存在");
            }
            return saveMember(req, m);
        });

        // The picked user's name, phone and sex, to fill the member form.
        s.on("2_00_8/getUserDepartmentInfo.do", req -> {
            req.user();
            JsonObject other = req.store.table("user").find(req.str("toUserId"));
            if (other == null) {
                return StubServer.fail("用户不存在", "该用户不存在");
            }
            return StubServer.ok().with("userMap", LoginApi.userInfo(other));
        });

        // ---------------------------------------------------------------- showcase
        s.on("2_00_8/getOrgMienList.do", req -> {
            JsonObject user = req.user();
            String org = req.str("tuanOrgId");
            List<JsonObject> all = req.store.table("orgMien").filter(m -> org == null || is(m, "tuanOrgId", org));
            Collections.reverse(all);
            int rows = Math.max(1, req.integer("rowsPerPage", 10));
            int from = (Math.max(1, req.integer("pageNo", 1)) - 1) * rows;
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))) {
                List<JsonObject> praises = req.store.table("orgMienPraise").filter(p -> is(p, "mienId", id(m)));
                m.addProperty("prasieCount", praises.size());
                m.addProperty("hasPrasie", praises.stream().anyMatch(p -> is(p, "userId", id(user))));
                page.add(m);
            }
            return StubServer.ok().with("orgMienMapList", page);
        });

        s.on("2_00_8/addOrgMien.do", req -> {
            JsonObject user = req.user();
            JsonObject org = req.store.table("tuanOrg").find(req.str("tuanOrgId"));
            if (org == null) {
                return StubServer.fail("团组织不存在", "该团组织不存在");
            }
            mayManage(req.store, str(org, "companyId"), user);
            List<String> pics = new ArrayList<>();
            for (String p : trim(req.str("picUrl")).split(",")) {
                if (!p.trim().isEmpty()) {
                    pics.add(p.trim());
                }
            }
            String content = req.str("content") == null ? "" : req.str("content");
            if (content.trim().isEmpty() && pics.isEmpty()) {
                return StubServer.fail("参数错误", "发送内容不能为空！");
            }
            JsonObject m = new JsonObject();
            m.addProperty("tuanOrgId", id(org));
            m.addProperty("userId", id(user));
            m.addProperty("content", content);
            m.addProperty("picUrl", String.join(",", pics));
            m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return StubServer.ok().with("id", id(req.store.table("orgMien").insert(m)));
        });

        s.on("2_00_8/prasieOrgMien.do", req -> {
            JsonObject user = req.user();
            JsonObject m = req.store.table("orgMien").find(req.str("id"));
            if (m == null) {
                return StubServer.fail("风采不存在", "该风采已删除");
            }
            if (!req.store.table("orgMienPraise").filter(p -> is(p, "mienId", id(m)) && is(p, "userId", id(user))).isEmpty()) {
                return StubServer.fail("已点赞", "已点过赞");
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("mienId", id(m));
            praise.addProperty("userId", id(user));
            req.store.table("orgMienPraise").insert(praise);
            return StubServer.ok();
        });

        s.on("2_00_8/deleteOrgMien.do", req -> {
            JsonObject user = req.user();
            JsonObject m = req.store.table("orgMien").find(req.str("id"));
            if (m == null) {
                return StubServer.fail("风采不存在", "该风采已删除");
            }
            if (!is(m, "userId", id(user))) {
                JsonObject org = req.store.table("tuanOrg").find(str(m, "tuanOrgId"));
                mayManage(req.store, org == null ? "" : str(org, "companyId"), user);
            }
            req.store.table("orgMien").delete(id(m));
            req.store.table("orgMienPraise").deleteWhere(p -> is(p, "mienId", id(m)));
            return StubServer.ok();
        });
    }

    /** The posted company, else the user's own one (the work platform passes none). */
    private static JsonObject company(Req req) {
        String cid = req.str("companyId");
        if (cid == null || cid.isEmpty()) {
            cid = str(req.user(), "companyId");
        }
        JsonObject company = req.store.table("company").find(cid);
        if (company == null) {
            throw new StubServer.Halt(StubServer.fail("单位不存在", "该单位不存在"));
        }
        return company;
    }

    /** The posted company, which the user must be allowed to manage. */
    private static JsonObject managed(Req req) {
        JsonObject company = company(req);
        mayManage(req.store, id(company), req.user());
        return company;
    }

    /** An authenticated admin of the company, or a reported cadre whose company it is. */
    private static void mayManage(Store store, String companyId, JsonObject user) {
        boolean admin = !store.table("companyUser").filter(m -> is(m, "companyId", companyId) && is(m, "userId", id(user))
                && is(m, "authStatus", "2") && !is(m, "adminStatus", "0")).isEmpty();
        boolean cadre = is(user, "companyId", companyId) && !store.table("cadre").filter(c -> is(c, "userId", id(user))).isEmpty();
        if (!admin && !cadre) {
            throw new StubServer.Halt(StubServer.fail("无权限", "您没有管理该单位的权限"));
        }
    }

    private static JsonObject upper(Store store, String companyId, String type) {
        List<JsonObject> rows = store.table("companyOrganization").filter(o -> is(o, "companyId", companyId) && is(o, "organizationType", type));
        if (rows.isEmpty()) {
            return new JsonObject();
        }
        JsonObject o = rows.get(0);
        return unit(str(o, "topCompanyId"), str(o, "topCompanyName"), str(o, "topCompanyType"));
    }

    private static void setUpper(Store store, String companyId, String type, String topId, String topName, String topType) {
        store.table("companyOrganization").deleteWhere(o -> is(o, "companyId", companyId) && is(o, "organizationType", type));
        JsonObject o = new JsonObject();
        o.addProperty("companyId", companyId);
        o.addProperty("organizationType", type);
        o.addProperty("topCompanyId", topId);
        o.addProperty("topCompanyName", topName);
        o.addProperty("topCompanyType", topType);
        store.table("companyOrganization").insert(o);
    }

    private static JsonObject unit(String companyId, String name, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("companyId", companyId);
        item.addProperty("companyName", name);
        item.addProperty("companyType", type);
        return item;
    }

    /** The posted department id: null for the company's top level, else its department row. */
    private static JsonObject department(Req req, JsonObject company, String departmentId) {
        if (("c" + id(company)).equals(departmentId)) {
            return null;
        }
        JsonObject dept = req.store.table("department").find(departmentId);
        if (dept == null || !is(dept, "companyId", id(company))) {
            throw new StubServer.Halt(StubServer.fail("部门不存在", "该部门不存在"));
        }
        return dept;
    }

    /** Why the name can't be used under that parent (null: the top level), or null. */
    private static String nameProblem(Store store, String companyId, String parentId, String name, String self) {
        if (name.isEmpty()) {
            return "请填写部门名称";
        }
        boolean taken = !store.table("department").filter(d -> is(d, "companyId", companyId)
                && (parentId == null ? !d.has("parentId") : is(d, "parentId", parentId))
                && is(d, "departmentName", name) && !is(d, "id", self)).isEmpty();
        return taken ? "该部门已存在" : null;
    }

    private static JsonObject departmentItem(Store store, JsonObject d) {
        JsonObject map = new JsonObject();
        map.addProperty("id", id(d));
        map.addProperty("departmentName", str(d, "departmentName"));
        map.addProperty("organizationType", "2");
        map.addProperty("topDepartmentId", d.has("parentId") ? str(d, "parentId") : "c" + str(d, "companyId"));
        map.addProperty("hasSub", store.table("department").filter(c -> is(c, "parentId", id(d))).isEmpty() ? "0" : "1");
        map.addProperty("memberCount", String.valueOf(store.table("orgMember").filter(m -> is(m, "departmentId", id(d))).size()));
        return map;
    }

    private static JsonArray children(Store store, String companyId, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject d : store.table("department").filter(c -> is(c, "companyId", companyId)
                && (parentId == null ? !c.has("parentId") : is(c, "parentId", parentId)))) {
            list.add(departmentItem(store, d));
        }
        return list;
    }

    /** A department's members ("" for the top level): the secretary, the deputies, the others. */
    private static JsonArray members(Store store, String companyId, String departmentId) {
        JsonArray list = new JsonArray();
        for (String order : new String[]{"1", "2", null}) {
            for (JsonObject m : store.table("orgMember").filter(m -> is(m, "companyId", companyId) && is(m, "departmentId", departmentId)
                    && (order == null ? !is(m, "order", "1") && !is(m, "order", "2") : is(m, "order", order)))) {
                JsonObject item = member(m);
                JsonObject user = store.userByPhone(str(m, "phone"));
                if (user != null) {
                    item.addProperty("realUserId", id(user));
                    item.addProperty("userId", id(user));
                }
                item.addProperty("isYouth", user != null && WorkPlatformApi.isYouth(store, companyId, id(user)) ? 1 : 0);
                list.add(item);
            }
        }
        return list;
    }

    private static JsonObject member(JsonObject m) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id(m));
        item.addProperty("userName", str(m, "realName"));
        item.addProperty("phone", str(m, "phone"));
        item.addProperty("sex", str(m, "sex"));
        item.addProperty("position", str(m, "position"));
        item.addProperty("order", str(m, "order"));
        return item;
    }

    /** Adds (row null) or changes a member of one of the company's departments. */
    private static Object saveMember(Req req, JsonObject row) {
        JsonObject company = managed(req);
        JsonObject dept = department(req, company, req.str("departmentId"));
        String deptId = dept == null ? "" : id(dept);
        String name = trim(req.str("realName"));
        String phone = trim(req.str("phone"));
        String position = trim(req.str("position"));
        String sex = req.str("sex");
        if (name.isEmpty() || phone.isEmpty() || position.isEmpty() || !"1".equals(sex) && !"2".equals(sex)) {
            return StubServer.fail("参数错误", "请填写完整的成员信息");
        }
        JsonObject m = new JsonObject();
        m.addProperty("departmentId", deptId);
        m.addProperty("companyId", id(company));
        m.addProperty("realName", name);
        m.addProperty("phone", phone);
        m.addProperty("position", position);
        m.addProperty("sex", sex);
        String order = req.str("order");
        m.addProperty("order", "1".equals(order) || "2".equals(order) ? order : "0");
        if ("1".equals(order)) {
            // one secretary: a new one takes the place of the one before
            req.store.table("orgMember").deleteWhere(x -> is(x, "companyId", id(company)) && is(x, "departmentId", deptId) && is(x, "order", "1")
                    && (row == null || !is(x, "id", id(row))));
        }
        m = row == null ? req.store.table("orgMember").insert(m) : req.store.table("orgMember").update(id(row), m);
        return StubServer.ok().with("memberMap", member(m));
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
