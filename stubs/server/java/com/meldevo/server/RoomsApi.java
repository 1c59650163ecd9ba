// Stands in for the app's HTTP backend: company chat groups (rooms shared by several companies),
// company notices, co-building contacts, company answers to activity invitations, friends' and
// cared companies, and the system notices the backend sends as IM messages from "mg_xiaoyuan".
package com.meldevo.server;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.meldevo.server.UserCenterApi.id;
import static com.meldevo.server.UserCenterApi.is;
import static com.meldevo.server.UserCenterApi.str;

/**
 * Tables: "companyGroup" (groupName, groupDesc, picUrl, userId of its creator, creatorName,
 * huanxinId of its IM chat room) with "companyGroupCompany" (groupId, companyId), the companies in
 * it: every authenticated member of one of them is a member of the group. "companyNotice"
 * (companyId, title, content, createTime). "activeCompany" (outlineActiveId, companyId,
 * companyName): companies that accepted an activity invitation. Co-building contacts are rows of
 * "cadreCompany" (userId, companyId, companyName and the cadre's fields), applications rows of
 * "contactApply" (UserCenterApi).
 * System notices: after another area's route succeeds (an application to a company, its answer,
 * a report to an activity and its review, an activity inviting companies and friends, a cadre's
 * co-building application) the people concerned get a text message from "mg_xiaoyuan" with the
 * attributes "mark" and "dataMap" (JSON) that the app's SysMsgHelper reads; a "richMsgAskPermission"
 * of "0" asks them to agree or ignore.
 */
public class RoomsApi {

    static final String XIAOYUAN = "mg_xiaoyuan";
    private static final int MAX_COMPANIES = 30;

    interface After {
        void run(Req req) throws Exception;
    }

