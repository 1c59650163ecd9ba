// Stands in for the app's HTTP backend: the messages tab's contact book. Friendships are table
// "friend" (one row per direction: userId, friendUserId, remark); the companies of a user are table
// "companyUser" (companyId, userId) over table "company" (companyName, logoUrl, addType), whose chat
// group is the row of table "group" with that companyId (groupName, huanxinGroupId, picPath,
// identityType); personal groups are rows of "group" with members in "groupUser".
package com.meldevo.server;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class MessageApi {

    static void register(StubServer s) {
        // The user's friends as UserInfoItems, each with the remark he gave it.
        s.on("2_00_3/queryFriendsByMyId.do", req -> {
            String me = req.user().get("id").getAsString();
            JsonArray friends = new JsonArray();
            for (JsonObject row : req.store.table("friend").filter(r -> me.equals(str(r, "userId")))) {
                JsonObject friend = req.store.table("user").find(str(row, "friendUserId"));
                if (friend != null) {
                    JsonObject info = LoginApi.userInfo(friend);
                    if (row.has("remark")) {
                        info.add("remark", row.get("remark"));
                    }
                    friends.add(info);
                }
            }
            return StubServer.ok().with("userFriendlist", friends);
        });

        // Ends the friendship both ways.
        s.on("2_00_3/deleteUserFriend.do", req -> {
            String me = req.user().get("id").getAsString();
            String other = req.str("friendUserId");
            if (other == null || !areFriends(req.store, me, other)) {
                return StubServer.fail("notFriend", "对方不是你的好友");
            }
            req.store.table("friend").deleteWhere(r -> me.equals(str(r, "userId")) && other.equals(str(r, "friendUserId"))
                    || other.equals(str(r, "userId")) && me.equals(str(r, "friendUserId")));
            return StubServer.ok();
        });

        s.on("4_10_3/createUserGroup.do", MessageApi::createUserGroup);

        // The companies the user belongs to (his membership authenticated), each with its chat group.
        s.on("2_00_6/getUserCompanyList4Book.do", req -> {
            String me = req.user().get("id").getAsString();
            JsonArray companies = new JsonArray();
            for (JsonObject member : req.store.table("companyUser").filter(r -> me.equals(str(r, "userId")) && "2".equals(str(r, "authStatus")))) {
                String companyId = str(member, "companyId");
                JsonObject company = req.store.table("company").find(companyId);
                if (company == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("companyId", companyId);
                item.add("companyName", company.get("companyName"));
                item.add("logoUrl", company.get("logoUrl"));
                item.addProperty("addType", company.has("addType") ? company.get("addType").getAsString() : "1");
                List<JsonObject> groups = req.store.table("group").filter(g -> companyId.equals(str(g, "companyId")));
                if (!groups.isEmpty()) {
                    item.add("userGroupVo", groups.get(0));
                }
                companies.add(item);
            }
            return StubServer.ok().with("regularCompanyList", companies);
        });
    }

    /**
     * A personal group made by the user with the friends named (friendIds, comma-separated): table
     * "group" (groupName, huanxinGroupId, ownerId) and one "groupUser" row (groupId, userId) each.
     */
    static Object createUserGroup(Req req) {
        String me = req.user().get("id").getAsString();
        String name = req.str("groupName");
        String huanxinGroupId = req.str("huanxinGroupId");
        if (name == null || name.trim().isEmpty() || huanxinGroupId == null) {
            return StubServer.fail("groupName", "群名称不能为空");
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", name);
        group.addProperty("huanxinGroupId", huanxinGroupId);
        group.addProperty("ownerId", me);
        group.addProperty("picPath", "");
        group = req.store.table("group").insert(group);
        String groupId = group.get("id").getAsString();
        List<String> members = new java.util.ArrayList<>();
        members.add(me);
        for (String friend : String.valueOf(req.str("friendIds")).split(",")) {
            if (areFriends(req.store, me, friend) && !members.contains(friend)) {
                members.add(friend);
            }
        }
        for (String member : members) {
            JsonObject row = new JsonObject();
            row.addProperty("groupId", groupId);
            row.addProperty("userId", member);
            req.store.table("groupUser").insert(row);
        }
        JsonObject vo = group.deepCopy();
        vo.addProperty("identityType", 1);
        return StubServer.ok().with("userGroupVo", vo);
    }

    /**
     * Adds the user to the company's chat group, on the server and in the IM, once; the first
     * (the registrant) opens the group, named after the company, and owns it.
     */
    static void joinCompanyGroup(Store store, JsonObject company, JsonObject user) {
        String companyId = company.get("id").getAsString();
        String userId = user.get("id").getAsString();
        List<JsonObject> groups = store.table("group").filter(g -> companyId.equals(str(g, "companyId")));
        JsonObject group = groups.isEmpty() ? null : groups.get(0);
        EMGroup im = EMGroupManager.getInstance().addMemberAsServer(group == null ? null : str(group, "huanxinGroupId"),
                str(company, "companyName"), str(user, "huanxinId"));
        if (group == null) {
            group = new JsonObject();
            group.add("groupName", company.get("companyName"));
            group.addProperty("huanxinGroupId", im.getGroupId());
            group.addProperty("ownerId", userId);
            group.addProperty("picPath", "");
            group.addProperty("companyId", companyId);
            group = store.table("group").insert(group);
        }
        String groupId = group.get("id").getAsString();
        if (FriendsApi.membership(store, groupId, userId) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("groupId", groupId);
            row.addProperty("userId", userId);
            store.table("groupUser").insert(row);
        }
    }

    /** Makes two accounts friends (both directions), once. */
    public static void addFriends(Store store, String userId, String otherUserId) {
        for (String[] pair : new String[][]{{userId, otherUserId}, {otherUserId, userId}}) {
            if (!areFriends(store, pair[0], pair[1])) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", pair[0]);
                row.addProperty("friendUserId", pair[1]);
                store.table("friend").insert(row);
            }
        }
    }

    public static boolean areFriends(Store store, String userId, String otherUserId) {
        return !store.table("friend").filter(r -> userId.equals(str(r, "userId"))
                && otherUserId.equals(str(r, "friendUserId"))).isEmpty();
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
