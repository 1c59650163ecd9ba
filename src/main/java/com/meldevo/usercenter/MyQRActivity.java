/*
 * Shows the signed-in user's profile card and a QR code for that user, and scans other codes.
 * initView encodes a fixed link with the user id appended into a bitmap, putting the cached
 * portrait in the centre when there is one. It also builds a two-entry popup: entry 0 writes the
 * bitmap to a JPEG on a background thread and registers it with the media store, and entry 1 opens
 * the scanner, checking the camera permission on Android M and later. bindView fills the name,
 * badges, member number and company status from the same user record. Scan results return to
 * onActivityResult, which routes them by content.
 */
package com.meldevo.usercenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.meldevo.TTJApplication;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.PopWindowDialog;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CircleImageView;
import com.meldevo.common.view.CustomToast;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQRActivity extends BaseActivity implements View.OnClickListener {
    private PopWindowDialog popWindowDialog;
    /**
     * Set once in initView and read by the save thread; it stays null if encoding throws, and
     * saving then writes nothing.
     */
    private Bitmap qrcodeBitmap;
    private static final String TAG = MyQRActivity.class.getSimpleName();
    private ImageView qrcodeImageView = null;
    public TextView mNameTextView;
    public TextView mTuanTextView;
    public TextView mAdminTextView;
    public TextView mIDTextView;
    public TextView mCompanyTextView;
    public TextView mAuthentication;
    public TextView mNotAuthTextView;
    private CircleImageView user_circleimage;
    private ImageLoader imageLoader;
    private RequestQueue mQueue;
    /**
     * The two request codes differ (1 and 11), so scan results and permission results can be told
     * apart in their callbacks.
     */
    private static final int REQUEST_CODE_SCAN_QR = 1;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    private String qrContent;
    /**
     * Built on the first plain-text scan result and reused afterwards, with only its message
     * replaced.
     */
    private AlertDialog mCopyDialog;
    /**
     * Kept in a field rather than a local because the copy button's listener reads it later, when
     * the dialog is tapped.
     */
    private String result;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_qr);
        findViewById(R.id.img_cancel_scan).setOnClickListener(this);
        findViewById(com.easemob.easeui.R.id.img_more).setOnClickListener(this);
        user_circleimage = (CircleImageView) findViewById(R.id.user_circleimage);
        mNameTextView = (TextView) findViewById(R.id.txtView_name);
        mTuanTextView = (TextView) findViewById(R.id.txtView_tuan);
        mAdminTextView = (TextView) findViewById(R.id.txtView_admin);
        mIDTextView = (TextView) findViewById(R.id.txtView_id);
        mCompanyTextView = (TextView) findViewById(R.id.txtView_company);
        mAuthentication = (TextView) findViewById(R.id.txtView_authentication);
        mNotAuthTextView = (TextView) findViewById(R.id.txtView_not_authentication);

        qrcodeImageView = (ImageView) findViewById(R.id.img_my_qr);

        // 总是带url做参数
        qrContent = "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId="
                + BaseInfo.getInstance().getmUserInfo().getUserId();

        // The portrait is taken only from the image loader's disk cache. If it is not cached (an
        // account without a picture has an empty portraitUrl), the code is drawn without an
        // embedded image.
        try {
            // 获取本地用户头像png
            String bmpUrl = WebAddressAdapter.toCirclePicUrl(BaseInfo.getInstance().getmUserInfo().getPortraitUrl());
            File bmpFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(bmpUrl);
            if (bmpFile != null && bmpFile.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(bmpFile.getAbsolutePath());
                // The side length is 160 dp converted to pixels and truncated by the cast, e.g.
                // density 1.5 gives 240 px and density 2.0 gives 320 px.
                qrcodeBitmap = EncodingHandler.createQRCode(qrContent, (int) (160.0 * UIUtil.getDensity(this)), bmp);

                qrcodeImageView.setImageBitmap(qrcodeBitmap);
            } else {
                qrcodeBitmap = EncodingHandler.createQRCode(qrContent, (int) (160.0 * UIUtil.getDensity(this)));
                qrcodeImageView.setImageBitmap(qrcodeBitmap);
            }
        } catch (Exception e) {
            // A failure in decoding or encoding is only logged, which leaves the image view empty
            // and qrcodeBitmap null.
            e.printStackTrace();
        }

        // Icons and labels are parallel arrays, and their order fixes the positions handled in
        // clickitem: 0 saves the picture, 1 scans.
        popWindowDialog = new PopWindowDialog(MyQRActivity.this, new int[] { R.mipmap.save_pic, R.mipmap.scan },
                new String[] { "保存图片", "扫一扫" });

        popWindowDialog.setPopDialogListenser(new PopWindowDialog.PopDialogListenser() {

            @Override
            public void clickitem(int position) {
                switch (position) {
                    case 0:
                        // The name comes from the member number, so each save for the same user
                        // writes the same file. For example, member 1001 gives 1001_my_qr.jpg.
                        // APP_IMAGE_DIR is concatenated directly, so it has to end with a path
                        // separator.
                        String name = BaseInfo.getInstance().getmUserInfo().getMemberNo() + "_my_qr";
                        final String filepath = Constant.APP_IMAGE_DIR + name + ".jpg";

                        // Compression and disk writes run off the main thread; the toast below is
                        // shown immediately and does not wait for this thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (qrcodeBitmap != null) {
                                    File file = new File(filepath);
                                    boolean hasException = false;
                                    try {
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                    } catch (FileNotFoundException e) {
                                        hasException = true;
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        hasException = true;
                                        e.printStackTrace();
                                    }

                                    // The image is handed to the media store only when the file
                                    // was written and closed without an I/O exception.
                                    if (!hasException) {
                                        try {
                                            // insertImage adds a copy to the device gallery and
                                            // returns its URI string, which is only logged. The
                                            // scan broadcast then makes the file at filepath
                                            // itself known to the media scanner.
                                            String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                                    filepath, name, "");

                                            LogHelper.i(TAG, url);
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.fromFile(new File(filepath)));
                                            sendBroadcast(intent);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }).start();

                        CustomToast.showToast(MyQRActivity.this, "图片已保存到" + filepath);
                        break;
                    case 1:
                        // Below Android M the camera permission is granted at install time, so the
                        // scanner starts directly.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Intent intent = new Intent(MyQRActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN_QR);
                        } else {
                            int cameraPermission = ContextCompat.checkSelfPermission(
                                    TTJApplication.getInstance(),
                                    Manifest.permission.CAMERA);
                            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                // Once the user has refused (a rationale is reported), only a
                                // toast is shown; otherwise the permission is requested.
                                if (ActivityCompat
                                        .shouldShowRequestPermissionRationale(MyQRActivity.this,
                                                Manifest.permission.CAMERA)) {
                                    CustomToast.showToast(MyQRActivity.this, "请赋予拍照权限!");
                                    return;
                                }
                                ActivityCompat.requestPermissions(MyQRActivity.this, new String[] { Manifest.permission.CAMERA },
                                        REQUEST_CODE_ASK_PERMISSIONS);
                                // The scanner is not started here; onRequestPermissionsResult
                                // starts it once the permission is granted.
                                return;
                            }
                            Intent intent = new Intent(MyQRActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN_QR);
                        }
                        break;
                }

            }
        });

    }

    @Override
    public void bindView() {
        // The avatar uses its own Volley queue and the shared LRU image cache. The default and
        // error images are the same placeholder, so a missing or failed portrait looks the same.
        mQueue = Volley.newRequestQueue(this);
        ImageLoader.ImageCache lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
        user_circleimage.setDefaultImageResId(R.mipmap.head_t);
        user_circleimage.setErrorImageResId(R.mipmap.head_t);
        UserInfoItem item = BaseInfo.getInstance().getmUserInfo();
        user_circleimage.setImageUrl(WebAddressAdapter.toCirclePicUrl(item.getPortraitUrl()), imageLoader);
        mNameTextView.setText(item.getNickname());
        // Each badge is visible only while its flag on the user record is set.
        if (item.isCadre()) {
            mTuanTextView.setVisibility(View.VISIBLE);
        } else {
            mTuanTextView.setVisibility(View.GONE);
        }
        if (item.isCompanyAdmin()) {
            mAdminTextView.setVisibility(View.VISIBLE);
        } else {
            mAdminTextView.setVisibility(View.GONE);
        }
        mIDTextView.setText(item.getMemberNo());
        mCompanyTextView.setText(item.getCompanyName());// 单位
        // The company name is visible in both branches; only the choice between the verified and
        // not-verified label changes.
        if (2 == item.getCompanyAuthStatus()) { // 单位 认证通过2
            mNotAuthTextView.setVisibility(View.GONE);
            mAuthentication.setVisibility(View.VISIBLE);
            mCompanyTextView.setVisibility(View.VISIBLE);
        } else {
            mCompanyTextView.setVisibility(View.VISIBLE);
            mNotAuthTextView.setVisibility(View.VISIBLE);
            mAuthentication.setVisibility(View.GONE);
        }
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_cancel_scan:
            // The close icon behaves like the back key.
            onBackPressed();
            break;
        case com.easemob.easeui.R.id.img_more:
            popWindowDialog.showDialog();
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_SCAN_QR:
            // Only a successful scan that carries extras is handled, and the text is read from the
            // "result" extra.
            if (resultCode == RESULT_OK && data.getExtras() != null) {
                result = data.getExtras().getString("result");
                /**
                 * result 可分为几类：xxxx 团团聚yyyy等
                 */
                if (result.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId=")) {
                    int len = "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId=".length();
                    String targetUserId = result.substring(len);
                    if (!TextUtils.isEmpty(targetUserId)) {
                        Intent intent = new Intent(this, UserInfoActivity.class);
                        intent.putExtra("toUserId", targetUserId);
                        startActivity(intent);
                    }
                } else if (result.startsWith("http://")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(result));
                    startActivity(intent);
                } else {
                    if (mCopyDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyQRActivity.this);
                        builder.setMessage(result).setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNeutralButton(com.easemob.easeui.R.string.copy, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ClipboardManager myClipboard;
                                        ClipData myClip;
                                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        // The clip holds whatever result holds when the button is
                                        // tapped, labelled text.
                                        myClip = ClipData.newPlainText("text", result);
                                        myClipboard.setPrimaryClip(myClip);
                                        CustomToast.showToast(MyQRActivity.this, "已复制");
                                    }
                                });
                        mCopyDialog = builder.create();
                    }
                    // While the dialog is already showing, a new result does not replace its
                    // message; the next scan after dismissal shows the latest text.
                    if (!mCopyDialog.isShowing()) {
                        mCopyDialog.setMessage(result);
                        mCopyDialog.show();
                    }
                }

            }
            break;

        default:
            break;
        }
    }

    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the camera request is handled here; any other request code is passed to the
		// superclass.
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// An empty grantResults array, which is returned when the request is interrupted, is
			// treated the same as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(MyQRActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SCAN_QR);
			} else {
				// Permission Denied
				CustomToast.showToast(MyQRActivity.this, "拍照权限被拒绝");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
}
