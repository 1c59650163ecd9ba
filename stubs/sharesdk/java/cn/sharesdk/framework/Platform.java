// Stand-in for cn.sharesdk.framework.Platform (ShareSDK): one social platform. The platform's
// client app counts as valid when its package is installed. share() records the params in
// ShareSDK.SHARES and reports the outcome to the listener on a background thread, as the real
// service does: onComplete with the recorded values, or onError when the client is missing.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Package name of the platform's client app. */
    protected abstract String getClientPackage();

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> record = new HashMap<>();
        record.put("platform", getName());
        record.putAll(params.values);
        ShareSDK.SHARES.add(record);
        final PlatformActionListener l = listener;
        final boolean valid = isClientValid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (valid) {
                    l.onComplete(Platform.this, ACTION_SHARE, record);
                } else {
                    l.onError(Platform.this, ACTION_SHARE,
                            new IllegalStateException(getClientPackage() + " is not installed"));
                }
            }
        }, "share-" + getName()).start();
    }

    /** What to share; the values set are kept under their names (title, text, url...). */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
