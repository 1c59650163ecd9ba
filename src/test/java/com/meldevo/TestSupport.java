package com.meldevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.DBManager;
import com.meldevo.login.UserInfoItem;
import com.meldevo.server.LoginApi;
import com.meldevo.server.StubServer;
import com.photoselector.model.PhotoModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server stand-in, waiting on the main looper, and reading a screen's texts. */
public final class TestSupport {
    private TestSupport() {
    }

    private static StubServer stub;
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    /**
     * Starts the server stand-in once (per class loader: Robolectric's sandbox loads its own copy of
     * this class) on the port of the `meldevo.server` property, which the build sets, since the
     * application's onCreate reads Constant before any test code runs. Without the property it
     * takes a free port and sets it.
     */
    public static synchronized String server() {
        if (stub == null) {
            String base = System.getProperty("meldevo.server");
            stub = StubServer.start(base == null ? 0 : Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
            System.setProperty("meldevo.server", stub.base());
        }
        return stub.base();
    }

    /** The server stand-in started by server(), for reading and seeding its store. */
    public static StubServer stub() {
        server();
        return stub;
    }

    /** A mobile number no account has yet. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /**
     * Starts logged in as a new user: registers an account (a new phone, password "123456", the
     * nickname) in the server stand-in, then sets what LoginActivity keeps after a login: prefs
     * "Login20160407" (userName, PassWord, isLoggedIn, user_head), the token and the user in
     * BaseInfo (and the user's database), and the IM login as the user's huanxinId. Returns the
     * account's row in the store (id, phone, password, nickname, huanxinId; userId = id).
     */
    public static JsonObject login(String nickname) {
        server();
        JsonObject user = LoginApi.newUser(stub.store, newPhone(), "123456", nickname);
        loginAs(user);
        EMChatManager.getInstance().updateCurrentUserNick(nickname);
        return user;
    }

    /** Starts logged in as an account the store already holds (its current row), as login() does. */
    public static void loginAs(JsonObject account) {
        JsonObject user = stub().store.table("user").find(account.get("id").getAsString());
        String phone = user.get("phone").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Login20160407", Context.MODE_PRIVATE).edit()
                .putString("userName", phone).putString("PassWord", "123456")
                .putBoolean("isLoggedIn", true).putString("user_head", "").commit();
        DBManager.getInstance().closeDB();
        BaseInfo.getInstance().setUserToken(stub.store.session(user));
        UserInfoItem info = new Gson().fromJson(LoginApi.userInfo(user), UserInfoItem.class);
        info.setPhoneNumber(phone);
        BaseInfo.getInstance().setmUserInfo(info);
        String huanxinId = user.get("huanxinId").getAsString();
        EMChatManager.getInstance().login(huanxinId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        DemoHelper.getInstance().setCurrentUserName(huanxinId);
        DemoHelper.getInstance().registerGroupAndContactListener();
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads);
     * gives up after a minute, which leaves room for slow build machines.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, and returns that Intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Builds and shows the activity that the Intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        return controller.setup().get();
    }

    /** The texts the screen shows, one per visible text view, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** What the refresh gesture on the list does. */
    public static void pullToRefresh(com.marshalchen.ultimaterecyclerview.UltimateRecyclerView list) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    /** Taps the button with the file store out of reach, so each photo upload fails, and waits for the told failure. */
    public static void clickWithUploadFailing(View button) throws Exception {
        String oss = com.meldevo.manager.Constant.OSS.endpoint;
        com.meldevo.manager.Constant.OSS.endpoint = oss.replace("/oss/", "/no-oss/");
        try {
            button.performClick();
            waitUntil(() -> "网络异常，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            com.meldevo.manager.Constant.OSS.endpoint = oss;
        }
    }

    /** The photo selector's answer: one real, ticked picture under the extra "photos". */
    public static Intent picked() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(file.getAbsolutePath());
        photo.setChecked(true);
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        return new Intent().putExtra("photos", photos);
    }
}
