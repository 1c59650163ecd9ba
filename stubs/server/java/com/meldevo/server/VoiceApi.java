// Stands in for the app's HTTP backend: questions and answers ("青年之声"): the question list, ask,
// answer, a question with its answers, praise and rate an answer, the user's own lists, the
// companies one may @.
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Tables: "question" (userId, title, content, picUrl "a,b", identityType "1" user / "2" company /
 * "3" cadre position, companyId or committeeName by identity, noticeMapList [{companyId,
 * companyName}], latitude, longitude, cityCode, createTime), "answer" (questionId, userId, answer,
 * picUrl, identityType, companyId/committeeName, score "0" until the asker rates it 1-5,
 * createTime) and "answerPraise" (answerId, userId). Ads of the list are "advertise" rows of place
 * "youngvoice". Pages: pageNo from 1, rowsPerPage rows.
 */
class VoiceApi {

    static void register(StubServer s) {
        // tabType "2": most answered first; otherwise newest first.
        s.on("2_00_7/getQuestionList.do", req -> {
            JsonObject me = req.user();
            List<JsonObject> all = newestFirst(req.store.table("question").all());
            if ("2".equals(req.str("tabType"))) {
                all.sort((a, b) -> answers(req.store, id(b)).size() - answers(req.store, id(a)).size());
            }
            JsonArray ads = new JsonArray();
            for (JsonObject ad : req.store.table("advertise").filter(a -> "youngvoice".equals(str(a, "place")))) {
                ads.add(ad);
            }
            return StubServer.ok().with("marqueeAdvertiseList", ads).with("questionMapList", list(req, all, me));
        });

        s.on("2_00_7/getMyQuestionList.do", req -> {
            JsonObject me = req.user();
            return StubServer.ok().with("questionMapList", list(req,
                    newestFirst(req.store.table("question").filter(q -> str(q, "userId").equals(id(me)))), me));
        });

        // The questions the user answered, the latest answered first.
        s.on("2_00_7/getMyAnswerQuestionList.do", req -> {
            JsonObject me = req.user();
            List<JsonObject> questions = new ArrayList<>();
            for (JsonObject a : newestFirst(req.store.table("answer").filter(a -> str(a, "userId").equals(id(me))))) {
                JsonObject q = req.store.table("question").find(str(a, "questionId"));
                if (q != null && questions.stream().noneMatch(x -> id(x).equals(id(q)))) {
                    questions.add(q);
                }
            }
            return StubServer.ok().with("questionMapList", list(req, questions, me));
        });

        // The questions that @ the user's authenticated company.
        s.on("2_00_7/getNoticeMeQuestonList.do", req -> {
            JsonObject me = req.user();
            String companyId = "true".equals(str(me, "isCompanyAuth")) ? str(me, "companyId") : "";
            return StubServer.ok().with("questionMapList", list(req, newestFirst(req.store.table("question").filter(q ->
                    !companyId.isEmpty() && notices(q).stream().anyMatch(n -> str(n, "companyId").equals(companyId)))), me));
        });

        s.on("2_00_7/getCompanyList4Notice.do", req -> {
            req.user();
            JsonArray companies = new JsonArray();
            for (JsonObject c : req.store.table("company").all()) {
                companies.add(UserCenterApi.companyItem(req.server, c));
            }
            return StubServer.ok().with("noticeCompanyList", companies);
        });

        // noticeCompanyIds: "id,name;" per company @-ed in the title.
        s.on("2_00_7/askQuestion.do", req -> {
            JsonObject me = req.user();
            String title = trim(req.str("title"));
            if (title.isEmpty()) {
                return StubServer.fail("标题为空", "提问的问题标题不能为空");
            }
            JsonArray notices = new JsonArray();
            String counted = title;
            for (String pair : trim(req.str("noticeCompanyIds")).split(";")) {
                String[] idName = pair.split(",", 2);
                if (idName.length == 2 && req.store.table("company").find(idName[0]) != null) {
                    JsonObject n = new JsonObject();
                    n.addProperty("companyId", idName[0]);
                    n.addProperty("companyName", idName[1]);
                    notices.add(n);
                    counted = counted.replace("@" + idName[1], "");
                }
            }
            if (counted.codePointCount(0, counted.length()) > 49) {
                return StubServer.fail("标题过长", "提交内容字数超出上线！");
            }
            JsonObject q = post(req, me);
            q.addProperty("title", title);
            q.addProperty("content", trim(req.str("content")));
            q.add("noticeMapList", notices);
            return StubServer.ok().with("questionId", id(req.store.table("question").insert(q)));
        });

        s.on("2_00_7/answerQuestion.do", req -> {
            JsonObject me = req.user();
            JsonObject q = question(req);
            if (!"true".equals(str(me, "isCompanyAuth"))) {
                return StubServer.fail("未认证", "单位认证后才能回答问题哦~");
            }
            String answer = trim(req.str("answer"));
            if (answer.isEmpty() && pictures(req.str("picUrl")).isEmpty()) {
                return StubServer.fail("内容为空", "提交内容不能为空！");
            }
            if (answer.length() > 2000) {
                return StubServer.fail("内容过长", "回答不能超过2000字！");
            }
            JsonObject a = post(req, me);
            a.addProperty("questionId", id(q));
            a.addProperty("answer", answer);
            a.addProperty("score", "0");
            return StubServer.ok().with("answerId", id(req.store.table("answer").insert(a)));
        });

        s.on("2_00_7/getQuestionDetail.do", req -> {
            JsonObject me = req.user();
            JsonObject q = question(req);
            JsonArray answers = new JsonArray();
            for (JsonObject a : page(answers(req.store, id(q)), req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
                answers.add(answerMap(req, a, me));
            }
            JsonObject dateMap = new JsonObject();
            dateMap.add("questionMap", questionMap(req.store, q, me));
            dateMap.add("answerMapList", answers);
            return StubServer.ok().with("dateMap", dateMap);
        });

        // Praising again takes the praise back; message[0] tells which happened.
        s.on("2_00_7/prasieAnswer.do", req -> {
            JsonObject me = req.user();
            JsonObject a = answer(req);
            Predicate<JsonObject> mine = p -> str(p, "answerId").equals(id(a)) && str(p, "userId").equals(id(me));
            String done;
            if (req.store.table("answerPraise").deleteWhere(mine) > 0) {
                done = "取消点赞成功";
            } else {
                JsonObject p = new JsonObject();
                p.addProperty("answerId", id(a));
                p.addProperty("userId", id(me));
                req.store.table("answerPraise").insert(p);
                done = "点赞成功";
            }
            StubServer.Reply reply = StubServer.ok();
            reply.put("message", Arrays.asList(done, done));
            return reply;
        });

        // Only the asker rates, once, 1 to 5 stars.
        s.on("2_00_7/scoreAnswer.do", req -> {
            JsonObject me = req.user();
            JsonObject a = answer(req);
            JsonObject q = req.store.table("question").find(str(a, "questionId"));
            if (!str(q, "userId").equals(id(me))) {
                return StubServer.fail("无权评价", "只有提问者才能评价回答");
            }
            int score = req.integer("score", 0);
            if (score < 1 || score > 5) {
                return StubServer.fail("评分无效", "您还没有评分哦！");
            }
            if (!"0".equals(str(a, "score"))) {
                return StubServer.fail("已评价", "您已经评价过该回答");
            }
            JsonObject change = new JsonObject();
            change.addProperty("score", String.valueOf(score));
            req.store.table("answer").update(id(a), change);
            return StubServer.ok();
        });
    }

    /** A new question or answer row: the poster in the posted identity, pictures, place and time. */
    private static JsonObject post(Req req, JsonObject me) {
        JsonObject row = new JsonObject();
        String identity = trim(req.str("identityType"));
        row.addProperty("userId", id(me));
        if ("2".equals(identity)) {
            boolean admin = str(me, "isCompanyAdmin").matches("[12]") && "true".equals(str(me, "isCompanyAuth"));
            if (!admin || str(me, "companyId").isEmpty()) {
                throw new StubServer.Halt(StubServer.fail("身份无效", "您不是单位管理员，不能以单位身份发布"));
            }
            row.addProperty("companyId", str(me, "companyId"));
        } else if ("3".equals(identity)) {
            if (!"true".equals(str(me, "isCadre")) || str(me, "reportPosition").isEmpty()) {
                throw new StubServer.Halt(StubServer.fail("身份无效", "您没有可用的职务身份"));
            }
            row.addProperty("committeeName", str(me, "reportPosition"));
        } else {
            identity = "1";
        }
        row.addProperty("identityType", identity);
        row.addProperty("picUrl", pictures(req.str("picUrl")));
        for (String key : new String[]{"latitude", "longitude", "cityCode"}) {
            row.addProperty(key, req.str(key));
        }
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return row;
    }

    /** One entry of a question list: the question and who asked, as user, company and committee. */
    private static JsonArray list(Req req, List<JsonObject> questions, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject q : page(questions, req.integer("pageNo", 1), req.integer("rowsPerPage", 10))) {
            JsonObject entry = poster(req.store, q);
            entry.add("questionMap", questionMap(req.store, q, me));
            out.add(entry);
        }
        return out;
    }

