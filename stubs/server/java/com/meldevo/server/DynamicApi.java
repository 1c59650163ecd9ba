// Stands in for the app's HTTP backend: the timeline ("dynamic") endpoints: posts and articles,
// comments, praises, reports and the notices about one's own posts.
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables: "timeline" (a post: userId, type, identityType, content, sourceUrl, url fields, company
 * or committee it is posted for, article title/cover/content, createTime), "timelineComment"
 * (timelineId, userId, subject, pid, replyerId), "timelinePraise" (timelineId, userId),
 * "timelineNotice" (toUserId, fromUserId, timelineId, kind "comment"/"praise") and "report".
 * Lists are newest first; a post's comments oldest first.
 */
class DynamicApi {

    private static final Pattern URL = Pattern.compile("https?://[^\\s]+");

    static void register(StubServer s) {
        s.on("2_00_8/getTimlineList.do", req -> list(req, t -> true));
        s.on("2_00_8/getTimlineListByUserId.do", req -> {
            String userId = req.str("timelineUserId");
            return list(req, t -> str(t, "userId").equals(userId) && t.get("identityType").getAsInt() != 2);
        });
        s.on("2_00_2/getTimlineListByCompanyId.do", req -> {
            String companyId = req.str("companyId");
            return list(req, t -> t.get("identityType").getAsInt() == 2 && str(t, "companyId").equals(companyId));
        });

        s.on("2_00_8/getTimlineDetail.do", req -> {
            JsonObject user = req.user();
            JsonObject t = timeline(req);
            JsonObject map = timelineMap(req.store, t, user);
            map.add("commentList", page(comments(req.store, t), 1, req.integer("rowsPerPage", 10)));
            return StubServer.ok().with("dateMap", map);
        });

        s.on("2_00_2/queryCommentForPage.do", req -> {
            req.user();
            JsonObject t = timeline(req);
            return StubServer.ok().with("commentMapList",
                    page(comments(req.store, t), req.integer("pageNo", 1), req.integer("rowsPerPage", 10)));
        });

        s.on("2_00_8/saveTimeLine.do", req -> {
            JsonObject user = req.user();
            String content = trim(req.str("content"));
            String pics = pictures(req.str("sourceUrl"));
            if (content.isEmpty() && pics.isEmpty()) {
                return StubServer.fail("error", "发送内容不能为空！");
            }
            JsonObject t = newTimeline(req.store, user, req.str("type"), req.str("identityType"));
            if (t == null) {
                return StubServer.fail("error", "你没有以此身份发布的权限");
            }
            t.addProperty("content", content);
            t.addProperty("sourceUrl", pics);
            t.addProperty("latitude", req.str("latitude"));
            t.addProperty("longitude", req.str("longitude"));
            Matcher m = URL.matcher(content);
            if (m.find()) {
                if (m.find()) {
                    return StubServer.fail("error", "只能分享一个链接哦！");
                }
                m.reset().find();
                t.addProperty("hasUrl", 1);
                t.addProperty("url", m.group());
                t.addProperty("urlCanSkip", 1);
            }
            return StubServer.ok().with("timelineId", req.store.table("timeline").insert(t).get("id").getAsString());
        });

        s.on("2_00_8/saveArticle.do", req -> {
            JsonObject user = req.user();
            String title = trim(req.str("articleTitle"));
            String content = trim(req.str("articleContent"));
            String cover = trim(req.str("articleCover"));
            if (cover.isEmpty()) {
                return StubServer.fail("error", "发送封面不能为空！");
            }
            if (title.isEmpty()) {
                return StubServer.fail("error", "发送标题不能为空！");
            }
            if (content.isEmpty()) {
                return StubServer.fail("error", "发送内容不能为空！");
            }
            JsonObject t = newTimeline(req.store, user, "6", req.str("identityType"));
            if (t == null) {
                return StubServer.fail("error", "你没有以此身份发布的权限");
            }
            t.addProperty("content", "");
            t.addProperty("articleTitle", title);
            t.addProperty("articleCover", cover);
            t.addProperty("articleContent", content);
            return StubServer.ok().with("timelineId", req.store.table("timeline").insert(t).get("id").getAsString());
        });

        // Sharing an activity or a long article (a type 6 post) to the timeline: the user's text
        // with a card of the shared item (type 7 for an article, shown by the app as its card; type 8
        // for an activity).
        s.on("2_00_8/shareArticle2Timeline.do", req -> {
            JsonObject user = req.user();
            JsonObject article = req.store.table("timeline").find(req.str("articleId"));
            if (article == null || article.get("type").getAsInt() != 6) {
                return StubServer.fail("error", "该文章已被删除");
            }
            JsonObject t = shared(req, user, "7");
            t.addProperty("articleId", id(article));
            t.addProperty("articleTitle", str(article, "articleTitle"));
            t.addProperty("articleCover", str(article, "articleCover"));
            return StubServer.ok().with("timelineId", req.store.table("timeline").insert(t).get("id").getAsString());
        });
        s.on("2_00_8/shareActive2Timeline.do", req -> {
            JsonObject user = req.user();
            JsonObject active = req.store.table("active").find(req.str("outlineActiveId"));
            if (active == null) {
                return StubServer.fail("error", "该活动不存在");
            }
            JsonObject t = shared(req, user, "8");
            t.addProperty("outlineActiveId", id(active));
            t.addProperty("articleTitle", str(active, "activeName"));
            t.addProperty("articleCover", str(active, "activeCover"));
            return StubServer.ok().with("timelineId", req.store.table("timeline").insert(t).get("id").getAsString());
        });
        // The page an article's card opens in a WebView: the stored article (type 6 post) of the id.
        s.on("longdynamic/longdynamic.html", req -> {
            JsonObject a = req.store.table("timeline").find(req.str("id"));
            boolean found = a != null && a.get("type").getAsInt() == 6;
            String title = found ? str(a, "articleTitle") : "该文章已被删除";
            return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                    + (found ? "<img src=\"" + req.server.fileUrl(str(a, "articleCover")) + "\"><p>" + str(a, "articleContent") + "</p>" : "") + "</body></html>");
        });

