package com.meldevo.workplatform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.login.UserInfoItem;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;

/** Rows the work platform's tests start from. */
final class Seed {
    private Seed() {
    }

    /** A company with the users as authenticated members (the first one its admin); returns its id. */
    static String company(Store store, String name, JsonObject... users) {
        JsonObject company = new JsonObject();
        company.addProperty("companyName", name);
        String id = store.table("company").insert(company).get("id").getAsString();
        for (int i = 0; i < users.length; i++) {
            JsonObject member = new JsonObject();
            member.addProperty("companyId", id);
            member.addProperty("userId", users[i].get("id").getAsString());
            member.addProperty("authStatus", "2");
            member.addProperty("adminStatus", i == 0 ? 1 : 0);
            store.table("companyUser").insert(member);
        }
        return id;
    }

    /** Puts the account at the top level of the company's structure (OrgSystemApi's "orgMember"). */
    static void orgMember(Store store, String companyId, JsonObject user, String realName) {
        orgMember(store, companyId, "", user, realName);
    }

    /** A member of the department ("" for the company's top level). */
    static void orgMember(Store store, String companyId, String departmentId, JsonObject user, String realName) {
        JsonObject m = new JsonObject();
        m.addProperty("companyId", companyId);
        m.addProperty("departmentId", departmentId);
        m.addProperty("realName", realName);
        m.addProperty("phone", user.get("phone").getAsString());
        m.addProperty("position", "干事");
        m.addProperty("sex", "1");
        store.table("orgMember").insert(m);
    }

    /** Taps the list row (the child of a RecyclerView) that shows the text; returns false if none does. */
    static boolean clickRow(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            android.view.View row = v;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (android.view.View) row.getParent();
            }
            row.performClick();
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickRow(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Makes the app act as an account that already exists in the store. */
    static void loginAs(Store store, JsonObject user) {
        BaseInfo.getInstance().setUserToken(store.session(user));
        BaseInfo.getInstance().setmUserInfo(new Gson().fromJson(LoginApi.userInfo(store.table("user").find(user.get("id").getAsString())), UserInfoItem.class));
    }
}