    private static JsonObject questionMap(Store store, JsonObject q, JsonObject me) {
        JsonObject map = new JsonObject();
        for (String key : new String[]{"id", "userId", "title", "content", "createTime", "picUrl", "identityType"}) {
            map.addProperty(key, str(q, key));
        }
        map.addProperty("answerCount", String.valueOf(answers(store, id(q)).size()));
        map.addProperty("isOwn", str(q, "userId").equals(id(me)) ? 1 : 0);
        map.add("noticeMapList", q.get("noticeMapList"));
        return map;
    }

    private static JsonObject answerMap(Req req, JsonObject a, JsonObject me) {
        JsonObject map = poster(req.store, a);
        for (String key : new String[]{"id", "answer", "identityType", "score", "createTime", "picUrl"}) {
            map.addProperty(key, str(a, key));
        }
        List<JsonObject> praises = req.store.table("answerPraise").filter(p -> str(p, "answerId").equals(id(a)));
        map.addProperty("prasieCount", String.valueOf(praises.size()));
        map.addProperty("hasPrasie", praises.stream().anyMatch(p -> str(p, "userId").equals(id(me))) ? 1 : 0);
        return map;
    }

    /** userMap, and companyMap or committeeMap by the row's identity. */
    private static JsonObject poster(Store store, JsonObject row) {
        JsonObject map = new JsonObject();
        JsonObject user = DynamicApi.userMap(store, str(row, "userId"));
        map.add("userMap", user);
        if ("2".equals(str(row, "identityType"))) {
            JsonObject company = store.table("company").find(str(row, "companyId"));
            JsonObject c = new JsonObject();
            c.addProperty("companyId", str(row, "companyId"));
            c.addProperty("companyName", company == null ? "" : str(company, "companyName"));
            c.addProperty("companyLogo", company == null ? "" : str(company, "logoUrl"));
            map.add("companyMap", c);
        } else if ("3".equals(str(row, "identityType"))) {
            JsonObject c = new JsonObject();
            c.addProperty("committeeName", str(row, "committeeName"));
            c.addProperty("portraitUrl", str(user, "portraitUrl"));
            c.addProperty("userId", str(row, "userId"));
            map.add("committeeMap", c);
        }
        return map;
    }

