// Stands in for the app's HTTP backend: the start-up endpoints (server addresses, version check,
// the shared list of codes).
package com.meldevo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings read (StubServer.set or system property "meldevo.server.<key>"): bucket, welcomeBg,
 * isSpringDay, findFriendUrl, platformUrl; for the version check newestVersion, forceNew ("1"),
 * updateDescription, updateFile (key of a stored APK), and areaDBFile (key of a stored area
 * database) with areaDBVersion.
 */
class BaseApi {

    /** The codes the app keeps in its baseinfro table: type, code, name, parentCode. */
    static final String[][] CODES = {
            {"sex", "1", "男", "0"}, {"sex", "2", "女", "0"},
            {"edu", "0", "未选", "0"}, {"edu", "1", "初中及以下", "0"}, {"edu", "2", "高中", "0"},
            {"edu", "3", "中专", "0"}, {"edu", "4", "大专", "0"}, {"edu", "5", "本科", "0"},
            {"edu", "6", "硕士", "0"}, {"edu", "7", "博士", "0"},
            {"industry", "1", "互联网/IT", "0"}, {"industry", "2", "制造业", "0"}, {"industry", "3", "金融", "0"},
            {"industry", "4", "教育", "0"}, {"industry", "5", "医疗卫生", "0"}, {"industry", "6", "政府/事业单位", "0"},
            {"industry", "7", "服务业", "0"}, {"industry", "8", "其他", "0"},
            {"companyType", "1", "国有企业", "0"}, {"companyType", "2", "民营企业", "0"},
            {"companyType", "3", "外资企业", "0"}, {"companyType", "4", "事业单位", "0"},
            {"companyType", "5", "社会组织", "0"},
            {"memberSize", "1", "1-49人", "0"}, {"memberSize", "2", "50-99人", "0"},
            {"memberSize", "3", "100-499人", "0"}, {"memberSize", "4", "500人以上", "0"},
            {"salaryRange", "0", "不限", "0"}, {"salaryRange", "1", "3000元以下", "0"},
            {"salaryRange", "2", "3000-5000元", "0"}, {"salaryRange", "3", "5000-8000元", "0"},
            {"salaryRange", "4", "8000-12000元", "0"}, {"salaryRange", "5", "12000元以上", "0"},
            {"workExperience", "0", "不限", "0"}, {"workExperience", "1", "应届生", "0"},
            {"workExperience", "2", "1-3年", "0"}, {"workExperience", "3", "3-5年", "0"},
            {"workExperience", "4", "5-10年", "0"}, {"workExperience", "5", "10年以上", "0"},
            {"jobPosition", "1", "技术", "0"}, {"jobPosition", "101", "软件工程师", "1"},
            {"jobPosition", "102", "测试工程师", "1"}, {"jobPosition", "2", "销售", "0"},
            {"jobPosition", "201", "销售代表", "2"}, {"jobPosition", "202", "客户经理", "2"},
            {"jobPosition", "3", "行政", "0"}, {"jobPosition", "301", "行政专员", "3"},
            {"jobPosition", "302", "人事专员", "3"},
            {"cadreHonourBookLevel", "1", "国家级", "0"}, {"cadreHonourBookLevel", "2", "省级", "0"},
            {"cadreHonourBookLevel", "3", "市级", "0"}, {"cadreHonourBookLevel", "4", "区县级", "0"},
            {"cadreHonourBookLevel", "5", "其它", "0"},
    };

    /** Version of the list of codes; it changes whenever the table does. */
    static String codesVersion() {
        return String.valueOf(Arrays.deepHashCode(CODES) & 0x7fffffff);
    }

    static void register(StubServer s) {
        s.on("4_10_3/getBaseInfo.do", req -> {
            String files = s.base() + "/file/";
            return StubServer.ok()
                    .with("httpUrl", s.base())
                    .with("FileUrl", files)
                    .with("commonFileUrl", files)
                    .with("endPoint", s.base() + "/oss/")
                    .with("bucketName", setting(s, "bucket", "meldevo"))
                    .with("mobilePlatformUrl", s.base())
                    .with("httpZyFindFriendUrl", s.setting("findFriendUrl"))
                    .with("mobilePlatformUrl_ttj", s.setting("platformUrl"))
                    .with("welcomeBg", s.setting("welcomeBg"))
                    .with("isSpringDay", s.setting("isSpringDay"));
        });

        // Version check (type "2", aversion = the running versionName): "has" is "0" when the
        // configured newestVersion is above it.
        s.on("4_10_3/checkVersion.do", req -> {
            String current = req.str("aversion");
            String newest = s.setting("newestVersion");
            boolean has = newest != null && compareVersions(newest, current) > 0;
            StubServer.Reply reply = StubServer.ok()
                    .with("has", has ? "0" : "1")
                    .with("newAversion", has ? newest : current);
            if (has) {
                reply.with("description", setting(s, "updateDescription", "发现新版本 " + newest))
                        .with("forcenew", "1".equals(s.setting("forceNew")) ? "1" : "0")
                        .with("url", s.setting("updateFile") == null ? null : s.fileUrl(s.setting("updateFile")));
            }
            String areaDB = s.setting("areaDBFile");
            byte[] db = areaDB == null ? null : s.store.file(areaDB);
            if (db != null) {
                reply.with("areaDBUrl", s.fileUrl(areaDB))
                        .with("areaDBFileSize", db.length)
                        .with("areaDBVersion", Integer.parseInt(setting(s, "areaDBVersion", "0")));
            }
            return reply;
        });

        // The list of codes and common configs; the codes are sent only when the posted version
        // is not the current one.
        s.on("4_10_3/getBaseInfro.do", req -> {
            String version = codesVersion();
            List<JsonObject> codes = new ArrayList<>();
            if (!version.equals(req.str("version"))) {
                for (String[] c : CODES) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", c[0]);
                    row.addProperty("code", c[1]);
                    row.addProperty("name", c[2]);
                    row.addProperty("parentCode", c[3]);
                    row.addProperty("description", "");
                    codes.add(row);
                }
            }
            return StubServer.ok()
                    .with("update", !codes.isEmpty())
                    .with("version", version)
                    .with("codeList", codes)
                    .with("commonConfigList", s.store.table("config").all());
        });
    }

    private static String setting(StubServer s, String key, String def) {
        String value = s.setting(key);
        return value != null ? value : def;
    }

    /** Compares dotted versions number by number ("4.10.3" > "4.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
