// Stands in for the app's HTTP backend: friend requests, the phone book, people search and the
// personal groups of the messages tab. Uses MessageApi's tables: "friend" (userId, friendUserId,
// remark), "group" (groupName, huanxinGroupId, ownerId, picPath; companyId for a company's group,
// outlineActiveId for an activity's) and "groupUser" (groupId, userId, groupNickName). The SMS
// gateway is outside: each invitation "sent" is printed and kept in table "sms" (phone, fromUserId,
// text). Group changes are passed on to the IM server (its stand-in's server side).
package com.meldevo.server;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class FriendsApi {

    static void register(StubServer s) {
        // Another user's brief profile; an unknown id answers without userVo ("用户不存在!").
        s.on("2_00_3/getOtherUserBriefInfo.do", req -> {
            req.user();
            JsonObject other = user(req.store, req.str("toUserId"));
            return other == null ? StubServer.ok() : StubServer.ok().with("userVo", LoginApi.userInfo(other));
        });

        // The user accepts the friend request of friendUserId, with an optional remark for him.
        s.on("2_00_3/agreeAddUserFriend.do", req -> {
            String me = id(req.user());
            JsonObject other = user(req.store, req.str("friendUserId"));
            if (other == null || id(other).equals(me)) {
                return StubServer.fail("noUser", "用户不存在!");
            }
            MessageApi.addFriends(req.store, me, id(other));
            String remark = req.str("remark");
            if (remark != null && !remark.trim().isEmpty()) {
                JsonObject change = new JsonObject();
                change.addProperty("remark", remark.trim());
                for (JsonObject row : req.store.table("friend").filter(r -> me.equals(str(r, "userId")) && id(other).equals(str(r, "friendUserId")))) {
                    req.store.table("friend").update(id(row), change);
                }
            }
            return StubServer.ok();
        });

        // Each phone-book entry (names and phones, comma-separated, in the same order) with its
        // status: 1 has an account, 2 has none, 3 already a friend, 4 has none and was invited.
        s.on("2_00_4/getUserPhoneBookRelation.do", req -> {
            String me = id(req.user());
            String[] phones = String.valueOf(req.str("phones")).split(",");
            String[] names = String.valueOf(req.str("userNames")).split(",", -1);
            JsonArray list = new JsonArray();
            for (int i = 0; i < phones.length; i++) {
                String realPhone = phones[i].replace("+86", "").replace(" ", "").replace("-", "");
                if (realPhone.isEmpty()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("userName", i < names.length ? names[i] : "");
                item.addProperty("telephone", phones[i]);
                item.addProperty("realPhone", realPhone);
                JsonObject user = req.store.userByPhone(realPhone);
                if (user == null) {
                    boolean invited = !req.store.table("sms").filter(r -> realPhone.equals(str(r, "phone")) && me.equals(str(r, "fromUserId"))).isEmpty();
                    item.addProperty("status", invited ? 4 : 2);
                } else {
                    item.addProperty("status", MessageApi.areFriends(req.store, me, id(user)) ? 3 : 1);
                    item.addProperty("userId", id(user));
                    item.add("huanxinId", user.get("huanxinId"));
                    item.add("nickName", user.get("nickname"));
                    item.add("portraitUrl", user.get("portraitUrl"));
                }
                list.add(item);
            }
            return StubServer.ok().with("listArr", list);
        });

        // Invites someone without an account by SMS.
        s.on("2_00_4/sendSmsToPhoneBookUser.do", req -> {
            JsonObject me = req.user();
            String phone = String.valueOf(req.str("phone")).replace("+86", "").replace(" ", "").replace("-", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail("phone", "手机号码不正确");
            }
            if (req.store.userByPhone(phone) != null) {
                return StubServer.fail("registered", "该用户已注册");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("fromUserId", id(me));
            sms.addProperty("text", str(me, "nickname") + "邀请你加入，下载地址：" + s.base());
            req.store.table("sms").insert(sms);
            System.out.println("StubServer SMS to " + phone + ": " + str(sms, "text"));
            return StubServer.ok();
        });

        // People whose member number is the key, whose nickname or company name contains it, and
        // companies whose name contains it.
        s.on("2_00_3/searchUserByKey.do", req -> {
            req.user();
            String key = String.valueOf(req.str("keyword")).trim();
            JsonArray companies = new JsonArray();
            for (JsonObject company : req.store.table("company").filter(c -> key.length() > 0 && String.valueOf(str(c, "companyName")).contains(key))) {
                companies.add(UserCenterApi.companyItem(s, company));
            }
            return StubServer.ok()
                    .with("memberNoList", users(req.store, u -> key.length() > 0 && key.equals(str(u, "memberNo"))))
                    .with("petNameUserList", users(req.store, byName(key)))
                    .with("companyNameUserList", users(req.store, byCompany(key)))
                    .with("companyList", companies);
        });

        // One page of the people whose nickname (searchType 1) or company name (2) contains the key.
        s.on("2_00_3/searchUserList.do", req -> {
            req.user();
            String key = String.valueOf(req.str("keyword")).trim();
            List<JsonObject> found = users(req.store, "2".equals(req.str("searchType")) ? byCompany(key) : byName(key));
            return StubServer.ok().with("listArr", page(found, req.integer("pageNum", 1), req.integer("rowsPerPage", 10)));
        });

        // The personal groups the user is in, as MyGroupInfo.
        s.on("4_10_3/findMyGroupList.do", req -> {
            String me = id(req.user());
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject member : req.store.table("groupUser").filter(r -> me.equals(str(r, "userId")))) {
                JsonObject group = req.store.table("group").find(str(member, "groupId"));
                if (group != null && !group.has("companyId")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", id(group));
                    info.addProperty("groupId", id(group));
                    info.add("groupName", group.get("groupName"));
                    info.add("huanXinGroupId", group.get("huanxinGroupId"));
                    info.add("picPath", group.get("picPath"));
                    mine.add(info);
                }
            }
            return StubServer.ok().with("myGroupList", page(mine, req.integer("pageNum", 1), req.integer("pageSize", 10)));
        });

        // The group, its members and the user's own membership.
        s.on("4_10_3/getGroupInfo.do", req -> {
            JsonObject me = req.user();
            JsonObject group = group(req);
            JsonObject membership = membership(req.store, id(group), id(me));
            if (membership == null) {
                return StubServer.fail("notMember", "你已不在此群中");
            }
            JsonArray members = members(req.store, id(group));
            JsonObject vo = new JsonObject();
            vo.addProperty("id", id(membership));
            vo.addProperty("groupNickName", nickName(req.store, membership));
            JsonObject info = new JsonObject();
            info.addProperty("id", id(group));
            info.add("groupName", group.get("groupName"));
            info.add("huanxinGroupId", group.get("huanxinGroupId"));
            info.add("picPath", group.get("picPath"));
            info.addProperty("identityType", identityType(group));
            return StubServer.ok().with("groupInfo", info).with("listArr", members)
                    .with("groupUserCount", members.size()).with("userGroupVo", vo)
                    .with("isOutlAGroupExit", group.has("outlineActiveId") ? 1 : 0);
        });

        // The user's own membership of the group (ChatActivity signs group messages with its nickname).
        s.on("4_10_3/getUserGroupByUserIdAndGroupId.do", req -> {
            JsonObject membership = membership(req.store, id(group(req)), id(req.user()));
            if (membership == null) {
                return refuse("notMember", "你已不在此群中");
            }
            JsonObject map = new JsonObject();
            map.addProperty("id", id(membership));
            map.add("groupNickName", membership.get("groupNickName"));
            return StubServer.ok().with("userGroupMap", map);
        });

        // One page of the group's members.
        s.on("4_10_3/findGroupUsersList.do", req -> {
            JsonObject me = req.user();
            JsonObject group = group(req);
            if (membership(req.store, id(group), id(me)) == null) {
                return StubServer.fail("notMember", "你已不在此群中");
            }
            List<JsonObject> members = new ArrayList<>();
            for (JsonElement e : members(req.store, id(group))) {
                members.add(e.getAsJsonObject());
            }
            return StubServer.ok().with("groupUsersList", page(members, req.integer("pageNum", 1), req.integer("pageSize", 10)));
        });

        // A member adds friends of his (friendIds or their huanxinIds, comma-separated) to the group.
        s.on("4_10_3/addMembersToGroup.do", req -> {
            String me = id(req.user());
            JsonObject group = group(req);
            if (membership(req.store, id(group), me) == null) {
                return refuse("notMember", "你已不在此群中");
            }
            List<String> added = new ArrayList<>(java.util.Arrays.asList(String.valueOf(req.str("friendIds")).split(",")));
            List<String> huanxinIds = java.util.Arrays.asList(String.valueOf(req.str("huanxinIds")).split(","));
            for (JsonObject user : req.store.table("user").filter(u -> huanxinIds.contains(str(u, "huanxinId")))) {
                added.add(id(user));
            }
            for (String friend : added) {
                if (MessageApi.areFriends(req.store, me, friend) && membership(req.store, id(group), friend) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("groupId", id(group));
                    row.addProperty("userId", friend);
                    req.store.table("groupUser").insert(row);
                }
            }
            return StubServer.ok().with("listArr", members(req.store, id(group)));
        });

        // The owner removes a member (groupUserId is his membership row).
        s.on("4_10_3/deleteUsersFromGroup.do", req -> {
            String me = id(req.user());
            JsonObject group = group(req);
            if (!me.equals(str(group, "ownerId"))) {
                return refuse("notOwner", "只有群主可以删除成员");
            }
            JsonObject row = req.store.table("groupUser").find(req.str("groupUserId"));
            if (row == null || !id(group).equals(str(row, "groupId"))) {
                return refuse("notMember", "该用户不在此群中");
            }
            if (me.equals(str(row, "userId"))) {
                return refuse("self", "不能删除自己");
            }
            req.store.table("groupUser").delete(id(row));
            JsonObject removed = req.store.table("user").find(str(row, "userId"));
            if (removed != null) {
                EMGroupManager.getInstance().removeMemberAsServer(str(group, "huanxinGroupId"), str(removed, "huanxinId"), true);
            }
            return StubServer.ok();
        });

        // A member renames the group (10 characters at most).
        s.on("4_10_3/updateGroupInfo.do", req -> {
            JsonObject me = req.user();
            JsonObject group = group(req);
            if (membership(req.store, id(group), id(me)) == null) {
                return StubServer.fail("notMember", "你已不在此群中");
            }
            String name = req.str("groupName") == null ? "" : req.str("groupName").trim();
            if (name.isEmpty() || name.length() > 10) {
                return StubServer.fail("groupName", name.isEmpty() ? "群名称不能为空" : "群名称不能超过10个字");
            }
            JsonObject change = new JsonObject();
            change.addProperty("groupName", name);
            req.store.table("group").update(id(group), change);
            EMGroup imGroup = EMGroupManager.getInstance().getGroup(str(group, "huanxinGroupId"));
            if (imGroup != null) {
                imGroup.setGroupName(name);
            }
            return StubServer.ok();
        });

        // The user's nickname in a group (userGroupId is his membership row; 7 characters at most).
        s.on("4_10_3/updateGroupUserInfo.do", req -> {
            String me = id(req.user());
            JsonObject row = req.store.table("groupUser").find(req.str("userGroupId"));
            if (row == null || !me.equals(str(row, "userId"))) {
                return StubServer.fail("notMember", "你已不在此群中");
            }
            String nick = req.str("groupNickName") == null ? "" : req.str("groupNickName").trim();
            if (nick.isEmpty() || nick.length() > 7) {
                return StubServer.fail("groupNickName", nick.isEmpty() ? "昵称不能为空" : "昵称不能超过7个字");
            }
            JsonObject change = new JsonObject();
            change.addProperty("groupNickName", nick);
            req.store.table("groupUser").update(id(row), change);
            return StubServer.ok();
        });

        // A member leaves the group; its owner has to dissolve it instead.
        s.on("4_10_3/exitUserGroup.do", req -> {
            JsonObject me = req.user();
            JsonObject group = group(req);
            JsonObject row = membership(req.store, id(group), id(me));
            if (row == null) {
                return refuse("notMember", "你已不在此群中");
            }
            if (id(me).equals(str(group, "ownerId"))) {
                return refuse("owner", "群主不能退出群，请解散此群");
            }
            req.store.table("groupUser").delete(id(row));
            EMGroupManager.getInstance().removeMemberAsServer(str(group, "huanxinGroupId"), str(me, "huanxinId"), false);
            return StubServer.ok();
        });

        // The owner dissolves the group, unless an activity still uses it.
        s.on("4_10_3/deleteUserGroup.do", req -> {
            String me = id(req.user());
            JsonObject group = group(req);
            if (!me.equals(str(group, "ownerId"))) {
                return refuse("notOwner", "只有群主可以解散此群");
            }
            if (group.has("outlineActiveId")) {
                return refuse("active", "抱歉，活动还未结束，无法解散此群！");
            }
            req.store.table("groupUser").deleteWhere(r -> id(group).equals(str(r, "groupId")));
            req.store.table("group").delete(id(group));
            EMGroupManager.getInstance().destroyGroupAsServer(str(group, "huanxinGroupId"));
            return StubServer.ok();
        });
    }

    /** A refusal with the prompt also in message[0], which the group screens toast. */
    private static StubServer.Reply refuse(String code, String prompt) {
        return StubServer.fail(code, prompt).with("message", java.util.Arrays.asList(prompt, prompt));
    }

    /** The group of the posted groupId; an unknown one answers "该群不存在". */
    private static JsonObject group(Req req) {
        JsonObject group = req.str("groupId") == null ? null : req.store.table("group").find(req.str("groupId"));
        if (group == null) {
            throw new StubServer.Halt(refuse("noGroup", "该群不存在"));
        }
        return group;
    }

    /** 1 for a personal group, 2 for a company's; a stored identityType wins. */
    private static int identityType(JsonObject group) {
        if (group.has("identityType")) {
            return group.get("identityType").getAsInt();
        }
        return group.has("companyId") ? 2 : 1;
    }

    static JsonObject membership(Store store, String groupId, String userId) {
        List<JsonObject> rows = store.table("groupUser").filter(r -> groupId.equals(str(r, "groupId")) && userId.equals(str(r, "userId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The members as GroupUserInfo, in the order they joined. */
    private static JsonArray members(Store store, String groupId) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.table("groupUser").filter(r -> groupId.equals(str(r, "groupId")))) {
            JsonObject user = store.table("user").find(str(row, "userId"));
            if (user == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("userId", id(user));
            info.add("huanxinId", user.get("huanxinId"));
            info.add("nickname", user.get("nickname"));
            info.add("portraitUrl", user.get("portraitUrl"));
            info.add("memberNo", user.get("memberNo"));
            info.addProperty("groupNickName", nickName(store, row));
            info.addProperty("userGroupJoinId", id(row));
            list.add(info);
        }
        return list;
    }

    /** The nickname a member chose in the group, else his own. */
    private static String nickName(Store store, JsonObject membership) {
        String nick = str(membership, "groupNickName");
        if (nick != null) {
            return nick;
        }
        JsonObject user = store.table("user").find(str(membership, "userId"));
        return user == null ? null : str(user, "nickname");
    }

    private static Predicate<JsonObject> byName(String key) {
        return u -> key.length() > 0 && String.valueOf(str(u, "nickname")).contains(key);
    }

    private static Predicate<JsonObject> byCompany(String key) {
        return u -> key.length() > 0 && str(u, "companyName") != null && str(u, "companyName").contains(key);
    }

    private static List<JsonObject> users(Store store, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : store.table("user").filter(test)) {
            found.add(LoginApi.userInfo(user));
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonObject user(Store store, String userId) {
        return userId == null ? null : store.table("user").find(userId);
    }

    private static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
