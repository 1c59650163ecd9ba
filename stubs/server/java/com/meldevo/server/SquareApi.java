// Stands in for the app's HTTP backend: the square's ads, the people nearby and the find-a-partner
// page.
package com.meldevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldevo.common.util.encrypt.RSAEncrypt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Ads are rows of table "advertise": picPath, url (may be empty) and place; the square's carousel
 * shows place "piazza", in the order stored. People nearby are the accounts with a stored
 * position (latitude/longitude, kept whenever the app posts its own), nearest first.
 */
class SquareApi {

    /** The server's private key (PKCS#8, Base64) to the app's public key; the app ships without it. */
    private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALASWMBsRe5j+B9KvZJTw0lsUNGp" +
            "GzEBNdopNOk5karoViDHs4YQ5nlLK5jwwnFXtOUDggHL7frL3QtQ2+BP3N4Sv9uwYwVC8SHLu8kl" +
            "h29+J4+ixe92uisZO6hFgGLTPHjJ/Yl5r6SmxvkFVg9fYYIa1mNjluwhwwL2biMnpZ4zAgMBAAEC" +
            "gYA10F207kLPclmPQto/A3/wDH2FHzDy4OJTO/3yfIhzmpBcc30AsGCo2NtJ4ugjGUHuLwzIvMoP" +
            "OcjlIQEbBX3FFfn4o/uffC8s+AHJqJG3rPgE65+Wui4WhQgYhVGtF6V+w5e8XAPmbQBZ1WJZ7fd2" +
            "wd282rrhTnlKKlmOzrXN3QJBAMQ0qTut0yvoUyUTj696y0XIiURyzATNb1fvx+K1H+x2zSWbAh/6" +
            "5C8VULvivkmiPC3Qz9+9dbAc/dGkShxppzcCQQDluuR4RSsjzNHoXwjlozmGsAq80T1Ad25s0NTb" +
            "5ksSChk1VCHP/II9kjGhMVOzbZVqmmcGyGTSTMWitKFS5kblAkBbfO64nDoOjDtQ24kxWwGz3Wlc" +
            "WGcXii90AqPi63AiU9cexOO9w8Boz/igU39FWHfVKTv06SQaZbpY6dGA5CcLAkEA1mz6YbQWDyVX" +
            "a/CAim8u+6OHcjRPWsPfQxwtAk/TFDRu0RMFOG/1VOkG//DdsmV/iHAz5+XWDWDxO+wjhBBCbQJB" +
            "AJ1M8E5KwdKCPJJlPoK/aXfXOAjAEtdUymLDa8XSJdPPC1VVP3Qj8dOlrTuqD63x6aKtpqXXbDcY" +
            "07qLGSFxkYA=";

    static void register(StubServer s) {
        s.on("2_00_7/getPiazzaAdvertises.do", req -> {
            req.user();
            JsonArray ads = new JsonArray();
            for (JsonObject row : req.store.table("advertise").filter(a -> "piazza".equals(str(a, "place")))) {
                ads.add(row);
            }
            return StubServer.ok().with("marqueeAdvertiseList", ads);
        });

        // Paging: pageNum from 1, pageSize rows; sex "1"/"2" keeps only that sex, none keeps all.
        s.on("2_00_3/queryNearUser.do", req -> {
            JsonObject me = req.user();
            double lat = parse(req.str("latitude"));
            double lng = parse(req.str("longitude"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                return StubServer.fail("定位失败", "无法获取您的位置，请稍后重试");
            }
            JsonObject position = new JsonObject();
            position.addProperty("latitude", req.str("latitude"));
            position.addProperty("longitude", req.str("longitude"));
            req.store.table("user").update(me.get("id").getAsString(), position);

            String sex = req.str("sex");
            String myId = me.get("id").getAsString();
            List<JsonObject> near = new ArrayList<>(req.store.table("user").filter(u ->
                    !u.get("id").getAsString().equals(myId)
                            && !Double.isNaN(parse(str(u, "latitude"))) && !Double.isNaN(parse(str(u, "longitude")))
                            && (sex == null || sex.isEmpty() || sex.equals(str(u, "sex")))));
            near.sort(Comparator.comparingDouble(u -> distance(lat, lng, parse(str(u, "latitude")), parse(str(u, "longitude")))));

            int size = Math.max(1, req.integer("pageSize", 10));
            int from = (Math.max(1, req.integer("pageNum", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(near.size(), from + size); i++) {
                list.add(LoginApi.userInfo(near.get(i)));
            }
            return StubServer.ok().with("listArr", list);
        });

        // The find-a-partner page (找对象): the account whose phone the userToken carries (RSA-encrypted,
        // hex) and the accounts of the other sex, each with nickname and member number.
        s.on("findfriend/index.html", req -> {
            String hex = String.valueOf(req.str("userToken"));
            byte[] token = new byte[hex.length() / 2];
            for (int i = 0; i < token.length; i++) {
                token[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            String phone = new String(RSAEncrypt.decrypt(token, PRIVATE_KEY), StandardCharsets.UTF_8);
            JsonObject me = req.store.userByPhone(phone);
            String sex = str(me, "sex");
            StringBuilder list = new StringBuilder();
            for (JsonObject u : req.store.table("user").filter(u -> str(u, "sex") != null && !str(u, "sex").equals(sex))) {
                list.append("<li>").append(str(u, "nickname")).append(" ID:").append(str(u, "memberNo")).append("</li>");
            }
            return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>找对象</title></head><body><h3>"
                    + str(me, "nickname") + "</h3><ul>" + list + "</ul></body></html>");
        });
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
