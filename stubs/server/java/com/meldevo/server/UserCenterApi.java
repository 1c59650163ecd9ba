// Stands in for the app's HTTP backend: the user centre (profiles, photos, profile edits,
// companies and their members, admins, tags and authentication, identity upgrade, feedback).
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "company" (the registered fields, logoUrl, companyTag, creatorId, refused), "companyUser" (one
 * membership: companyId, userId, authStatus "1" pending / "2" authenticated, adminAuthStatus "0"
 * none / "1" applied / "2" admin, adminStatus 0 none / 1 master / 2 assistant, isDefault "1"/"0",
 * realName, sex, departmentName), "userPic" (userId, picUrl), "companyPic" (companyId,
 * picFilePath), "concern" (userId, companyId), "friend" (userId, friendUserId, remark; kept by
 * MessageApi), "advice", "contactApply", "companyRemind"; the cadre roster
 * "cadre" (phone, cadreName, realName, youthName, originalPosition, reportAddress,
 * reportPosition, area codes and names; userId once reported) and "activeAdmin" (phone,
 * companyId, active) of admins named in advance.
 * A company without a master admin makes its first applicant (its registrant) the master admin;
 * later applicants wait for an admin's answer. The user row keeps the company fields of the
 * user's default company (else of a pending application), refreshed after every change.
 */
public class UserCenterApi {

    static void register(StubServer s) {
        // ---------------------------------------------------------------- profile and photos
        s.on("2_00_2/getUserPicList.do", req -> {
            JsonObject user = req.user();
            return counts(req.store, id(user)).with("userPicList", userPics(req.store, id(user)));
        });

        s.on("2_00_3/getOtherUserInfo.do", req -> {
            JsonObject me = req.user();
            JsonObject other = req.store.table("user").find(req.str("toUserId"));
            if (other == null) {
                return StubServer.fail("用户不存在", "该用户不存在");
            }
            JsonObject info = LoginApi.userInfo(other);
            info.addProperty("isFriend", isFriend(req.store, id(me), id(other)));
            info.addProperty("hasSameCompany", sameCompany(req.store, id(me), id(other)) ? "1" : "0");
            List<JsonObject> remark = req.store.table("friend").filter(r -> is(r, "userId", id(me)) && is(r, "friendUserId", id(other)));
            return counts(req.store, id(other))
                    .with("userInfo", info)
                    .with("remark", remark.isEmpty() ? null : str(remark.get(0), "remark"))
                    .with("userPicList", userPics(req.store, id(other)));
        });

        // picUrl: the uploaded keys, each followed by a comma.
        s.on("4_10_3/addUserPic.do", req -> {
            JsonObject user = req.user();
            String[] urls = String.valueOf(req.str("picUrl")).split(",");
            int have = req.store.table("userPic").filter(p -> is(p, "userId", id(user))).size();
            int adding = 0;
            for (String url : urls) {
                adding += url.trim().isEmpty() ? 0 : 1;
            }
            if (adding == 0) {
                return StubServer.fail("参数错误", "请选择图片");
            }
            if (have + adding > 9) {
                return StubServer.fail("图片过多", "最多只能上传9张图片哦~");
            }
            // The profile appends the answer to the pictures it shows, so only the added ones go back.
            List<JsonObject> added = new ArrayList<>();
            for (String url : urls) {
                if (!url.trim().isEmpty()) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("userId", id(user));
                    pic.addProperty("picUrl", url.trim());
                    added.add(req.store.table("userPic").insert(pic));
                }
            }
            return StubServer.ok().with("userPicList", added);
        });

        s.on("4_10_3/deleteUserPic.do", req -> {
            JsonObject user = req.user();
            JsonObject pic = req.store.table("userPic").find(req.str("userPicId"));
            if (pic == null || !is(pic, "userId", id(user))) {
                return StubServer.fail("图片不存在", "该图片不存在");
            }
            req.store.table("userPic").delete(req.str("userPicId"));
            return StubServer.ok().with("userPicList", userPics(req.store, id(user)));
        });

        // actionType: 1 head, 2 nickname, 3 real name, 4 sex, 5 signature.
        s.on("4_10_3/updateUserInfo.do", req -> {
            JsonObject user = req.user();
            String type = String.valueOf(req.str("actionType"));
            String field = type.equals("1") ? "portraitUrl" : type.equals("2") ? "nickname"
                    : type.equals("3") ? "realName" : type.equals("4") ? "sex" : type.equals("5") ? "signature" : null;
            if (field == null) {
                return StubServer.fail("参数错误", "参数错误");
            }
            String value = req.str(field);
            int max = type.equals("2") ? 7 : type.equals("3") ? 10 : type.equals("5") ? 30 : Integer.MAX_VALUE;
            if (type.equals("4") ? !("1".equals(value) || "2".equals(value))
                    : value == null || value.trim().isEmpty() || value.length() > max) {
                return StubServer.fail("参数错误", "内容不符合要求");
            }
            JsonObject change = new JsonObject();
            if (type.equals("4")) {
                change.addProperty("sex", Integer.parseInt(value));
            } else {
                change.addProperty(field, value);
            }
            if (type.equals("5")) {
                change.addProperty("unFiltersignature", value);
            }
            JsonObject row = req.store.table("user").update(id(user), change);
            return StubServer.ok().with("signature", str(row, "signature"));
        });