    static void register(StubServer s) {
        // ---------------------------------------------------------------- company chat groups
        s.on("2_00_6/createCompanyGroup.do", req -> {
            JsonObject user = req.user();
            String name = trim(req.str("groupName"));
            if (name.isEmpty()) {
                return StubServer.fail("参数错误", "请输入群名称");
            }
            List<String> companyIds = ids(req.str("companyIds"));
            JsonObject row = new JsonObject();
            if ("1".equals(req.str("role"))) {
                JsonObject company = managed(req.store, id(user), str(user, "companyId"));
                for (JsonObject m : req.store.table("companyUser").filter(m -> is(m, "userId", id(user)))) {
                    company = company != null ? company : managed(req.store, id(user), str(m, "companyId"));
                }
                if (company == null) {
                    return StubServer.fail("无权限", "您不是单位管理员");
                }
                companyIds.remove(id(company));
                companyIds.add(0, id(company));
                row.addProperty("creatorName", str(company, "companyName"));
            } else {
                List<JsonObject> cadre = req.store.table("cadre").filter(c -> is(c, "userId", id(user)));
                if (cadre.isEmpty()) {
                    return StubServer.fail("无权限", "您不是团干部");
                }
                row.addProperty("creatorName", str(cadre.get(0), "reportPosition"));
            }
            if (companyIds.size() > MAX_COMPANIES) {
                return StubServer.fail("单位过多", "邀请的单位不能超过30个");
            }
            row.addProperty("groupName", name);
            row.addProperty("groupDesc", "");
            row.addProperty("picUrl", trim(req.str("picUrl")));
            row.addProperty("userId", id(user));
            row = req.store.table("companyGroup").insert(row);
            JsonObject change = new JsonObject();
            change.addProperty("huanxinId", "cg" + id(row));
            req.store.table("companyGroup").update(id(row), change);
            EMChatManager.getInstance().nameChatRoomAsServer("cg" + id(row), name);
            addCompanies(req.store, id(row), companyIds);
            return StubServer.ok().with("groupId", id(row)).with("companyList", joined(s, id(row)));
        });

        s.on("2_00_6/getCompanyGroup.do", req -> StubServer.ok().with("companyGroup", detail(req, group(req))));
        s.on("2_00_6/getCompanyGroupDetail.do", req -> StubServer.ok().with("companyGroup", detail(req, group(req))));

        s.on("2_00_6/getCompanyGroupUserList.do", req -> {
            req.user();
            JsonObject group = group(req);
            JsonArray users = new JsonArray();
            for (JsonObject m : members(req.store, id(group))) {
                JsonObject u = req.store.table("user").find(str(m, "userId"));
                if (u != null) {
                    JsonObject info = LoginApi.userInfo(u);
                    JsonObject company = req.store.table("company").find(str(m, "companyId"));
                    info.addProperty("companyId", str(m, "companyId"));
                    info.addProperty("companyName", company == null ? "" : str(company, "companyName"));
                    users.add(info);
                }
            }
            return StubServer.ok().with("userList", page(users, req.integer("pageNum", 1), req.integer("pageSize", 10)));
        });

        s.on("2_00_6/getCompanyGroupJoinList.do", req -> {
            req.user();
            return StubServer.ok().with("companyList", joined(s, id(group(req))));
        });

        s.on("2_00_6/appendCompanyToGroup.do", req -> {
            JsonObject group = owned(req);
            List<String> adding = ids(req.str("companyIds"));
            if (adding.isEmpty()) {
                return StubServer.fail("参数错误", "请选择单位");
            }
            Set<String> all = new LinkedHashSet<>(companyIds(req.store, id(group)));
            all.addAll(adding);
            if (all.size() > MAX_COMPANIES + 1) {
                return StubServer.fail("单位过多", "群内单位不能超过30个");
            }
            addCompanies(req.store, id(group), adding);
            return StubServer.ok().with("groupId", id(group)).with("companyList", joined(s, id(group)));
        });

        s.on("4_10_3/updateCompanyGroup.do", req -> {
            JsonObject group = owned(req);
            String name = trim(req.str("groupName"));
            if (name.isEmpty()) {
                return StubServer.fail("参数错误", "群名称不能为空!");
            }
            String desc = trim(req.str("groupDesc"));
            if (desc.length() > 500) {
                return StubServer.fail("参数错误", "群简介不能超过500个字符");
            }
            JsonObject change = new JsonObject();
            change.addProperty("groupName", name);
            change.addProperty("groupDesc", desc);
            req.store.table("companyGroup").update(id(group), change);
            EMChatManager.getInstance().nameChatRoomAsServer(str(group, "huanxinId"), name);
            return StubServer.ok();
        });

        s.on("4_10_3/getCompanyGroupListByCompanyId.do", req -> {
            req.user();
            String cid = String.valueOf(req.str("companyId"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : req.store.table("companyGroup").all()) {
                if (companyIds(req.store, id(g)).contains(cid)) {
                    groups.add(groupInfo(g));
                }
            }
            return StubServer.ok().with("groupList", page(groups, req.integer("pageNum", 1), req.integer("pageSize", 10)));
        });

        // The groups the user is in: created by him or holding one of his companies.
        s.on("2_00_6/getCompanyGroupListByUserId.do", req -> {
            JsonObject user = req.user();
            JsonArray groups = new JsonArray();
            for (JsonObject g : req.store.table("companyGroup").all()) {
                if (is(g, "userId", id(user)) || isMember(req.store, id(g), id(user))) {
                    groups.add(groupInfo(g));
                }
            }
            JsonArray page = page(groups, req.integer("pageNum", 1), req.integer("pageSize", 10));
            return StubServer.ok().with("groupList", page.size() == 0 ? null : page);
        });

        s.on("2_00_4/searchCompanyForGroup.do", req -> {
            req.user();
            String name = trim(req.str("companyName"));
            JsonArray found = new JsonArray();
            for (JsonObject c : req.store.table("company").filter(c -> str(c, "companyName").contains(name))) {
                found.add(pickable(UserCenterApi.companyItem(s, c)));
            }
            return StubServer.ok().with("companyList", page(found, req.integer("pageNum", 1), req.integer("rowsPerPage", 20)));
        });

        // Companies in which a friend of the user is an authenticated member.
        s.on("2_00_2/queryFriendCompanyListByMyId.do", req -> {
            JsonObject user = req.user();
            Set<String> cids = new LinkedHashSet<>();
            for (JsonObject f : req.store.table("friend").filter(f -> is(f, "userId", id(user)))) {
                for (JsonObject m : req.store.table("companyUser").filter(m -> is(m, "userId", str(f, "friendUserId"))
                        && is(m, "authStatus", "2"))) {
                    cids.add(str(m, "companyId"));
                }
            }
            return StubServer.ok().with("companyList", page(items(s, cids), req.integer("pageNum", 1), req.integer("pageSize", 20)));
        });

        s.on("2_00_2/getConcernCompanyList.do", req -> {
            JsonObject user = req.user();
            Set<String> cids = new LinkedHashSet<>();
            for (JsonObject c : req.store.table("concern").filter(c -> is(c, "userId", id(user)))) {
                cids.add(str(c, "companyId"));
            }
            return StubServer.ok().with("concernCompanyMapList", page(items(s, cids), req.integer("pageNum", 1), req.integer("pageSize", 20)));
        });

        // ---------------------------------------------------------------- company notices
        s.on("2_00_6/getCompanyNoticeList.do", req -> {
            req.user();
            String cid = String.valueOf(req.str("companyId"));
            List<JsonObject> rows = req.store.table("companyNotice").filter(n -> is(n, "companyId", cid));
            JsonArray notices = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                notices.add(rows.get(i));
            }
            return StubServer.ok().with("noticeList", page(notices, req.integer("pageNum", 1), req.integer("pageSize", 20)));
        });

        // ---------------------------------------------------------------- co-building
        // isCanCreat 1: the admin may accept the cadre; -1: the cadre already is the contact;
        // 0: not possible (not a cadre, or not this company's admin).
        s.on("2_00_4/isCanCreatContact.do", req -> {
            JsonObject user = req.user();
            String cid = String.valueOf(req.str("companyId"));
            String cadreUserId = String.valueOf(req.str("cadreUserId"));
            int can;
            if (!req.store.table("cadreCompany").filter(l -> is(l, "companyId", cid) && is(l, "userId", cadreUserId)).isEmpty()) {
                can = -1;
            } else if (managed(req.store, id(user), cid) == null
                    || req.store.table("cadre").filter(c -> is(c, "userId", cadreUserId)).isEmpty()) {
                can = 0;
            } else {
                can = 1;
            }
            return StubServer.ok().with("isCanCreat", can);
        });

        // status "0" asks first when the company has another contact (needConfirm "1"); "1" replaces.
        s.on("2_00_4/addCompanyContact.do", req -> {
            JsonObject user = req.user();
            String cid = String.valueOf(req.str("companyId"));
            JsonObject company = managed(req.store, id(user), cid);
            if (company == null) {
                return StubServer.fail("无权限", "您没有管理该单位的权限");
            }
            String cadreUserId = String.valueOf(req.str("cadreUserId"));
            List<JsonObject> cadre = req.store.table("cadre").filter(c -> is(c, "userId", cadreUserId));
            if (cadre.isEmpty()) {
                return StubServer.fail("不是团干部", "该用户不是团干部");
            }
            boolean other = !req.store.table("cadreCompany").filter(l -> is(l, "companyId", cid)
                    && !is(l, "userId", cadreUserId)).isEmpty();
            if (other && !"1".equals(req.str("status"))) {
                return StubServer.ok().with("needConfirm", "1");
            }
            req.store.table("cadreCompany").deleteWhere(l -> is(l, "companyId", cid));
            JsonObject link = cadre.get(0).deepCopy();
            link.remove("id");
            link.addProperty("cadreId", id(cadre.get(0)));
            link.addProperty("userId", cadreUserId);
            link.addProperty("companyId", cid);
            link.addProperty("companyName", str(company, "companyName"));
            req.store.table("cadreCompany").insert(link);
            req.store.table("contactApply").deleteWhere(a -> is(a, "companyId", cid) && is(a, "userId", cadreUserId));
            return StubServer.ok().with("needConfirm", "0");
        });

        // ---------------------------------------------------------------- activity invitations
        s.on("2_00_4/getInviteCompanyMg.do", req -> {
            req.user();
            JsonObject active = active(req);
            String aid = id(active);
            JsonObject info = active.deepCopy();
            info.addProperty("outlineActiveId", aid);
            info.addProperty("reportCount", req.store.table("activeReport").filter(r -> is(r, "outlineActiveId", aid)
                    && is(r, "agree", "1")).size());
            info.remove("companyIds");
            info.remove("friendIds");
            List<JsonObject> accepted = req.store.table("activeCompany").filter(c -> is(c, "outlineActiveId", aid));
            boolean mine = accepted.stream().anyMatch(c -> is(c, "companyId", req.str("companyId")));
            return StubServer.ok().with("outlineActiveInfo", info).with("companyList", accepted)
                    .with("inviteCompanyMgStatus", mine ? "1" : "0");
        });

        s.on("2_00_4/companyAgreeOutlineAcitve.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            String cid = String.valueOf(req.str("companyId"));
            JsonObject company = managed(req.store, id(user), cid);
            if (company == null) {
                return StubServer.fail("无权限", "您没有管理该单位的权限");
            }
            if (!ids(str(active, "companyIds")).contains(cid)) {
                return StubServer.fail("未邀请", "该单位未被邀请参加此活动");
            }
            if (!req.store.table("activeCompany").filter(c -> is(c, "outlineActiveId", id(active)) && is(c, "companyId", cid)).isEmpty()) {
                return StubServer.fail("已参加", "单位已参加此活动");
            }
            JsonObject row = new JsonObject();
            row.addProperty("outlineActiveId", id(active));
            row.addProperty("companyId", cid);
            row.addProperty("companyName", str(company, "companyName"));
            req.store.table("activeCompany").insert(row);
            return StubServer.ok();
        });