        s.on("2_00_2/deleteTimeline.do", req -> {
            JsonObject user = req.user();
            JsonObject t = timeline(req);
            if (!str(t, "userId").equals(id(user))) {
                return StubServer.fail("error", "只能删除自己的动态");
            }
            String tid = id(t);
            req.store.table("timeline").delete(tid);
            req.store.table("timelineComment").deleteWhere(c -> str(c, "timelineId").equals(tid));
            req.store.table("timelinePraise").deleteWhere(p -> str(p, "timelineId").equals(tid));
            req.store.table("timelineNotice").deleteWhere(n -> str(n, "timelineId").equals(tid));
            return StubServer.ok();
        });

        s.on("2_00_2/saveTimeLineComment.do", req -> {
            JsonObject user = req.user();
            JsonObject t = timeline(req);
            String subject = trim(req.str("subject"));
            if (subject.isEmpty()) {
                return StubServer.fail("error", "请输入评论内容");
            }
            String replyerId = trim(req.str("replyerId"));
            if (!replyerId.isEmpty() && req.store.table("user").find(replyerId) == null) {
                return StubServer.fail("error", "回复的用户不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("timelineId", id(t));
            c.addProperty("userId", id(user));
            c.addProperty("subject", subject);
            c.addProperty("pid", req.str("pid"));
            c.addProperty("replyerId", replyerId);
            c.addProperty("createTime", now());
            c = req.store.table("timelineComment").insert(c);
            notice(req.store, str(t, "userId"), user, t, "comment");
            if (!replyerId.isEmpty() && !replyerId.equals(str(t, "userId"))) {
                notice(req.store, replyerId, user, t, "comment");
            }
            return StubServer.ok().with("commentMap", comment(req.store, c));
        });

        s.on("2_00_2/deleteTimelineComment.do", req -> {
            JsonObject user = req.user();
            JsonObject c = req.store.table("timelineComment").find(req.str("timelineCommentId"));
            if (c == null || !str(c, "timelineId").equals(req.str("timelineId"))) {
                return StubServer.fail("error", "评论不存在");
            }
            if (!str(c, "userId").equals(id(user))) {
                return StubServer.fail("error", "只能删除自己的评论");
            }
            req.store.table("timelineComment").delete(id(c));
            return StubServer.ok();
        });

        // One request toggles: message[0] "点赞成功" when now praised, "取消点赞成功" when taken back.
        s.on("2_00_2/praiseTimeline.do", req -> {
            JsonObject user = req.user();
            JsonObject t = timeline(req);
            String uid = id(user), tid = id(t);
            int removed = req.store.table("timelinePraise").deleteWhere(
                    p -> str(p, "timelineId").equals(tid) && str(p, "userId").equals(uid));
            StubServer.Reply reply = StubServer.ok();
            if (removed > 0) {
                req.store.table("timelineNotice").deleteWhere(n -> str(n, "timelineId").equals(tid)
                        && str(n, "fromUserId").equals(uid) && str(n, "kind").equals("praise"));
                reply.put("message", java.util.Arrays.asList("取消点赞成功", "取消点赞成功"));
                return reply;
            }
            JsonObject p = new JsonObject();
            p.addProperty("timelineId", tid);
            p.addProperty("userId", uid);
            p.addProperty("createTime", now());
            req.store.table("timelinePraise").insert(p);
            notice(req.store, str(t, "userId"), user, t, "praise");
            reply.put("message", java.util.Arrays.asList("点赞成功", "点赞成功"));
            return reply;
        });

        s.on("2_00_8/addReport.do", req -> {
            JsonObject user = req.user();
            int reason = req.integer("bType", 0);
            if (reason < 1 || reason > 4) {
                return StubServer.fail("error", "请选择举报原因");
            }
            if (trim(req.str("entityId")).isEmpty() || trim(req.str("entityType")).isEmpty()) {
                return StubServer.fail("error", "举报对象不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", id(user));
            for (String key : new String[]{"reportedUserId", "entityId", "entityType", "bType", "evidencePic", "reportDes"}) {
                r.addProperty(key, req.str(key));
            }
            r.addProperty("createTime", now());
            req.store.table("report").insert(r);
            return StubServer.ok();
        });

        s.on("2_00_2/queryNoticeForPage.do", req -> {
            String uid = id(req.user());
            List<JsonObject> rows = newestFirst(req.store.table("timelineNotice").filter(n -> str(n, "toUserId").equals(uid)));
            JsonArray list = new JsonArray();
            for (JsonElement e : page(toArray(rows), req.integer("pageNo", 1), req.integer("rowsPerPage", 20))) {
                JsonObject n = e.getAsJsonObject();
                JsonObject t = req.store.table("timeline").find(str(n, "timelineId"));
                JsonObject from = userMap(req.store, str(n, "fromUserId"));
                JsonObject row = new JsonObject();
                row.addProperty("timelineId", str(n, "timelineId"));
                for (String key : new String[]{"nickname", "portraitUrl", "companyName", "isCompanyAuth", "isCadre"}) {
                    if (from.has(key)) {
                        row.add(key, from.get(key));
                    }
                }
                row.addProperty("companyAdminStatus", from.has("isCompanyAdmin") ? from.get("isCompanyAdmin").getAsInt() : 0);
                String pics = t == null ? "" : str(t, "sourceUrl");
                if (!pics.isEmpty()) {
                    row.addProperty("picFlag", 1);
                    row.addProperty("sourceUrl", pics.split(",")[0]);
                } else {
                    row.addProperty("content", t == null ? "" : (str(t, "content").isEmpty() ? str(t, "articleTitle") : str(t, "content")));
                }
                row.addProperty("createTime", str(n, "createTime"));
                list.add(row);
            }
            return StubServer.ok().with("noticeList", list);
        });
    }

    /** One page of the posts that pass the test, newest first, as TimelineMaps. */
    private static Object list(Req req, java.util.function.Predicate<JsonObject> test) {
        JsonObject user = req.user();
        List<JsonObject> rows = newestFirst(req.store.table("timeline").filter(test));
        JsonArray maps = new JsonArray();
        for (JsonElement e : page(toArray(rows), req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
            JsonObject t = e.getAsJsonObject();
            JsonObject map = timelineMap(req.store, t, user);
            // a row shows at most four comments and a "view all" line when there are more
            map.add("commentList", page(comments(req.store, t), 1, 5));
            maps.add(map);
        }
        return StubServer.ok().with("timelineMapList", maps)
                .with("listAdvertiseList", req.store.table("timelineAdvertise").all());
    }

    /**
     * A new post of the user in the given identity: "1" the user, "2" the company the user
     * administers, "6" the user's cadre position (shown as the committee). Null when not allowed.
     */
    private static JsonObject newTimeline(Store store, JsonObject user, String type, String identity) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", id(user));
        t.addProperty("type", type == null ? 1 : Integer.parseInt(type));
        t.addProperty("createTime", now());
        if ("2".equals(identity)) {
            if (!flag(user, "isCompanyAdmin") || str(user, "companyId").isEmpty()) {
                return null;
            }
            JsonObject company = store.table("company").find(str(user, "companyId"));
            t.addProperty("identityType", 2);
            t.addProperty("companyId", str(user, "companyId"));
            t.addProperty("companyName", company != null && company.has("companyName")
                    ? str(company, "companyName") : str(user, "companyName"));
            t.addProperty("logoUrl", company == null ? "" : str(company, "logoUrl"));
        } else if ("6".equals(identity)) {
            if (!flag(user, "isCadre")) {
                return null;
            }
            t.addProperty("identityType", 3);
            t.addProperty("committeeName", str(user, "reportPosition"));
        } else {
            t.addProperty("identityType", 1);
        }
        return t;
    }

    /** A share post of the user: the text and place posted, in the identity asked for. */
    private static JsonObject shared(Req req, JsonObject user, String type) {
        JsonObject t = newTimeline(req.store, user, type, req.str("identityType"));
        if (t == null) {
            throw new StubServer.Halt(StubServer.fail("error", "你没有以此身份发布的权限"));
        }
        t.addProperty("content", trim(req.str("content")));
        t.addProperty("latitude", req.str("latitude"));
        t.addProperty("longitude", req.str("longitude"));
        return t;
    }

    private static JsonObject timelineMap(Store store, JsonObject t, JsonObject viewer) {
        String tid = id(t);
        List<JsonObject> praises = newestFirst(store.table("timelinePraise").filter(p -> str(p, "timelineId").equals(tid)));
        JsonArray prasies = new JsonArray();
        boolean hasPrasie = false;
        for (JsonObject p : praises) {
            JsonObject u = userMap(store, str(p, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(p, "userId"));
            row.add("nickname", u.get("nickname"));
            prasies.add(row);
            hasPrasie |= str(p, "userId").equals(id(viewer));
        }
        JsonObject timeline = t.deepCopy();
        timeline.remove("articleContent");
        timeline.remove("userId");
        timeline.addProperty("id", tid);
        JsonObject map = new JsonObject();
        map.add("userMap", userMap(store, str(t, "userId")));
        map.add("timeline", timeline);
        map.add("prasieMapList", prasies);
        map.addProperty("prasieCount", prasies.size());
        map.addProperty("commentCount", comments(store, t).size());
        map.addProperty("hasPrasie", hasPrasie);
        return map;
    }

    private static JsonArray comments(Store store, JsonObject t) {
        String tid = id(t);
        JsonArray list = new JsonArray();
        for (JsonObject c : store.table("timelineComment").filter(c -> str(c, "timelineId").equals(tid))) {
            list.add(comment(store, c));
        }
        return list;
    }

    private static JsonObject comment(Store store, JsonObject c) {
        JsonObject u = userMap(store, str(c, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id(c));
        row.addProperty("userId", str(c, "userId"));
        row.addProperty("subject", str(c, "subject"));
        for (String key : new String[]{"nickname", "portraitUrl", "companyName", "isCompanyAuth"}) {
            if (u.has(key)) {
                row.add(key, u.get(key));
            }
        }
        String replyer = str(c, "replyerId");
        if (!replyer.isEmpty()) {
            row.addProperty("replyerUserId", replyer);
            row.add("replyerNickname", userMap(store, replyer).get("nickname"));
        }
        return row;
    }

    /** The account in the shape of the app's UserInfoItem, with a name to show. */
    static JsonObject userMap(Store store, String userId) {
        JsonObject u = userId == null ? null : store.table("user").find(userId);
        JsonObject map = u == null ? new JsonObject() : LoginApi.userInfo(u);
        if (str(map, "nickname").isEmpty()) {
            map.addProperty("nickname", str(map, "realName").isEmpty() ? str(map, "phone") : str(map, "realName"));
        }
        return map;
    }

    private static void notice(Store store, String toUserId, JsonObject from, JsonObject t, String kind) {
        if (toUserId.equals(id(from))) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("toUserId", toUserId);
        n.addProperty("fromUserId", id(from));
        n.addProperty("timelineId", id(t));
        n.addProperty("kind", kind);
        n.addProperty("createTime", now());
        store.table("timelineNotice").insert(n);
    }

    private static JsonObject timeline(Req req) {
        JsonObject t = req.store.table("timeline").find(req.str("timelineId"));
        if (t == null) {
            throw new StubServer.Halt(StubServer.fail("error", "该动态已被删除"));
        }
        return t;
    }

    private static JsonArray page(JsonArray all, int pageNo, int rows) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * rows); i < all.size() && i < pageNo * rows; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    /** Rows by descending id (ids grow with time). */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return sorted;
    }

    /** "a,b," as sent by the app, without empty parts: "a,b". */
    private static String pictures(String list) {
        List<String> parts = new ArrayList<>();
        Collections.addAll(parts, trim(list).split(","));
        parts.removeIf(String::isEmpty);
        return String.join(",", parts);
    }

    private static boolean flag(JsonObject row, String key) {
        String v = str(row, key);
        return v.equals("true") || v.equals("1") || v.equals("2");
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String id(JsonObject row) {
        return str(row, "id");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