        s.on("2_00_3/saveUserRemark.do", req -> {
            JsonObject user = req.user();
            String friend = req.str("friendUserId");
            List<JsonObject> rows = req.store.table("friend").filter(r -> is(r, "userId", id(user)) && is(r, "friendUserId", friend));
            if (rows.isEmpty()) {
                return StubServer.fail("notFriend", "对方不是你的好友");
            }
            JsonObject change = new JsonObject();
            change.addProperty("remark", req.str("remark"));
            req.store.table("friend").update(id(rows.get(0)), change);
            return StubServer.ok();
        });

        s.on("4_10_3/saveUserAdvice.do", req -> {
            JsonObject user = req.user();
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                return StubServer.fail("内容为空", "发送内容不能为空");
            }
            JsonObject row = req.json().deepCopy();
            row.remove("userToken");
            row.addProperty("userId", id(user));
            req.store.table("advice").insert(row);
            return StubServer.ok();
        });

        // ---------------------------------------------------------------- companies
        s.on("4_10_3/registerCompany.do", req -> {
            JsonObject user = req.user();
            String name = req.str("companyName");
            if (name == null || name.trim().isEmpty()) {
                return StubServer.fail("参数错误", "请输入单位名称");
            }
            if (!req.store.table("company").filter(c -> name.trim().equals(str(c, "companyName"))).isEmpty()) {
                return StubServer.fail("单位已注册", "该单位已注册");
            }
            JsonObject company = companyFields(req);
            company.addProperty("companyName", name.trim());
            company.addProperty("creatorId", id(user));
            company = req.store.table("company").insert(company);
            MessageApi.joinCompanyGroup(req.store, company, user);
            return StubServer.ok().with("companyId", id(company));
        });

        s.on("2_00_6/updateRegisterCompany.do", req -> {
            JsonObject user = req.user();
            JsonObject company = req.store.table("company").find(req.str("companyId"));
            if (company == null || !is(company, "creatorId", id(user))) {
                return StubServer.fail("无权限", "您没有权限修改该单位");
            }
            JsonObject fields = companyFields(req);
            fields.addProperty("refused", false);
            req.store.table("company").update(id(company), fields);
            return StubServer.ok().with("companyId", id(company));
        });

        s.on("4_10_3/updateCompanyDetail.do", req -> {
            JsonObject company = adminCompany(req);
            req.store.table("company").update(id(company), companyFields(req));
            return StubServer.ok();
        });

        s.on("4_10_3/updateCompanyLogo.do", req -> {
            JsonObject company = adminCompany(req);
            JsonObject change = new JsonObject();
            change.addProperty("logoUrl", req.str("logoUrl"));
            req.store.table("company").update(id(company), change);
            return StubServer.ok();
        });

        // companyTag: the tags separated by spaces.
        s.on("4_10_3/updateCompanyTag.do", req -> {
            JsonObject company = adminCompany(req);
            String tags = req.str("companyTag") == null ? "" : req.str("companyTag").trim();
            if (!tags.isEmpty() && tags.split(" +").length > 10) {
                return StubServer.fail("标签过多", "最多只能添加十个标签");
            }
            JsonObject change = new JsonObject();
            change.addProperty("companyTag", tags);
            req.store.table("company").update(id(company), change);
            return StubServer.ok();
        });

        // picFilePathArr: keys to add, each followed by a comma; delIds: ids to remove, likewise.
        s.on("4_10_3/editCompanyPic.do", req -> {
            JsonObject company = adminCompany(req);
            String cid = id(company);
            for (String del : String.valueOf(req.str("delIds")).split(",")) {
                req.store.table("companyPic").deleteWhere(p -> is(p, "id", del.trim()) && is(p, "companyId", cid));
            }
            List<String> adds = new ArrayList<>();
            for (String add : String.valueOf(req.str("picFilePathArr")).split(",")) {
                if (!add.trim().isEmpty() && !add.equals("null")) {
                    adds.add(add.trim());
                }
            }
            if (req.store.table("companyPic").filter(p -> is(p, "companyId", cid)).size() + adds.size() > 9) {
                return StubServer.fail("图片过多", "最多只能上传9张图片哦~");
            }
            for (String add : adds) {
                JsonObject pic = new JsonObject();
                pic.addProperty("companyId", cid);
                pic.addProperty("picFilePath", add);
                req.store.table("companyPic").insert(pic);
            }
            return StubServer.ok().with("companyPicList", companyPics(s, cid));
        });

        s.on("2_00_2/searchCompany.do", req -> {
            JsonObject user = req.user();
            String name = req.str("companyName") == null ? "" : req.str("companyName").trim();
            List<JsonObject> found = req.store.table("company").filter(c -> str(c, "companyName").contains(name)
                    && matches(c, "provinceCode", req.str("provinceCode")) && matches(c, "cityCode", req.str("cityCode"))
                    && matches(c, "areaCode", req.str("areaCode")) && matches(c, "streetCode", req.str("streetCode")));
            int rows = Math.max(1, req.integer("rowsPerPage", 20));
            int from = (Math.max(1, req.integer("pageNum", 1)) - 1) * rows;
            List<JsonObject> page = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + rows); i++) {
                page.add(companyItem(s, found.get(i)));
            }
            List<JsonObject> concerned = new ArrayList<>();
            for (JsonObject c : req.store.table("concern").filter(c -> is(c, "userId", id(user)))) {
                JsonObject company = req.store.table("company").find(str(c, "companyId"));
                if (company != null) {
                    concerned.add(companyItem(s, company));
                }
            }
            return StubServer.ok().with("companyList", page).with("concernCompanyMapList", concerned);
        });

        s.on("2_00_5/getCompanyDetail.do", req -> {
            JsonObject user = req.user();
            JsonObject company = req.store.table("company").find(req.str("companyId"));
            if (company == null) {
                return StubServer.fail("单位不存在", "该单位不存在");
            }
            String cid = id(company);
            List<JsonObject> masters = new ArrayList<>();
            int male = 0, female = 0;
            for (JsonObject m : members(req.store, cid)) {
                if (!is(m, "authStatus", "2")) {
                    continue;
                }
                JsonObject u = req.store.table("user").find(str(m, "userId"));
                String sex = u != null && u.has("sex") ? str(u, "sex") : str(m, "sex");
                male += "1".equals(sex) ? 1 : 0;
                female += "2".equals(sex) ? 1 : 0;
                if (is(m, "adminStatus", "1") && u != null) {
                    masters.add(LoginApi.userInfo(u));
                }
            }
            JsonObject mine = membership(req.store, cid, id(user));
            int adminStatus = mine != null && is(mine, "authStatus", "2") ? mine.get("adminStatus").getAsInt() : 0;
            boolean concern = !req.store.table("concern").filter(c -> is(c, "userId", id(user)) && is(c, "companyId", cid)).isEmpty();
            List<JsonObject> cadres = new ArrayList<>();
            for (JsonObject link : req.store.table("cadreCompany").filter(c -> is(c, "companyId", cid))) {
                // the app knows a co-building cadre by his user id, as getOtherCadreInfo names it
                JsonObject cadre = link.deepCopy();
                cadre.addProperty("cadreId", str(link, "userId"));
                cadres.add(cadre);
            }
            return StubServer.ok()
                    .with("company", companyItem(s, company))
                    .with("companyPicList", companyPics(s, cid))
                    .with("masterManagerList", masters)
                    .with("hasConcern", concern)
                    .with("cadreList", cadres)
                    .with("companyAdminStatus", adminStatus)
                    .with("companyMaleCount", male)
                    .with("companyFeMaleCount", female);
        });

        s.on("2_00_2/concernCompany.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            if (req.store.table("company").find(cid) == null) {
                return StubServer.fail("单位不存在", "该单位不存在");
            }
            if (req.store.table("concern").filter(c -> is(c, "userId", id(user)) && is(c, "companyId", cid)).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id(user));
                row.addProperty("companyId", cid);
                req.store.table("concern").insert(row);
            }
            return StubServer.ok();
        });

        s.on("2_00_2/cancelConcernCompany.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("concernCompanyId");
            req.store.table("concern").deleteWhere(c -> is(c, "userId", id(user)) && is(c, "companyId", cid));
            return StubServer.ok();
        });

        s.on("2_00_4/applyCreatContact.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            if (req.store.table("company").find(cid) == null) {
                return StubServer.fail("单位不存在", "该单位不存在");
            }
            if (!req.store.table("contactApply").filter(c -> is(c, "userId", id(user)) && is(c, "companyId", cid)).isEmpty()) {
                return StubServer.fail("已申请", "已申请,请耐心等待!");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", id(user));
            row.addProperty("companyId", cid);
            req.store.table("contactApply").insert(row);
            return StubServer.ok();
        });

        // ---------------------------------------------------------------- memberships
        // authType "1" applies as a member, "2" as an admin.
        s.on("2_00_4/applyCompanyAuth.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            JsonObject company = cid == null ? null : req.store.table("company").find(cid);
            if (company == null) {
                return StubServer.fail("单位不存在", "该单位不存在");
            }
            String realName = req.str("realName");
            if (realName == null || realName.trim().isEmpty()) {
                return StubServer.fail("参数错误", "姓名不能为空");
            }
            boolean admin = "2".equals(req.str("authType"));
            boolean noMaster = members(req.store, cid).stream().noneMatch(m -> is(m, "adminStatus", "1"));
            JsonObject mine = membership(req.store, cid, id(user));
            JsonObject change = new JsonObject();
            change.addProperty("realName", realName);
            change.addProperty("sex", req.str("sex"));
            change.addProperty("departmentName", req.str("departmentName"));
            if (mine == null) {
                change.addProperty("companyId", cid);
                change.addProperty("userId", id(user));
                change.addProperty("isDefault", "0");
                change.addProperty("authStatus", noMaster ? "2" : "1");
                change.addProperty("adminAuthStatus", noMaster ? "2" : admin ? "1" : "0");
                change.addProperty("adminStatus", noMaster ? 1 : 0);
                mine = req.store.table("companyUser").insert(change);
            } else if (is(mine, "authStatus", "1") || is(mine, "adminAuthStatus", "1")) {
                return StubServer.fail("审核中", "您的申请正在审核中，请耐心等待");
            } else if (!admin || is(mine, "adminAuthStatus", "2")) {
                return StubServer.fail("已认证", "您已是该单位的认证成员");
            } else {
                change.addProperty("adminAuthStatus", noMaster ? "2" : "1");
                change.addProperty("adminStatus", noMaster ? 1 : 0);
                req.store.table("companyUser").update(id(mine), change);
            }
            JsonObject userChange = new JsonObject();
            userChange.addProperty("realName", realName);
            if ("1".equals(req.str("sex")) || "2".equals(req.str("sex"))) {
                userChange.addProperty("sex", Integer.parseInt(req.str("sex")));
            }
            req.store.table("user").update(id(user), userChange);
            syncUser(req.store, id(user));
            return StubServer.ok();
        });

        s.on("2_00_4/getUserCompanyList.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> regular = new ArrayList<>();
            List<JsonObject> authing = new ArrayList<>();
            for (JsonObject m : req.store.table("companyUser").filter(m -> is(m, "userId", id(user)))) {
                JsonObject company = req.store.table("company").find(str(m, "companyId"));
                if (company == null) {
                    continue;
                }
                JsonObject item = companyItem(s, company);
                item.addProperty("companyAdminAuthStatus", str(m, "adminAuthStatus"));
                if (is(m, "authStatus", "2")) {
                    item.addProperty("isDefault", str(m, "isDefault"));
                    regular.add(item);
                } else {
                    authing.add(item);
                }
            }
            return StubServer.ok().with("regularCompanyList", regular).with("authCompanyList", authing);
        });

        s.on("2_00_4/getUserManageCompanyList.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> managed = new ArrayList<>();
            for (JsonObject m : req.store.table("companyUser").filter(m -> is(m, "userId", id(user))
                    && is(m, "authStatus", "2") && !is(m, "adminStatus", "0"))) {
                JsonObject company = req.store.table("company").find(str(m, "companyId"));
                if (company != null) {
                    JsonObject item = companyItem(s, company);
                    item.addProperty("companyAdminAuthStatus", str(m, "adminAuthStatus"));
                    managed.add(item);
                }
            }
            return StubServer.ok().with("managerCompanyList", managed);
        });

        s.on("2_00_4/setDefaultCompany.do", req -> {
            JsonObject user = req.user();
            JsonObject mine = membership(req.store, req.str("companyId"), id(user));
            if (mine == null || !is(mine, "authStatus", "2")) {
                return StubServer.fail("未认证", "您还不是该单位的认证成员");
            }
            for (JsonObject m : req.store.table("companyUser").filter(m -> is(m, "userId", id(user)))) {
                JsonObject change = new JsonObject();
                change.addProperty("isDefault", id(m).equals(id(mine)) ? "1" : "0");
                req.store.table("companyUser").update(id(m), change);
            }
            return StubServer.ok().with("userMap", LoginApi.userInfo(syncUser(req.store, id(user))));
        });

        s.on("2_00_4/bowOutCompany.do", req -> {
            JsonObject user = req.user();
            JsonObject mine = membership(req.store, req.str("companyId"), id(user));
            if (mine == null || !is(mine, "authStatus", "2")) {
                return StubServer.fail("未认证", "您还不是该单位的认证成员");
            }
            req.store.table("companyUser").delete(id(mine));
            return StubServer.ok().with("userMap", LoginApi.userInfo(syncUser(req.store, id(user))));
        });

        // authType "2" withdraws an admin application, else the pending membership goes.
        s.on("2_00_4/cancelCompanyAuth.do", req -> {
            JsonObject user = req.user();
            JsonObject mine = membership(req.store, req.str("companyId"), id(user));
            if (mine == null) {
                return StubServer.fail("无申请", "您没有待审核的申请");
            }
            if ("2".equals(req.str("authType")) && is(mine, "authStatus", "2")) {
                if (!is(mine, "adminAuthStatus", "1")) {
                    return StubServer.fail("无申请", "您没有待审核的管理员申请");
                }
                JsonObject change = new JsonObject();
                change.addProperty("adminAuthStatus", "0");
                req.store.table("companyUser").update(id(mine), change);
            } else if (is(mine, "authStatus", "1")) {
                req.store.table("companyUser").delete(id(mine));
            } else {
                return StubServer.fail("无申请", "您没有待审核的申请");
            }
            return StubServer.ok().with("userMap", LoginApi.userInfo(syncUser(req.store, id(user))));
        });

        s.on("2_00_4/remindCompanyAuth.do", req -> {
            JsonObject user = req.user();
            JsonObject mine = membership(req.store, req.str("companyId"), id(user));
            if (mine == null || !is(mine, "authStatus", "1")) {
                return StubServer.fail("无申请", "您没有待审核的申请");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", id(user));
            row.addProperty("companyId", req.str("companyId"));
            req.store.table("companyRemind").insert(row);
            return StubServer.ok();
        });

        s.on("4_10_3/getCompanyUserList.do", req -> companyUsers(req, false));
        // The league-member manage mode: the same lists, each row marked when in the company's league.
        s.on("2_00_8/getCompanyUserList.do", req -> companyUsers(req, true));

        // authStatus "1" agrees, "2" refuses a pending member.
        s.on("2_00_4/updateUserAuth.do", req -> {
            JsonObject company = adminCompany(req);
            JsonObject m = membership(req.store, id(company), req.str("authUserId"));
            if (m == null || !is(m, "authStatus", "1")) {
                return StubServer.fail("无申请", "该用户没有待审核的申请");
            }
            if ("1".equals(req.str("authStatus"))) {
                JsonObject change = new JsonObject();
                change.addProperty("authStatus", "2");
                change.addProperty("isDefault", defaultOf(req.store, str(m, "userId")) == null ? "1" : "0");
                req.store.table("companyUser").update(id(m), change);
                MessageApi.joinCompanyGroup(req.store, company, req.store.table("user").find(str(m, "userId")));
            } else {
                req.store.table("companyUser").delete(id(m));
            }
            syncUser(req.store, str(m, "userId"));
            return StubServer.ok().with("status", req.str("authStatus"));
        });

        // authStatus "1" agrees, "2" refuses an admin application.
        s.on("2_00_4/updateComapnyAdminAuth.do", req -> {
            JsonObject company = adminCompany(req);
            JsonObject m = membership(req.store, id(company), req.str("authUserId"));
            if (m == null || !is(m, "adminAuthStatus", "1")) {
                return StubServer.fail("无申请", "该用户没有待审核的管理员申请");
            }
            JsonObject change = new JsonObject();
            if ("1".equals(req.str("authStatus"))) {
                if (is(m, "authStatus", "1")) {
                    change.addProperty("isDefault", defaultOf(req.store, str(m, "userId")) == null ? "1" : "0");
                    MessageApi.joinCompanyGroup(req.store, company, req.store.table("user").find(str(m, "userId")));
                }
                change.addProperty("authStatus", "2");
                change.addProperty("adminAuthStatus", "2");
                change.addProperty("adminStatus", 2);
                req.store.table("companyUser").update(id(m), change);
            } else if (is(m, "authStatus", "2")) {
                change.addProperty("adminAuthStatus", "0");
                req.store.table("companyUser").update(id(m), change);
            } else {
                req.store.table("companyUser").delete(id(m));
            }
            syncUser(req.store, str(m, "userId"));
            return StubServer.ok();
        });

        s.on("2_00_4/delCompanyUser.do", req -> {
            JsonObject company = adminCompany(req);
            JsonObject m = membership(req.store, id(company), req.str("operatedUserId"));
            if (m == null || is(m, "adminStatus", "1")) {
                return StubServer.fail("无权限", "不能取消该成员的认证");
            }
            req.store.table("companyUser").delete(id(m));
            syncUser(req.store, str(m, "userId"));
            return StubServer.ok();
        });

        s.on("4_10_3/appointComapnyAdmin.do", req -> setAdmin(req, true));
        s.on("4_10_3/cancelComapnyAdmin.do", req -> setAdmin(req, false));

        // ---------------------------------------------------------------- identity upgrade
        // status "1": reported cadre, "0": on the cadre roster and not yet reported, "-1": neither.
        s.on("4_10_3/matchCadre.do", req -> {
            JsonObject cadre = cadreOf(req.store, req.user());
            return StubServer.ok().with("status", cadre == null ? "-1" : cadre.has("userId") ? "1" : "0");
        });

        s.on("4_10_3/getOtherCadreInfo.do", req -> {
            req.user();
            List<JsonObject> found = req.store.table("cadre").filter(c -> is(c, "userId", req.str("toUserId")));
            if (found.isEmpty()) {
                return StubServer.fail("不是团干部", "该用户不是团干部");
            }
            JsonObject info = found.get(0);
            info.addProperty("cadreId", str(info, "userId"));
            info.addProperty("companyCount", "" + req.store.table("cadreCompany").filter(l -> is(l, "userId", str(info, "userId"))).size());
            return StubServer.ok().with("cadreInfo", info);
        });

        // The companies whose admin was named in advance by the user's phone and not yet activated.
        s.on("4_10_3/checkActiveManager.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : req.store.table("activeAdmin").filter(a -> is(a, "phone", str(user, "phone")) && !is(a, "active", "1"))) {
                JsonObject company = req.store.table("company").find(str(a, "companyId"));
                if (company != null) {
                    list.add(companyItem(s, company));
                }
            }
            return StubServer.ok().with("activeAdminCompanyList", list);
        });

        // Activation is an admin application for that company, answered like any other.
        s.on("4_10_3/activeManager.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            List<JsonObject> named = req.store.table("activeAdmin").filter(a -> is(a, "phone", str(user, "phone"))
                    && is(a, "companyId", cid) && !is(a, "active", "1"));
            if (named.isEmpty()) {
                return StubServer.fail("无权限", "您不是该单位指定的管理员");
            }
            JsonObject done = new JsonObject();
            done.addProperty("active", "1");
            req.store.table("activeAdmin").update(id(named.get(0)), done);
            JsonObject mine = membership(req.store, cid, id(user));
            JsonObject change = new JsonObject();
            change.addProperty("adminAuthStatus", "1");
            if (mine == null) {
                change.addProperty("companyId", cid);
                change.addProperty("userId", id(user));
                change.addProperty("isDefault", "0");
                change.addProperty("authStatus", "1");
                change.addProperty("adminStatus", 0);
                change.addProperty("realName", str(user, "realName"));
                req.store.table("companyUser").insert(change);
            } else {
                req.store.table("companyUser").update(id(mine), change);
            }
            syncUser(req.store, id(user));
            return StubServer.ok();
        });
    }

    /**
     * The operator refuses a registered company (his act, not the app's: only tests call it): the
     * company is marked refused and its registrant gets the notice that opens the refused form.
     */
    public static void refuseCompany(StubServer s, String companyId) {
        JsonObject change = new JsonObject();
        change.addProperty("refused", true);
        JsonObject company = s.store.table("company").update(companyId, change);
        JsonObject data = new JsonObject();
        data.addProperty("companyId", companyId);
        data.addProperty("companyName", str(company, "companyName"));
        data.add("companyVo", companyItem(s, company));
        RoomsApi.send(s.store, str(company, "creatorId"), "xy_company_refuse", data);
    }

    // -------------------------------------------------------------------- helpers

    /** Members and pending applicants of a company, in the lists the members screen shows. */
    private static Object companyUsers(Req req, boolean league) {
        JsonObject user = req.user();
        JsonObject company = req.store.table("company").find(req.str("companyId"));
        if (company == null) {
            return StubServer.fail("单位不存在", "该单位不存在");
        }
        List<JsonObject> masters = new ArrayList<>(), assistants = new ArrayList<>(), normal = new ArrayList<>();
        List<JsonObject> authMembers = new ArrayList<>(), authAdmins = new ArrayList<>();
        for (JsonObject m : members(req.store, id(company))) {
            JsonObject item = memberItem(req.store, m);
            if (item == null) {
                continue;
            }
            if (league) {
                item.addProperty("tuanMember", WorkPlatformApi.isYouth(req.store, id(company), str(m, "userId")));
            }
            // Rows under a title of the screen (pending, admins) come without userName, as its list expects.
            JsonObject titled = item.deepCopy();
            titled.remove("userName");
            if (is(m, "adminAuthStatus", "1")) {
                authAdmins.add(titled);
            }
            if (is(m, "authStatus", "1")) {
                if (!is(m, "adminAuthStatus", "1")) {
                    authMembers.add(titled);
                }
            } else if (is(m, "adminStatus", "1")) {
                masters.add(titled);
            } else if (is(m, "adminStatus", "2")) {
                assistants.add(titled);
            } else {
                normal.add(item);
            }
        }
        JsonObject mine = membership(req.store, id(company), id(user));
        boolean admin = mine != null && is(mine, "authStatus", "2") && !is(mine, "adminStatus", "0");
        return StubServer.ok()
                .with("masterManagerList", masters)
                .with("assistantManagerList", assistants)
                .with("normalUserList", normal)
                .with("authCompanyList", admin ? authMembers : new ArrayList<>())
                .with("authAdminList", admin ? authAdmins : new ArrayList<>())
                .with("companyAdminStatus", admin ? mine.get("adminStatus").getAsInt() : 0);
    }

    /** Appoints (or revokes) an assistant admin; only the master admin may. */
    private static Object setAdmin(Req req, boolean appoint) {
        JsonObject company = adminCompany(req);
        JsonObject mine = membership(req.store, id(company), id(req.user()));
        if (!is(mine, "adminStatus", "1")) {
            return StubServer.fail("无权限", "只有主管理员可以设置副管理员");
        }
        JsonObject m = membership(req.store, id(company), req.str("operatedUserId"));
        if (m == null || !is(m, "authStatus", "2") || is(m, "adminStatus", "1")
                || is(m, "adminStatus", appoint ? "2" : "0")) {
            return StubServer.fail("参数错误", appoint ? "该成员不能被指定为副管理员" : "该成员不是副管理员");
        }
        JsonObject change = new JsonObject();
        change.addProperty("adminStatus", appoint ? 2 : 0);
        change.addProperty("adminAuthStatus", appoint ? "2" : "0");
        req.store.table("companyUser").update(id(m), change);
        syncUser(req.store, str(m, "userId"));
        return StubServer.ok();
    }

    /** The posted company, which the user must administer; else answers "no permission". */
    private static JsonObject adminCompany(Req req) {
        JsonObject user = req.user();
        JsonObject company = req.store.table("company").find(req.str("companyId"));
        if (company == null) {
            throw new StubServer.Halt(StubServer.fail("单位不存在", "该单位不存在"));
        }
        JsonObject mine = membership(req.store, id(company), id(user));
        if (mine == null || !is(mine, "authStatus", "2") || is(mine, "adminStatus", "0")) {
            throw new StubServer.Halt(StubServer.fail("无权限", "您没有管理该单位的权限"));
        }
        return company;
    }

    /** The company fields a register or edit request posts (absent ones are left out). */
    private static JsonObject companyFields(Req req) {
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"companyName", "provinceCode", "cityCode", "areaCode", "streetCode", "address",
                "memberSize", "industry", "companyType", "description", "cardPic", "longitude", "latitude", "logoUrl"}) {
            if (req.str(key) != null) {
                fields.addProperty(key, req.str(key));
            }
        }
        return fields;
    }

    /** A company row as the app's CompanyItem; file keys become addresses. */
    static JsonObject companyItem(StubServer s, JsonObject company) {
        JsonObject item = company.deepCopy();
        item.addProperty("companyId", id(company));
        item.remove("creatorId");
        String logo = str(company, "logoUrl");
        if (!logo.isEmpty() && !logo.startsWith("http")) {
            item.addProperty("logoUrl", s.fileUrl(logo));
        }
        JsonArray masters = new JsonArray();
        for (JsonObject m : members(s.store, id(company))) {
            if (is(m, "authStatus", "2") && is(m, "adminStatus", "1")) {
                JsonObject manager = new JsonObject();
                manager.addProperty("managerName", str(m, "realName"));
                masters.add(manager);
            }
        }
        item.add("masterManagerList", masters);
        return item;
    }

    private static JsonObject memberItem(Store store, JsonObject m) {
        JsonObject u = store.table("user").find(str(m, "userId"));
        if (u == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id(u));
        item.addProperty("userName", str(m, "realName"));
        item.addProperty("nickname", str(u, "nickname"));
        item.addProperty("memberNo", u.has("memberNo") ? str(u, "memberNo") : id(u));
        item.addProperty("portraitUrl", str(u, "portraitUrl"));
        item.addProperty("phone", str(u, "phone"));
        item.addProperty("sex", str(m, "sex"));
        item.addProperty("position", str(m, "departmentName"));
        return item;
    }

    private static List<JsonObject> userPics(Store store, String userId) {
        return store.table("userPic").filter(p -> is(p, "userId", userId));
    }

    private static List<JsonObject> companyPics(StubServer s, String companyId) {
        List<JsonObject> pics = new ArrayList<>();
        for (JsonObject p : s.store.table("companyPic").filter(p -> is(p, "companyId", companyId))) {
            String path = str(p, "picFilePath");
            p.addProperty("picFilePath", path.startsWith("http") ? path : s.fileUrl(path));
            p.addProperty("picUrl", path);
            pics.add(p);
        }
        return pics;
    }

    /** The user's timeline and activity counts and newest of each, from the areas' tables. */
    private static StubServer.Reply counts(Store store, String userId) {
        List<JsonObject> timelines = store.table("timeline").filter(t -> is(t, "userId", userId));
        JsonArray actives = ActivityApi.joined(store, userId);
        return StubServer.ok()
                .with("totalTimelineCount", String.valueOf(timelines.size()))
                .with("totalOutlineActiveCount", String.valueOf(actives.size()))
                .with("newTimeline", timelines.isEmpty() ? null : timelines.get(timelines.size() - 1))
                .with("newOutlineActive", actives.size() == 0 ? null : actives.get(0));
    }

    private static boolean isFriend(Store store, String a, String b) {
        return !store.table("friend").filter(f -> (is(f, "userId", a) && is(f, "friendUserId", b))
                || (is(f, "userId", b) && is(f, "friendUserId", a))).isEmpty();
    }

    private static boolean sameCompany(Store store, String a, String b) {
        for (JsonObject m : store.table("companyUser").filter(m -> is(m, "userId", a) && is(m, "authStatus", "2"))) {
            JsonObject other = membership(store, str(m, "companyId"), b);
            if (other != null && is(other, "authStatus", "2")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject cadreOf(Store store, JsonObject user) {
        List<JsonObject> found = store.table("cadre").filter(c -> is(c, "userId", id(user))
                || (!c.has("userId") && is(c, "phone", str(user, "phone"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> members(Store store, String companyId) {
        return store.table("companyUser").filter(m -> is(m, "companyId", companyId));
    }

    private static JsonObject membership(Store store, String companyId, String userId) {
        List<JsonObject> found = store.table("companyUser").filter(m -> is(m, "companyId", companyId) && is(m, "userId", userId));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject defaultOf(Store store, String userId) {
        List<JsonObject> found = store.table("companyUser").filter(m -> is(m, "userId", userId)
                && is(m, "authStatus", "2") && is(m, "isDefault", "1"));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Writes onto the user row the company fields of the default company (the first
     * authenticated one becomes default when none is), else of a pending application.
     */
    static JsonObject syncUser(Store store, String userId) {
        JsonObject m = defaultOf(store, userId);
        if (m == null) {
            List<JsonObject> authed = store.table("companyUser").filter(x -> is(x, "userId", userId) && is(x, "authStatus", "2"));
            if (!authed.isEmpty()) {
                JsonObject change = new JsonObject();
                change.addProperty("isDefault", "1");
                m = store.table("companyUser").update(id(authed.get(0)), change);
            }
        }
        if (m == null) {
            List<JsonObject> pending = store.table("companyUser").filter(x -> is(x, "userId", userId));
            m = pending.isEmpty() ? null : pending.get(0);
        }
        JsonObject company = m == null ? null : store.table("company").find(str(m, "companyId"));
        JsonObject change = new JsonObject();
        boolean authed = company != null && is(m, "authStatus", "2");
        change.addProperty("companyId", company == null ? null : id(company));
        change.addProperty("companyName", company == null ? null : str(company, "companyName"));
        change.addProperty("companyIndustry", company == null ? null : str(company, "industry"));
        change.addProperty("departmentName", company == null ? null : str(m, "departmentName"));
        change.addProperty("companyAuthStatus", company == null ? 0 : authed ? 2 : 1);
        change.addProperty("companyAdminAuthStatus", company == null ? 0 : Integer.parseInt(str(m, "adminAuthStatus")));
        change.addProperty("isCompanyAuth", authed);
        change.addProperty("isCompanyAdmin", authed ? m.get("adminStatus").getAsInt() : 0);
        boolean manages = !store.table("companyUser").filter(x -> is(x, "userId", userId) && is(x, "authStatus", "2")
                && !is(x, "adminStatus", "0")).isEmpty();
        change.addProperty("hasManageCompany", manages ? "1" : "0");
        return store.table("user").update(userId, change);
    }

    private static boolean matches(JsonObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || is(row, key, wanted);
    }

    static boolean is(JsonObject row, String key, String value) {
        JsonElement e = row == null ? null : row.get(key);
        return e != null && !e.isJsonNull() && e.getAsString().equals(value);
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }
}