        // ---------------------------------------------------------------- system notices
        after(s, "2_00_4/applyCompanyAuth.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            List<JsonObject> mine = req.store.table("companyUser").filter(m -> is(m, "companyId", cid) && is(m, "userId", id(user)));
            if (mine.isEmpty()) {
                return;
            }
            String mark = is(mine.get(0), "adminAuthStatus", "1") ? "xy_member_apply_company_admin"
                    : is(mine.get(0), "authStatus", "1") ? "xy_member_apply_company_auth" : null;
            if (mark != null) {
                JsonObject data = companyData(req.store, cid, user);
                data.addProperty("richMsgAskPermission", "0");
                for (String admin : admins(req.store, cid)) {
                    send(req.store, admin, mark, data);
                }
            }
            // The first applicant of a company without a master admin was made its master at once.
            if (is(mine.get(0), "adminStatus", "1")) {
                send(req.store, id(user), "xy_member_checked", companyData(req.store, cid, user));
                send(req.store, id(user), "xy_member_admin_request_yes", companyData(req.store, cid, user));
            }
        });
        after(s, "2_00_4/updateUserAuth.do", req -> send(req.store, req.str("authUserId"),
                "1".equals(req.str("authStatus")) ? "xy_member_checked" : "xy_member_refuse",
                companyData(req.store, req.str("companyId"), req.user())));
        after(s, "2_00_4/updateComapnyAdminAuth.do", req -> send(req.store, req.str("authUserId"),
                "1".equals(req.str("authStatus")) ? "xy_member_admin_request_yes" : "xy_member_admin_request_no",
                companyData(req.store, req.str("companyId"), req.user())));
        after(s, "2_00_4/applyCreatContact.do", req -> {
            JsonObject user = req.user();
            String cid = req.str("companyId");
            JsonObject data = companyData(req.store, cid, user);
            List<JsonObject> cadre = req.store.table("cadre").filter(c -> is(c, "userId", id(user)));
            data.addProperty("fromReportPosition", cadre.isEmpty() ? "" : str(cadre.get(0), "reportPosition"));
            for (String admin : admins(req.store, cid)) {
                send(req.store, admin, "xy_cadre_apply_company_contact", data);
            }
        });
        after(s, "2_00_4/reportOutlineActive.do", req -> {
            JsonObject user = req.user();
            JsonObject active = active(req);
            if (!req.store.table("activeReport").filter(r -> is(r, "outlineActiveId", id(active))
                    && is(r, "userId", id(user)) && is(r, "agree", "0")).isEmpty()) {
                JsonObject data = activeData(active, user);
                data.addProperty("nickname", nick(user));
                data.addProperty("richMsgAskPermission", "0");
                send(req.store, str(active, "createrId"), "xy_outlineactive_user_report", data);
            }
        });
        after(s, "2_00_2/checkOutlineActiveReport.do", req -> send(req.store, req.str("checkUserId"),
                "xy_outlineactive_user_check", activeData(active(req), req.user())));
        after(s, "2_00_2/deleteOutlineActiveReportUser.do", req -> send(req.store, req.str("reportUserId"),
                "xy_outlineactive_delete_report_user", activeData(active(req), req.user())));
        after(s, "2_00_2/createOutlineAcitve.do", req -> {
            JsonObject user = req.user();
            List<JsonObject> created = req.store.table("active").filter(a -> is(a, "createrId", id(user)));
            JsonObject active = created.get(created.size() - 1);
            for (String cid : ids(str(active, "companyIds"))) {
                JsonObject data = activeData(active, user);
                JsonObject company = req.store.table("company").find(cid);
                data.addProperty("companyId", cid);
                data.addProperty("companyName", company == null ? "" : str(company, "companyName"));
                data.addProperty("richMsgAskPermission", "0");
                for (String admin : admins(req.store, cid)) {
                    send(req.store, admin, "olc_outlineactive_invite_company", data);
                }
            }
            for (String friend : ids(str(active, "friendIds"))) {
                send(req.store, friend, "xy_outlineactive_invite_friend", activeData(active, user));
            }
        });
    }

    /** Runs the hook after the route already registered under the path answers "ok". */
    static void after(StubServer s, String path, After hook) {
        StubServer.Handler inner = s.route(path);
        if (inner == null) {
            return;
        }
        s.on(path, req -> {
            Object reply = inner.handle(req);
            if (reply instanceof Map && "ok".equals(((Map<?, ?>) reply).get("result"))) {
                hook.run(req);
            }
            return reply;
        });
    }

    /** Sends a system notice from "mg_xiaoyuan" to the user's IM account. */
    static void send(Store store, String toUserId, String mark, JsonObject dataMap) {
        JsonObject to = toUserId == null ? null : store.table("user").find(toUserId);
        if (to == null) {
            return;
        }
        JsonObject data = dataMap.deepCopy();
        data.addProperty("richMsgDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        String huanxinId = str(to, "huanxinId").isEmpty() ? "u" + id(to) : str(to, "huanxinId");
        EMMessage message = EMMessage.createTxtSendMessage(mark, huanxinId);
        message.setFrom(XIAOYUAN);
        message.setAttribute("mark", mark);
        message.setAttribute("dataMap", data.toString());
        EMChatManager.getInstance().sendMessage(message, null);
    }

    private static JsonObject companyData(Store store, String companyId, JsonObject from) {
        JsonObject company = companyId == null ? null : store.table("company").find(companyId);
        JsonObject data = new JsonObject();
        data.addProperty("companyId", companyId);
        data.addProperty("companyName", company == null ? "" : str(company, "companyName"));
        data.addProperty("fromUserId", id(from));
        data.addProperty("fromNickname", nick(from));
        data.addProperty("fromPortraitUrl", str(from, "portraitUrl"));
        return data;
    }

    private static JsonObject activeData(JsonObject active, JsonObject from) {
        JsonObject data = new JsonObject();
        data.addProperty("outlineActiveId", id(active));
        data.addProperty("activeName", str(active, "activeName"));
        data.addProperty("fromUserId", id(from));
        data.addProperty("fromNickname", nick(from));
        return data;
    }

    private static String nick(JsonObject user) {
        return str(user, "nickname").isEmpty() ? str(user, "phone") : str(user, "nickname");
    }

    /** The user ids of a company's authenticated admins (master and assistants). */
    private static List<String> admins(Store store, String companyId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : store.table("companyUser").filter(m -> is(m, "companyId", companyId)
                && is(m, "authStatus", "2") && !is(m, "adminStatus", "0"))) {
            ids.add(str(m, "userId"));
        }
        return ids;
    }

    /** The company if the user is one of its authenticated admins, else null. */
    private static JsonObject managed(Store store, String userId, String companyId) {
        return companyId != null && admins(store, companyId).contains(userId) ? store.table("company").find(companyId) : null;
    }

    private static JsonObject active(Req req) {
        JsonObject active = req.store.table("active").find(String.valueOf(req.str("outlineActiveId")));
        if (active == null) {
            throw new StubServer.Halt(StubServer.fail("活动不存在", "该活动不存在或已删除"));
        }
        return active;
    }

    private static JsonObject group(Req req) {
        JsonObject group = req.store.table("companyGroup").find(String.valueOf(req.str("groupId")));
        if (group == null) {
            throw new StubServer.Halt(StubServer.fail("群组不存在", "该群组不存在"));
        }
        return group;
    }

    /** The posted group, which the user must have created. */
    private static JsonObject owned(Req req) {
        JsonObject user = req.user();
        JsonObject group = group(req);
        if (!is(group, "userId", id(user))) {
            throw new StubServer.Halt(StubServer.fail("无权限", "只有群主可以操作"));
        }
        return group;
    }

    private static JsonObject detail(Req req, JsonObject group) {
        JsonObject user = req.user();
        JsonObject detail = new JsonObject();
        detail.addProperty("groupName", str(group, "groupName"));
        detail.addProperty("groupDesc", str(group, "groupDesc"));
        detail.addProperty("companyName", str(group, "creatorName"));
        detail.addProperty("huanxinId", str(group, "huanxinId"));
        detail.addProperty("userId", str(group, "userId"));
        detail.addProperty("join", is(group, "userId", id(user)) || isMember(req.store, id(group), id(user)));
        JsonArray names = new JsonArray();
        for (String cid : companyIds(req.store, id(group))) {
            JsonObject company = req.store.table("company").find(cid);
            if (company != null) {
                names.add(str(company, "companyName"));
            }
        }
        detail.add("joinCompanyNameList", names);
        return detail;
    }

    private static JsonObject groupInfo(JsonObject group) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id(group));
        info.addProperty("groupName", str(group, "groupName"));
        info.addProperty("picUrl", str(group, "picUrl"));
        info.addProperty("chatRoomId", str(group, "huanxinId"));
        return info;
    }

    private static void addCompanies(Store store, String groupId, List<String> companyIds) {
        List<String> have = companyIds(store, groupId);
        for (String cid : companyIds) {
            if (!have.contains(cid) && store.table("company").find(cid) != null) {
                JsonObject link = new JsonObject();
                link.addProperty("groupId", groupId);
                link.addProperty("companyId", cid);
                store.table("companyGroupCompany").insert(link);
                have.add(cid);
            }
        }
    }

    private static List<String> companyIds(Store store, String groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject link : store.table("companyGroupCompany").filter(l -> is(l, "groupId", groupId))) {
            ids.add(str(link, "companyId"));
        }
        return ids;
    }

    private static JsonArray joined(StubServer s, String groupId) {
        return items(s, companyIds(s.store, groupId));
    }

    private static JsonArray items(StubServer s, Iterable<String> companyIds) {
        JsonArray items = new JsonArray();
        for (String cid : companyIds) {
            JsonObject company = s.store.table("company").find(cid);
            if (company != null) {
                items.add(pickable(UserCenterApi.companyItem(s, company)));
            }
        }
        return items;
    }

    /** A company row of a pick list: its checkbox can be ticked and, once picked, removed. */
    private static JsonObject pickable(JsonObject item) {
        item.addProperty("checkEnable", true);
        item.addProperty("delable", true);
        return item;
    }

    /** The authenticated memberships, one per user, of the group's companies. */
    private static List<JsonObject> members(Store store, String groupId) {
        List<String> cids = companyIds(store, groupId);
        List<JsonObject> found = new ArrayList<>();
        Set<String> users = new LinkedHashSet<>();
        for (JsonObject m : store.table("companyUser").filter(m -> cids.contains(str(m, "companyId")) && is(m, "authStatus", "2"))) {
            if (users.add(str(m, "userId"))) {
                found.add(m);
            }
        }
        return found;
    }

    private static boolean isMember(Store store, String groupId, String userId) {
        return members(store, groupId).stream().anyMatch(m -> is(m, "userId", userId));
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(trim(joined).split(","))) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = (Math.max(1, pageNum) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