    private static JsonObject question(Req req) {
        JsonObject q = req.store.table("question").find(trim(req.str("questionId")));
        if (q == null) {
            throw new StubServer.Halt(StubServer.fail("问题不存在", "该问题不存在或已被删除"));
        }
        return q;
    }

    private static JsonObject answer(Req req) {
        JsonObject a = req.store.table("answer").find(trim(req.str("answerId")));
        if (a == null || !str(a, "questionId").equals(trim(req.str("questionId")))) {
            throw new StubServer.Halt(StubServer.fail("回答不存在", "该回答不存在或已被删除"));
        }
        return a;
    }

    /** The question's answers, the first given first. */
    private static List<JsonObject> answers(Store store, String questionId) {
        return store.table("answer").filter(a -> str(a, "questionId").equals(questionId));
    }

    private static List<JsonObject> notices(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        if (q.has("noticeMapList")) {
            q.getAsJsonArray("noticeMapList").forEach(n -> out.add(n.getAsJsonObject()));
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int pageNo, int rows) {
        int from = Math.max(0, (pageNo - 1) * rows);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + rows));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return sorted;
    }

    /** "a,b," as sent by the app, without empty parts: "a,b". */
    private static String pictures(String list) {
        List<String> parts = new ArrayList<>(Arrays.asList(trim(list).split(",")));
        parts.removeIf(String::isEmpty);
        return String.join(",", parts);
    }

    private static String str(JsonObject row, String key) {
        return row == null ? "" : DynamicApi.str(row, key);
    }

    private static String id(JsonObject row) {
        return str(row, "id");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
