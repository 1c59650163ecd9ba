// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK social sharing, an outside service): holds
// one Platform per name. Every share is recorded in SHARES (platform name under "platform", then
// the ShareParams values) so that a test can read what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static final List<HashMap<String, Object>> SHARES =
            Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized void initSDK(Context context) {
        if (!platforms.isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext();
        for (Platform p : new Platform[]{new Wechat(app), new WechatMoments(app), new QQ(app),
                new QZone(app), new SinaWeibo(app)}) {
            platforms.put(p.getName(), p);
        }
    }

    /** The platform of that name; null before initSDK. */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
