/*
 * Full-screen swipeable viewer that can delete the current picture through a server request and
 * save its loaded bitmap to the app image directory. onCreate builds the picture list from either
 * a comma-separated string extra or a serialized list extra, gives that same list object to
 * ImagePagerAdapter, and wires the delete and save buttons behind confirmation dialogs. Because
 * activity and adapter share one list, a successful delete removes the item and calls
 * notifyDataSetChanged, and POSITION_NONE makes every page rebuild. The adapter records each
 * created fragment by position in hashmaps, which the save handler reads to reach the loaded
 * bitmap. On back, or when deleteImage empties the list, the remaining list is returned as the
 * "picList" result.
 */
package com.meldevo.usercenter.photo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.bean.company.EditCompanyPicRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.DeleteUserPicRequest;
import com.meldevo.common.bean.user.GetUserPicListResponse;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.UserPicListItem;
import com.renneza.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends FragmentActivity {

    static final String TAG = ImagePagerActivity.class.getSimpleName();

    /**
     * Bundle key for the current page; a restored value replaces the index taken from the intent.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Shared by reference with the adapter and with every page fragment, so removals here change
     * what the pager shows.
     */
    private ArrayList<UserPicListItem> urls;

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;

    private HttpProxy mHttpProxy;
    private TextView deleteTV;
    /**
     * Only when true is the delete button made visible and given a click handler.
     */
    private boolean canDelete;

    private ImagePagerAdapter mAdapter;
    /**
     * Picks deleteImage over deleteCompanyImage, and picUrl over picFilePath when building page
     * URLs.
     */
    private boolean isSelf;
    /**
     * Read only when isSelf is false; it makes the page use picFilePath as-is, without the
     * WEB_FileUrl prefix.
     */
    private boolean isCompany;

    /**
     * Maps page position to the fragment created for it; getItem overwrites entries when a page is
     * rebuilt, and no entry is ever removed.
     */
    HashMap<Integer, ImageDetailFragment> hashmaps = new HashMap<Integer, ImageDetailFragment>();

    private TextView saveTV;
    /**
     * Reused by both the delete and the save confirmation; each click replaces it with a newly
     * built dialog.
     */
    private Dialog mConfirmDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        mHttpProxy=new HttpProxy(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        // The comma-separated "urls" string wins over the serialized list; each piece fills both
        // picUrl and picFilePath, so getItem works whichever field it reads. Example:
        // "a.jpg,b.jpg," gives two items, since split drops trailing empty strings.
        if(getIntent().getStringExtra("urls")==null){
            // Null when neither extra is given, in which case the adapter reports zero pages.
            urls = (ArrayList<UserPicListItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        }else {
            String[] photos = getIntent().getStringExtra("urls").split(",");
            urls=new ArrayList<UserPicListItem>();
            for (String photo : photos) {
                UserPicListItem item=new UserPicListItem();
                item.setPicUrl(photo);
                item.setPicFilePath(photo);
                urls.add(item);
            }
        }
        canDelete=getIntent().getBooleanExtra("canDelete",false);
        isSelf=getIntent().getBooleanExtra("isSelf",false);
        isCompany=getIntent().getBooleanExtra("isCompany",false);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        deleteTV = (TextView) findViewById(R.id.delete);
        saveTV=(TextView)findViewById(R.id.save);
        if(canDelete){
            deleteTV.setVisibility(View.VISIBLE);
            deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(ImagePagerActivity.this);
                    builder.setMessage("确定要删除吗").setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Own pictures go through the user-picture delete request; anything
                            // else goes through the company-picture request.
                            if(isSelf){
                                deleteImage();
                            }else{
                                deleteCompanyImage();
                            }
                            dialog.dismiss();

                        }
                    });
                    mConfirmDialog = builder.create();
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }

                }
            });
        }


        saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogHelper builder = new ConfirmDialogHelper(ImagePagerActivity.this);
                builder.setMessage("是否保存这张图片到本地?").setCancelable(true)
                        .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Null when the current page has not been created yet; the bitmap check
                        // also covers a page still loading, and both cases end in the
                        // wait-for-load toast.
                        ImageDetailFragment imagefrgment=hashmaps.get(mPager.getCurrentItem());
                        if(imagefrgment!=null && imagefrgment.getLoadedBitMap()!=null){
                            String[] name;
                            // picUrl takes priority over picFilePath for deriving the saved file
                            // name.
                            if(urls.get(mPager.getCurrentItem()).getPicUrl()!=null){
                                name=urls.get(mPager.getCurrentItem()).getPicUrl().split("/");
                            }else{
                                name=urls.get(mPager.getCurrentItem()).getPicFilePath().split("/");
                            }
                            String path;
                            // The last "/" segment becomes the name: "img/abc" gives "abc", and
                            // "/a/b" gives "b". With no "/" the
                            // whole picUrl is used. Example: APP_IMAGE_DIR + "abc" + ".jpg".
                            if(name.length>1){
                                path=name[name.length-1];
                            }else{
                                path=urls.get(mPager.getCurrentItem()).getPicUrl();
                            }
                            final String filepath = Constant.APP_IMAGE_DIR+path+".jpg";
                            CommonUtils.saveBitmapFile(imagefrgment.getLoadedBitMap(), filepath);
                            CustomToast.showToast(ImagePagerActivity.this,"图片保存在"+filepath+"的目录下");
                            // Asks the media scanner to index the new file so other media apps can
                            // see it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(filepath)));
                            sendBroadcast(intent);
                        }else{
                            CustomToast.showToast(ImagePagerActivity.this,"请等待图片加载完成后下载！");
                        }
                        dialog.dismiss();
                    }
                });
                mConfirmDialog = builder.create();
                if (!mConfirmDialog.isShowing()) {
                    mConfirmDialog.show();
                }

            }
        });
        // Shows page 1 of N before setCurrentItem moves to the requested page; with 3 pictures the
        // arguments are 1 and 3.
        indicator.setText(getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount()));
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, so the second page displays as 2.
                indicator.setText(getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount()));
            }

        });
        // After recreation, the saved page wins over the index passed in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);

    }

    /**
     * Deletes the picture shown when the request is sent. Unlike deleteImage, it stays open even
     * when the list becomes empty.
     */
    private void deleteCompanyImage() {
        // Returns with no request when there is nothing to delete.
        if(urls==null||urls.isEmpty()){
            return;
        }
        // Captured before the request so that the item removed is the one that was asked for, even
        // if the user swipes away while waiting.
        final UserPicListItem deletedItem=urls.get(mPager.getCurrentItem());
        EditCompanyPicRequest mEditCompanyPicRequest=new EditCompanyPicRequest();
        mEditCompanyPicRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mEditCompanyPicRequest.setDelIds(deletedItem.getId());
        mEditCompanyPicRequest.setCompanyId(deletedItem.getCompanyId());
        mHttpProxy.post(mEditCompanyPicRequest, new HttpProxy.OnResponse<GetUserPicListResponse>() {
            @Override
            public void onResponse(GetUserPicListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // The literal comes first so a null result string counts as failure instead of
                // throwing.
                if ("ok".equals(result.getResult())) {
                    urls.remove(deletedItem);
                    mAdapter.notifyDataSetChanged();
                    // Recomputed from the pager's current item and the shrunken count; the
                    // activity stays open even at zero pictures.
                    indicator.setText(getString(R.string.viewpager_indicator, mPager.getCurrentItem() + 1, mAdapter.getCount()));
                } else {
                    // Shows the entry at index 1 of the server's message list.
                    CustomToast.showToast(ImagePagerActivity.this, result.getMessage().get(1));
                }


            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(ImagePagerActivity.this,"网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());

            }
        });
    }

    /**
     * Deletes the current picture from the user's own list; when the last one goes, it returns the
     * now-empty list as the result and closes. Unlike deleteCompanyImage it has no empty-list
     * check before reading the current item.
     */
    private void deleteImage() {
        DeleteUserPicRequest mDeleteUserPicRequest=new DeleteUserPicRequest();
        mDeleteUserPicRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        final UserPicListItem deletedItem=urls.get(mPager.getCurrentItem());
        mDeleteUserPicRequest.setUserPicId(deletedItem.getId());
        mHttpProxy.post(mDeleteUserPicRequest, new HttpProxy.OnResponse<GetUserPicListResponse>() {
            @Override
            public void onResponse(GetUserPicListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    urls.remove(deletedItem);
                    // finish() does not return early, so the adapter and indicator updates below
                    // still run once the list is empty.
                    if(urls.size()<1){
                        Intent intent = new Intent();
                        intent.putExtra("picList", urls);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    mAdapter.notifyDataSetChanged();
                    indicator.setText(getString(R.string.viewpager_indicator, mPager.getCurrentItem() + 1, mAdapter.getCount()));
                } else {
                    CustomToast.showToast(ImagePagerActivity.this, result.getMessage().get(1));
                }

            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(ImagePagerActivity.this,"网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());

            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can return to the same page after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Always reports RESULT_OK with the current list under "picList", even if nothing was deleted,
     * so the caller can pick up any removals.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("picList", urls);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Builds one ImageDetailFragment per list entry, reading the list shared with the activity.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<UserPicListItem> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<UserPicListItem> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // isSelf gives WEB_FileUrl + picUrl, isCompany gives picFilePath unchanged, and any
            // other case gives WEB_FileUrl + picFilePath; with the comma-separated extra both
            // fields hold the same string.
            String url;
            if(isSelf){
                 url = Constant.WEB_FileUrl+fileList.get(position).getPicUrl();
            }else{
                if(isCompany){
                    url =fileList.get(position).getPicFilePath();
                }else{
                    url = Constant.WEB_FileUrl+fileList.get(position).getPicFilePath();
                }

            }

            // Each fragment also receives the whole shared list, not only its own URL.
            ImageDetailFragment imagefrgment = ImageDetailFragment.newInstance(url, urls);
            // Recorded so the save handler can find this fragment's bitmap by the pager's current
            // index.
            hashmaps.put(position, imagefrgment);
            return imagefrgment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, so after a removal no page keeps showing a deleted picture.
            return POSITION_NONE;

        }
    }

}
