// Stands in for the app's HTTP backend: accounts (log in, user info, SMS codes, register, reset and
// change the password). The SMS gateway is outside: each code "sent" is printed to the console and
// kept in table "smsCode" to be checked.
package com.meldevo.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * Account rows (table "user") hold phone, password, nickname, huanxinId, memberNo, portraitUrl and
 * whatever other areas add in the shape of the app's UserInfoItem; {@link #userInfo} turns a row into that shape.
 */
public class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // isCreateHuanxin needs nothing here: the IM stand-in registers a chat id at its first login.
        s.on("4_10_3/login.do", req -> {
            JsonObject user = req.store.userByPhone(String.valueOf(req.str("phone")));
            if (user == null) {
                return StubServer.fail("账号有误", "该手机号尚未注册");
            }
            String token = req.store.login(req.str("phone"), String.valueOf(req.str("password")));
            if (token == null) {
                return StubServer.fail("密码有误", "密码错误，请重新输入");
            }
            return StubServer.ok().with("userToken", token);
        });

        // The user logged in, with "update" true when the posted code-table version is not the
        // current one; the posted position is kept on the account.
        s.on("4_10_3/getUserInfo.do", req -> {
            JsonObject user = req.user();
            JsonObject position = new JsonObject();
            position.addProperty("latitude", req.str("latitude"));
            position.addProperty("longitude", req.str("longitude"));
            user = req.store.table("user").update(user.get("id").getAsString(), position);
            return StubServer.ok()
                    .with("userInfo", userInfo(user))
                    .with("update", !BaseApi.codesVersion().equals(req.str("version")));
        });

        // type "1": register (the phone must be new); type "2": reset or change the password.
        s.on("4_10_3/getCode.do", req -> {
            String phone = req.str("phone");
            String type = req.str("type");
            boolean known = phone != null && req.store.userByPhone(phone) != null;
            if ("1".equals(type) && known) {
                return StubServer.fail("手机号已注册", "该手机号已注册，是否直接登录？");
            }
            if (!"1".equals(type) && !known) {
                return StubServer.fail("账号有误", "该手机号尚未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            req.store.table("smsCode").deleteWhere(row -> row.get("phone").getAsString().equals(phone)
                    && row.get("type").getAsString().equals(type));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("type", type);
            row.addProperty("code", code);
            req.store.table("smsCode").insert(row);
            System.out.println("StubServer SMS to " + phone + ": 验证码 " + code);
            return StubServer.ok();
        });

        s.on("4_10_3/register.do", req -> {
            String phone = req.str("phone");
            if (phone == null || req.store.userByPhone(phone) != null) {
                return StubServer.fail("手机号已注册", "该手机号已注册，是否直接登录？");
            }
            if (!useCode(req.store, phone, "1", req.str("verifyCode"))) {
                return StubServer.fail("验证码错误", "验证码错误，请重新输入");
            }
            JsonObject user = newUser(req.store, phone, req.str("password"), req.str("nickname"));
            return user == null ? StubServer.fail("手机号已注册", "该手机号已注册，是否直接登录？") : StubServer.ok();
        });

        s.on("4_10_3/retrievePassword.do", req -> {
            String phone = req.str("phone");
            JsonObject user = phone == null ? null : req.store.userByPhone(phone);
            if (user == null) {
                return StubServer.fail("账号有误", "该手机号尚未注册");
            }
            if (!useCode(req.store, phone, "2", req.str("verifyCode"))) {
                return StubServer.fail("验证码错误", "验证码错误，请重新输入");
            }
            JsonObject change = new JsonObject();
            change.addProperty("password", req.str("password"));
            req.store.table("user").update(user.get("id").getAsString(), change);
            return StubServer.ok();
        });
    }

    /**
     * A new account with its nickname, chat id, member number (its row id) and no picture (an empty
     * portraitUrl), or null when the phone is taken.
     */
    public static JsonObject newUser(Store store, String phone, String password, String nickname) {
        JsonObject user = store.addUser(phone, password);
        if (user == null) {
            return null;
        }
        JsonObject more = new JsonObject();
        more.addProperty("nickname", nickname);
        more.addProperty("huanxinId", "u" + user.get("id").getAsString());
        more.addProperty("memberNo", user.get("id").getAsString());
        more.addProperty("portraitUrl", "");
        return store.table("user").update(user.get("id").getAsString(), more);
    }

    /** The account row as the app's UserInfoItem: without the password, with userId and phone. */
    public static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("userId", user.get("id").getAsString());
        return info;
    }

    /** The last code sent to the phone for that type ("1" register, "2" password), or null. */
    public static String lastCode(Store store, String phone, String type) {
        List<JsonObject> rows = store.table("smsCode").filter(row -> row.get("phone").getAsString().equals(phone)
                && row.get("type").getAsString().equals(type));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).get("code").getAsString();
    }

    /** True, and the code is spent, when it is the one sent to the phone for that type. */
    private static boolean useCode(Store store, String phone, String type, String code) {
        if (code == null || !code.equals(lastCode(store, phone, type))) {
            return false;
        }
        store.table("smsCode").deleteWhere(row -> row.get("phone").getAsString().equals(phone)
                && row.get("type").getAsString().equals(type));
        return true;
    }
}
